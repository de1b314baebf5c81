/*
 * Builds the detail page's top bar. The back icon calls the activity's onBackPressed, and the more
 * icon opens a popup that can toggle the group's star or delete the group. Each popup action sends
 * a POST request through the activity, which also shows its loading dialog. A successful reply
 * posts an IntHolder on the default EventBus: 1 after a star update and 2 after a delete. A failed
 * reply shows the server message, if there is one, and closes the dialog. Both the star label and
 * the top_status value sent come from the popup's starred flag, so setStarred must reflect the
 * group's current state before the menu is opened.
 */
package com.valsaro.xdian.vip.wxgroupdetail.module;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.holder.IntHolder;
import com.valsaro.xdian.vip.wxgroupdetail.DetailActivity;
import com.valsaro.xdian.vip.wxgroupdetail.model.SimpleResultModel;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 类描述：详情页的顶部操作条
 */
public class TopbarModule {

    @BindView(R.id.iv_topbar_backpress)
    ImageView mIvTopbarBackpress;

    @BindView(R.id.iv_topbar_right)
    ImageView mIvTopbarRight;

    private DetailActivity activity;

    private TopbarMorePopup menu;

    private String groupId;

    private boolean starred = false;

    public TopbarModule(String groupId, DetailActivity activity, View view) {
        this.activity = activity;
        this.groupId = groupId;
        ButterKnife.bind(this, view);
        // This must come after ButterKnife.bind, because the popup anchors on mIvTopbarRight,
        // which stays null until binding fills it.
        menu = new TopbarMorePopup(activity, mIvTopbarRight, groupId);
    }

    /**
     * Only forwards the value to the popup; the label and icon refresh the next time showMenu
     * runs.
     */
    public void setStarred(boolean starred) {
        menu.setStarred(starred);
    }

    @OnClick(R.id.iv_topbar_backpress)
    void topBarBackPress() {
        activity.onBackPressed();
    }

    @OnClick(R.id.iv_topbar_right)
    void moreClick() {
        menu.showMenu();
    }

    /**
     * Owns the dropdown menu and the star and delete requests, and reaches the activity only
     * through a weak reference.
     */
    static class TopbarMorePopup {

        View anchorView;

        PopupWindow popupWindow;

        View starView;

        TextView starText;

        ImageView starIcon;

        TextView deleteView;

        /**
         * A weak reference does not keep the activity alive, and sendRequest and
         * dismissLoadingDialog do nothing once it has been collected.
         */
        private WeakReference<DetailActivity> activityRef;

        /**
         * Kept so that a new star request is refused while this one is still running.
         */
        private RequestTerminator<SimpleResultModel> starRequest;

        private RequestTerminator<SimpleResultModel> deleteRequest;

        private String groupId;

        private boolean starred;

        /**
         * Shared by the star row and the delete text. The popup is dismissed after either click,
         * so it closes before the delete confirmation dialog appears.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int id = v.getId();
                if (id == R.id.view_star) {
                    updateStarStatus();
                } else if (id == R.id.tv_del) {
                    confirmDelete();
                }
                dismiss();
            }
        };

        public TopbarMorePopup(DetailActivity activity, View anchorView, String groupId) {
            activityRef = new WeakReference<DetailActivity>(activity);
            this.anchorView = anchorView;
            this.groupId = groupId;

            // Inflated with no parent, so the popup's WRAP_CONTENT size decides the menu's layout.
            View menu = View.inflate(activity, R.layout.vip_popwindow_group_detail_edit, null);

            starView = menu.findViewById(R.id.view_star);
            starView.setOnClickListener(clickListener);

            starText = (TextView) menu.findViewById(R.id.tv_star);
            starIcon = (ImageView) menu.findViewById(R.id.iv_star);

            deleteView = (TextView) menu.findViewById(R.id.tv_del);
            deleteView.setOnClickListener(clickListener);

            popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a non-null background, PopupWindow's outside-touch and back-key dismissal also
            // take effect on older platform versions.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        public void setStarred(boolean starred) {
            this.starred = starred;
        }

        /**
         * The icon and text are chosen each time the menu opens, so a setStarred call made while
         * the menu is closed shows up on the next open.
         */
        public void showMenu() {
            if (starred) {
                starIcon.setImageResource(R.drawable.vip_tag_stared);
                starText.setText("取消星标");
            } else {
                starIcon.setImageResource(R.drawable.vip_tag_unstar);
                starText.setText("设为星标");
            }
            popupWindow.showAsDropDown(anchorView);
        }

