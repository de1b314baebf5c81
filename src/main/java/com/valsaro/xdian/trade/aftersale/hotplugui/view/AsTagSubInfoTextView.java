/*
 * Shows one info-text row of an after-sale tag block. The layout is inflated into this vertical
 * LinearLayout once, at construction. setItemCell then copies the cell's text and three colours
 * onto the text and background children. The nested factory creates the view and stores the
 * CellView under the shared R.id.tag_refund_view tag.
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
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubInfoTextCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagSubInfoTextView extends LinearLayout implements CellView {
    private AsTagSubInfoTextCell cell;
    private TextView text;
    private View backgroundView;


    public AsTagSubInfoTextView(Context context) {
        this(context, null);
    }

    public AsTagSubInfoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain to this one, so initViews runs exactly once for every
     * construction path, and the child fields are set before any binding.
     */
    public AsTagSubInfoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        // Inflating with this view as the root adds the layout's children to it, which is why
        // findViewById below can find them.
        inflate(getContext(), R.layout.as_tagsubinfotext_view, this);
        text = (TextView) findViewById(R.id.tv_as_tagsub_info_text);
        backgroundView = findViewById(R.id.tv_as_tagsub_info_bg);
    }

    private void setVerticalOrientation() {
        setOrientation(VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // A null cell or a cell of any other type fails the instanceof test and is ignored, so the
        // view keeps whatever it showed before.
        if (itemCell instanceof AsTagSubInfoTextCell) {
            cell = (AsTagSubInfoTextCell) itemCell;

            text.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
            text.setText(cell.getText());
            // The text's own background comes from subBackColor and the outer view's from
            // backColor, so the text can sit on a different shade than the row around it.
            text.setBackgroundColor(TradeUtils.parseColorOr(cell.getSubBackColor()));
            backgroundView.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsTagSubInfoTextViewFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView realView = new AsTagSubInfoTextView(context);

            View view = realView.getView();
            // The CellView is kept in the tag so that code holding only the created View can get
            // it back and call setItemCell on it.
            view.setTag(R.id.tag_refund_view, realView);

            return view;
        }

    }
}
