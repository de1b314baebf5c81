/*
 * Phone-binding screen: it reuses LoginContractActivity's phone and SMS-code form, supplies its
 * own layout, title and click-tracking names, and keeps the token from the launching intent so the
 * confirm request sends it.
 */
package com.valsaro.xdian.member.login;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.xsdk.util.EventTracker;

/**
 * 绑定手机号
 */
@PageTrack(value = "绑定手机号页")
@Router(bundleName = "Member",value = "bx/member/bind_phone")
public class BindPhoneActivity extends LoginContractActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate. The base class adds it to the login request only when it is
        // non-empty.
        token = getIntent().getStringExtra("token");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_activity_bind_phone;
    }

    @Override
    protected int getTitleRes() {
        return R.string.member_bind_phone_title;
    }

    @Override
    protected void trackConfirmClick() {
        EventTracker.trackClick("e_name","绑定手机号页_确认点击");
    }

    @Override
    protected void trackSendCodeClick() {
        EventTracker.trackClick("e_name","绑定手机号页_发送验证码点击");
    }
}
