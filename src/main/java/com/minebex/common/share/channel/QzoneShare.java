/*
 * Qzone variant of the QQ channel: it reuses the inherited Tencent instance and support check but
 * sends a Qzone request. Outcomes post ShareEvent directly with the same codes as QQ (0 complete,
 * 1 cancel, 2 error). The callback is called with channel "qzone" on error or completion only.
 * Because it extends QqShare, ShareManager also passes its activity results to Tencent.
 */
package com.minebex.common.share.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.core.ShareUtils;
import com.minebex.common.share.event.ShareEvent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

class QzoneShare extends QqShare {
	@Override
	public void share(final Context context, final ShareContent content) throws IllegalArgumentException {
		createTencent(context);
		if (tencent.isSupportSSOLogin((Activity) context)) {
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", content.title);
			params.putString("targetUrl", content.targetUrl);
			params.putString("summary", content.summary);
			// Qzone takes a list of image URLs, so the single imageUrl is wrapped; a null imageUrl
			// becomes a one-element list holding null.
			ArrayList<String> imageUrls = new ArrayList<>();
			imageUrls.add(content.imageUrl);
			params.putStringArrayList("imageUrl", imageUrls);

			tencent.shareToQzone((Activity) context, params, new IUiListener() {

				@Override
				public void onCancel() {
					ShareUtils.showToast(context, "分享已取消");
					EventBus.getDefault().post(new ShareEvent(1));
				}

				@Override
				public void onError(UiError e) {
					ShareUtils.showToast(context, e.errorMessage);
					EventBus.getDefault().post(new ShareEvent(2));
					if (callback != null) {
						callback.onResult(false, "qzone", content, e.errorMessage);
					}
				}

				@Override
				public void onComplete(Object response) {
					ShareUtils.showToast(context, "分享成功");
					EventBus.getDefault().post(new ShareEvent(0));
					if (callback != null) {
						callback.onResult(true, "qzone", content, null);
					}
				}
			});
		} else {
			ShareUtils.showToast(context, "您的手机QQ不支持分享，请下载最新版手机QQ");
		}
	}
}
