/*
 * Shows the group header row: avatar, an optional avatar tag, the name, the member count text, and
 * a strip of analysis figures that each open a target when tapped. Tapping the name opens an input
 * dialog. Confirming sends a rename POST through the hosting DetailActivity, which also shows and
 * hides the loading dialog. A successful rename is announced with an IntHolder(0) event on the
 * default EventBus. The holder's context must be a DetailActivity, because the rename path casts
 * it.
 */
package com.valsaro.xdian.vip.wxgroupdetail.adapter.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.holder.IntHolder;
import com.valsaro.xdian.vip.view.CustomDoubleLineView;
import com.valsaro.xdian.vip.wxgroupdetail.DetailActivity;
import com.valsaro.xdian.vip.wxgroupdetail.model.GroupInfoModel;
import com.valsaro.xdian.vip.wxgroupdetail.model.SimpleResultModel;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GroupInfoHolder extends BaseItemHolder<GroupInfoModel> {
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.iv_avatar_tag)
    ImageView mIvAvatarTag;
    @BindView(R.id.tv_group_name)
    TextView mTvGroupName;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.view_analyze_container)
    LinearLayout mViewAnalyzeContainer;

    /**
     * The model last bound; the rename request reads its group id.
     */
    private GroupInfoModel groupInfo;

    public GroupInfoHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.vip_recycle_item_detail_info, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(GroupInfoModel groupInfo,int position) {
        this.groupInfo = groupInfo;
        ImageLoader.with(context).avatarStyle().load(groupInfo.mAvatar).into(mIvAvatar);
        // The tag icon is hidden when there is no tag URL, so a recycled row does not keep a
        // previous group's tag.
        if (!TextUtils.isEmpty(groupInfo.mAvatarTag)) {
            mIvAvatarTag.setVisibility(View.VISIBLE);
            ImageLoader.with(context).iconStyle().load(groupInfo.mAvatarTag).into(mIvAvatarTag);
        } else {
            mIvAvatarTag.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(groupInfo.mName)) {
            mTvGroupName.setText(groupInfo.mName);
        } else {
            // Shown when the group has no name.
            mTvGroupName.setText("未设置");
        }
        mTvDesc.setText(groupInfo.mPersonCount);
        buildAnalyzeInfo(groupInfo.mAnalyzeInfo);
    }

    @OnClick(R.id.tv_group_name)
    void updateNameClick() {
        // A blank or whitespace-only name prefills the dialog with an empty field; otherwise the
        // untrimmed text is used.
        String oldName = TextUtils.isEmpty(mTvGroupName.getText().toString().trim()) ? "" : mTvGroupName.getText().toString();
        // Input is limited to 1 to 32 characters and may not be empty. The input callback does
        // nothing, so the text is read only when the positive button is pressed.
        new MaterialDialog.Builder(context)
                .title("编辑群名称").inputRange(1, 32)
                .input("请输入微信群名称", oldName, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                    }
                })
                .negativeText("取消")
                .negativeColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_black))
                .positiveText("确定")
                .positiveColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_color))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The name is trimmed before it is sent.
                        String newName = dialog.getInputEditText().getText().toString().trim();
                        requestRename(newName);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Only one rename runs at a time; confirming again while one is unfinished does nothing.
     */
    private RequestTerminator<SimpleResultModel> renameRequest;
    private void requestRename(String newName) {
        if (renameRequest != null && !renameRequest.isFinish()) {
            return;
        }
        renameRequest = new RequestTerminator<SimpleResultModel>() {
            @Override
            public void onSuccess(SimpleResultModel result) {
                // This holder dismisses the loading dialog on a null result, on a failed result
                // and on error; a successful result posts IntHolder(0) instead.
                super.onSuccess(result);
                if (result == null) {
                    ((DetailActivity) context).dismissLoadingDialog();
                    return;
                }
                if (!result.mSuccess) {
                    // The server message is shown only when it is not empty.
                    if(!TextUtils.isEmpty(result.mMessage)){
                        ToastUtil.showShortToast(result.mMessage);
                    }
                    ((DetailActivity) context).dismissLoadingDialog();
                    return;
                }
                EventBus.getDefault().post(new IntHolder(0));
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                ((DetailActivity) context).dismissLoadingDialog();
            }
        };
        // Sends the bound model's group id and the new name as POST entity parameters. The loading
        // dialog is shown before the request is queued on the activity.
        renameRequest.withApiMethod("xshop.wxgroup.rename")
                .withRequestType(NetRequest.RequestType.POST)
                .withEntityParam("group_id", groupInfo.mGroupId)
                .withEntityParam("name", newName);
        ((DetailActivity) context).showLoadingDialog();
        ((DetailActivity) context).addRequest(renameRequest);
    }


    /**
     * Rebuilds the analysis strip from scratch on each bind, because the holder is reused for
     * other rows. Each entry becomes a double-line view that opens its target. A 1 px wide, 40 dp
     * tall line goes before every entry except the first, so three entries give five children:
     * item, line, item, line, item. A null or empty list hides the strip.
     */
    private void buildAnalyzeInfo(List<GroupInfoModel.AnalyzeInfoBean> infos) {
        if (infos == null || infos.size() == 0) {
            mViewAnalyzeContainer.setVisibility(View.GONE);
            return;
        }

        mViewAnalyzeContainer.removeAllViews();
        mViewAnalyzeContainer.setVisibility(View.VISIBLE);
        int i = 0, length = infos.size();
        while (i < length) {
            CustomDoubleLineView item = (CustomDoubleLineView) LayoutInflater.from(context).inflate(R.layout.vip_include_group_detail_info_analyze_item, mViewAnalyzeContainer, false);
            final GroupInfoModel.AnalyzeInfoBean info = infos.get(i);
            // The entry's value goes into the label and its description into the title.
            item.setLabel(info.mValue);
            item.setTitle(info.mDesc);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openTarget(info.mTarget, context);
                }
            });
            if (i > 0) {
                View line = new View(context);
                line.setLayoutParams(new LinearLayout.LayoutParams(1, DisplayUtils.dpToPxDefault(40.0F)));
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.xsdk_line_color));
                mViewAnalyzeContainer.addView(line);
            }
            mViewAnalyzeContainer.addView(item);
            i++;
        }
    }
}
