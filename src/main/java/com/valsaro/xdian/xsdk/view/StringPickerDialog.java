/*
 * Builds a dialog in code with a cancel/title/OK bar over one NumberPicker whose displayed values
 * are the items' labels, so the wheel value is the item index. Instances come from the Builder,
 * because the constructor is package-private; the Builder copies the items, resolves the cancel
 * colour and passes everything in. OK passes the wheel's index to select, which closes the dialog
 * and reports that index and item when the index is in range.
 */
package com.valsaro.xdian.xsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A dialog that lets the user pick one of a list of {@link PickerItem}s. */
public class StringPickerDialog extends Dialog {

    public interface OnItemSelectListener {
        void onItemSelected(int index, PickerItem item);
    }

    private final List<PickerItem> items;
    private final NumberPicker picker;
    private OnItemSelectListener listener;

    /**
     * cancelColor is a resolved colour; 0 means none was set, so the cancel text keeps the same
     * colour as OK.
     */
    StringPickerDialog(Context context, String title, List<PickerItem> items, OnItemSelectListener listener, int cancelColor) {
        super(context);
        this.items = items;
        this.listener = listener;
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = button(context, "取消");
        if (cancelColor != 0) {
            cancel.setTextColor(cancelColor);
        }
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        TextView ok = button(context, "确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);
        picker = new NumberPicker(context);
        // Holds at least one slot, since the wheel needs a label for each value; an empty list
        // shows a single blank entry.
        String[] labels = new String[Math.max(items.size(), 1)];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.get(i).getLabel();
        }
        if (items.isEmpty()) {
            labels[0] = "";
        }
        picker.setMinValue(0);
        // Wheel values 0 to n-1 line up with item indexes, e.g. three items give 0 to 2.
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
        root.addView(picker);
        setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(picker.getValue());
            }
        });
    }

    /** Picks the entry at index, as the OK button does. */
    public void select(int index) {
        dismiss();
        // Out-of-range indexes, including the blank entry of an empty list, close the dialog
        // without reporting.
        if (listener != null && index >= 0 && index < items.size()) {
            listener.onItemSelected(index, items.get(index));
        }
    }

    /**
     * Returns the dialog's own list, the one the Builder copied into.
     */
    public List<PickerItem> getItems() {
        return items;
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#FF4965"));
        return view;
    }

    public static class Builder {
        private final Context context;
        private String title;
        /**
         * Starts empty, so create without items gives the single blank entry.
         */
        private List<PickerItem> items = new ArrayList<>();
        private OnItemSelectListener listener;
        private int cancelColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * The raw List is copied unchecked: every element must implement PickerItem, or reading
         * its label in the constructor fails with a ClassCastException; null gives an empty list.
         */
        @SuppressWarnings("unchecked")
        public Builder items(List items) {
            this.items = items != null ? new ArrayList<PickerItem>(items) : new ArrayList<PickerItem>();
            return this;
        }

        /** colorRes is a color resource id for the cancel button's text. */
        public Builder cancelTextColor(int colorRes) {
            // Resolved at once, so colorRes must be a valid colour resource for this context.
            this.cancelColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder listener(OnItemSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public StringPickerDialog create() {
            return new StringPickerDialog(context, title, items, listener, cancelColor);
        }
    }
}
