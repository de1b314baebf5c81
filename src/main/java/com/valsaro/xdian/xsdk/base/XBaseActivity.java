/*
 * CommonActivity base that adds the current shop code under "shop_code" to the extra info map,
 * building a new map on every getExtMapInfo call.
 */
package com.valsaro.xdian.xsdk.base;

import android.os.Bundle;

import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.xdian.xsdk.account.BxAccount;

import java.util.HashMap;

public class XBaseActivity extends CommonActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public HashMap<String, Object> getExtMapInfo() {
        HashMap<String, Object> extMaps = new HashMap<>();
        extMaps.put("shop_code", BxAccount.getShopCode());
        return extMaps;
    }

}
