/*
 * Lays out inflated time-slot views in a centered row and wraps each one in a TimeSlotHolder, kept
 * in holders in the same order as the child views. Callers add slots with addSlots, then change
 * the highlight with unselectAll followed by selectSlot. notifyUpdate hands the holder list to the
 * registered callback so outside code can fill in the slot text. removeAllViews clears both the
 * children and the holder list, which keeps the indices aligned.
 */
package com.valsaro.xdian.vip.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.xdian.vip.R;

import java.util.ArrayList;

public class VipHeaderTimeSlot extends LinearLayout {
    /**
     * Index i matches the i-th slot added, and selectSlot relies on that.
     */
    private ArrayList<TimeSlotHolder> holders = new ArrayList<>();
    private UpdateViewCallBack callback;
    private Context context;

    public VipHeaderTimeSlot(Context context) {
        this(context,null);
    }

    public VipHeaderTimeSlot(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setGravity(Gravity.CENTER);
    }

    public void setUpdateViewCallBack(UpdateViewCallBack callBack){
        this.callback = callBack;
    }

    public void addSlots(int count) {
        for (int i = 0; i < count; i++) {
            TimeSlotHolder holder = new TimeSlotHolder(context, this);
            holders.add(holder);
            addView(holder.root);
        }
    }

    public void unselectAll() {
        for (TimeSlotHolder holder : holders) {
            holder.unselect();
        }
    }

    /**
     * Only highlights the given slot and does not clear the others, so call unselectAll first to
     * keep a single selection. An index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void selectSlot(int index) {
        holders.get(index).select();
    }

    /**
     * Empties the holder list along with the views; otherwise a later addSlots would append after
     * stale holders and selectSlot indices would point at detached views.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        holders.clear();
    }

    /**
     * Does nothing when no callback is set; the callback receives the holders field itself.
     */
    public void notifyUpdate(){
        if (callback != null){
            callback.onUpdate(holders);
        }
    }

    public static class TimeSlotHolder {
        public View root;
        public TextView timeText;
        public View slideView;

        TimeSlotHolder(Context context, ViewGroup parent) {
            // Inflates with attachToRoot false; addSlots adds root to the parent itself.
            root = LayoutInflater.from(context).inflate(R.layout.vip_header_time_slot_layout, parent, false);
            timeText = (TextView) root.findViewById(R.id.time);
            slideView = root.findViewById(R.id.slide_view);
        }

        private void unselect() {
            // In the unselected look the text is white with alpha CC at 14sp, and the indicator is
            // removed from layout.
            timeText.setTextColor(Color.parseColor("#CCFFFFFF"));
            timeText.setTextSize(14f);
            slideView.setVisibility(View.GONE);
        }

        private void select() {
            timeText.setTextColor(Color.WHITE);
            timeText.setTextSize(16f);
            slideView.setVisibility(View.VISIBLE);
        }
    }

    public interface UpdateViewCallBack{
        void onUpdate(ArrayList<TimeSlotHolder> holders);
    }
}
