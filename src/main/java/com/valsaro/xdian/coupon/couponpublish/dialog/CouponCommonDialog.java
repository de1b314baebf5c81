/*
 * A DialogFragment with no behaviour of its own: onCreateView only defers to the superclass, so
 * the dialog keeps the default content.
 */
package com.valsaro.xdian.coupon.couponpublish.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CouponCommonDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
