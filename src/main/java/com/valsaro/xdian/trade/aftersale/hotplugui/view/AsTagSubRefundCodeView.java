/*
 * Shows a refund code as one text line inside an after-sale tag block. The layout is inflated once
 * when the view is built. setItemCell applies the cell's text, text colour and two background
 * colours. The factory makes the view and attaches its CellView under R.id.tag_refund_view, as
 * every factory here does.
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
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubRefundCodeCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagSubRefundCodeView extends LinearLayout implements CellView {
    private AsTagSubRefundCodeCell cell;
    private View backView;
    private TextView codeText;

    public AsTagSubRefundCodeView(Context context) {
        this(context, null);
    }

    public AsTagSubRefundCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels here so that initViews runs once and backView and codeText are
     * ready for setItemCell.
     */
    public AsTagSubRefundCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        // The layout's children are added to this LinearLayout, which is then set vertical, so
        // they stack top to bottom.
        inflate(getContext(), R.layout.as_tag_sub_refund_code_view, this);
        backView = findViewById(R.id.l_as_tag_subrefundcode_view);
        codeText = (TextView) findViewById(R.id.tv_as_tag_sub_refund_code_view);
    }

    private void setVerticalOrientation() {
        setOrientation(VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Binding is skipped for null or for any cell that is not an AsTagSubRefundCodeCell,
        // leaving the last bound values on screen.
        if (itemCell instanceof AsTagSubRefundCodeCell) {
            cell = (AsTagSubRefundCodeCell) itemCell;

            // backView takes backColor for the surrounding area, while the code text below gets
            // subBackColor as its own background.
            backView.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
            codeText.setText(cell.getText());
            codeText.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
            codeText.setBackgroundColor(TradeUtils.parseColorOr(cell.getSubBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsTagSubRefundCodeViewFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView realView = new AsTagSubRefundCodeView(context);

            View view = realView.getView();
            // The tag links the View back to its CellView, which is how the cell can later be
            // bound to a view the factory built.
            view.setTag(R.id.tag_refund_view, realView);

            return view;
        }

    }
}
