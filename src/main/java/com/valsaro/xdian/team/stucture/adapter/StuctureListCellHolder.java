/*
 * Binds one staff row: avatar, role image, nickname, an optional pinned operation button and an
 * optional more button that opens a drop-down of operations. A tap on the row passes the staff uid
 * to the TeamEventCallback supplied by the adapter. The pinned button and each menu item route
 * through AdRouter to their operation's target. The nested OperationMenu builds its popup contents
 * from the enabled operations when the row is bound, and the more button shows that popup anchored
 * to itself. Because holders are reused, bindData sets the visibility of both optional views on
 * every bind.
 */
package com.valsaro.xdian.team.stucture.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.R2;
import com.valsaro.xdian.team.common.callback.TeamEventCallback;
import com.valsaro.xdian.team.common.base.TeamRecyclerHolder;
import com.valsaro.xdian.team.stucture.model.StuctureModel;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.JsonUtils;
import com.valsaro.xdian.xsdk.view.AvatarView;

import java.util.List;

public class StuctureListCellHolder extends TeamRecyclerHolder<StuctureModel.StaffDetailListsBean> {
    private Context mContext;
    @BindView(R2.id.avatar_view)
    AvatarView mAvatarView;
    @BindView(R2.id.stucture_staff_nick)
    TextView mStuctureStaffNick;
    @BindView(R2.id.view_more)
    LinearLayout mViewMore;
    @BindView(R2.id.operation_icon)
    ImageView mOperationIcon;
    @BindView(R2.id.operation_name)
    TextView mOperationName;
    @BindView(R2.id.view_stick_operation)
    LinearLayout mViewStickOperation;

    /**
     * Rebuilt on each bind whose bean has operations; the more button's listener reads this field
     * only when tapped.
     */
    private OperationMenu operationMenu;
    /**
     * May be null; the row tap checks for null before calling it.
     */
    private TeamEventCallback clickListener;

