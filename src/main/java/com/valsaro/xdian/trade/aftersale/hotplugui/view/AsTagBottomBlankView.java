/*
 * Renders a blank strip with rounded bottom corners, filled with a colour from an
 * AsTagBottomBlankCell. The layout is inflated once in the constructor, and the image view is
 * kept. Each setItemCell call builds a new rounded background from the bound cell and puts it on
 * that image. The nested factory creates instances and tags each root with its CellView, so
 * binding code that holds only the View can reach setItemCell.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagBottomBlankCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagBottomBlankView extends LinearLayout implements CellView {
    private ImageView backgroundView;
    private AsTagBottomBlankCell cell;

    public AsTagBottomBlankView(Context context) {
        this(context, null);
    }

    public AsTagBottomBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTagBottomBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * findViewById can only find the image after inflate has attached the layout under this view.
     */
    private void initViews() {
        setupOrientation();
        inflate(getContext(), R.layout.as_tag_bottom_blank, this);
        backgroundView = (ImageView) findViewById(R.id.iv_tag_bottom_blank);
    }

    private void setupOrientation() {
        setOrientation(VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Cells of any other type are ignored, so the previous background stays in place.
        if (itemCell instanceof AsTagBottomBlankCell) {
            cell = (AsTagBottomBlankCell) itemCell;
            GradientDrawable gd=new GradientDrawable();
            gd.setColor(TradeUtils.parseColorOr(cell.getBackColor()));
            float dp8 = DisplayUtils.dpToPx(8f);
            // GradientDrawable reads radii as x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the two bottom corners get the 8dp radius.
            gd.setCornerRadii(new float[] { 0, 0, 0, 0, dp8, dp8, dp8, dp8});
            backgroundView.setBackgroundDrawable(gd);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Builds a fresh view on every call and ignores the parent. It stores the CellView under the
     * tag_refund_view key.
     */
    public static class AsTagBottomBlankViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup viewGroup) {
            CellView cellView = new AsTagBottomBlankView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
