package com.valsaro.xdian.pdtdetail.views;

import android.app.Activity;

/**
 * Shown when adding to cart inside the item's block window right after sale start: it holds the
 * buyer for a short countdown, then runs the retry it was given.
 */
public class BlockDialog extends CountdownLoadingDialog {
    private static final int BLOCK_SECONDS = 3;

    public BlockDialog(Activity activity, final Runnable retry) {
        super(activity, "当前抢购人数较多，正在排队，请稍候…");
        setCountdown(BLOCK_SECONDS);
        setOnFinishListener(new OnCountdownFinishListener() {
            @Override
            public void onFinish() {
                if (retry != null) {
                    retry.run();
                }
            }
        });
    }
}
