/*
 * Shows a header row with a line of text and a button that copies the cell's address to the
 * clipboard. It is drawn on an outer background and an inner panel whose top corners are rounded.
 * The constructor inflates a detached root, caches four child views, and wraps binding in a
 * Runnable that setItemCell runs after storing the cell. Colours, text and the click behaviour all
 * come from an AsTagSubAddressTitleCell.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubAddressTitleCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagSubAddressTitleView implements CellView {

    private View rootView;
    private Runnable binder;
    private AsTagSubAddressTitleCell cell;

    public AsTagSubAddressTitleView(Context context) {
        // With a null parent and attachToRoot false, the root is left unattached for the caller to
        // place.
        rootView = LayoutInflater.from(context).inflate(R.layout.as_tag_sub_address_title_view, null, false);
        final View bg = DisplayUtils.findView(rootView, R.id.bg);
        final View subBg = DisplayUtils.findView(rootView, R.id.sub_bg);
        final TextView textView = DisplayUtils.findView(rootView, R.id.text);
        final View button = DisplayUtils.findView(rootView, R.id.btn);
        //减少findViewById，降低耗时
        binder = new Runnable() {
            @Override
            public void run() {
                bg.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
                GradientDrawable gd = new GradientDrawable();
                // The inner panel uses the sub back colour, separate from the outer back colour.
                gd.setColor(TradeUtils.parseColorOr(cell.getSubBackColor()));
                // Uses the dpToPx overload that takes a context, supplied here by the bg view.
                float dp8 = DisplayUtils.dpToPx(bg.getContext(), 8f);
                // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
                // only the top two corners get the 8dp radius.
                gd.setCornerRadii(new float[]{dp8, dp8, dp8, dp8, 0, 0, 0, 0});
                subBg.setBackgroundDrawable(gd);
                textView.setText(cell.getText());
                textView.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
                // The listener reads getAddress at click time, so it copies the address of the
                // cell bound when the button is tapped.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The clipboard service is fetched from the button's context on each tap,
                        // and a short toast confirms the copy.
                        ClipboardManager cmb = (ClipboardManager) button.getContext().getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        cmb.setText(cell.getAddress());
                        ToastUtil.showShortToast("复制成功");
                    }
                });
            }
        };
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagSubAddressTitleCell) {
            cell = (AsTagSubAddressTitleCell) itemCell;
            // cell is set before the binder runs because every step inside it reads that field.
            binder.run();
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Creates a new instance per call, ignores the parent, and tags the root with its CellView
     * under tag_refund_view.
     */
    public static class AsTagSubAddressTitleViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup viewGroup) {
            CellView cellView = new AsTagSubAddressTitleView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
