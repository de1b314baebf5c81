/*
 * Starts a multi-image share. launch stores the context and a new ShareContent holding the paths
 * on the task, reports the path count through onCount, then calls execute. The default execute
 * ignores its arguments and calls start, which first opens the share through a ShareDispatcher on
 * channel 9 and then runs onPrepare. A null or empty list returns before the task is touched.
 */
package com.minebex.common.share.core;

import android.app.Activity;
import android.content.Context;

import com.minebex.common.share.ShareContent;

import java.util.List;

public class ShareLauncher {

    public static void launch(Context context, List<String> imgPaths, String amount, ShareTask task) {
        if (imgPaths == null || imgPaths.isEmpty()) {
            return;
        }
        task.context = context;
        task.shareData = new ShareContent();
        task.shareData.imageUrls = imgPaths;
        task.onCount(imgPaths.size());
        task.execute(context, task.shareData);
    }

    public abstract static class ShareTask {
        private Context context;
        ShareContent shareData;

        public void onPrepare() {}
        public abstract void onCount(int count);

        public void start() {
            openShareDialog();
            onPrepare();
        }

        public void execute(Context context, ShareContent shareData) {
            start();
        }

        private void openShareDialog() {
            // Only an Activity context starts the share; for other contexts it is skipped, yet
            // onPrepare still runs. The first path is the image URL, with thumbnail and
            // mini-program flags on.
            if(context instanceof Activity) {
                String placeHolder = (shareData.imageUrls != null && !shareData.imageUrls.isEmpty()) ? shareData.imageUrls.get(0) : "";
                ShareDispatcher.ShareRequestBuilder builder = new ShareDispatcher.ShareRequestBuilder().setImageUrl(placeHolder)
                    .setWithThumbnail(true).setUseMiniProgram(true);

                ShareDispatcher dispatcher = builder.build();
                dispatcher.share((Activity)context, 9, 0, null);
            }
        }
    }
}
