/*
 * Static helpers for Android UI code: pixel and screen measurements, sampled bitmap decoding,
 * clipboard, soft keyboard, number and price formatting, process lookup, image loader setup, URL
 * routing and analytics logging. The methods share one piece of state, a reflective handle to the
 * platform's TextLine cache that is resolved at class load and used by clearTextLineCache. Bitmap
 * loading reads the image bounds first, then reopens the source for the real decode with a sample
 * size from SampleSizeUtils. The short methods near the end are alternative names that delegate to
 * the main implementations.
 */
package com.valsaro.minebex.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.minebex.common.analyse.Analytics;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.cache.ImageCacheConfig;
import com.valsaro.minebex.imageloader.okhttp.HttpDnsConfig;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class DisplayUtils {
    /**
     * Calculate inSampleSize as the smaller of the rounded height and width ratios to the
     * requested height and width.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight) {
        // Both ratios are rounded and the smaller is kept, so the decoded image stays around the
        // requested size on both sides; e.g. 4000x3000 with 1000x1000 required gives width 4,
        // height 3, result 3. Images already within both limits return 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;

        if (height > requiredHeight || width > requiredWidth) {
            sampleSize = Math.round((float) height / requiredHeight);
            final int s_width = Math.round((float) width / requiredWidth);
            sampleSize = sampleSize < s_width ? sampleSize : s_width;
        }
        return sampleSize;
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int top = frame.top;

        // 如果没有获取到，使用Java反射的方式
        if (top == 0) {
            try {
                // Looks up the integer id of the internal status_bar_height dimension and resolves
                // it against the activity's resources; any of the caught failures leaves top at 0.
                final Class<?> c = Class.forName("com.android.internal.R$dimen");
                final Object obj = c.newInstance();
                final Field field = c.getField("status_bar_height");
                final int x = Integer.parseInt(field.get(obj).toString());
                top = activity.getResources().getDimensionPixelSize(x);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return top;
    }

    public static Bitmap loadBitmap(Context context, String filePath, int requiredWidth,
            int requiredHeight) throws IOException {
        InputStream iStream = null;
        boolean isSystemUri = false;
        if (filePath.startsWith("content://")) {
            // system album，will through InputStream except DecodeFile
            isSystemUri = true;
            Uri selectedImage = Uri.parse(filePath);
            iStream = context.getContentResolver().openInputStream(selectedImage);
        } else {
            if (filePath.startsWith("file://")) {
                filePath = filePath.replace("file://", "");
            }
            File file = new File(filePath);
            if (!file.exists()) {
                throw new FileNotFoundException("invalid image file");
            }
            iStream = new FileInputStream(file);
        }

        // only calculate bounds
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. The stream
        // is consumed by it, so it is closed here and reopened below for the real decode.
        BitmapFactory.decodeStream(iStream, null, options);
        if (iStream != null) {
            iStream.close();
        }

        // No minimum side, and a pixel cap of requiredWidth*requiredHeight; e.g. a 4000x3000 image
        // with 1000x1000 requested gives sqrt(12,000,000/1,000,000) ≈ 3.46, rounded up to 4, so it
        // decodes to about 1000x750.
        options.inSampleSize = SampleSizeUtils.calculateSampleSize(options, -1, requiredWidth * requiredHeight);

        options.inJustDecodeBounds = false;
        if (!isSystemUri) {
            iStream = new FileInputStream(new File(filePath));
        } else {
            Uri selectedImage = Uri.parse(filePath);
            iStream = context.getContentResolver().openInputStream(selectedImage);
        }
        // BitmapFactory returns null when it cannot decode the data, and that null is returned as
        // is.
        Bitmap bitmap = BitmapFactory.decodeStream(iStream, null, options);

        iStream.close();
        return bitmap;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("deprecation")
    public static void copyToClipboard(Context context, String text, String label) {
        // ClipData and the content ClipboardManager exist from Honeycomb on; older releases only
        // have the text clipboard, which ignores the label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard =
                    (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }

    }

    /**
     * 把元转换成对应的分（100）
     */
    public static final int toCents(String yuanStr) {
        // The argument must be non-null because trim() is called first. Blank input gives 0, and
        // non-numeric input makes BigDecimal throw NumberFormatException.
        if (TextUtils.isEmpty(yuanStr.trim())) {
            return 0;
        } else {
            // intValue() drops any fraction of a cent, e.g. "12.345" becomes 1234.5 and then 1234.
            return new BigDecimal(yuanStr).multiply(new BigDecimal(100)).intValue();
        }
    }

    /**
     * @return 解析Int，错误将返回0
     */
    public static final int parseIntSafe(String value) {
        int ret = 0;
        // Null, empty or blank input returns 0 without parsing. Spaces are not trimmed before
        // parseInt, so " 5" fails and returns 0, as does a value beyond int range.
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {
            try {
                ret = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10dp
        // at density 2.75 is 27.5, giving 28.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 使用默认Application Context进行转换
     */
    public static int dpToPxDefault(float dp) {
        // Same conversion using the application's display metrics, for callers without a Context.
        return (int)(dp * AppContext.getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dimenToPx(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /*** 弹出软键盘*/
    public static final void showSoftInput(Context context, View view) {
        InputMethodManager m = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(view, 0);
    }

    public static void clearTextLineCache(){
        // Null when the reflective lookup at class load failed, in which case nothing is cleared.
        if(sCachedField != null){
            Object cached = null;
            try{
                // The field is static, so get takes null; a read failure leaves cached null and
                // the method returns quietly.
                cached = sCachedField.get(null);
            }catch(Exception e){

            }
            if(cached != null){
                // Nulls each slot of the cached array in place and keeps the array itself.
                int length = Array.getLength(cached);
                for (int i = 0; i < length; i++)
                    Array.set(cached, i, null);
            }
        }
    }

    private static final Field sCachedField;
    static {
        Field f = null;
        try{
            // Resolved once when the class loads; setAccessible lets the private static field be
            // read later.
            f = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            f.setAccessible(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        sCachedField = f;
    }

    public static String getProcessName(Context context) {
        // Finds this process's name by matching its pid among the running app processes; returns
        // null if the service or the list is unavailable or no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    public static void initImageLoader() {
        // Pushes current config values into the image loader: the WebP flag into legacy mode,
        // HttpDns on only when the type equals 1, the WebP config, and the host switch flag.
        HBConfigManager configManager = HBConfigManager.getInstance();
        // 配置WebP
        ImageLoader.setLegacyMode(configManager.isUseWebP());

        HttpDnsConfig.setHttpDnsEnabled(configManager.getHttpDnsType() == 1);
        ImageLoader.configure(configManager.getWebpConfig());

        // 是否开启图片线上线下切换
        ImageCacheConfig.getInstance().setHostSwitchOpen(HBConfigManager.getInstance().isHostSwitchOpen());
    }

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static int getScreenWidth(Context context) {
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.widthPixels;
        }
        return 0;
    }

    public static int getScreenHeight(Context context) {
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.heightPixels;
        }
        return 0;
    }

    /**
     * get app icon resource id
     */
    public static int getAppIconId(Context context) {
        // Looks up a drawable named "icon" in the app's own package; getIdentifier returns 0 when
        // no such resource exists.
        return context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
    }

    /**
     * 除法计算
     *
     * @param numerator 被除数
     * @param devisor 除数
     * @param decimalPlace 保留几位小数
     */
    public static String divideToString(int numerator, int devisor, int decimalPlace) {
        String quotient = null;
        // A zero divisor throws ArithmeticException here. Exact quotients print without decimals,
        // e.g. 6/2 gives "3", while 7/2 with two places gives "3.50".
        if (numerator % devisor == 0) {
            quotient = String.valueOf(numerator / devisor);
        } else {
            // The pattern is built from decimalPlace, e.g. 2 gives "%.2f", which rounds rather
            // than truncates.
            quotient = String.format("%." + decimalPlace + "f", numerator / (double)devisor);
        }
        return quotient;
    }

    /**
     * 分单位转元
     */
    public static String formatCents(int cents) {
        // e.g. 1234 cents becomes "12.34"; the division is done in float.
        float discountDouble = cents / 100f;
        return String.format("%.2f", discountDouble);
    }

    /**
     * 除法计算，默认保留2位小数，去除2位小数后两位的0数据
     *
     * @param numerator 被除数
     * @param devisor 除数
     */
    public static String formatTrimmedDivision(int numerator, int devisor) {
        String quotient = divideToString(numerator, devisor, 2);
        // Walks back over trailing zeros and then a bare dot; e.g. 7/2 formats to "3.50" and trims
        // to "3.5", while 2001/1000 formats to "2.00" and trims to "2".
        if (quotient.indexOf(".") >= 0) { // 去掉后面无用的零
            int pos = quotient.length() - 1;
            while (quotient.charAt(pos) == '0') {
                pos--;
            }
            if (quotient.charAt(pos) == '.') {
                pos--;
            }
            quotient = quotient.substring(0, pos + 1);
        }
        return quotient;
    }

    public static boolean routeUrl(String url, Context context) {
        return UrlRouter.getInstance().openUrl(url, context);
    }

    public static void logAnalytics(String desc) {
        // Builds "[E]" plus the formatted current time, a space and the description, then sends
        // the same text to the analytics tracker as user info and to the error log.
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        builder.append('E');
        builder.append(']');
        builder.append(TimeUtils.formatTime(System.currentTimeMillis()));
        builder.append(' ');
        builder.append(desc);
        String content = builder.toString();
        Analytics.getTracker().setUserInfo(content);
        Logger.logError("analyse", content);
    }

    /* other names the callers use for the methods above */

    public static int dip2px(Context context, float dp) {
        // From here on each method only delegates; the dp forms without a Context go through
        // dpToPxDefault and so use the application context.
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPx(float dp) {
        return dpToPxDefault(dp);
    }

    public static int dip2px(float dp) {
        return dpToPxDefault(dp);
    }

    public static int dp2px(float dp) {
        return dpToPxDefault(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPxDefault(dp);
    }

    public static int dp(float dp) {
        return dpToPxDefault(dp);
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static void copyText(Context context, String text, String label) {
        copyToClipboard(context, text, label);
    }

    public static Bitmap decodeSampledBitmap(Context context, String filePath, int requiredWidth,
            int requiredHeight) throws IOException {
        return loadBitmap(context, filePath, requiredWidth, requiredHeight);
    }

    public static int intValueOfPriceInCent(String yuanStr) {
        return toCents(yuanStr);
    }

    public static int parseInt(String value) {
        return parseIntSafe(value);
    }

    public static int toInt(String value) {
        return parseIntSafe(value);
    }

    public static String formatPrice(int cents) {
        return formatCents(cents);
    }

    public static String formatPrice(int numerator, int devisor) {
        return formatTrimmedDivision(numerator, devisor);
    }

    public static String priceToString(int numerator, int devisor) {
        return formatTrimmedDivision(numerator, devisor);
    }

    public static int getAppIcon(Context context) {
        return getAppIconId(context);
    }

    public static boolean handleUrl(String url, Context context) {
        return routeUrl(url, context);
    }

    public static boolean isTrustedUrl(String url, Context context) {
        // Passes the URL to the router's openUrl and returns its result, exactly as handleUrl
        // does.
        return routeUrl(url, context);
    }

    public static void log(String desc) {
        logAnalytics(desc);
    }

    public static void logError(String desc) {
        logAnalytics(desc);
    }

    public static void refresh() {
        initImageLoader();
    }

    public static void refreshDisplay() {
        initImageLoader();
    }

    public static void release() {
        clearTextLineCache();
    }

    /**
     * 查找View，避免findViewById的强制转型
     */
    public static <T> T findView(View view, int id) {
        // The cast is unchecked, so a wrong type argument fails with ClassCastException where the
        // caller assigns the result, not inside this method.
        return (T)view.findViewById(id);
    }
}
