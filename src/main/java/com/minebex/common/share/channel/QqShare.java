/*
 * Shares a titled link to QQ through the Tencent SDK. share() creates one Tencent instance per
 * channel object on first use and checks that the installed QQ supports the call. It then builds a
 * default-type bundle from the content. The outcome is reported three ways: a toast, a share event
 * tagged "QQ" (0 complete, 1 cancel, 2 error) and the optional callback, which cancel does not
 * invoke. The listener only fires after ShareManager.onActivityResult hands the activity result to
 * Tencent.
 */
package com.minebex.common.share.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.core.ShareConfig;
import com.minebex.common.share.core.ShareUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

class QqShare extends ShareChannel {

	protected Tencent tencent;

	/**
	 * Created once and bound to the application context, so later shares on the same object reuse
	 * it.
	 */
	protected void createTencent(Context context) {
		if (tencent == null) {
			tencent = Tencent.createInstance(ShareConfig.getInstance().getAppId(), context.getApplicationContext());
		}
	}

	@Override
	public void share(final Context context, final ShareContent content) throws IllegalArgumentException {
		createTencent(context);
		// The context is cast to Activity, so any other Context type throws ClassCastException
		// here.
		if (tencent.isSupportSSOLogin((Activity) context)) {
			Bundle params = new Bundle();
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString(QQShare.SHARE_TO_QQ_TITLE, content.title);
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, content.targetUrl);
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content.summary);
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, content.imageUrl);

			tencent.shareToQQ((Activity) context, params, new IUiListener() {
				@Override
				public void onCancel() {
					ShareUtils.showToast(context, "分享已取消");
					ShareUtils.postShareEvent(1, content, "QQ");
				}

				@Override
				public void onError(UiError e) {
					ShareUtils.showToast(context, e.errorMessage);
					ShareUtils.postShareEvent(2, content, "QQ");
					if (callback != null) {
						callback.onResult(false, "qq", content, e.errorMessage);
					}
				}

				@Override
				public void onComplete(Object response) {
					ShareUtils.showToast(context, "分享成功");
					ShareUtils.postShareEvent(0, content, "QQ");
					if (callback != null) {
						callback.onResult(true, "qq", content, null);
					}
				}
			});
		} else {
			ShareUtils.showToast(context, "您的手机QQ不支持分享，请下载最新版手机QQ");
		}
	}
}
