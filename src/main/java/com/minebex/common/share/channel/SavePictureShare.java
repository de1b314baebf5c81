/*
 * Shows a dialog fragment that lets the user save the content bitmap locally, passing the
 * content's statInfo and extra callbacks to it as save and WeChat listeners. It needs an
 * AppCompatActivity to reach the support fragment manager. Any other context throws a
 * RuntimeException, and a missing bitmap only shows a toast.
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.view.SavePictureToLocalDialogFragment;

public class SavePictureShare extends ShareChannel {

	@Override
	public void share(Context context, ShareContent content) throws IllegalArgumentException {
		if (context instanceof AppCompatActivity) {
			if (content != null && content.image != null) {
				SavePictureToLocalDialogFragment dialogFragment = new SavePictureToLocalDialogFragment();
				dialogFragment.setBitmap(content.image);
				dialogFragment.setSaveListener(content.statInfo);
				dialogFragment.setWeixinListener(content.extra);
				// commitAllowingStateLoss lets the dialog be added even after the activity has
				// saved its state; any other failure is only printed.
				try {
					((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
							.add(dialogFragment, "SavePictureToLocalDialogFragment").commitAllowingStateLoss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			throw new RuntimeException("保存图片功能中 context 对象须为AppCompatActivity类型！");
		}
	}

	/**
	 * Saving needs only the bitmap, which share() checks itself; title, link and summary may be
	 * empty.
	 */
	@Override
	protected void checkParams(ShareContent content) throws IllegalArgumentException {
	}
}
