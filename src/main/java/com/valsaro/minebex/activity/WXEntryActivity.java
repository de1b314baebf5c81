/*
 * Activity that receives callbacks from the WeChat SDK. onCreate creates and registers an IWXAPI
 * with the value from ShareConfig and hands it the launching intent, which leads the SDK to call
 * onReq or onResp on this handler. onResp passes the response to ShareManager, posts a
 * WxResultEvent on the default EventBus and then closes the activity.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;

import com.minebex.common.share.core.ShareConfig;
import com.minebex.common.share.channel.ShareManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsaro.xdian.xsdk.event.WxResultEvent;

import de.greenrobot.event.EventBus;

/**
 * 微信客户端回调activity示例
 */
public class WXEntryActivity extends CommonActivity implements IWXAPIEventHandler {

	protected IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    // The same ShareConfig value serves as the app id in createWXAPI and registerApp; false
	    // turns off the SDK's signature check.
	    api = WXAPIFactory.createWXAPI(this, ShareConfig.getInstance().getAppSecret(), false);
	    api.registerApp(ShareConfig.getInstance().getAppSecret());
        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}


	@Override
	public void onResp(BaseResp resp) {
	    // Exceptions are swallowed so that finish always runs; if ShareManager throws, no
	    // WxResultEvent is posted.
	    try {
            ShareManager.onWeChatResp(this, resp);
            EventBus.getDefault().post(new WxResultEvent(resp));
        } catch (Exception ignored) {
        }
        finish();
	}
}
