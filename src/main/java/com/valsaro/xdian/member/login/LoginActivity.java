/*
 * Entry login screen with two routes: the phone button opens the phone-login page by router path,
 * and the WeChat button starts WeChat authorization. Results arrive as EventBus events. A
 * WxResultEvent goes to the WeChat helper, an AuthEvent carrying the response triggers
 * requestWechatLogin, and a LoginEvent closes the page. A loading dialog covers the WeChat round
 * trip and is cleared on failure, on cancellation, or in onResume when no request is running.
 */
package com.valsaro.xdian.member.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.channel.WeChatShare;
import com.minebex.common.share.event.AuthEvent;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.member.helper.AccountHelper;
import com.valsaro.xdian.member.login.model.AuthCodeData;
import com.valsaro.xdian.xsdk.base.XBaseActivity;
import com.valsaro.xdian.xsdk.event.WxResultEvent;
import com.valsaro.xdian.xsdk.util.EventTracker;
import com.valsaro.xdian.xsdk.util.RequestTerminator;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;

/**
 * 登录
 */
@PageTrack(value = "登录页")
@Router(bundleName = "Member", value = "bx/member/login")
public class LoginActivity extends XBaseActivity {

    /**
     * Holds the current WeChat auth request, so a new one can finish the old one and onResume can
     * tell whether one is still running.
     */
    private RequestTerminator<AuthCodeData> authRequest;

    @BindView(R.id.login_phone)
    View mLoginPhone;
    @BindView(R.id.login_wechat)
    View mLoginWechat;

    /**
     * Created on the first WeChat click and then reused. A WxResultEvent is ignored while this is
     * null.
     */
    private WeChatShare wechatAuthHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.member_activity_login);
        ButterKnife.bind(this);
        // Registering lets the onEventMainThread handlers receive auth, WeChat and login events.
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.login_phone)
    public void loginPhone(View v) {
        EventTracker.trackClick("e_name", "登录页_手机快速登录点击");
        // The path matches the @Router value declared on LoginPhoneActivity.
        HBRouter.open(this, HBRouter.URL_SCHEME + "://bx/menber/phone_login");
    }

    @OnClick(R.id.login_wechat)
    public void loginWechat(View v) {
        EventTracker.trackClick("e_name", "登录页_微信登录点击");
        showLoadingDialog("加载中");
        if(wechatAuthHelper == null){
            wechatAuthHelper = new WeChatShare();
        }
        wechatAuthHelper.loginWeChat(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the dialog on return to the page, for example after leaving WeChat, unless an
        // auth request is still in flight.
        if (authRequest == null || authRequest.isFinish()) dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void requestWechatLogin(String code) {
        // Finishes an unfinished earlier request, so two auth requests are not left running at
        // once.
        if (authRequest != null && !authRequest.isFinish()) {
            authRequest.finish();
        }
        String enCode = "";
        try {
            // The code is URL-encoded and then encrypted. If either step throws, enCode stays
            // empty and the request is still sent.
            enCode = SecurityUtils.encrypt(URLEncoder.encode(code, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        authRequest = new RequestTerminator<AuthCodeData>() {
            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onSuccess(AuthCodeData data) {
                if (data.success) {
                    // A non-empty token routes to phone binding. Otherwise a non-empty session
                    // value is saved with an empty phone and user info is requested. When both are
                    // empty, nothing further happens here.
                    if (!TextUtils.isEmpty(data.token)) {
                        AccountHelper.openBindPhone(LoginActivity.this, data.token);
                    } else if (!TextUtils.isEmpty(data.data)) {
                        AccountHelper.saveSession(LoginActivity.this, data.data, "");
                        requestUserInfo();
                    }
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
                .withApiMethod("xshop.member.open.auth")
                .withEntityParam("source", "weixin")
                .withEntityParam("type", "70")
                .withEntityParam("code",enCode);
        addRequestToQueue(authRequest);
    }

    private void requestUserInfo() {
        addRequestToQueue(AccountHelper.login(this));
    }


    /**
     * 微信授权登录回调
     */
    public void onEventMainThread(AuthEvent event) {
        int code = event.code;
        // Only event code 2 is handled; other codes and a null bundle are ignored.
        if (code == 2) {
            Bundle data = event.data;
            if (data != null) {
                SendAuth.Resp resp = new SendAuth.Resp(data);
                // errCode 0 sends the returned code to the server. -5 and -2 show the
                // unsupported-version and cancelled toasts, and any other value only drops the
                // dialog.
                if (resp.errCode == 0) {
                    requestWechatLogin(resp.code);
                    showLoadingDialog("加载中");
                } else if (resp.errCode == -5) {
                    ToastUtil.showShortToast("你的微信版本还不支持第三方登录");
                    dismissLoadingDialog();
                } else if (resp.errCode == -2) {
                    ToastUtil.showShortToast("您取消了微信登录");
                    dismissLoadingDialog();
                } else {
                    dismissLoadingDialog();
                }
            }
        }
    }

    /**
     * 微信回调监听
     */
    public void onEventMainThread(WxResultEvent event) {
        if (event != null && event.baseResp != null && wechatAuthHelper != null) {
            wechatAuthHelper.onResponse(this, event.baseResp);
        }
    }

    /**
     * 登录事件，以成功结果关闭页面
     */
    public void onEventMainThread(LoginEvent event) {
        // Any LoginEvent received while registered closes this page with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
