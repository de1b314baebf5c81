/*
 * Turns a share-items string into a share menu, shown either as a bottom-anchored dialog with a
 * grid or as a standalone view built from rows. Each public entry point first calls loadItems,
 * which fills the parallel labels and icons arrays that the dialog's ShareGridAdapter or
 * createGridView then read. Custom view, header view and column count are set beforehand and kept
 * across calls. Item clicks reach a ShareGridAdapter.ShareDialogListener as share codes from
 * ShareGridAdapter.toShareCode.
 */
package com.minebex.common.share.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.share.R;
import com.minebex.common.share.core.ShareConfig;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogBuilder {

    /**
     * Parallel to icons: labels[i] is the string resource id whose image is icons[i]. Both arrays
     * are replaced on every loadItems call.
     */
    private Integer[] labels;
    private Integer[] icons;
    /**
     * When set, the dialog uses the custom layout and places this view inside its ll_top_custom
     * container.
     */
    private View customView;
    private View headerView;
    /**
     * Column count for the dialog grid; zero or less lets showDialog choose it from the screen
     * orientation.
     */
    private int columns;


    /**
     * Loads the items from shareItems and then shows the dialog, even when only one item results.
     */
    public void show(final Context context, String shareItems,
                     final ShareGridAdapter.ShareDialogListener listener) {
        loadItems(shareItems);
        showDialog(context, listener);
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    private void showDialog(Context context, final ShareGridAdapter.ShareDialogListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_dim);
        View inflate;
        // The custom layout is used only when a custom view is set; both layouts need ll_header,
        // gv_dialog_share and tv_cancel, since their lookups are used without null checks.
        if (customView != null) {
            inflate = LayoutInflater.from(context).inflate(R.layout.dialog_share_custom, null);
        } else {
            inflate = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        }

        LinearLayout topViewContainer = (LinearLayout) inflate
                .findViewById(R.id.ll_header);
        if (customView != null) {
            LinearLayout ll_top_custom = (LinearLayout) inflate.findViewById(R.id.ll_top_custom);
            // Tapping the container that holds the custom view closes the dialog.
            ll_top_custom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // A view can have only one parent, so a view kept from an earlier dialog is detached
            // first; without this, addView would throw.
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            ll_top_custom.addView(customView);
        }

        if (headerView != null) {
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            topViewContainer.addView(headerView);
        } else {
            // With no header view set, a new default header is inflated for each dialog.
            topViewContainer.addView(createDefaultHeader(context));
        }

        GridView gridView = (GridView) inflate.findViewById(R.id.gv_dialog_share);
        // The content spans the full screen width and wraps its height; together with bottom
        // gravity, this puts the dialog as a sheet along the bottom edge.
        dialog.setContentView(inflate, new RelativeLayout.LayoutParams(context.getResources()
                .getDisplayMetrics().widthPixels, RelativeLayout.LayoutParams
                .WRAP_CONTENT));
        Window window = dialog.getWindow();
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // An explicit column count wins. Otherwise the grid uses 6 columns in landscape (height
        // less than width) and 4 in portrait or on a square screen.
        if (columns > 0) {
            gridView.setNumColumns(columns);
        } else {
            if (screenHeight < screenWidth) {
                gridView.setNumColumns(6);
            } else {
                gridView.setNumColumns(4);
            }
        }

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.WindowDialogAnimation);
        gridView.setAdapter(new ShareGridAdapter(dialog, labels, icons, listener));
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Runs on every dismissal, whether from the cancel button, a grid item (the adapter
        // dismisses after reporting the click), the custom container or a cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShareDialogDismiss();
                }
            }
        });
        dialog.show();
    }

    private View createDefaultHeader(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.header_default_share, null);
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * A null argument is ignored, so once a header is set it stays in use for later dialogs and
     * cannot be reset to the default through this setter.
     */
    public void setHeaderView(View headerView) {
        if (headerView != null) {
            this.headerView = headerView;
        }

    }

    /**
     * With exactly one item loaded, returns that item's share code without showing anything; for
     * "weixin" that is 2. Otherwise it shows the dialog and returns 0, the same value toShareCode
     * gives an unknown label. With no items the dialog shows an empty grid.
     */
    public int showSingleOrDialog(Context context, String shareItems, final ShareGridAdapter
            .ShareDialogListener listener) {
        loadItems(shareItems);
        if (labels.length == 1) {
            return ShareGridAdapter.toShareCode(labels[0]);
        } else {
            showDialog(context, listener);
        }
        return 0;
    }

    /**
     * Lays the items out without a dialog, four to a horizontal row, and returns the root view.
     * Clicks report share codes to the listener, but nothing is dismissed.
     */
    public View createGridView(Context context, String shareItems, final
    ShareGridAdapter.ShareDialogListener listener) {
        loadItems(shareItems);
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.hbshare_view,
                null, false);
        // Only the inflated root container is used; any children the layout gave it are removed.
        root.removeAllViews();
        int N = labels.length;
        LinearLayout sub = null;
        for (int i = 0; i < N; i++) {
            // j is the column within the current row, and j == 0 starts a new row.
            int j = i % 4;
            if (j == 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout
                        .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each row after the first gets a top margin of 10 dp converted to pixels and
                // rounded: at density 3 this is (int) 30.5 = 30 px.
                if (sub != null) {
                    lp.setMargins(0, (int) (10 * context.getResources().getDisplayMetrics().density
                            + 0.5f), 0,
                            0);
                }
                sub = new LinearLayout(context);
                sub.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(sub, lp);
                // Each new row starts with two equal-weight spacers, which become the slots before
                // and after its first item.
                LinearLayout.LayoutParams elp = new LinearLayout.LayoutParams(0, 1, 1.0f);
                for (int k = 0; k < 2; k++) {
                    View e = new View(context);
                    sub.addView(e, elp);
                }
            }
            View item = inflater.inflate(R.layout.hbshare_item, sub, false);
            if (i < labels.length) {
                ImageView iv_dialog_share = (ImageView) item.findViewById(R.id.iv_dialog_share);
                iv_dialog_share.setImageResource(icons[i]);
                TextView tv_dialog_share = (TextView) item.findViewById(R.id.tv_dialog_share);
                tv_dialog_share.setText(labels[i]);
                final int finalI = i;
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onShareDialogClick(ShareGridAdapter.toShareCode(labels
                                    [finalI]));
                        }
                    }
                });
            }
            // For j = 0 the item goes to index 1, between the starting spacers. For j > 0 a spacer
            // goes in at index 2j and the item at 2j+1. A full row therefore ends with nine
            // children, spacer and item alternating with a spacer at both ends, so the items are
            // spread evenly.
            if (j != 0) {
                View e = new View(context);
                LinearLayout.LayoutParams eIcon = new LinearLayout.LayoutParams(0, 1, 1.0f);
                sub.addView(e, (j * 2), eIcon);
            }
            sub.addView(item, (j * 2) + 1);
        }
        return root;
    }


    /**
     * Sets labels and icons from shareItems. Null or empty gives the default set, which ends with
     * copy; "all" gives the same set without copy; "all_home" gives the default set plus home. In
     * debug mode, read from ShareConfig, the qzone and qq entries are left out of every set,
     * including keyword lists.
     */
    private void loadItems(String shareItems) {
        boolean debugMode = ShareConfig.getInstance().isDebugMode();
        if (TextUtils.isEmpty(shareItems)) {
            if (debugMode) {
                labels = new Integer[]{R.string.share_menu_timeline, R.string.share_menu_weixin,
                        R.string.share_menu_weibo, R.string.share_menu_copy};
                icons = new Integer[]{R.drawable.ic_share_pengyouquan, R.drawable
                        .ic_share_weixin, R.drawable.ic_share_weibo, R.drawable
                        .ic_share_copy};
            } else {
                labels = new Integer[]{R.string.share_menu_timeline, R.string.share_menu_weixin,
                        R.string.share_menu_qzone, R.string.share_menu_qq, R.string
                        .share_menu_weibo, R
                        .string.share_menu_copy};
                icons = new Integer[]{R.drawable.ic_share_pengyouquan, R.drawable
                        .ic_share_weixin, R.drawable.ic_share_kongjian, R.drawable.ic_share_qq, R
                        .drawable.ic_share_weibo, R.drawable
                        .ic_share_copy};
            }

        } else if (TextUtils.equals(shareItems, "all")) {
            if (debugMode) {
                labels = new Integer[]{R.string.share_menu_timeline, R.string.share_menu_weixin,
                        R.string.share_menu_weibo};
                icons = new Integer[]{R.drawable.ic_share_pengyouquan, R.drawable
                        .ic_share_weixin, R.drawable.ic_share_weibo};
            } else {
                labels = new Integer[]{R.string.share_menu_timeline, R.string.share_menu_weixin,
                        R.string.share_menu_qzone, R.string.share_menu_qq, R.string
                        .share_menu_weibo};
                icons = new Integer[]{ R.drawable.ic_share_pengyouquan, R.drawable
                        .ic_share_weixin, R.drawable.ic_share_kongjian, R.drawable.ic_share_qq, R
                        .drawable.ic_share_weibo};
            }

        } else if (TextUtils.equals(shareItems, "all_home")) {
            if (debugMode) {
                labels = new Integer[]{R.string.share_menu_timeline, R.string.share_menu_weixin,
                        R.string.share_menu_weibo, R.string.share_menu_copy, R.string.share_menu_home};
                icons = new Integer[]{
                        R.drawable.ic_share_pengyouquan,
                        R.drawable.ic_share_weixin,
                        R.drawable.ic_share_weibo,
                        R.drawable.ic_share_copy, R.drawable.ic_share_home};
            } else {
                labels = new Integer[]{R.string.share_menu_timeline, R.string.share_menu_weixin, R
                        .string.share_menu_qzone,
                        R.string.share_menu_qq,
                        R.string.share_menu_weibo,
                        R.string.share_menu_copy, R.string.share_menu_home};
                icons = new Integer[]{
                        R.drawable.ic_share_pengyouquan,
                        R.drawable.ic_share_weixin,
                        R.drawable.ic_share_kongjian,
                        R.drawable.ic_share_qq,
                        R.drawable.ic_share_weibo,
                        R.drawable.ic_share_copy, R.drawable.ic_share_home};
            }

        } else {
            // Any other value is a list of keywords joined by underscores. Each keyword is trimmed
            // and matched case-sensitively; unknown keywords are skipped, order is kept and a
            // repeated keyword gives a repeated item. For example, "weixin_qq_copy" gives weixin,
            // qq and copy, or only weixin and copy in debug mode.
            List<Integer> labels_temp = new ArrayList<>();
            List<Integer> icons_temp = new ArrayList<>();
            String[] strings = shareItems.split("_");
            for (String string : strings) {
                String share_keyword = string.trim();
                if (share_keyword.equals("timeline")) {
                    labels_temp.add(R.string.share_menu_timeline);
                    icons_temp.add(R.drawable.ic_share_pengyouquan);
                } else if (share_keyword.equals("weixin")) {
                    labels_temp.add(R.string.share_menu_weixin);
                    icons_temp.add(R.drawable.ic_share_weixin);
                } else if (share_keyword.equals("qzone") && !debugMode) {
                    labels_temp.add(R.string.share_menu_qzone);
                    icons_temp.add(R.drawable.ic_share_kongjian);
                } else if (share_keyword.equals("qq") && !debugMode) {
                    labels_temp.add(R.string.share_menu_qq);
                    icons_temp.add(R.drawable.ic_share_qq);
                } else if (share_keyword.equals("weibo")) {
                    labels_temp.add(R.string.share_menu_weibo);
                    icons_temp.add(R.drawable.ic_share_weibo);
                } else if (share_keyword.equals("copy")) {
                    labels_temp.add(R.string.share_menu_copy);
                    icons_temp.add(R.drawable.ic_share_copy);
                } else if (share_keyword.equals("home")) {
                    labels_temp.add(R.string.share_menu_home);
                    icons_temp.add(R.drawable.ic_share_home);
                } else if (share_keyword.equals("sms")) {
                    labels_temp.add(R.string.share_menu_message);
                    icons_temp.add(R.drawable.ic_share_message);
                } else if (share_keyword.equals("erweima")) {
                    labels_temp.add(R.string.share_menu_erweima);
                    icons_temp.add(R.drawable.c2c_ic_share_erweima);
                } else if (share_keyword.equals("saveimage")) {
                    labels_temp.add(R.string.share_menu_savepicture);
                    icons_temp.add(R.drawable.ic_share_save_imge);
                } else if (share_keyword.equals("miniprogram")) {
                    // Uses the weixin icon but its own label, so toShareCode still gives it a
                    // separate code.
                    labels_temp.add(R.string.share_menu_weixinxiaochengxu);
                    icons_temp.add(R.drawable.ic_share_weixin);
                }
            }

            // Each matched keyword adds to both lists, so the two arrays always have equal length.
            labels = new Integer[labels_temp.size()];
            labels_temp.toArray(labels);
            icons = new Integer[icons_temp.size()];
            icons_temp.toArray(icons);
        }
    }

}
