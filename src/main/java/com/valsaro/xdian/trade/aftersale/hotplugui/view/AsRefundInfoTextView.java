/*
 * Builds a white row around a grey text once, then on each bind of an AsRefundInfoTextCell sets
 * the text and colours; other cell types leave the view as it was. The nested factory tags the
 * created view with its CellView under R.id.tag_refund_view, and AsRefundFooterView also builds
 * this view directly.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsRefundInfoTextCell;
import com.valsaro.xdian.trade.common.TradeUtils;

/**
 * A block of refund information text: back_color behind the row, sub_back_color behind the text.
 */
public class AsRefundInfoTextView extends FrameLayout implements CellView {
    private TextView textView;

    public AsRefundInfoTextView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        int pad = TradeUtils.dpToPx(context, 12f);
        setPadding(pad, pad / 2, pad, pad / 2);
        textView = new TextView(context);
        textView.setTextSize(13);
        textView.setTextColor(Color.parseColor("#666666"));
        // The inner padding lets the text's own background show as a block inset 6dp from the
        // row's edge, with the text a further 12dp and 6dp inside it.
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsRefundInfoTextCell) {
            AsRefundInfoTextCell cell = (AsRefundInfoTextCell) itemCell;
            textView.setText(cell.getText());
            // An empty text_color leaves the current colour, which on a fresh view is the
            // constructor's grey.
            if (!android.text.TextUtils.isEmpty(cell.getTextColor())) {
                textView.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
            }
            // Unlike the text colour, both backgrounds are applied on every bind, whatever the
            // strings hold.
            setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
            textView.setBackgroundColor(TradeUtils.parseColorOr(cell.getSubBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsRefundInfoTextViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CellView cellView = new AsRefundInfoTextView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
