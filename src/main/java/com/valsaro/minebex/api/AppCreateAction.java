/*
 * Startup action that prepares the temporary image folder and registers the callback that
 * ScanUrlHandler calls with a QR scan result. The callback opens, for a result, the activity class
 * registered under the get_qrcode_activity route. It starts it from the activity when one is
 * given, otherwise from the fragment.
 */
package com.valsaro.minebex.api;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ScanUrlHandler;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import java.io.File;

/**
 * 项目启动时执行此action
 */
public class AppCreateAction extends AbstractAction<Void> {

    /**
     * Creates the parent directory of the path in Consts.TEMP_IMAGE_DIR, then installs the QR scan
     * callback; always returns null.
     */
    @Override
    public Object action() {
        try {
            String cartDir = Consts.TEMP_IMAGE_DIR;
            // Only a path with a separator has a parent folder to create; e.g. "/x/y/z.jpg" gives
            // "/x/y".
            if (cartDir.contains(File.separator)) {
                File file = new File(cartDir.substring(0,cartDir.lastIndexOf(File.separator)));
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }catch (Exception e){
            // A failure here is only printed, so the scan hook below is still installed.
            e.printStackTrace();
        }
        initQrCodeHook();
        return null;
    }

    private void initQrCodeHook() {
        ScanUrlHandler.listener = new ScanUrlHandler.OnResultListener() {
            @Override
            public void onResult(Fragment fragment, Activity activity, Object scanResult) {
                Intent intent = new Intent(activity == null ? fragment.getContext() : activity,
                        (Class) BundleRouter.resolveFirst("beibeiaction://minebex/get_qrcode_activity"));
                if (activity == null) {
                    // The mask keeps the request code within 16 bits, as the support library
                    // requires for fragment requests; e.g. hash 0x12345678 gives 0x5678.
                    ActivityNavigator.startFragmentForResultSlide(fragment, intent, scanResult.hashCode() & 0xffff);
                } else {
                    ActivityNavigator.startActivityForResultSlide(activity, intent, scanResult.hashCode() & 0xffff);
                }
            }
        };
    }
}
