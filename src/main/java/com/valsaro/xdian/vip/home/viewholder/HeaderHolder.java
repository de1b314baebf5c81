package com.valsaro.xdian.vip.home.viewholder;

import android.view.View;

/**
 * Title row above the dynamics list; it binds no data.
 */
public class HeaderHolder extends BaseItemHolder<Void> {

    public HeaderHolder(View itemView) {
        super(itemView);
    }

    /**
     * Nothing to bind: a Void bean is always null, and false is returned for every position.
     */
    @Override
    protected boolean bindData(Void bean, int position) {
        return false;
    }
}
