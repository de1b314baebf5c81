/*
 * Backs the share dialog's grid, where each cell shows labels[i] with icons[i]. Tapping a cell
 * reports that label's share code to ShareDialogListener and then dismisses the owning dialog.
 * toShareCode maps label string resource ids to the integer codes that callers receive.
 */
package com.minebex.common.share.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.share.R;

public class ShareGridAdapter extends BaseAdapter {
    private Integer[] labels;
    private Integer[] icons;
    private ShareDialogListener listener;
    private Dialog dialog;

    public ShareGridAdapter(Dialog dialog, Integer[] labels, Integer[] icons,
                            ShareDialogListener listener) {
        this.labels = labels;
        this.icons = icons;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // A null labels array gives an empty grid; icons must hold at least as many entries as
        // labels, because bindView indexes both arrays by position.
        return labels == null ? 0 : labels.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Item views are recycled: a view and holder are created only when convertView is null;
        // otherwise the holder stored in the view's tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .hbshare_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id
                    .iv_dialog_share);
            viewHolder.label = (TextView) convertView.findViewById(R.id
                    .tv_dialog_share);
            viewHolder.root = convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(viewHolder, position);

        return convertView;
    }

    private void bindView(ViewHolder viewHolder, final int position) {
        viewHolder.label.setText(labels[position]);
        viewHolder.icon.setImageResource(icons[position]);
        // The click listener is replaced on every bind because a recycled view may now show a
        // different position. The click is reported before the dialog is dismissed.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareDialogClick(toShareCode(labels[position]));
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private static class ViewHolder {
        //标题
        private TextView label;
        //图标
        private ImageView icon;
        //Item
        private View root;
    }

    /**
     * Maps a label string resource id to its share code, for example share_menu_weixin to 2 and
     * share_menu_timeline to 3; any other id gives 0.
     */
    public static int toShareCode(int label) {
        int name = 0;
        if (label == R.string.share_menu_timeline) {
            name = 3;
        } else if (label == R.string.share_menu_weixin) {
            name = 2;
        } else if (label == R.string.share_menu_qzone) {
            name = 1;
        } else if (label == R.string.share_menu_qq) {
            name = 5;
        } else if (label == R.string.share_menu_weibo) {
            name = 4;
        } else if (label == R.string.share_menu_copy) {
            name = 6;
        } else if (label == R.string.share_menu_message) {
            name = 8;
        } else if (label == R.string.share_menu_home) {
            name = 7;
        } else if (label == R.string.share_menu_erweima) {
            name = 13;
        } else if (label == R.string.share_menu_savepicture) {
            name = 11;
        } else if (label == R.string.share_menu_weixinxiaochengxu) {
            name = 12;
        }

        return name;
    }

    public interface ShareDialogListener {
        /**
         * Receives the share code of the tapped item, as produced by toShareCode.
         */
        void onShareDialogClick(int i);

        void onShareDialogDismiss();

    }
}
