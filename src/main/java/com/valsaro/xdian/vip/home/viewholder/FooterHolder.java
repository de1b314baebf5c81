/*
 * Bottom spacer row with nothing to bind; bindIfNotNull never reaches bindData, since a Void bean
 * is always null.
 */
package com.valsaro.xdian.vip.home.viewholder;

import android.view.View;

/**
 * 底部占位holder
 */
public class FooterHolder extends BaseItemHolder<Void> {
    public FooterHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected boolean bindData(Void bean, int position) {
        return true;
    }
}
