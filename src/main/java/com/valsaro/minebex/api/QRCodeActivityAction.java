package com.valsaro.minebex.api;

import com.valsaro.minebex.activity.QRCodeScanActivity;
import com.valsaro.minebex.core.AbstractAction;

/**
 * beibeiaction://minebex/get_qrcode_activity: the scanner screen the QR scan hook starts.
 */
public class QRCodeActivityAction extends AbstractAction<Void> {

    /**
     * Callers get the class and start the scanner with their own context.
     */
    @Override
    public Object action() {
        // Returns the class object itself, not an instance.
        return QRCodeScanActivity.class;
    }
}
