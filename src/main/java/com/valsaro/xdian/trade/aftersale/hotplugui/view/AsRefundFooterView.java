/*
 * Rebuilds all its children on every bind: first a child view chosen by the cell's class, then an
 * optional button bar decoded from the cell's "buttons" field, then visibility from the child
 * count. The child views are created fresh on each bind, never reused. Buttons sit in one row,
 * left-flagged ones first, then a weighted spacer, then the rest, and each posts an event on the
 * default EventBus carrying its own model.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.xdian.trade.aftersale.data.AfterSaleData;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsOnlineServiceCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsRefundInfoTextCell;
import com.valsaro.xdian.trade.aftersale.model.ActionLinkModel;
import com.valsaro.xdian.trade.common.TradeUtils;

import de.greenrobot.event.EventBus;

/**
 * Bottom of the refund detail, below the list: shows the footer cell (the customer service line or
 * an info text) and under it the buttons its "buttons" field lists ({@link ActionLinkModel}s, those
 * with is_left at the left); a tap on a button posts {@link AfterSaleData.RefundModelHolder}, which
 * AfterSaleDetailActivity acts on. Hides itself when there is neither.
 */
public class AsRefundFooterView extends LinearLayout implements CellView {

    public AsRefundFooterView(Context context) {
        this(context, null);
    }

    public AsRefundFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Removing first keeps children from piling up across binds and makes the final child
        // count reflect only this cell.
        removeAllViews();
        CellView child = null;
        if (itemCell instanceof AsOnlineServiceCell) {
            child = new AsOnlineServiceView(getContext());
        } else if (itemCell instanceof AsRefundInfoTextCell) {
            child = new AsRefundInfoTextView(getContext());
        }
        if (child != null) {
            child.setItemCell(itemCell);
            addView(child.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // A null cell skips the buttons; with no child view either, the view ends up hidden.
        JsonElement buttons = itemCell == null ? null : itemCell.getFieldElement("buttons");
        // An empty array adds no bar; otherwise Gson maps each element to an ActionLinkModel.
        if (buttons != null && buttons.isJsonArray() && buttons.getAsJsonArray().size() > 0) {
            addView(buttonBar(new Gson().fromJson(buttons, ActionLinkModel[].class)),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Zero children means neither a known cell type nor any buttons, so the view takes no
        // space.
        setVisibility(getChildCount() == 0 ? GONE : VISIBLE);
    }

    private View buttonBar(ActionLinkModel[] models) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(Color.WHITE);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = TradeUtils.dpToPx(getContext(), 8f);
        bar.setPadding(pad, pad, pad, pad);
        // Two passes keep the server order within each side: [A right, B left, C right] lays out
        // B, the spacer, A, C.
        for (ActionLinkModel model : models) {
            if (model.isLeft) bar.addView(button(model, pad));
        }
        // Width 0 and weight 1 let this spacer take all free width, pushing the non-left buttons
        // to the right edge.
        bar.addView(new View(getContext()), new LayoutParams(0, 1, 1f));
        for (ActionLinkModel model : models) {
            if (!model.isLeft) bar.addView(button(model, pad));
        }
        return bar;
    }

    private TextView button(final ActionLinkModel model, int pad) {
        TextView button = new TextView(getContext());
        button.setText(model.title);
        button.setTextSize(14);
        button.setTextColor(Color.parseColor("#FF1A1A"));
        button.setGravity(Gravity.CENTER);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke(TradeUtils.dpToPx(getContext(), 1f), Color.parseColor("#FF1A1A"));
        // With 8dp padding the radius is 16dp.
        frame.setCornerRadius(pad * 2);
        button.setBackgroundDrawable(frame);
        // Horizontal padding is twice the vertical: 16dp against 8dp.
        button.setPadding(pad * 2, pad, pad * 2, pad);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // model is final and per button, so each listener posts its own button's model.
                EventBus.getDefault().post(new AfterSaleData.RefundModelHolder(model));
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left margin spaces each button from whatever precedes it, button or spacer.
        params.leftMargin = pad;
        button.setLayoutParams(params);
        return button;
    }

    @Override
    public View getView() {
        return this;
    }
}
