// Stand-in for the Weibo SDK's SsoHandler: no Weibo sign-in here.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    /**
     * Does nothing; the Weibo SDK finishes sign-in from this result.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
