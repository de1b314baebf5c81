/*
 * Draws a blank strip whose inner panel has rounded bottom corners, on a coloured outer
 * background, using colours from an AsTagSubBottomBlankCell. The constructor inflates a detached
 * root, caches both views and prepares a Runnable. setItemCell stores the cell and then runs that
 * Runnable to repaint.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubBottomBlankCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagSubBottomBlankView implements CellView {

    private View rootView;
    private Runnable binder;
    private AsTagSubBottomBlankCell cell;

    public AsTagSubBottomBlankView(Context context) {
        // With a null parent and attachToRoot false, the root comes back unattached for the caller
        // to place.
        rootView = LayoutInflater.from(context).inflate(R.layout.trade_as_tag_sub_bottom_blank, null, false);
        final View bg = DisplayUtils.findView(rootView, R.id.bg);
        final View subBg = DisplayUtils.findView(rootView, R.id.sub_bg);
        //减少findViewById，降低耗时
        binder = new Runnable() {
            @Override
            public void run() {
                bg.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
                GradientDrawable gd = new GradientDrawable();
                // The inner panel uses the sub-blank colour, while the outer view uses the back
                // colour.
                gd.setColor(TradeUtils.parseColorOr(cell.getSubBlankColor()));
                float dp8 = DisplayUtils.dpToPx(8f);
                // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
                // only the bottom two corners are rounded by 8dp.
                gd.setCornerRadii(new float[]{0, 0, 0, 0, dp8, dp8, dp8, dp8});
                subBg.setBackgroundDrawable(gd);
            }
        };
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagSubBottomBlankCell) {
            cell = (AsTagSubBottomBlankCell) itemCell;
            // cell is assigned before the binder runs because the binder reads it directly.
            binder.run();
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Creates a new instance per call, ignores the parent, and stores the CellView under
     * tag_refund_view.
     */
    public static class AsTagSubBottomBlankViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup viewGroup) {
            CellView cellView = new AsTagSubBottomBlankView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
