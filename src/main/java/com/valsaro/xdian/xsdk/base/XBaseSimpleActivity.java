/*
 * Same as XBaseActivity but built on BaseActivity: getExtMapInfo returns a fresh map holding only
 * the shop code.
 */
package com.valsaro.xdian.xsdk.base;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.xdian.xsdk.account.BxAccount;

import java.util.HashMap;

public class XBaseSimpleActivity extends BaseActivity {

    @Override
    public HashMap<String, Object> getExtMapInfo() {
        HashMap<String, Object> extMaps = new HashMap<>();
        extMaps.put("shop_code", BxAccount.getShopCode());
        return extMaps;
    }
}
