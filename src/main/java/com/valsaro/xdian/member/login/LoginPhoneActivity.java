/*
 * Phone quick-login screen built on LoginContractActivity's form. It supplies layout, title and
 * tracking names. After the form is bound, it pre-fills the phone field from the saved user name
 * and attaches a drop-down of saved entries. No token is set, so the login request carries none.
 */
package com.valsaro.xdian.member.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.member.helper.AccountHelper;
import com.valsaro.xdian.xsdk.util.EventTracker;

/**
 * 手机快速登录
 */
@PageTrack(value = "手机快速登录页")
@Router(bundleName = "Member",value = "bx/menber/phone_login")
public class LoginPhoneActivity extends LoginContractActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the base onCreate binds mEtPhone, which the lines below use.
        super.onCreate(savedInstanceState);
        String name = PreferenceUtils.getString(this, "user_name");
        if (!TextUtils.isEmpty(name)) {
            mEtPhone.setText(name);
            // Places the cursor after the pre-filled text.
            mEtPhone.setSelection(mEtPhone.getText().length());
        }

        String[] emails = AccountHelper.getSavedEmails(this);
        // A null list from AccountHelper becomes an empty array, so the adapter always gets an
        // array.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.member_recycler_item_login_history, R.id.tv_phone, emails == null ? new String[]{} : emails);
        mEtPhone.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_activity_login_phone;
    }

    @Override
    protected int getTitleRes() {
        return R.string.member_login_phone_title;
    }

    @Override
    protected void trackConfirmClick() {
        EventTracker.trackClick("e_name","手机快速登录页_确认点击");
    }

    @Override
    protected void trackSendCodeClick() {
        EventTracker.trackClick("e_name","手机快速登录页_发送验证码点击");
    }
}
