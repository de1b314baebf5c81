/*
 * Base of every share channel: subclasses implement share(), may tighten checkParams(), and report
 * outcomes through the public callback that setCallback() stores.
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.ShareContent;

public abstract class ShareChannel {
	public ShareCallback callback;

	public void setCallback(ShareCallback callback) {
		this.callback = callback;
	}

	public abstract void share(Context context, ShareContent content) throws IllegalArgumentException;

	/**
	 * Default rule: title, link, image URL and summary must all be non-empty, otherwise an
	 * IllegalArgumentException without a message is thrown.
	 */
	protected void checkParams(ShareContent content) throws IllegalArgumentException {
		if (TextUtils.isEmpty(content.title) ||
				TextUtils.isEmpty(content.targetUrl) ||
				TextUtils.isEmpty(content.imageUrl) ||
				TextUtils.isEmpty(content.summary)) {
			throw new IllegalArgumentException();
		}
	}

	public interface ShareCallback {
		void onResult(boolean success, String channel, ShareContent content, String errorMsg);
	}
}
