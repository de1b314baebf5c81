/*
 * Registers four member paths with HBRouter, one per activity class. Each gets its own
 * HBExtraTypes with transfer set to null. Every call passes the same false, "4.2.0", true and
 * empty-string arguments, and HBRouter.sort() runs last.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.xdian.member.login.BindPhoneActivity;
import com.valsaro.xdian.member.login.LoginActivity;
import com.valsaro.xdian.member.login.LoginPhoneActivity;
import com.valsaro.xdian.member.message.MessageActivity;

@Mapping(
        name = "default"
)
public final class HBRouterMappingMember {
    public HBRouterMappingMember() {
    }

    public static final void map() {
        // transfer is set to null explicitly on every fresh instance before that instance reaches
        // map.
        HBExtraTypes extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/member/bind_phone", BindPhoneActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/member/login", LoginActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/menber/phone_login", LoginPhoneActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/member/message", MessageActivity.class, extraTypes, false, "4.2.0", true, "", "");
        // This runs only after all four registrations, so a new route added here should come
        // before it.
        HBRouter.sort();
    }

    public static final void mapAction() {
    }
}
