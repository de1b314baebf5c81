/*
 * Wraps one channel so that share() runs the target's checkParams before sharing. setCallback
 * forwards to the target, so the delegate's own callback field stays unset.
 */
package com.minebex.common.share.channel;

import android.content.Context;

import com.minebex.common.share.ShareContent;

/**
 * 分享代理，对分享的流程做拦截
 */
class ShareDelegate extends ShareChannel {

	private ShareChannel channel;

	public ShareChannel getTarget() {
		return channel;
	}

	public ShareDelegate(ShareChannel channel) {
		this.channel = channel;
	}

	@Override
	public void setCallback(ShareCallback callback) {

		if (channel != null) {
			channel.setCallback(callback);
		}
	}

	@Override
	public void share(Context context, ShareContent content) throws IllegalArgumentException {
		// Invalid content throws here, before the target starts any SDK call.
		channel.checkParams(content);
		channel.share(context, content);
	}

}
