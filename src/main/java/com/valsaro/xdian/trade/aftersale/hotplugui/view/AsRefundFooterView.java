package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsOnlineServiceCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsRefundInfoTextCell;

/**
 * Bottom of the refund detail, below the list: shows the footer cell (the customer service line or
 * an info text) and hides itself when there is none.
 */
public class AsRefundFooterView extends FrameLayout implements CellView {

    public AsRefundFooterView(Context context) {
        this(context, null);
    }

    public AsRefundFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        removeAllViews();
        CellView child = null;
        if (itemCell instanceof AsOnlineServiceCell) {
            child = new AsOnlineServiceView(getContext());
        } else if (itemCell instanceof AsRefundInfoTextCell) {
            child = new AsRefundInfoTextView(getContext());
        }
        if (child == null) {
            setVisibility(GONE);
            return;
        }
        child.setItemCell(itemCell);
        addView(child.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }
}
