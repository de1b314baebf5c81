/*
 * Item holder that inflates team_home_blank_holder and does no binding work of its own.
 */
package com.valsaro.xdian.team.common.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.common.base.TeamItemHolder;

public class TeamBlankHolder extends TeamItemHolder<Object, Object> {

    public TeamBlankHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.team_home_blank_holder;
    }

    @Override
    public Object toItem(Object data) {
        // This is an identity conversion, so setData shows the view for any non-null input and
        // hides it for null.
        return data;
    }


    @Override
    protected void onEmpty() {
        // dont care
    }

    @Override
    public void onBind() {
        // dont care
    }
}
