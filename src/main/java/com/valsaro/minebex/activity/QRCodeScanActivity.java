/*
 * Opens the shared scan screen and then reworks its window, so the scanner view sits under the
 * status bar. On Lollipop and newer the status bar gets a translucent dark color and the layout
 * extends behind it. Older versions simply go fullscreen.
 */
package com.valsaro.minebex.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.zxing.CaptureActivity;

@PageTrack
@Router(bundleName = "Compat", value = {"x/search/scan_code"})
public class QRCodeScanActivity extends CaptureActivity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0x5F000000);
            // The layout-fullscreen flag lets content draw under the status bar. Setting
            // fitsSystemWindows on the guider's parent pads that one container back below the bar,
            // while the rest of the scanner can still fill the screen.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            ((View) (findViewById(R.id.qr_guider).getParent())).setFitsSystemWindows(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
