package com.valsaro.xdian.trade.shipment.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Declares no fields; carries only what MineBexBaseModel provides.
 */
public class BundleLineModel extends MineBexBaseModel {
}