    public static StuctureListCellHolder create(Context context, ViewGroup parent, TeamEventCallback listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_stucture_list_cell, parent, false);
        StuctureListCellHolder myHolder = new StuctureListCellHolder(context, view, listener);
        return myHolder;
    }

    public StuctureListCellHolder(Context context, View itemView, TeamEventCallback listener) {
        super(itemView);
        mContext = context;
        clickListener = listener;
        ButterKnife.bind(this, itemView);
    }

    public void bindData(final StuctureModel.StaffDetailListsBean bean, int position) {
        // Captures bean so that the tap reports the uid of the row bound here; the listener is
        // replaced on each rebind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onEvent(bean.mStaffUid);
                }
            }
        });
        String property = "组织架构列表";
        // Attaches to the row view whatever JsonUtils.pickProperty extracts from bean.getNeZha()
        // under the fixed property key.
        ViewBindHelper.manualBindItemData(itemView, JsonUtils.pickProperty(bean.getNeZha(), property));


        mAvatarView.setAvatarImg(bean.mAvatar);
        mAvatarView.setRoleImg(bean.mImgTag);
        mStuctureStaffNick.setText(bean.mStaffNick);
        // A null list and an empty operations list both hide the more button.
        if (bean.mStaffOperationsBeans != null && bean.mStaffOperationsBeans.size() > 0) {
            mViewMore.setVisibility(View.VISIBLE);
            mViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at tap time, so the menu is the one created just below,
                    // after this listener was set.
                    operationMenu.show();
                }
            });
            // Passes no listener, so a menu tap only routes to the target and closes the popup.
            operationMenu = new OperationMenu(mContext, mViewMore, bean.mStaffOperationsBeans, null);
        } else {
            mViewMore.setVisibility(View.GONE);
        }

        bindStickOperation(bean);
    }

    /**
     * Shows the pinned operation only when it exists and is enabled; otherwise the container is
     * hidden and no icon or text is loaded.
     */
    private void bindStickOperation(StuctureModel.StaffDetailListsBean bean) {
        final StuctureModel.StaffOperationsBean stickOperation = bean.mStickOperation;
        if (stickOperation == null || !stickOperation.mEnable) {
            mViewStickOperation.setVisibility(View.GONE);
            return;
        }
        mViewStickOperation.setVisibility(View.VISIBLE);
        mViewStickOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRouter.openTarget(stickOperation.mTarget, mContext);
            }
        });
        ImageLoader.with(mContext).defaultOptions().load(stickOperation.mIcon).into(mOperationIcon);
        // The label is the team count joined directly to the operation name; for example, a count
        // of 5 and a name of "members" give "5members".
        mOperationName.setText(bean.mTeamNum + stickOperation.mName);
    }

    /**
     * Popup menu with one text row per enabled operation, separated by 1px dividers. All views are
     * built in the constructor, so later changes to the operations list do not show up in it.
     */
    static class OperationMenu {
        private Context context;
        private List<StuctureModel.StaffOperationsBean> operations;
        private View anchor;
        private PopupWindow popupWindow;

        public OperationMenu(Context context, View anchor, List<StuctureModel.StaffOperationsBean> operations, OnOperationClickListener listener) {
            this.context = context;
            this.operations = operations;

            this.anchor = anchor;

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundResource(R.drawable.xsdk_pop_img_drop_down_box);

            // A disabled operation adds neither an item nor a divider; each enabled item gets a
            // divider after it unless it is the last entry in the list.
            int oNum = operations.size();
            for (int i = 0; i < oNum; i++) {
                StuctureModel.StaffOperationsBean operation = operations.get(i);
                if (operation.mEnable) {
                    root.addView(createItemView(context, operation, listener));
                    if (i != oNum - 1) {
                        root.addView(createDivider(context));
                    }
                }
            }

            // WRAP_CONTENT sizes the popup to fit the 110dp-wide items.
            popupWindow = new PopupWindow(root, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // A non-null background together with focusable and outside-touchable settings lets an
            // outside tap or the back key dismiss the popup.
            popupWindow.setBackgroundDrawable (new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        View createItemView(Context context, final StuctureModel.StaffOperationsBean bean, final OnOperationClickListener listener) {
            int itemColor = android.support.v4.content.ContextCompat.getColor(context, R.color.xsdk_main_black);

            LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(DisplayUtils.dp2px(110), DisplayUtils.dp2px(40));
            TextView menuItem = new TextView(context);
            menuItem.setLayoutParams(itemLP);
            menuItem.setSingleLine(true);
            menuItem.setTextColor(itemColor);
            menuItem.setGravity(Gravity.CENTER);
            menuItem.setTextSize(14);
            menuItem.setTag(bean);

            menuItem.setText(bean.mName);
            menuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOperationClick(bean);
                    }
                    // Routes using the menu's context after notifying the optional listener, then
                    // closes the popup.
                    AdRouter.openTarget(bean.mTarget, OperationMenu.this.context);
                    dismiss();
                }
            });

            return menuItem;
        }

        View createDivider(Context context) {
            int dividerColor = android.support.v4.content.ContextCompat.getColor(context, R.color.xsdk_line_color);

            View divider = new View(context);
            // The height of 1 is in raw pixels, unlike the dp-converted width.
            LinearLayout.LayoutParams menuItemLP = new LinearLayout.LayoutParams(DisplayUtils.dp2px(110), 1);
            divider.setLayoutParams(menuItemLP);
            divider.setBackgroundColor(dividerColor);
            divider.setPadding(DisplayUtils.dp2px(12), 0, DisplayUtils.dp2px(12), 0);

            return divider;
        }

        public void show() {
            // Drops the popup below the anchor, shifted 30dp toward the start edge.
            PopupWindowCompat.showAsDropDown(popupWindow, anchor, DisplayUtils.dp2px(-30), 0, Gravity.START);
        }

        public void dismiss() {
            popupWindow.dismiss();
        }

        /**
         * Callback that fires when an item is tapped, before the item routes to its target.
         */
        public interface OnOperationClickListener {
            void onOperationClick(StuctureModel.StaffOperationsBean operation);
        }
    }
}
