/*
 * Classifies the active network into a small integer code, caches it in a static field, and
 * separately reports whether any network, or Wi-Fi, is connected. Classification tries Wi-Fi
 * first. For mobile data it then tries the preferred APN's user name and then the network's extra
 * info, and it falls back to 7. The cached code is returned until a caller asks for a refresh.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 网络工具类<BR>
 */
public class NetworkUtils {

    /**
     * Read for the "user" column of the preferred APN row; any failure is absorbed below and
     * classification moves on to the extra info.
     */
    public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    /**
     * -1 means not yet computed; every path below replaces it, so a returned value is never -1.
     */
    private static int cachedNetworkType = -1;

    /**
     * Returns the cached code when present, so it can be stale after a network change.
     */
    public static int getNetworkType(Context context) {
        return getNetworkType(context, false);
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @param refresh
     * @return
     */
    public static int getNetworkType(Context context, boolean refresh) {
        if (cachedNetworkType == -1 || refresh) {
            // Cleared first so a mobile network with no match ends at 7 instead of keeping the old
            // code.
            cachedNetworkType = -1;
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // Codes: 0 when no network is active or available, 1 for Wi-Fi, 5 or 6 from the APN
            // user prefix, 3 or 4 from the extra info, 7 for any other case.
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                int type = mNetworkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    cachedNetworkType = 1;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        Cursor c = context.getContentResolver().query(preferApnUri, null, null, null, null);
                        if (c != null) {
                            c.moveToFirst();
                            String user = c.getString(c.getColumnIndex("user"));
                            if (!TextUtils.isEmpty(user)) {
                                if (user.startsWith("ctwap")) {
                                    cachedNetworkType = 5;
                                } else if (user.startsWith("ctnet")) {
                                    cachedNetworkType = 6;
                                }
                            }
                            c.close();
                        }
                    } catch (Exception e) {

                    }
                    try {
                        // Reached only if the APN lookup set nothing; extra info "UNINET" is
                        // lowercased to "uninet" and gives 4.
                        if (cachedNetworkType == -1) {
                            String info = mNetworkInfo.getExtraInfo();
                            if (info != null) {
                                info = info.toLowerCase();
                                if (TextUtils.equals(info, "") || TextUtils.equals(info, "")
                                        || TextUtils.equals(info, "uniwap")) {
                                    cachedNetworkType = 3;
                                } else if (TextUtils.equals(info, "cmnet") || TextUtils.equals(info, "")
                                        || TextUtils.equals(info, "uninet")) {
                                    cachedNetworkType = 4;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // Already set, so the fallback to 7 below is skipped.
                cachedNetworkType = 0;
            }
            if (cachedNetworkType == -1) {
                cachedNetworkType = 7;
            }
        }
        return cachedNetworkType;
    }

    /**
     * 检测当前WIFI网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        // True if any network is CONNECTED with type name "WIFI" in any case; a missing service,
        // null list or SecurityException gives false.
        boolean ret = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return ret;
        try {
            NetworkInfo[] networkInfoAll = cm.getAllNetworkInfo();
            if (networkInfoAll == null) {
                return ret;
            }
            for (NetworkInfo networkInfo : networkInfoAll) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED
                        && networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                    ret = true;
                    break;
                }
            }
        } catch (SecurityException e) {

        }
        return ret;
    }

    /**
     * 检测当前网络是否连接(可以是WIFI／流量／或其它方式，但必须是联网状态)
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Same scan without the type test; here any exception, not only SecurityException, gives
        // false.
        boolean ret = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return ret;

        try {
            NetworkInfo[] networkInfoAll = cm.getAllNetworkInfo();
            if (networkInfoAll == null) {
                return ret;
            }
            for (NetworkInfo networkInfo : networkInfoAll) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    ret = true;
                    break;
                }
            }
        } catch (Exception e) {

        }
        return ret;
    }

    /* other names the callers use for the methods above */

    public static int getConnectionType(Context context, boolean refresh) {
        return getNetworkType(context, refresh);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }
}
