/*
 * Plain holder of three public string fields for an out id, company name and phone number.
 */
package com.valsaro.xdian.trade.shipment.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class CompanyPhoneModel extends MineBexBaseModel {
    public String mOutId;
    public String mCompanyName;
    public String mPhoneNum;
}
