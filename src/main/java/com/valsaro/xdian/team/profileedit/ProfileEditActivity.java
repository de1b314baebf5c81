/*
 * Lets the user rename a staff member. The current nickname and the wx_nick value arrive as intent
 * extras, the field is prefilled, and saving posts the trimmed text to the nickname update API. On
 * a successful response it shows any server message, posts a TeamPlaceholder event on EventBus and
 * closes; a failed response only shows its message. A loading dialog covers the request and is
 * dismissed when it completes, whatever the outcome.
 */
package com.valsaro.xdian.team.profileedit;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.R2;
import com.valsaro.xdian.team.placeholder.TeamPlaceholder;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import de.greenrobot.event.EventBus;

@Router(bundleName = "Team", value = "bx/team/profile_eidt")
public class ProfileEditActivity extends XBaseSimpleActivity {

    // intent params
    private String staffUid;
    private String nick;
    private String wxNick;

    private RequestTerminator<EditModel> editRequest;

    @BindView(R2.id.iv_topbar_backpress)
    ImageView mIvTopbarBackpress;
    @BindView(R2.id.tv_save)
    TextView mTvSave;
    @BindView(R2.id.et_nick_edit)
    AppCompatEditText mEtNickEdit;
    @BindView(R2.id.tv_tip)
    TextView mTvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.team_activity_nickedit);
        // Views must be bound, and extras read, before showNickInfo writes to the views, so this
        // order matters.
        ButterKnife.bind(this);
        readIntentExtras();
        showNickInfo();
    }

    @OnClick(R2.id.iv_topbar_backpress)
    void backClick() {
        onBackPressed();
    }

    @OnClick(R2.id.tv_save)
    void saveClick() {
        String nick = mEtNickEdit.getText().toString().trim();
        submitNick(nick);
    }

    private void readIntentExtras() {
        nick = getIntent().getStringExtra("nick");
        wxNick = getIntent().getStringExtra("wx_nick");
        staffUid = getIntent().getStringExtra("uid");
    }

    private void showNickInfo() {
        if (!TextUtils.isEmpty(wxNick)) {
            mTvTip.setVisibility(View.VISIBLE);
            // Shown only when a wx_nick extra was passed; otherwise the tip is removed from the
            // layout.
            mTvTip.setText(String.format("微信昵称：%s", wxNick));
        } else {
            mTvTip.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(nick)) {
            mEtNickEdit.setText(nick);
            // Selecting all the prefilled text means typing replaces the old nickname instead of
            // appending to it.
            mEtNickEdit.selectAll();
        }
    }

    private void submitNick(String nick) {
        editRequest = new RequestTerminator<EditModel>() {
            @Override
            public void onRequestComplete() {
                super.onRequestComplete();
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(EditModel result) {
                super.onSuccess(result);
                if (result == null) {
                    // A null result returns without feedback; the loading dialog is still
                    // dismissed in onRequestComplete.
                    return;
                }
                if (!result.mSuccess) {
                    if (!TextUtils.isEmpty(result.mMessage)) {
                        ToastUtil.showShortToast(result.mMessage);
                    }
                } else {
                    if (!TextUtils.isEmpty(result.mMessage)) {
                        ToastUtil.showShortToast(result.mMessage);
                    }
                    // Posted before closing so any TeamPlaceholder subscriber learns that the
                    // nickname changed.
                    EventBus.getDefault().post(new TeamPlaceholder());
                    onBackPressed();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        };
        editRequest.withApiMethod("xshop.staff.nick.update")
                .withRequestType(NetRequest.RequestType.POST)
                .withEntityParam("staff_uid", staffUid)
                .withEntityParam("shop_code", BxAccount.getCurrentShop().shop_code)
                .withEntityParam("nick", nick);
        addRequestToQueue(editRequest);
        // Shown after queueing; onRequestComplete dismisses it on success, failure or error.
        showLoadingDialog();
    }
}
