/*
 * Callback that a host activity uses to forward onActivityResult to the holders registered with
 * it.
 */
package com.valsaro.xdian.coupon.couponpublish.holder;

import android.content.Intent;

public interface ActivityResultListener {
    /**
     * @see android.app.Activity#onActivityResult(int, int, Intent)
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
