/*
 * Shared base for the phone-login and phone-binding screens. Subclasses supply layout, title and
 * tracking, while this class binds the form, validates input and talks to the server. Tapping the
 * countdown label validates the phone and requests an SMS code, and on success a 60-second timer
 * disables the label. Tapping confirm validates phone and code, then posts an encrypted passport
 * plus the optional token, saves the session on success and queues the user-info request. Each
 * request kind keeps one field, so a new tap finishes an unfinished earlier request of that kind.
 */
package com.valsaro.xdian.member.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.CancellableCountDownTimer;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.member.helper.AccountHelper;
import com.valsaro.xdian.member.helper.AgreementConfig;
import com.valsaro.xdian.member.login.model.QuickAccessModel;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.RequestTerminator;
import com.valsaro.xdian.xsdk.view.AdvancedAutoEditText;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

/**
 * 公共登录、绑定手机号页面
 */

abstract class LoginContractActivity extends XBaseSimpleActivity {

    /**
     * Stays null unless a subclass sets it. quickLogin adds it to the request only when it is
     * non-empty.
     */
    protected String token;
    @BindView(R.id.member_login_et_phone)
    protected AdvancedAutoEditText mEtPhone;
    @BindView(R.id.member_login_et_code)
    protected AdvancedAutoEditText mEtCode;
    @BindView(R.id.member_login_btn_confirm)
    protected View mConfirm;
    @BindView(R.id.member_login_tv_countdown)
    protected AdvancedTextView mTvCountDown;
    @BindView(R.id.member_login_tv_protocol)
    protected TextView mTvProtocol;

    private RequestTerminator<QuickAccessModel> loginRequest;
    private RequestTerminator<CommonData> codeRequest;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and setupProtocolText, which reads
        // mTvProtocol.
        setContentView(getLayoutId());
        setCenterTitle(getTitleRes());
        ButterKnife.bind(this);
        setupProtocolText();
    }

    protected abstract int getLayoutId();

    protected abstract int getTitleRes();

    protected abstract void trackConfirmClick();

    protected abstract void trackSendCodeClick();

    /**
     * 设置协议点击跳转
     */
    protected void setupProtocolText() {
        // The span runs from index 2 to the end, skipping the two leading characters 同意. Only the
        // bracketed agreement title is clickable, drawn in #0099FF without underline.
        String format = String.format("同意《%s卖家使用协议》", getString(R.string.app_name));
        SpannableStringBuilder protocol = new SpannableStringBuilder(format);
        protocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AdRouter.openTarget(AgreementConfig.getAgreementUrl(), LoginContractActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0099FF"));
                ds.setUnderlineText(false);
            }
        }, 2, format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvProtocol.setText(protocol);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.member_login_btn_confirm)
    public void confirm(View v) {
        trackConfirmClick();
        String phone = mEtPhone.getText().toString();
        String hasError = AccountHelper.checkPhoneError(phone);
        // Checks run in order, phone first and then SMS code. The first non-empty error message is
        // toasted, that field shakes, and no request is sent.
        if (!TextUtils.isEmpty(hasError)) {
            ToastUtil.showShortToast(hasError);
            mEtPhone.shake();
        } else {
            String smsCode = mEtCode.getText().toString();
            String codeError = AccountHelper.checkSmsCodeError(smsCode);
            if (!TextUtils.isEmpty(codeError)) {
                ToastUtil.showShortToast(codeError);
                mEtCode.shake();
            } else {
                quickLogin(phone, smsCode, token);
                showLoadingDialog(R.string.member_loading_login);
            }
        }
    }

    @OnClick(R.id.member_login_tv_countdown)
    public void startCount(View v) {
        trackSendCodeClick();
        String phone = mEtPhone.getText().toString();
        String hasError = AccountHelper.checkPhoneError(phone);
        if (!TextUtils.isEmpty(hasError)) {
            ToastUtil.showShortToast(hasError);
            mEtPhone.shake();
        } else {
            sendCode(phone);
            // Focus moves to the code field at once, before the server replies.
            mEtCode.requestFocus();
            showLoadingDialog(R.string.member_loding_send_code);
        }
    }

    private void quickLogin(String phone, String code, String token) {
        if (loginRequest != null && !loginRequest.isFinish()) {
            loginRequest.finish();
        }
        loginRequest = new RequestTerminator<QuickAccessModel>() {
            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onSuccess(QuickAccessModel data) {
                if (data.success) {
                    String userPhone = mEtPhone.getText().toString();
                    // The phone is reread from the field at reply time, so edits made while the
                    // request ran are what gets saved.
                    AccountHelper.saveSession(LoginContractActivity.this, data.data, userPhone);
                    requestUserInfo();
                } else {
                    ToastUtil.showShortToast(data.message);
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
                dismissLoadingDialog();
            }
        }.withRequestType(NetRequest.RequestType.POST)
                .withApiMethod("xshop.member.quick.login")
                .withEntityParam("passport", SecurityUtils.encrypt(phone + "   " + code));
        if (!TextUtils.isEmpty(token)) {
            loginRequest.withEntityParam("token", token);
        }
        addRequestToQueue(loginRequest);
    }

    private void sendCode(String phone) {
        if (codeRequest != null && !codeRequest.isFinish()) {
            codeRequest.finish();
        }
        codeRequest = new RequestTerminator<CommonData>() {
            @Override
            public void onRequestComplete() {
                // Dismissing here covers success, failure and error alike, unlike the login
                // request.
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(CommonData data) {
                if (data.success) {
                    ToastUtil.showShortToast(data.message);
                    // The countdown starts only after the server accepts the send. A failed send
                    // leaves the label tappable.
                    countDownTimer.start();
                } else {
                    ToastUtil.showShortToast(data.message);
                }
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }
        }.withRequestType(NetRequest.RequestType.POST)
                .withApiMethod("xshop.user.code.send")
                .withEntityParam("key", "xshop_quick_access")
                .withEntityParam("tel", phone);
        addRequestToQueue(codeRequest);
    }

    private void requestUserInfo() {
        addRequestToQueue(AccountHelper.login(this));
    }

    /**
     * Created with the instance, before views are bound, with 60,000 ms in total and 1,000 ms
     * ticks. Each tick shows the whole seconds left by integer division, so 59,400 ms gives
     * "59s后重发", and keeps the label disabled until onFinish re-enables it with "重新获取". The null
     * checks cover ticks that arrive after the view fields are cleared.
     */
    private CancellableCountDownTimer countDownTimer = new CancellableCountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (mTvCountDown != null) {
                mTvCountDown.setEnabled(false);
                mTvCountDown.setText(millisUntilFinished / 1000 + "s后重发");
            }
        }

        @Override
        public void onFinish() {
            if (mTvCountDown != null) {
                mTvCountDown.setEnabled(true);
                mTvCountDown.setText("重新获取");
            }
        }
    };
}
