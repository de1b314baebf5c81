package com.valsaro.zxing;

/**
 * The picture and text shown under the scan frame.
 */
public class ScanTipsConfig {

    /**
     * Both default to 0, which CaptureActivity treats as no tip. They are read when the scan
     * screen builds its content.
     */
    private static int tipsImageRes;
    private static int tipsTextRes;

    public static void setTips(int imageRes, int textRes) {
        tipsImageRes = imageRes;
        tipsTextRes = textRes;
    }

    public static int getTipsImageRes() {
        return tipsImageRes;
    }

    public static int getTipsTextRes() {
        return tipsTextRes;
    }
}
