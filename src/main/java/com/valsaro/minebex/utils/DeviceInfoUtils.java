/*
 * Collects device, app and install details and turns them into a JSON string of analytics
 * parameters. buildAnalyticsParams gathers screen size, model, version, a device id, network
 * state, the install channel and a CRC-derived id into one map. The channel and the derived id are
 * computed once and kept in static fields and in shared preferences, so later calls return the
 * stored values. The channel is recomputed after the version code changes. Version lookups honour
 * an override in ApiConstants, and the signature and package checks compare the installed package
 * against constants.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.AppContext;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 设备信息获取
 * 
 */
public class DeviceInfoUtils {
	/**
	 * Derived id cached by getAdbId; once it is non-empty it is returned without reading
	 * preferences again.
	 */
	public static String adbId;

	/**
	 * Returns the display width in pixels from the context's resources, or 0 when no context is
	 * given.
	 */
	public static int getScreenWidth(Context cxt) {
		if (cxt == null) {
			return 0;
		}
		Resources resources = cxt.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * Same as getScreenWidth but for height; together they form the screen parameter, e.g.
	 * 1080x1920.
	 */
	public static int getScreenHeight(Context cxt) {
		if (cxt == null) {
			return 0;
		}
		Resources resources = cxt.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * True when the app is built debuggable or when the channel resolved to android, which is also
	 * the value readChannelFromApk falls back to when the APK has no usable channel entry.
	 */
	public static boolean isDebugOrAndroid() {
		return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ||
				"android".equals(getChannel(AppContext.getContext()));
	}

	public static boolean isDebuggable() {
		return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static String getChannel() {
		return getChannel(AppContext.getContext());
	}

	/**
	 * Channel cached in memory after the first lookup; while it is set, readChannelFromApk returns
	 * it without touching preferences or the APK.
	 */
	private static String channel;

	public static String getChannel(Context context) {
		return readChannelFromApk(context, "META-INF/bbchannel");
	}

	private static String readChannelFromApk(Context context, String prefix) {
		if (channel == null) {
			// A changed version code, including one from the ApiConstants override, skips the
			// stored channel and rescans the APK. An unchanged code reuses the stored channel
			// unless it is empty.
			if (getVersionCode(context) != PreferenceUtils.getInt(context, "app_version_code", 0)) {
				PreferenceUtils.putInt(context, "app_version_code", getVersionCode(context));
			} else {
				channel = PreferenceUtils.getString(context, "channel", "");
				if (!TextUtils.isEmpty(channel)) {
					return channel;
				}
			}

			//从apk包中获取
			ApplicationInfo appinfo = context.getApplicationInfo();
			String sourceDir = appinfo.sourceDir;
			String channelName = "";
			ZipFile zipfile = null;
			try {
				zipfile = new ZipFile(sourceDir);
				Enumeration<?> entries = zipfile.entries();
				// Takes the first entry whose name starts with the prefix, e.g.
				// META-INF/bbchannel_store; if none matches, channelName stays empty.
				while (entries.hasMoreElements()) {
					ZipEntry entry = ((ZipEntry) entries.nextElement());
					String entryName = entry.getName();
					//包含../的文件名不认为是渠道文件
					if (entryName.contains("../")) {
						continue;
					}
					if (entryName.startsWith(prefix)) {
						channelName = entryName;
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (zipfile != null) {
						zipfile.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Everything after the first underscore is the channel. META-INF/bbchannel_store_a
			// yields store_a after trimming and URL encoding, while an empty name splits into a
			// single part and falls back to android.
			String[] split = channelName.split("_");
			if (split.length >= 2) {
				try {
					channel = URLEncoder.encode(channelName.substring(split[0].length() + 1).trim(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					channel = "android";
				}
			} else {
				channel = "android";
			}
			// Persisted so the next launch with the same version code skips the APK scan.
			PreferenceUtils.putString(context, "channel", channel);
		}
		return channel;
	}

	/**
	 * 建议用getVersion,getVersion会处理自定义版本号，此方法不支持自定义版本号
	 */
	@Deprecated
	public static String getVersionName(Context context) {
		// Returns unknown only when the package lookup fails; the ApiConstants override version is
		// not consulted here.
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		String versionName = "unknown";
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	public static String getModel(Context context) {
		return Build.MODEL;
	}

	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Yields an empty string, never null, when the Wi-Fi service, its connection info or the MAC
	 * is unavailable.
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
		String mac = info != null ? info.getMacAddress() : null;
		return mac == null ? "" : mac;
	}

	/**
	 * Any exception from the telephony lookup is swallowed, so callers get null when the id cannot
	 * be read.
	 */
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch (Exception ignored) {
		}
		return imei;
	}

	public static String getUdid(Context context) {
		return generateUdid(context);
	}

	/**
	 * Prefers the OpenUDID value and syncs the manager once if it is not yet initialized. Only
	 * after that does it fall back to an id built from the telephony id and ANDROID_ID.
	 */
	private static String generateUdid(Context context) {
		String udid = null;
		if (org.OpenUDID.OpenUDID_manager.isInitialized()) {
			return org.OpenUDID.OpenUDID_manager.getOpenUDID();
		}else {
		    DebugLog.logError("ray", "OpenUDID is not ready, so sync it");
		    org.OpenUDID.OpenUDID_manager.sync(context);
		    if (org.OpenUDID.OpenUDID_manager.isInitialized()) {
				return org.OpenUDID.OpenUDID_manager.getOpenUDID();
			}
		}

		DebugLog.logError("ray", "OpenUDID is not ready, so return older id");

		// Placeholders keep the concatenation defined when either id is missing or unreadable.
		String telephonyId = "NoTelephonyId";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyId = tm.getDeviceId();
			if (null == telephonyId) {
				telephonyId = "NoTelephonyId";
			}
		} catch (Exception ignored) {
		}
		String androidId = "NoAndroidId";
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (null == androidId) {
				androidId = "NoAndroidId";
			}
		} catch (Exception ignored) {
		}
		try {
			// If hashing throws, the raw concatenation is used, cut to 32 characters, so
			// NoTelephonyId plus NoAndroidId (24 characters) stays whole.
			udid = SecurityUtils.md5(telephonyId + androidId, false);
		} catch (Exception e) {
			udid = telephonyId + androidId;
			if (udid.length() > 32) {
				udid = udid.substring(0, 32);
			}
		}
		return udid;
	}

	public static String getVersion(Context context) {
		// An override in ApiConstants wins over the package's versionName; without it, unknown is
		// returned when the lookup fails.
		if (ApiConstants.hasOverrideVersion) {
			return ApiConstants.overrideVersionName;
		} else {
			String version = "unknown";
			try {
				version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (Exception ignored) {
			}
			return version;
		}
	}

	public static int getVersionCode(Context context) {
		// Same override rule as getVersion, with 0 on lookup failure. readChannelFromApk compares
		// this value with the stored one, so changing the override also forces a channel rescan.
		if (ApiConstants.hasOverrideVersion) {
			return ApiConstants.overrideVersionCode;
		} else {
			int versionCode = 0;
			try {
				versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (Exception ignored) {
			}
			return versionCode;
		}
	}

	public static String getCommonParams() {
		// Passes false, so a cellular connection is reported simply as Cellular.
		return buildAnalyticsParams(false);
	}

	public static String buildAnalyticsParams(boolean deviceNameIsUiid) {

		// ConcurrentHashMap rejects null values, which is why imei is added only when non-empty.
		ConcurrentHashMap params = new ConcurrentHashMap<>();

		// OS version (eg. Android 2.2)
		params.put("os", DeviceInfoUtils.getOsVersion(AppContext.getContext()));
		// Device model (eg. HTC Desire Z)
		params.put("model", DeviceInfoUtils.getModel(AppContext.getContext()));
		// device_screen_size (eg. 320*480)
		params.put("screen", String.format("%dx%d", DeviceInfoUtils.getScreenWidth(AppContext.getContext()), DeviceInfoUtils.getScreenHeight(AppContext.getContext())));

		String deviceName = DeviceInfoUtils.getModel(AppContext.getContext());
		if (!TextUtils.isEmpty(deviceName)) {
			params.put("dn", deviceName);
		} else {
			params.put("dn", "Android");
		}
		params.put("package", ApiConstants.packageName); // Product name
		params.put("app_name", ApiConstants.appName);
		// version info
		params.put("version", DeviceInfoUtils.getVersion(AppContext.getContext()));
		params.put("platform", "Android");// platform name, including “WEB”,
		// “iPhone”,
		// “Android”, “Mobile Web”,
		// “WeChat”
		String udid = DeviceInfoUtils.getUdid(AppContext.getContext());
		params.put("udid", udid);
		String imei = DeviceInfoUtils.getImei(AppContext.getContext());
		if (!TextUtils.isEmpty(imei)) {
			params.put("imei", imei);
		}
		int connType = NetworkUtils.getConnectionType(AppContext.getContext(), true);
		// Type 0 means none and 1 means Wi-Fi. Any other value is treated as cellular, and it gets
		// the label from getNetworkType only when deviceNameIsUiid is true.
		if (connType == 0) {
			params.put("network", "No Connection");
		} else if (connType == 1) {
			params.put("network", "WiFi");
		} else {
			params.put("network", deviceNameIsUiid ? getNetworkType() : "Cellular");
		}

		params.put("bd", getChannel()); // 安装渠道
		// Reuses the udid read above, so abd is derived from the same device id sent as udid.
		params.put("abd", getAdbId(udid));

		return GsonUtil.toJson4(params);
	}

	/**
	 * 获取手机网络类型
	 */
	public static String getNetworkType() {
		ConnectivityManager connManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// Returns an empty string when no network is connected or the active type is neither Wi-Fi
		// nor mobile.
		if (networkInfo != null && networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String mobileNetType = "";
				String strSubTypeName = networkInfo.getSubtypeName();
				DebugLog.logInfo("NetType", "SubtypeName : " + strSubTypeName);
				int activeNetType = networkInfo.getSubtype();
				switch (activeNetType) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_IDEN:
					case TelephonyManager.NETWORK_TYPE_GPRS:
						mobileNetType = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_UMTS:
						mobileNetType = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						mobileNetType = "4G";
						break;
					// Subtypes not listed above are classified by name: TD-SCDMA, WCDMA or
					// CDMA2000 count as 3G, and any other name is returned as reported.
					default:
						if (strSubTypeName.equalsIgnoreCase("TD-SCDMA") || strSubTypeName.equalsIgnoreCase("WCDMA")
								|| strSubTypeName.equalsIgnoreCase("CDMA2000")) {
							mobileNetType = "3G";
						} else {
							mobileNetType = strSubTypeName;
						}
						break;
				}
				DebugLog.logInfo("NetType", "Type:" + mobileNetType);
				return mobileNetType;
			}
		}

		return "";
	}

	public static String getSignatureMd5() {

		String result = "";
		try {
			// Hashes only the first signing certificate of the package named in Consts; any
			// failure or a missing signature leaves the result empty.
			PackageInfo info = AppContext.getContext().getPackageManager().getPackageInfo(Consts.PACKAGE_NAME, PackageManager.GET_SIGNATURES);
			Signature[] signs = info.signatures;
			if (signs.length > 0) {
				byte[] cert = signs[0].toByteArray();
				result = SecurityUtils.bytesToMd5(cert);
				DebugLog.logInfo("weihao", "md5 sign:" + result);
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Returns false only when a non-empty package name differs from Consts.PACKAGE_NAME; an empty
	 * name or any exception counts as a match.
	 */
	public static boolean checkPackageName() {
		try {
			String packageName = AppContext.getContext().getPackageName();
			if (TextUtils.isEmpty(packageName) || TextUtils.equals(packageName, Consts.PACKAGE_NAME)) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * 验证App签名是否有效(Release Sign)
	 */
	public static boolean isSignatureValid() {
		// With logging enabled the check always passes. Otherwise the signature must equal the
		// release MD5, and an empty result from getSignatureMd5 is also accepted.
		if (!DebugLog.logEnabled) {
			String currentSign = getSignatureMd5();
			return TextUtils.equals(Consts.MD5_RELEASE, currentSign) || TextUtils.isEmpty(currentSign);
		} else {
			return true;
		}
	}

	/**
	 * 是否是小米
	 * @return
     */
	public static boolean isMiui() {
		// Reads the property through a shell getprop call; the device counts as MIUI when the
		// first output line is non-empty.
		List<String> list = ShellUtils.runCommand("getprop ro.miui.ui.version.name");
		if (list == null || list.size() <= 0) {
			return false;
		}
		if (TextUtils.isEmpty(list.get(0))) {
			return false;
		} else {
			return true;
		}
	}

	public static String getAdbId(String udid) {
		if (!TextUtils.isEmpty(adbId)) {
			return adbId;
		}
		// When the memory cache is empty, the value stored under key adb is tried next; a new id
		// is derived only when that is empty too.
		SharedPreferences preferences = AppContext.getContext().getSharedPreferences("save_adb01", Context.MODE_PRIVATE);
		adbId = preferences.getString("adb", "");
		if (!TextUtils.isEmpty(adbId)) {
			return adbId;
		} else {
			// An empty udid yields null, and nothing is cached or stored.
			if (TextUtils.isEmpty(udid))
				return null;
			// CRC32 runs over the bytes of 01, the udid and a fixed suffix. The id is 01 followed
			// by the lowercase hex CRC, e.g. a CRC of 0x1a2b3c4d gives 011a2b3c4d.
			CRC32 crc32 = new CRC32();
			crc32.update(new String("01" + udid + "ixpkoug0ajrewytz").getBytes());
			String CRC32 = Long.toHexString(crc32.getValue());
			for (int i = 0; i < 8 - CRC32.length(); i++) {
				adbId = "0" + adbId;
			}
			adbId = "01" + CRC32;
			// commit writes synchronously, so the id is stored before it is returned and is reused
			// on later launches.
			preferences.edit().putString("adb", adbId).commit();
			return adbId;
		}
	}

	/* other names the callers use for the methods above */

	public static String getAppVersion(Context context) {
		// Alias of getVersion, so it also returns the ApiConstants override when set; the next
		// three methods behave the same way.
		return getVersion(context);
	}

	public static String getAppVersionName(Context context) {
		return getVersion(context);
	}

	public static String getVersionString(Context context) {
		return getVersion(context);
	}

	public static String getUserAgentVersion(Context context) {
		return getVersion(context);
	}

	/**
	 * Alias of getUdid, not of the IMEI.
	 */
	public static String getDeviceId(Context context) {
		return getUdid(context);
	}

	public static boolean isReportEnabled() {
		// Reporting is allowed exactly when isSignatureValid passes.
		return isSignatureValid();
	}
}
