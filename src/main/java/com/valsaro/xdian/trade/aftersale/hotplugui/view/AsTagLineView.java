/*
 * Draws a coloured line inside a container whose colour comes from an AsTagLineCell, all on a
 * white outer background. The constructor inflates the layout and caches the line and container
 * views. setItemCell colours both of them from the bound cell. The factory creates and tags
 * instances.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagLineCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagLineView extends RelativeLayout implements CellView {

    private View lineView;
    private View containerView;
    private AsTagLineCell cell;

    public AsTagLineView(Context context) {
        this(context, null);
    }

    public AsTagLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTagLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Both child lookups depend on inflate having run first.
     */
    private void initViews() {
        setupBackground();
        inflate(getContext(), R.layout.as_tagline_view, this);
        lineView = findViewById(R.id.v_as_tagline);
        containerView = findViewById(R.id.rl_as_tagline);
    }

    private void setupBackground() {
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Only an AsTagLineCell changes anything; other types leave both colours as they were.
        if (itemCell instanceof AsTagLineCell) {
            cell = (AsTagLineCell) itemCell;
            lineView.setBackgroundColor(TradeUtils.parseColorOr(cell.getLineColor()));
            // The container and the line read separate colour fields, so each can be set on its
            // own.
            containerView.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Returns a fresh view per call, tagged with its CellView under tag_refund_view, and ignores
     * the parent.
     */
    public static class AsTagLineViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup viewGroup) {
            CellView cellView = new AsTagLineView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }

}
