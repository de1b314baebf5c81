/*
 * Registers 18 route strings with HBRouter, pointing them at 11 activity classes, all in one
 * static map() call. Each activity class gets a fresh HBExtraTypes with its transfer set to null.
 * Every path that opens that class is passed that same instance. Every call passes "4.2.0" and two
 * empty strings, and only the two booleans vary between routes. HBRouter.sort() runs once, after
 * the last registration.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.activity.BuildInfoActivity;
import com.valsaro.minebex.activity.DevelopmentActivity;
import com.valsaro.minebex.activity.DisplayImageActivity;
import com.valsaro.minebex.activity.ImageCheckActivity;
import com.valsaro.minebex.activity.PhotoProcessingActivity;
import com.valsaro.minebex.activity.QRCodeScanActivity;
import com.valsaro.minebex.activity.SettingActivity;
import com.valsaro.minebex.activity.WXMiniprogramEntryActivity;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.minebex.xdian.image.SelectPicActivity;

@Mapping(
        name = "default"
)
public final class HBRouterMappingCompat {
    public HBRouterMappingCompat() {
    }

    public static final void map() {
        // The variable is reassigned to a new HBExtraTypes before each new target class rather
        // than changed in place, so each class is registered with its own object.
        HBExtraTypes extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/base/build_info", BuildInfoActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/user/develop", DevelopmentActivity.class, extraTypes, false, "4.2.0", true, "", "");
        // This second path for DevelopmentActivity is handed the very same extraTypes object as
        // the path above, not a new one.
        HBRouter.map("bb/user/development", DevelopmentActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        // This call passes false as the sixth argument, as do image_check and select_image; every
        // other route in this method passes true there.
        HBRouter.map("bx/base/display_image", DisplayImageActivity.class, extraTypes, false, "4.2.0", false, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/base/image_check", ImageCheckActivity.class, extraTypes, false, "4.2.0", false, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        // This is the only route in this method that passes true as the fourth argument.
        HBRouter.map("bx/user/photo_processing", PhotoProcessingActivity.class, extraTypes, true, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("x/search/scan_code", QRCodeScanActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/base/setting", SettingActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/base/miniprogram", WXMiniprogramEntryActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        // Three paths open WebViewActivity, including the bare "webview" with no prefix, and all
        // three share one extraTypes instance.
        HBRouter.map("bx/base/webview", WebViewActivity.class, extraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bb/base/webview", WebViewActivity.class, extraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("webview", WebViewActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        // Five paths open HomeActivity with one shared extraTypes and identical arguments, so
        // nothing in these calls tells them apart except the path string.
        HBRouter.map("bx/home", HomeActivity.class, extraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bx/source/market", HomeActivity.class, extraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bx/vip/home", HomeActivity.class, extraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bx/team/home", HomeActivity.class, extraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bx/member/home", HomeActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/base/select_image", SelectPicActivity.class, extraTypes, false, "4.2.0", false, "", "");
        // sort is called once, after every registration, so any route added to this method belongs
        // above this line.
        HBRouter.sort();
    }

    public static final void mapAction() {
    }
}
