/*
 * Placeholder row whose EmptyView is set up once in the constructor with a fixed drawable;
 * bindData never changes anything and returns false.
 */
package com.valsaro.xdian.vip.home.viewholder;

import android.view.View;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.vip.R;

public class EmptyHolder extends BaseItemHolder<Void> {

    @Override
    protected boolean bindData(Void bean, int position) {
        return false;
    }

    public EmptyHolder(View itemView) {
        super(itemView);
        EmptyView emptyView = (EmptyView) itemView.findViewById(R.id.empty_view);
        emptyView.showCustom(R.drawable.empty_404_ev, "", "", "",
                null);

    }
}
