/*
 * Fills a vertical strip with one background colour taken from an AsTagMiddleBlankCell. The
 * constructor inflates the layout and keeps the blank child. setItemCell paints that child, and
 * the factory creates instances and tags each with itself.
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
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagMiddleBlankCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagMiddleBlankView extends LinearLayout implements CellView {
    private View blankView;
    private AsTagMiddleBlankCell cell;

    public AsTagMiddleBlankView(Context context) {
        this(context, null);
    }

    public AsTagMiddleBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTagMiddleBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The blank child can only be found after inflate has placed it under this view.
     */
    private void initViews() {
        setupOrientation();
        inflate(getContext(), R.layout.as_tagmiddleblank_view, this);
        blankView = findViewById(R.id.v_as_tagmiddleblank);
    }

    private void setupOrientation() {
        setOrientation(VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Cells of other types are ignored, and the last colour stays.
        if (itemCell instanceof AsTagMiddleBlankCell) {
            cell = (AsTagMiddleBlankCell) itemCell;
            // The colour goes on the inner child, not on this LinearLayout itself.
            blankView.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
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
    public static class AsTagMiddleBlankViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup viewGroup) {
            CellView cellView = new AsTagMiddleBlankView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }

}
