/*
 * Renders one join-application row. The avatar, nickname and phone are filled on every bind, and
 * the apply status string picks one of two states. A pending row ("0") shows accept and refuse
 * buttons, whose taps report the apply id with code "1" or "2" through the TeamEventCallback. Any
 * other status hides the buttons and shows a grey label, with the accepted icon for "1" and the
 * refused icon otherwise. ButterKnife attaches the views in the constructor, so bind relies on
 * construction having finished.
 */
package com.valsaro.xdian.team.review.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.R2;
import com.valsaro.xdian.team.common.base.TeamRecyclerHolder;
import com.valsaro.xdian.team.common.callback.TeamEventCallback;
import com.valsaro.xdian.team.review.model.StaffReviewModel;
import com.valsaro.xdian.xsdk.util.ImageResources;
import com.valsaro.xdian.xsdk.util.JsonUtils;

/**
 * 入驻审核列表Holder
 */

public class StaffReviewCellHolder extends TeamRecyclerHolder<StaffReviewModel.ReviewListsBean> {

    @BindView(R2.id.staff_review_avatar)
    ImageView mStaffReviewAvatar;
    @BindView(R2.id.staff_review_nick)
    TextView mStaffReviewNick;
    @BindView(R2.id.staff_review_tel)
    TextView mStaffReviewTel;
    @BindView(R2.id.staff_review_apply_status)
    TextView mStaffReviewApplyStatus;
    @BindView(R2.id.staff_review_refuse)
    TextView mStaffReviewRefuse;
    @BindView(R2.id.staff_review_accept)
    TextView mStaffReviewAccept;
    private Context context;
    private TeamEventCallback listener;

    public static StaffReviewCellHolder create(Context context, ViewGroup parent, TeamEventCallback listener) {
        // The cell is inflated with parent for its layout params but not attached, which a
        // RecyclerView requires.
        View view = LayoutInflater.from(context).inflate(R.layout.team_staff_review_list_cell, parent, false);
        return new StaffReviewCellHolder(context, view, listener);
    }

    public StaffReviewCellHolder(Context context, View itemView, final TeamEventCallback listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        ButterKnife.bind(this, itemView);
    }

    public void bind(final StaffReviewModel.ReviewListsBean data, int position) {
        // A failed load shows the default avatar, and the loading avatar shows while the image is
        // on its way.
        ImageLoader.with(context).load(data.mAvatar).error(ImageResources.defaultAvatarRes).placeholder(ImageResources.loadingAvatarRes).into(mStaffReviewAvatar);
        bindText(mStaffReviewNick, data.mNick);
        bindText(mStaffReviewTel, data.mTel);
        //未处理
        if ("0".equals(data.mApplyStatus)) {
            // Holders are recycled, so both branches set visibility every time. Here false shows
            // the two buttons and hides the status label.
            setActionsVisible(false);
            // Listeners are set again on every pending bind, so a recycled holder reports the
            // current row's apply id and not a previous one.
            mStaffReviewAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyListener(data.mApplyId, 1);
                }
            });
            mStaffReviewRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyListener(data.mApplyId, 2);
                }
            });
            // Each button also gets the property picked from getNeZha() under its own label key.
            ViewBindHelper.manualBindItemData(mStaffReviewAccept, JsonUtils.pickProperty(data.getNeZha(), "接受"));
            ViewBindHelper.manualBindItemData(mStaffReviewRefuse, JsonUtils.pickProperty(data.getNeZha(), "拒绝"));
        } else {    //已处理
            setActionsVisible(true);
            Drawable drawable;
            int resId;
            // Only "1" counts as accepted. Every other non-"0" value, including null, falls
            // through to the refused label and icon.
            if ("1".equals(data.mApplyStatus)) {
                resId = R.string.team_staff_review_accept;
                drawable = ContextCompat.getDrawable(context, R.drawable.team_icon_check_yes_grey);
            } else {
                resId = R.string.team_staff_review_refuse;
                drawable = ContextCompat.getDrawable(context, R.drawable.team_icon_check_no_grey);
            }
            mStaffReviewApplyStatus.setText(resId);
            // The icon is drawn at its intrinsic size to the left of the label text.
            mStaffReviewApplyStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    private void bindText(TextView textView, String data) {
        // Null or empty text becomes an empty string, which also clears any value left over from a
        // recycled row.
        textView.setText(TextUtils.isEmpty(data) ? "" : data);
    }

    /**
     * Does nothing when there is no listener. The int code is sent as a string, so an accept
     * arrives as (applyId, "1").
     */
    private void notifyListener(String data1, int data2) {
        if (listener != null) {
            listener.onEvent(data1, String.valueOf(data2));
        }
    }

    private void setActionsVisible(boolean applied) {
        if (applied) {
            mStaffReviewApplyStatus.setVisibility(View.VISIBLE);
            mStaffReviewRefuse.setVisibility(View.GONE);
            mStaffReviewAccept.setVisibility(View.GONE);
        } else {
            mStaffReviewApplyStatus.setVisibility(View.GONE);
            mStaffReviewRefuse.setVisibility(View.VISIBLE);
            mStaffReviewAccept.setVisibility(View.VISIBLE);
        }
    }


}
