/*
 * Runs the staff page top bar. ButterKnife binds the back button, title and more icon in the
 * constructor; the back button forwards to the host activity; and updateOperations shows or hides
 * the more icon based on the model's operations. When operations exist, the nested
 * OperationsPopupMenu builds a vertical list of tappable labels inside a PopupWindow anchored to
 * the more icon. Tapping a label opens its target and dismisses the window.
 */
package com.valsaro.xdian.team.stuff.module;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.R2;
import com.valsaro.xdian.team.stuff.model.StaffDetailModel;
import com.valsaro.xdian.xsdk.util.AdRouter;

import java.util.List;

/**
 * Desc: Topbar Module
 */

public class TopbarModule {

    @BindView(R2.id.iv_topbar_backpress)
    ImageView mStaffTopBarBack;
    @BindView(R2.id.staff_top_bar_name)
    TextView mStaffTopBarName;
    @BindView(R2.id.iv_topbar_right)
    ImageView mIvMore;

    private Context context;
    private View rootView;
    private OperationsPopupMenu popupMenu;

    public TopbarModule(View view, Context context) {
        this.context = context;
        rootView = view;
        // Binding must come first, because every bound field is null until it runs.
        ButterKnife.bind(this, rootView);

        mStaffTopBarName.setText("详情页");
    }


    @OnClick(R2.id.iv_topbar_backpress)
    void onViewClicked() {
        // Back navigation happens only when the context is a FragmentActivity; with any other
        // context the tap does nothing.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).onBackPressed();
        }
    }

    public void updateOperations(StaffDetailModel model) {
        // A null model leaves the icon and any earlier popup unchanged.
        if (model != null) {
            if (model.mOperations == null || model.mOperations.size() == 0) {
                mIvMore.setVisibility(View.GONE);
            } else {
                mIvMore.setVisibility(View.VISIBLE);
                // Each call that has operations builds a fresh popup. The click listener reads the
                // popupMenu field at tap time, so it shows the newest menu.
                if (popupMenu != null) {
                    popupMenu = null;
                }
                // No listener is passed, so a tap only opens the target and dismisses the popup.
                popupMenu = new OperationsPopupMenu(context, mIvMore, model.mOperations, null);
                mIvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupMenu.show();
                    }
                });
            }
        }
    }

    static class OperationsPopupMenu {
        private Context context;
        private PopupWindow popupWindow;
        private View anchor;
        private List<StaffDetailModel.OperationsBean> operations;

        public interface OnOperationClickListener {
            void onOperationClick(StaffDetailModel.OperationsBean operation);
        }

        public OperationsPopupMenu(Context context, View anchor, List<StaffDetailModel.OperationsBean> operationsBeen, final OnOperationClickListener listener) {
            this.context = context;
            this.operations = operationsBeen;
            this.anchor = anchor;

            // Disabled operations get no row. A divider follows an enabled row unless that row is
            // the last element of the whole list. The check uses the index in the full list, so
            // with [enabled, disabled] the enabled row still gets a divider after it.
            LinearLayout popLayout = new LinearLayout(context);
            popLayout.setOrientation(LinearLayout.VERTICAL);
            popLayout.setBackgroundResource(R.drawable.xsdk_pop_img_drop_down_box1);

            int size = operations.size();
            for (int i = 0; i < size; i++) {
                final StaffDetailModel.OperationsBean operation = operations.get(i);
                if (operation.mEnable) {
                    popLayout.addView(createItemView(context, operation, listener));
                    if (i != size - 1) {
                        popLayout.addView(createDivider(context));
                    }
                }

            }

            // A non-null background together with focusable and outside-touchable lets a touch
            // outside the window, or the back key, dismiss it.
            popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

        }

        View createItemView(final Context context, final StaffDetailModel.OperationsBean bean, final OnOperationClickListener listener) {
            int mainBlackColor = ContextCompat.getColor(context, R.color.xsdk_main_black);

            // Each label is a fixed 110 by 40 dp single-line centered text, and its tag keeps the
            // bean on the view.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(110), DisplayUtils.dpToPx(40)); //设置txt宽度
            TextView tv = new TextView(context);
            tv.setLayoutParams(params);
            tv.setSingleLine(true);
            tv.setTextColor(mainBlackColor);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(14);
            tv.setTag(bean);
            tv.setText(bean.mName);
            // On tap, the optional listener is notified first, then the bean's target opens
            // through AdRouter, then the popup is dismissed.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOperationClick(bean);
                    }
                    AdRouter.openTarget(bean.mTarget, context);
                    dismiss();
                }
            });
            return tv;
        }

        View createDivider(Context context) {
            int lineColor = ContextCompat.getColor(context, R.color.xsdk_line_color);

            View v = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(110), 1);
            v.setLayoutParams(params);
            v.setBackgroundColor(lineColor);
            v.setPadding(DisplayUtils.dpToPx(12), 0, DisplayUtils.dpToPx(12), 0);

            return v;
        }

        public void show() {
            // Drops down from the anchor with no offset, aligned to the anchor's start edge.
            PopupWindowCompat.showAsDropDown(popupWindow, anchor, 0, 0, Gravity.START);
        }

        public void dismiss() {
            popupWindow.dismiss();
        }
    }
}
