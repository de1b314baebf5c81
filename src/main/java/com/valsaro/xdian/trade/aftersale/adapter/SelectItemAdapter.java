/*
 * Shows a single-choice list of titles, each with an optional description and a radio button, and
 * reports the chosen position to an OnItemSelectedListener. Checked state lives in checkedMap,
 * keyed by the position as a string. A tap on the radio button or on the row clears every key,
 * marks the tapped position, redraws all rows and notifies the listener. Each bind then reads the
 * map to set the button, so only the marked row shows as checked.
 */
package com.valsaro.xdian.trade.aftersale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.xdian.trade.R;

import java.util.HashMap;
import java.util.List;

public class SelectItemAdapter extends BaseAdapter {

    private Context context;
    private List<String> titles;
    private List<String> descriptions;
    private OnItemSelectedListener listener;

    /**
     * Keys are added only when a position is bound or tapped, so the clearing loops reset only
     * positions that have appeared.
     */
    HashMap<String, Boolean> checkedMap = new HashMap<>();

    private int selectedPosition = 0;

    public SelectItemAdapter(Context context, List<String> titles, List<String> descriptions, OnItemSelectedListener callback) {
        this.context = context;
        this.titles = titles;
        this.descriptions = descriptions;
        this.listener = callback;
    }

    @Override
    public int getCount() {
        // The row count comes from titles alone, and descriptions may be shorter.
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectItemHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.aftersale_select_item_layout, null);
            holder = new SelectItemHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.search_user_list_item);
            holder.titleView = (TextView) convertView.findViewById(R.id.search_user_name);
            holder.descView = (TextView) convertView.findViewById(R.id.search_user_name_desc);
            convertView.setTag(holder);
        } else {
            holder = (SelectItemHolder) convertView.getTag();
        }

        // The radio button is looked up again on every bind, including for recycled views.
        holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);

        // 设置值
        holder.titleView.setText(titles.get(position));
        // The description is set only when descriptions has an entry for this position.
        if (position >= 0 && position < descriptions.size()) {
            holder.descView.setText(descriptions.get(position));
        }

        final RadioButton radioButton = holder.radioButton;
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String key : checkedMap.keySet()) {
                    checkedMap.put(key, false);
                }
                // This stores the button's own state after the click, not a forced true.
                checkedMap.put(String.valueOf(position), radioButton.isChecked());
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });

        final SelectItemHolder holderForClick = holder;
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap always checks the button and stores true, whatever its earlier state.
                holderForClick.radioButton.setChecked(true);
                holderForClick.radioButton.invalidate();
                for (String key : checkedMap.keySet()) {
                    checkedMap.put(key, false);
                }
                checkedMap.put(String.valueOf(position), true);
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });

        boolean res = false;
        // A missing entry counts as unchecked and is stored as false. For example, after rows 0 to
        // 3 are bound and row 2 is tapped, the map holds {0:false, 1:false, 2:true, 3:false}.
        if (checkedMap.get(String.valueOf(position)) == null || checkedMap.get(String.valueOf(position)) == false) {
            res = false;
            checkedMap.put(String.valueOf(position), false);
        } else {
            res = true;
        }
        holder.radioButton.setChecked(res);

        return convertView;
    }

    public static class SelectItemHolder {
        RelativeLayout container;
        TextView titleView;
        TextView descView;
        RadioButton radioButton;
    }

    public interface OnItemSelectedListener{
        void onItemSelected(int position);
    }
}
