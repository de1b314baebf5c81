/*
 * Maps page URLs to locally cached offline-pack files and keeps the bookkeeping for those packs in
 * the "hyybird_utils" preferences. saveDownloadData records each pack twice: per file in a regroup
 * JSON object, keyed by the file-map key and holding the relative path and pack version; and per
 * pack in the loaded record, keyed by request URL, which filterExistingPacks uses to drop packs
 * already present at the same version. getCachedFilePath normalises the URL through
 * resolveCachedUrl, looks it up in the regroup object with an https-to-http fallback, and checks
 * that the file exists under webcache. The regroup object is parsed once and shared through a
 * static field, and clearCache wipes the preferences, both static fields and the directory.
 */
package com.valsaro.minebex.module.hybird;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.cache.FileDeleter;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.StorageUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class WebCacheUtils {

    private static SharedPreferences prefs;
    /**
     * Lazily parsed copy of the "web_cache_regroup" JSON. saveVersion and saveDownloadData change
     * it in place, and clearCache resets it to null so the next getRegroupCache reloads it.
     */
    private static JSONObject regroupCache;

    public static SharedPreferences getPreferences(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("hyybird_utils",
                    Context.MODE_PRIVATE);
        }
        return prefs;
    }


    public static String getMimeType(String url) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();

        String new_url = url;
        String mimeType = "";
        if (!TextUtils.isEmpty(new_url)) {

            int pos = new_url.lastIndexOf('#');
            if (pos > 0)
                new_url = new_url.substring(0, pos);

            pos = new_url.lastIndexOf('?');
            if (pos > 0)
                new_url = new_url.substring(0, pos);

            pos = new_url.lastIndexOf('/');
            if (pos >= 0)
                new_url = new_url.substring(pos + 1);

            // Names with characters outside this set, such as spaces or non-ASCII, skip the lookup
            // and give an empty string; so do names with no dot or a trailing dot. MimeTypeMap
            // returns null for an unknown extension, so the result can also be null.
            if (!new_url.isEmpty() && Pattern.matches("[a-zA-Z_0-9!\\.\\-\\(\\)\\%]+", new_url)) {
                int dotIndex = new_url.lastIndexOf('.');
                String end = null;
                if (dotIndex >= 0)
                    end = new_url.substring(dotIndex + 1);
                if (!TextUtils.isEmpty(end))
                    mimeType = mime.getMimeTypeFromExtension(end);
            }
        }
        return mimeType;
    }

    /**
     * 保存版本信息
     *
     * @param mCacheModel web离线缓存配置
     */
    public static synchronized void saveVersion(WebCacheModel mCacheModel) {

        if (mCacheModel != null) {
            SharedPreferences prefs = getPreferences(AppContext.getAppContext());
            SharedPreferences.Editor editor = prefs.edit();
            // The regroup "version" set below lives only in memory until saveDownloadData next
            // stores the regroup JSON.
            editor.putString("web_cache_config_version", mCacheModel.mVersion);

            JSONObject cache = getRegroupCache();
            cache.put("version", mCacheModel.mVersion);

            editor.apply();
        }
    }

    /**
     * 保存下载信息
     *
     * @param downLoadDataModel 已下载成功的资源包信息
     */
    public static synchronized void saveDownloadData(DownLoadDataModel downLoadDataModel) {

        if (downLoadDataModel == null || TextUtils.isEmpty(downLoadDataModel.mRequestUrl))
            return;
        SharedPreferences prefs = getPreferences(AppContext.getAppContext());
        SharedPreferences.Editor editor = prefs.edit();

        // Reads the existing record, then writes back a modified one; synchronized makes
        // concurrent calls of this method take turns over that read-modify-write.
        String loadedStr = prefs.getString("web_cache_loaded1", "");
        if (downLoadDataModel.mFilesMap != null && !downLoadDataModel.mFilesMap.isEmpty()) {
            Set<Map.Entry<String, String>> entries = downLoadDataModel.mFilesMap.entrySet();

            for (Map.Entry<String, String> entry : entries) {
                JSONObject object = new JSONObject();
                object.put("path", entry.getValue());
                object.put("version", downLoadDataModel.mVersion);
                // An entry replaces any earlier one with the same file key, so the most recently
                // saved pack owns that lookup.
                getRegroupCache().put(entry.getKey(), object);
            }

            String cache = getRegroupCache().toJSONString();
            DebugLog.logError("KEY_WEB_CACHE_REGROUP", "保存 " + cache);
            editor.putString("web_cache_regroup", cache);
        }

        DownLoadUrlModel loadedModel = GsonUtil.fromJsonSafe(loadedStr, DownLoadUrlModel.class);

        if (loadedModel == null || loadedModel.mDownPack == null) {
            loadedModel = new DownLoadUrlModel();
        }
        // The key is the trimmed request URL, and a pack already recorded under it is replaced,
        // not merged.
        loadedModel.mDownPack.put(downLoadDataModel.mRequestUrl.trim(), downLoadDataModel);

        String loadedJsonStr = loadedModel.toJsonString();
        editor.putString("web_cache_loaded1", loadedJsonStr);
        DebugLog.logError("KEY_WEB_CACHE_LOADED", "保存 " + loadedJsonStr);
        editor.apply();
    }

    public static synchronized JSONObject getRegroupCache() {

        if (regroupCache == null) {
            SharedPreferences prefs = getPreferences(AppContext.getAppContext());
            String cache = prefs.getString("web_cache_regroup", "");
            if (!TextUtils.isEmpty(cache)) {
                regroupCache = JSON.parseObject(cache);
            } else {
                regroupCache = new JSONObject();
            }
        }
        return regroupCache;
    }

    /**
     * 过滤已存在的资源包
     *
     * @param mCacheModel web离线缓存配置
     * @return 从待下载列表中移除的资源包列表
     */
    public static ArrayList<DownLoadDataModel> filterExistingPacks(WebCacheModel mCacheModel) {

        // A null model or list gives null, and a missing or unreadable record gives an empty list;
        // in both cases the pack list is left untouched.
        if (mCacheModel == null || mCacheModel.mDownloadPackList == null)
            return null;

        ArrayList<DownLoadDataModel> removedList = new ArrayList<>();
        SharedPreferences prefs = getPreferences(AppContext.getAppContext());
        String downLoadUrlV1 = prefs.getString("web_cache_loaded1", null);
        DownLoadUrlModel dataModel = GsonUtil.fromJsonSafe(downLoadUrlV1, DownLoadUrlModel.class);

        if (dataModel == null || dataModel.mDownPack == null)
            return removedList;

        String key;
        DownLoadDataModel downLoaded;
        Iterator<DownLoadDataModel> iterator = mCacheModel.mDownloadPackList.iterator();
        while (iterator.hasNext()) {
            DownLoadDataModel current = iterator.next();
            key = current.mRequestUrl;
            downLoaded = dataModel.mDownPack.get(key);
            // TextUtils.equals treats two null versions as equal, so unversioned packs also count
            // as downloaded. Removing through the iterator edits mDownloadPackList itself, leaving
            // only the packs that still need downloading.
            if (downLoaded != null && TextUtils.equals(downLoaded.mVersion, current.mVersion)) {
                DebugLog.logError(TAG, key + " 已存在，无需重新下载");
                removedList.add(current);
                iterator.remove();
            }
        }
        return removedList;
    }

    private static final String SUBFIX_HTTPS = "https";
    private static final String TAG = "hyybird_utils";

    /**
     * 通过当前待加载 url 或获取对应的本地缓存的文件
     *
     * @param url 待加载 url
     * @return 缓存文件路径
     */
    public static String getCachedFilePath(String url) {

        //全网Https改造,如果地址命中https模式,则用http的地址对应的静态资源访问
        String cachedFilePath = null;
        try {
            // Returns null when the hybrid cache switch is off; any exception in the lookup is
            // swallowed below and also gives null.
            if (!HBConfigManager.getInstance().isHybridCacheEnabled()) {
                return cachedFilePath;
            }

            url = resolveCachedUrl(url);
            JSONObject cache = getRegroupCache();
            JSONObject objCache = cache.getJSONObject(url);
            if (objCache == null) {
                if (!url.startsWith(SUBFIX_HTTPS)) {
                    return cachedFilePath;
                }
                String httpUrl = url.replace(SUBFIX_HTTPS, "http");
                objCache = cache.getJSONObject(httpUrl);
                //再次还是未取得缓存文件,那只好去网上拿了
                if (objCache == null) {
                    return cachedFilePath;
                }
            }

            String cacheDir = getWebCacheDir();
            String path = objCache.getString("path");
            // An entry alone is not enough; the file must still exist under webcache, otherwise
            // null is returned.
            if (FileDeleter.fileExists(cacheDir, path)) {
                DebugLog.logError(TAG, "命中 " + url);
                cachedFilePath = cacheDir + File.separator + path;
            }
        } catch (Exception e) {
            //do nothing
        }

        return cachedFilePath;
    }


    /**
     * 如果配置了页面缓存重定向,把url中的参数剔除,然后进行url md5匹配,确定缓存中存在url
     *
     * @param url
     * @return 不缓存参数url
     */
    private static String resolveCachedUrl(String url) {
        String[] ret = url.split("\\?");
        String noParamsUrl = ret[0];
        Uri uri = Uri.parse(ret[0]);
        //条件判断：1.是否是可替换重定向页面的域名，2.在累计的一定时间里存在重定向页面的md5匹配值
        List<String> pageRedirectDomains = HBConfigManager.getInstance().getRedirectEnableDomains();
        if (pageRedirectDomains != null && !pageRedirectDomains.isEmpty()
                && pageRedirectDomains.contains(uri.getHost())) {
            //对url进行md5规则匹配, 得到加密串
            String urlMd5 = md5(ret[0]);
            String md5_pages_update_map = HBConfigManager.getInstance().getPageUrlRedirectMap();
            //如果map中存在md5串,则取其缓存页面地址
            if (!TextUtils.isEmpty(md5_pages_update_map) && md5_pages_update_map.contains(urlMd5)) {
                JSONObject jsonUrlMd5Map = JSON.parseObject(md5_pages_update_map);
                JSONArray oldUrls = jsonUrlMd5Map.getJSONArray(urlMd5);

                for (int i = 0, max = oldUrls.size(); i < max; i++) {
                    JSONObject obj = oldUrls.getJSONObject(i);
                    long curr = System.currentTimeMillis();
                    // The first entry whose window strictly contains the current epoch-millisecond
                    // time wins, and its URL is returned as is; if none matches, the URL without
                    // its query is used.
                    if (curr > obj.getLong("st") && curr < obj.getLong("et")) {
                        return obj.getString("url");
                    }
                }
            }
        }
        return noParamsUrl;
    }

    /**
     * Returns an empty string, not null, when the directory can't be created.
     */
    public static String getWebCacheDir() {
        File dirFile = StorageUtils.getSubDir(AppContext.getAppContext(), "webcache");

        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                return "";
            }
        }
        return dirFile.getAbsolutePath();
    }

    // 计算字符串的 MD5，返回十六进制串
    private static String md5(String str) {
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] md = md5.digest();
            String value = null;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < md.length; offset++) {
                // Bytes are signed, so a negative byte gets 256 added (-1 becomes 255, "ff"), and
                // values below 16 get a leading zero (10 becomes "0a"). The result is 32 lowercase
                // hex characters.
                int i = md[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            value = buf.toString();
            result = value;
        } catch (NoSuchAlgorithmException slientCatch) {

        }

        return result;
    }

    public static void clearCache() {
        SharedPreferences prefs = getPreferences(AppContext.getAppContext());
        SharedPreferences.Editor edit = prefs.edit();
        // clear removes every key in "hyybird_utils", including the loaded record that
        // WebCacheFiles reads. Nulling both static fields makes later calls reopen the preferences
        // and rebuild the regroup object from the emptied store.
        edit.clear();
        edit.apply();
        WebCacheUtils.prefs = null;
        regroupCache = null;
        FileDeleter.deleteDirectory("/data/data/" + AppContext.getAppContext().getPackageName() + "/" + "webcache");
    }

    public static String toHttps(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("bbmp_https=1")) {
            if (url.startsWith("http:")) {
                url = url.replace("http:", "https:");
            }
        }
        return url;
    }
}
