/*
 * Routed entry, open without login, that launches a WeChat mini program and then closes at once.
 * It reads the program id and path from the "miniprogramid" and "miniprogrampath" extras, with
 * empty strings as defaults. It builds a launch request with type 0, sends it through an IWXAPI
 * created with the value from ShareConfig, and finishes.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.core.ShareConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@Router(bundleName = "Compat", login = false, value = {"bx/base/miniprogram"})
public class WXMiniprogramEntryActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IWXAPI api = WXAPIFactory.createWXAPI(this, ShareConfig.getInstance().getAppSecret());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = HBRouter.getString(getIntent().getExtras(), "miniprogramid", "");
        req.path = HBRouter.getString(getIntent().getExtras(), "miniprogrampath", "");
        req.miniprogramType = 0;
        api.sendReq(req);

        // Finishing right after sending the request keeps this screen off the back stack, so the
        // user returns to the previous page.
        finish();
    }
}
