/*
 * Fetches the shipping companies as ShipmentCompanyList. It takes no parameters and sets no
 * request type, so BaseApiRequest's default applies.
 */
package com.valsaro.xdian.trade.aftersale.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.xdian.trade.aftersale.model.ShipmentCompanyList;

public class GetShipmentCompanyRequest extends BaseApiRequest<ShipmentCompanyList> {

    public GetShipmentCompanyRequest() {
        setApiMethod("minebex.shipment.company.get");
    }
}
