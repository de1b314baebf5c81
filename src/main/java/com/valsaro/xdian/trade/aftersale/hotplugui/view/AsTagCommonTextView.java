/*
 * Shows one line of title text, coloured from an AsTagCommonTextCell, inside a white outer layout.
 * The constructor inflates the layout once and keeps the TextView. setItemCell copies the cell's
 * title, text colour and background colour onto that TextView. The factory creates instances and
 * tags each one with itself for later binding.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagCommonTextCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagCommonTextView extends RelativeLayout implements CellView {
    private TextView titleView;
    private AsTagCommonTextCell cell;

    public AsTagCommonTextView(Context context) {
        this(context, null);
    }

    public AsTagCommonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTagCommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The white colour goes on this outer layout, while the cell's back colour is applied later to
     * the inner TextView.
     */
    private void initViews() {
        setupBackground();
        inflate(getContext(), R.layout.as_tagcommontext_view, this);
        titleView = (TextView) findViewById(R.id.tv_as_tagcommontext);
    }

    private void setupBackground() {
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Cells of other types are ignored, so the view keeps whatever was last bound.
        if (itemCell instanceof AsTagCommonTextCell) {
            cell = (AsTagCommonTextCell) itemCell;
            titleView.setText(cell.getTitle());
            // A cell without text_color keeps the layout's colour (parseColorOr would give white).
            if (!TextUtils.isEmpty(cell.getTextColor())) {
                titleView.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
            }
            // The background colour is applied even when the cell's value is empty, unlike the
            // text colour above.
            titleView.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Creates a new view on each call, ignores the parent, and tags the root with its CellView
     * under tag_refund_view.
     */
    public static class AsTagCommonTextViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup viewGroup) {
            CellView cellView = new AsTagCommonTextView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }

}
