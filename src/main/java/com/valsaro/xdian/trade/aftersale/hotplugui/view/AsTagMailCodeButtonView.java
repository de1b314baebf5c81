/*
 * Shows a tappable text button on a coloured container and opens the cell's target through
 * HBRouter when it is tapped. This class is not itself a View. It inflates a detached root, caches
 * the container and the button in the constructor, and wraps the binding steps in a Runnable.
 * setItemCell must store the cell before running that Runnable, because every step reads the cell
 * field.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagMailCodeButtonCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagMailCodeButtonView implements CellView {
    private View rootView;
    private Runnable binder;
    private AsTagMailCodeButtonCell cell;

    public AsTagMailCodeButtonView(Context context) {
        // The root is inflated with no parent and attachToRoot false, so it comes back unattached
        // and the caller decides where it goes.
        rootView = LayoutInflater.from(context).inflate(R.layout.trade_as_tag_mail_code_button_layout, null, false);
        final View container = DisplayUtils.findView(rootView, R.id.container);
        final TextView button = DisplayUtils.findView(rootView, R.id.btn);
        //减少findViewById，降低耗时
        binder = new Runnable() {
            @Override
            public void run() {
                container.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
                button.setText(cell.getTitle());
                button.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
                // Each bind replaces the previous listener. The listener reads the cell field at
                // click time, so a tap acts on the cell bound most recently.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty or null target makes the tap do nothing.
                        if (!TextUtils.isEmpty(cell.getTarget())) {
                            HBRouter.open(button.getContext(), cell.getTarget());
                        }
                    }
                });
            }
        };
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagMailCodeButtonCell) {
            cell = (AsTagMailCodeButtonCell) itemCell;
            // cell is assigned first because the binder dereferences it directly.
            binder.run();
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    public static class AsTagMailCodeButtonViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup viewGroup) {
            CellView cellView = new AsTagMailCodeButtonView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
