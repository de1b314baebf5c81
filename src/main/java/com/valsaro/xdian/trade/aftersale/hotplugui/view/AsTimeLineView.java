/*
 * Shows one timeline entry as a single text line. The layout is inflated at construction, and
 * setItemCell writes the cell's time string with its text and background colours. The nested
 * factory creates the view and stores its CellView under R.id.tag_refund_view.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTimeLineCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTimeLineView extends LinearLayout implements CellView {
    private AsTimeLineCell cell;
    private TextView timeText;

    public AsTimeLineView(Context context) {
        this(context, null);
    }

    public AsTimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so timeText is always found before setItemCell can write
     * to it.
     */
    public AsTimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        // The timeline layout is inflated into this vertical LinearLayout, so its single text view
        // becomes a child of this row.
        inflate(getContext(), R.layout.as_timeline_view, this);
        timeText = (TextView) findViewById(R.id.tv_as_timeline);
    }

    private void setVerticalOrientation() {
        setOrientation(VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // A null cell or a cell of any other type is skipped, leaving the last shown time in
        // place.
        if (itemCell instanceof AsTimeLineCell) {
            cell = (AsTimeLineCell) itemCell;

            // getTime() is set as text directly, so it must already be a display string. No
            // formatting is done here.
            timeText.setText(cell.getTime());

            timeText.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
            // This row has no separate container, so backColor becomes the text view's own
            // background.
            timeText.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsTimeLineViewFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView realView = new AsTimeLineView(context);

            View view = realView.getView();
            // The tag ties the View to its CellView so it can be bound later from the View alone.
            view.setTag(R.id.tag_refund_view, realView);

            return view;
        }

    }
}
