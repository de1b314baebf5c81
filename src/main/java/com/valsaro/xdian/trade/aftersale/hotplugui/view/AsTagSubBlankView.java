/*
 * Paints two nested areas from an AsTagSubBlankCell: an outer background and an inner blank strip
 * with its own colour. The vertical layout is inflated once in the constructor with both views
 * cached. setItemCell recolours them, and the factory builds and tags instances.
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
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubBlankCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagSubBlankView extends LinearLayout implements CellView {

    private View subBlankView;
    private AsTagSubBlankCell cell;
    private View backView;

    public AsTagSubBlankView(Context context) {
        this(context, null);
    }

    public AsTagSubBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTagSubBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Both lookups only succeed after inflate has attached the layout to this view.
     */
    private void initViews() {
        setupOrientation();
        inflate(getContext(), R.layout.as_tag_sub_blank_view, this);
        backView = findViewById(R.id.l_as_tag_sub_blank);
        subBlankView = findViewById(R.id.v_as_tagsub_blank);
    }

    private void setupOrientation() {
        setOrientation(VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Cells of other types leave both colours unchanged.
        if (itemCell instanceof AsTagSubBlankCell) {
            cell = (AsTagSubBlankCell) itemCell;
            // The inner strip reads its own colour field, separate from the back colour used for
            // the outer view.
            subBlankView.setBackgroundColor(TradeUtils.parseColorOr(cell.getTagSubBlankColor()));
            backView.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Returns a fresh view per call, ignores the parent, and tags it with its CellView under
     * tag_refund_view.
     */
    public static class AsTagSubBlankViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup viewGroup) {
            CellView cellView = new AsTagSubBlankView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
