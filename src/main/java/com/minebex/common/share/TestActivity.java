/*
 * Sample activity that shows the share grid and passes to ShareManager the lifecycle hooks through
 * which the QQ and Weibo SDKs report results. ShareManager sends each result to the channel
 * created most recently.
 */
package com.minebex.common.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.minebex.common.share.channel.ShareManager;
import com.minebex.common.share.view.ShareDialogBuilder;

public class TestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareDialogBuilder builder = new ShareDialogBuilder();
		setContentView(builder.createGridView(this, "weixin_qzone_qq_weibo_copy", null));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ and Weibo SSO results arrive here and are dispatched only if the current channel has
		// the matching type.
		ShareManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Weibo returns its share result as a new intent.
		ShareManager.handleWeiboIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static current handler so it does not outlive this activity.
		ShareManager.clear();
	}
}
