/*
 * Drop-down that lists each ProductRangeModel as a fixed-size text row under an anchor view, with
 * one-pixel dividers between rows. The rows are built once in the constructor, so later changes to
 * the list are not shown. A tapped row passes its range to the listener. The popup does not close
 * on selection, so callers call dismiss when they are done.
 */
package com.valsaro.xdian.product.productmgr.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.product.R;
import com.valsaro.xdian.product.productmgr.model.ProductRangeModel;

import java.util.List;

public class ProductRangePopup {

    PopupWindow popup;
    View anchor;
    List<ProductRangeModel> ranges;

    public ProductRangePopup(Context context, View anchor, List<ProductRangeModel> ranges, OnRangeSelectListener listener) {
        this.ranges = ranges;
        this.anchor = anchor;
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundResource(R.drawable.product_img_drop_down_box);
        // An empty list produces an empty popup containing only the background.
        int count = this.ranges.size();
        for (int i = 0; i < count; i++) {
            contentView.addView(createRangeItem(context, ranges.get(i), listener));
            // Dividers go only between rows: with three ranges the order is row, divider, row,
            // divider, row.
            if (i != count - 1) {
                contentView.addView(createDivider(context));
            }
        }
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
    }

    View createRangeItem(Context context, final ProductRangeModel range, final OnRangeSelectListener listener) {
        int color = ContextCompat.getColor(context, R.color.xsdk_main_black);
        // Each row is 110dp wide and 40dp tall, matching the divider width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(110), DisplayUtils.dpToPx(40));
        TextView view = new TextView(context);
        view.setLayoutParams(lp);
        view.setSingleLine(true);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(14);
        // The range is also stored as the view tag, although the click handler uses the captured
        // range directly.
        view.setTag(range);
        view.setText(range.mStatusDesc);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the rows then show, but taps do nothing.
                if (listener != null) {
                    listener.onRangeSelected(range);
                }
            }
        });
        return view;
    }

    View createDivider(Context context) {
        int color = ContextCompat.getColor(context, R.color.xsdk_line_color);
        View divider = new View(context);
        // The height is one raw pixel, not dp, so the line stays one pixel thick on every density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(110), 1);
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(color);
        // Padding does not inset a view's background colour, so the line still spans the full
        // 110dp.
        divider.setPadding(DisplayUtils.dpToPx(12), 0, DisplayUtils.dpToPx(12), 0);
        return divider;
    }

    public void show() {
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static interface OnRangeSelectListener {
        void onRangeSelected(ProductRangeModel range);
    }
}
