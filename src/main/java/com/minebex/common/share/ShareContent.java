/*
 * Plain holder of everything a share needs, filled by the caller and handed to a channel's
 * share(). Channels read different subsets: QQ and Qzone use the text fields and imageUrl, WeChat
 * and Weibo also need the bitmap, and SMS joins title, summary and link.
 */
package com.minebex.common.share;

import android.graphics.Bitmap;

import com.minebex.common.share.core.BitmapCallback;
import com.minebex.common.share.core.ShareCallback;

import java.util.List;

public class ShareContent {
	public String title;
	public String targetUrl;
	public String summary;
	public String imageUrl;
	public Bitmap image;
	/**
	 * 图片分享
	 */
	public boolean imageShare;
	public String imagePath;
	public List<String> imageUrls;

	public String channel;
	public String tag;

	public boolean enabled;

	public boolean allowSave;

	/**
	 * 微信开发平台提供的原始 id
	 */
	public String miniProgramUserName;
	/**
	 * 微信小程序跳转的路径
	 */
	public String miniProgramPath;
	/**
	 * 微信小程序跳转的版本，0 为正式版，1，为开发版，2为体验版
	 */
	public int miniProgramType;

	public ShareCallback statInfo;
	public BitmapCallback extra;
}