        private void dismissLoadingDialog() {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dismissLoadingDialog();
            }
        }

        private void sendRequest(BaseApiRequest request) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().addRequest(request);
                activityRef.get().showLoadingDialog();
            }
        }

        public void dismiss() {
            popupWindow.dismiss();
        }

        /**
         * Returns early while an earlier star request is unfinished. Otherwise it asks for the
         * opposite of the current state: if starred is true, top_status 0 is sent, and if false, 1
         * is sent.
         */
        private void updateStarStatus() {
            if (starRequest != null && !starRequest.isFinish()) {
                return;
            }

            starRequest = new RequestTerminator<SimpleResultModel>() {
                @Override
                public void onSuccess(SimpleResultModel simpleResultModel) {
                    super.onSuccess(simpleResultModel);
                    // A null reply is treated as a silent failure: the dialog closes and no toast
                    // is shown.
                    if (simpleResultModel == null) {
                        dismissLoadingDialog();
                        return;
                    }
                    if (!simpleResultModel.mSuccess) {
                        if (!TextUtils.isEmpty(simpleResultModel.mMessage)) {
                            ToastUtil.showShortToast(simpleResultModel.mMessage);
                        }
                        dismissLoadingDialog();
                        return;
                    }

                    // The popup's starred flag is not changed here; receivers of this event are
                    // left to refresh the state and call setStarred.
                    EventBus.getDefault().post(new IntHolder(1));
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    dismissLoadingDialog();
                }
            };

            starRequest.withApiMethod("xshop.wxgroup.top.status.update")
                    .withRequestType(NetRequest.RequestType.POST)
                    .withEntityParam("top_status", starred ? 0 : 1)
                    .withEntityParam("group_id", groupId);

            sendRequest(starRequest);
        }

        /**
         * The check runs before the dialog is built, so no second confirmation opens while a
         * delete is in flight. The positive button starts deleteGroup, and the negative one only
         * closes the dialog.
         */
        private void confirmDelete() {
            if (deleteRequest != null && !deleteRequest.isFinish()) {
                return;
            }

            new MaterialDialog.Builder(activityRef.get()).title("温馨提示").titleColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_black))
                    .content("删除后看不到该微信群维度的客户数据啦，确定要删除吗？").negativeText("再考虑下")
                    .negativeColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_color)).positiveText("确定删除")
                    .positiveColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_black))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            deleteGroup();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        }

        /**
         * Replaces deleteRequest with a new request, which confirmDelete's guard then checks until
         * it finishes.
         */
        private void deleteGroup() {
            deleteRequest = new RequestTerminator<SimpleResultModel>() {
                @Override
                public void onSuccess(SimpleResultModel simpleResultModel) {
                    super.onSuccess(simpleResultModel);
                    if (simpleResultModel == null) {
                        dismissLoadingDialog();
                        return;
                    }
                    if (!simpleResultModel.mSuccess) {
                        if (!TextUtils.isEmpty(simpleResultModel.mMessage)) {
                            ToastUtil.showShortToast(simpleResultModel.mMessage);
                        }
                        dismissLoadingDialog();
                        return;
                    }

                    // Code 2 tells subscribers the group was deleted; only code 1 or 2 is posted
                    // by this class.
                    EventBus.getDefault().post(new IntHolder(2));
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    dismissLoadingDialog();
                }
            };

            deleteRequest.withApiMethod("xshop.wxgroup.delete")
                    .withRequestType(NetRequest.RequestType.POST)
                    .withEntityParam("group_id", groupId);

            sendRequest(deleteRequest);
        }
    }
}
