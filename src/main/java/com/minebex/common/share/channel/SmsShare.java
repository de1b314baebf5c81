/*
 * Opens the SMS composer with title, summary and link joined by spaces; for example, title "A",
 * summary "B" and link "C" give "A B C", and a null field appears as the text "null". Success is
 * reported once the composer starts, not when a message is sent. Any exception while starting it
 * reports failure.
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.core.ShareUtils;

class SmsShare extends ShareChannel {

	@Override
	public void share(Context context, final ShareContent content) throws IllegalArgumentException {
		StringBuilder sb = new StringBuilder();
		sb.append(content.title).append(" ").append(content.summary).append(" ").append(content.targetUrl);
		try {
			Uri uri = Uri.parse("smsto:");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", sb.toString());
			context.startActivity(it);
			if (callback != null) {
				callback.onResult(true, "sms", content, null);
			}
		} catch (Exception e) {
			ShareUtils.showToast(context, "您的手机不支持短信发送");
			if (callback != null) {
				callback.onResult(false, "sms", content, e.getMessage());
			}
		}
	}

}
