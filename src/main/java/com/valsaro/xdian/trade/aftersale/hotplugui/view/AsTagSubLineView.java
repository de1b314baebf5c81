/*
 * Draws a coloured divider line inside an after-sale tag block, on two nested background layers.
 * The layout is inflated once at construction. setItemCell sets the three colours from the cell.
 * The nested factory builds the view and tags it with its CellView so the hot-plug UI code can
 * bind it later.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubLineCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagSubLineView extends LinearLayout implements CellView {
    private AsTagSubLineCell cell;
    private View lineView;
    private View backgroundView;
    private View subBackView;

    public AsTagSubLineView(Context context) {
        this(context, null);
    }

    public AsTagSubLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout is inflated and the three child references are
     * looked up once, before setItemCell can use them.
     */
    public AsTagSubLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        // Inflating with this as the root puts the divider and both background containers inside
        // this LinearLayout, below any content it already has.
        inflate(getContext(), R.layout.as_tagsubline_view, this);
        lineView = findViewById(R.id.v_as_tagsubline);
        backgroundView = findViewById(R.id.rl_as_tagsubline_bg);
        subBackView = findViewById(R.id.rl_as_tagsubline);

    }

    private void setVerticalOrientation() {
        setOrientation(VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Only an AsTagSubLineCell is bound. A null or foreign cell leaves the colours from the
        // last bind in place.
        if (itemCell instanceof AsTagSubLineCell) {
            cell = (AsTagSubLineCell) itemCell;
            // The line, the outer background and the inner sub-background each take their own
            // colour from the cell, parsed through TradeUtils.parseColorOr.
            lineView.setBackgroundColor(TradeUtils.parseColorOr(cell.getLineColor()));
            backgroundView.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
            subBackView.setBackgroundColor(TradeUtils.parseColorOr(cell.getSubBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsTagSubLineViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CellView realView = new AsTagSubLineView(context);

            View view = realView.getView();
            // Every factory in these views uses the same tag key, so one lookup finds the CellView
            // whatever the row type.
            view.setTag(R.id.tag_refund_view, realView);

            return view;
        }

    }

}
