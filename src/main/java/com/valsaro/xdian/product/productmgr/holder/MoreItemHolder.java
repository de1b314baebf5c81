/*
 * A row holder for one string: binding writes the text into the title view and always reports
 * success. The adapter controls the divider line separately through setLineVisible.
 */
package com.valsaro.xdian.product.productmgr.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.xdian.product.R;
import com.valsaro.xdian.product.productmgr.presenter.ProductActions;

public class MoreItemHolder extends BindableViewHolder {
    private Context context;
    private TextView title;
    private View line;

    @Override
    protected boolean checkAccepts(Object o) {
        // The bound object is cast to String, so a value of any other type throws
        // ClassCastException. A null string is still accepted.
        return bindTitle((String) o);
    }

    public MoreItemHolder(Context context, View view, ProductActions listener) {
        super(view);
        this.context = context;

        title = (TextView) view.findViewById(R.id.title);
        line = view.findViewById(R.id.line);
    }

    protected boolean bindTitle(final String s) {
        applyTitle(s);

        return true;
    }

    private void applyTitle(String s) {
        title.setText(s);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden divider adds no height to the row.
     */
    public void setLineVisible(boolean visible) {
        if (visible) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }

}
