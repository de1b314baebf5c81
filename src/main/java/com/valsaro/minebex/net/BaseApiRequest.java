/*
 * Turns an API method name plus URL and body parameters into a built HTTP request, and turns the
 * response text into a typed result passed to a RequestListener. getUrl builds the URL once, in
 * mock, REST or gateway form, and caches it in mUrl. build() enables msgpack, then reads the URL,
 * adds headers, the cache tag and time, and a form body for POST/PUT/DELETE before calling
 * super.build(). deliverResponse first reads an ApiError. A "200" code carrying error data parks
 * the request in the static reSendRequest until the main-thread handler resends it or fails it.
 * Otherwise it runs the registered error handlers, loads templates and parses into T using the
 * subclass's generic type. Gateway URL, session, user id and signing come from the replaceable
 * static ApiConfig.
 */
package com.valsaro.minebex.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.minebex.android.hbautumn.template.TemplateManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.autumn_box.AutumnBoxes;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.core.ExecutorManager;
import com.valsaro.minebex.frame.PagedRequest;
import com.valsaro.minebex.model.DynamicDsapi;
import com.valsaro.minebex.net.errorhandler.ErrorHandlerRegistry;
import com.valsaro.minebex.net.merge.MergeRequestManager;
import com.valsaro.minebex.netlibrary.ErrorTipException;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 所有请求的基类
 * 1.默认通过网关请求，如需使用REST请求，请配置getRestUrl
 */
public class BaseApiRequest<T> extends NetRequest implements PagedRequest<T> {
    /**
     * Header carrying mApiMethod; both generateRestUrl and generateGateUrl add it when the method
     * name is non-empty.
     */
    private static final String REQUEST_HEADER_API_METHOD = "X-API-Method";
    /**
     * Header carrying the current page's router from getRouter; build adds it only when that
     * router is non-empty.
     */
    private static final String REQUEST_HEADER_ROUTER_TAG = "X-Client-Target";
    // API路由方式更改为REST API预留标志
    public static final int GATEWAY_API = 0;
    /**
     * Makes getUrl call generateRestUrl, and makes getCacheKey start from the hash of getRestUrl
     * instead of the method name.
     */
    public static final int REST_GET_API = 1;
    /**
     * These host constants are protected so subclasses can build their getRestUrl values from
     * them.
     */
    protected final String REST_HOST = "";
    protected final String REST_HOST_MARTSHOW_TUAN = "http://sapi.shop.example/martshow/tuan";// 正式服
    protected final String REST_HOST_MARTSHOW_GROUP = "http://sapi.shop.example/martshow/group";// 正式服
    protected final String REST_HOST_MARTSHOW = "http://sapi.shop.example/martshow";// 正式服
    protected final String REST_HOST_ITEM = "";
    protected final String REST_HOST_TUAN = "";
    protected final String REST_HOST_NEW_TUAN = "http://sapi.shop.example/martgoods/tuan";
    protected final String REST_HOST_YOUPIN = "http://sapi.shop.example/youpin";
    protected final String REST_HOST_OVERSEA = "http://sapi.shop.example/oversea";
    protected final String REST_HOST_BIGBRAND_ONLINE = "http://sapi.shop.example/bigbrand";
    protected final String REST_HOST_BIGBRAND_TOMORROW = "http://sapi.shop.example/bigbrand/tomorrow";
    protected final String REST_HOST_OVERSEA_BRAND = "http://sapi.shop.example/oversea/brand";
    protected final String REST_HOST_OVERSEA_BRAND_ITEM = "http://sapi.shop.example/oversea/brand/item/v2";
    protected final String REST_HOST_OVERSEA_PROMOTION = "http://sapi.shop.example/oversea/promotion";
    protected final String REST_HOST_DAILY_TEN = "http://sapi.shop.example/item/dailyten";
    protected final String REST_HOST_OVERSEA_SEARCH = "http://sapi.shop.example/oversea/search";
    protected final String REST_HOST_MORE_OVERSEA_BRAND = "http://sapi.shop.example/oversea/all_brand";
    private final String REST_HOST_DEBUG_MOCK = ""; // 测试服

    protected final String REST_HOST_NEWFASHION = "http://sapi.shop.example/martshow/mart_new_arrival"; // 正式服
    protected final String REST_HOST_TUAN_SEARCH_BY_TAG = "http://sapi.shop.example/tuan/search_by_tag"; // 正式服
    /**
     * Holds a %s placeholder, so String.format must fill in the app version before use.
     */
    protected final String REST_HOST_HOTFIX = "http://sapi.shop.example/hotfix/app_android.html?app_version=%s";// 热修复地址
    protected final String REST_HOST_RECOM = "http://sapi.shop.example/item/detail_recom";
    protected final String REST_HOST_GOODSMIX = "";
    /**
     * Set by showDebugLog; when true, deliverResponse logs the URL and the JSON body under the
     * "jsonlog" tag.
     */
    public boolean isPrintDebugLog = false;
    /**
     * finish() clears this unless requestSetNull is false, which keeps it while a verification
     * round-trip is pending.
     */
    public RequestListener<T> mRequestListener;
    /**
     * Held weakly so a pending request does not keep a fragment or activity alive; when it is null
     * or cleared, code falls back to AppContext.getCurrentContext().
     */
    private WeakReference<Context> mContextRef;
    /**
     * GET by default. build switches on it to choose the body, and generateGateUrl puts its name
     * into the signature source, so it must be set before the URL is first built.
     */
    private NetRequest.RequestType mRequestType = NetRequest.RequestType.GET;
    private int mLoadingType;
    private String mAnnotationName;
    /**
     * Computed once by getCacheKey; parameter changes after the first call do not alter it.
     */
    private String mCacheKey;
    /**
     * Stays 0 unless setCacheTime receives a non-zero value; build passes it to cacheTime.
     */
    private int mCacheTime;
    /**
     * When true, build calls loadCacheIfNetError so a network failure falls back to cached data.
     */
    private boolean mUseCacheIfNetError = true;
    /**
     * Set to false while the request waits for user verification, so finish() keeps the listener;
     * the handler sets it back to true before resending.
     */
    private boolean requestSetNull = true;
    /**
     * When set and also present in MergeRequestManager.mergeRequestTags, deliverResponse hands the
     * raw string to deliverMergeResponse instead of parsing into T.
     */
    private String mMergeRequestTag;

    public String getMergeRequestTag() {
        return mMergeRequestTag;
    }

    public void setMergeRequestTag(String tag) {
        mMergeRequestTag = tag;
    }

    /**
     * Hook with no body here; subclasses that use merge tags override it to consume the raw JSON.
     */
    public void deliverMergeResponse(String json){}

    public final void showDebugLog() {
        isPrintDebugLog = true;
    }

    /**
     * fragment 中的request 建议使用该构造函数
     */
    public BaseApiRequest(Context context) {
        mContextRef = new WeakReference<>(context);
        mUrlParams = new HashMap<>();
        mEntityParams = new HashMap<>();
    }

    /**
     * Without a context, mContextRef stays null, and the response handling uses
     * AppContext.getCurrentContext() instead.
     */
    public BaseApiRequest() {
        mUrlParams = new HashMap<>();
        mEntityParams = new HashMap<>();
    }

    public void setContext(Context context) {
        // A null argument is ignored, so any earlier context reference is kept.
        if (context != null) {
            mContextRef = new WeakReference<>(context);
        }
    }

    /**
     * Serves as the gateway "method" parameter, the API-method header and the cache-key prefix,
     * and as the lookup key into the dynamic dsapi and AB-test lists.
     */
    String mApiMethod;// 接口名称

    private int mApiType = GATEWAY_API;// 通信方式: REST 还是网关
    /**
     * Only takes effect when DebugLog.logEnabled is also true and mApiMethod is non-empty.
     */
    private boolean mIsMock;// 若需要某接口走服务器mock数据, 可自行设定该属性
    /**
     * Cache for getUrl; once non-empty, later parameter or type changes are not reflected in the
     * URL.
     */
    private String mUrl;

    /**
     * For gateway requests, every entry becomes a query parameter through String.valueOf, so a
     * null value is sent as "null". Its values also form the cache key, in HashMap iteration
     * order.
     */
    protected Map<String, Object> mUrlParams = null;
    /**
     * Sent as the form body for POST/PUT/DELETE, and hashed into the gateway signature through
     * buildSignPostBody, even for GET.
     */
    protected Map<String, Object> mEntityParams = null;

    /**
     * build calls this several times; the first call decides the URL and the later calls return
     * the cached mUrl.
     */
    protected String getUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            if (DebugLog.logEnabled && mIsMock && !TextUtils.isEmpty(mApiMethod)) {
                // The mock branch forces GET, overriding any type set earlier.
                setRequestType(NetRequest.RequestType.GET);
                String url = "" + mApiMethod + "\"\n}";
                try {
                    mUrl = "" + URLEncoder.encode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // nothing;
                }
            } else if (mApiType == REST_GET_API) {
                mUrl = generateRestUrl();
            } else {
                mUrl = generateGateUrl();
            }
        }
        return mUrl;
    }

    /**
     * Splits on commas and compares exactly, without trimming: "12,34" matches uid "34", but "12,
     * 34" does not. A null or empty list returns false.
     */
    private boolean isInWhiteList(String uid, String whiteList) {
        if (!TextUtils.isEmpty(whiteList)) {
            String[] uids = whiteList.split(",");
            if (uids == null || uids.length <= 0) return false;
            for (String id : uids) {
                if (uid.equals(id)) return true;
            }
        }
        return false;
    }

    /**
     * generate the rest url.
     *
     * @return
     */
    private String generateRestUrl() {
        // Starts from getRestUrl, then applies, in order: dynamic-dsapi changes for logged-out
        // users, an AB-test suffix for logged-in users, an ads preview parameter, the method
        // header, and the hashed uid under the config switch.
        ApiConfig config = getConfig();
        int uid = config.getUserId();

        String url = getRestUrl();
        String tmp = null;
        // Only logged-out users reach this step. The first DynamicDsapi whose method matches is
        // applied and the loop stops. A need_client_info of 1 appends client_info with "?" or "&",
        // depending on whether a query already exists.
        if (!UserSession.isLoggedIn() && !TextUtils.isEmpty(mApiMethod)) {// 未登录状态
            List<DynamicDsapi> dynamicDsapis = HBConfigManager.getInstance().getDynamicDsapis();
            if (dynamicDsapis != null) {
                for (DynamicDsapi dynamicDsapi : dynamicDsapis) {
                    if (TextUtils.equals(mApiMethod, dynamicDsapi.method)) {
                        if (url.startsWith("")) {
                            url = url.replace("", "");
                        }
                        if (dynamicDsapi.need_client_info == 1) {
                            String client_info = DeviceInfoUtils.getCommonParams();
                            if (url.contains("?")) {
                                url = url + "&client_info=" + client_info;
                            } else {
                                url = url + "?client_info=" + client_info;
                            }
                        }
                        break;
                    }
                }
            }
        }

        // Needs a login, a method name and a non-zero uid. Only an entry whose modes holds exactly
        // two bounds can select the user.
        if (UserSession.isLoggedIn() && !TextUtils.isEmpty(mApiMethod) && uid != 0) {// ab方式
            List<AbTest> abTestList = HBConfigManager.getInstance().getAbTests();
            if (abTestList != null) {
                for (AbTest abTest : abTestList) {
                    if (TextUtils.equals(mApiMethod, abTest.method)) {
                        if (abTest.modes != null && abTest.modes.length == 2) {
                            int lower = abTest.modes[0];
                            int high = abTest.modes[1];
                            int modMode = (abTest.ab_test_mode == 0 ? 100
                                    : abTest.ab_test_mode);
                            // The bucket is uid modulo ab_test_mode, or 100 when that is 0, and
                            // the bounds are exclusive. For uid 1234 and mode 0, 1234 % 100 = 34:
                            // modes [30,50] select the user, but [34,50] do not. A white-list hit
                            // selects the user regardless of the bucket.
                            int number = uid % modMode;
                            if ((number > lower && number < high)
                                    || isInWhiteList(String.valueOf(uid),
                                    abTest.white_list)) {
                                // tmp collects the suffix built from the MD5 of the uid; it is
                                // appended to url only after the loop ends.
                                String uidMd5 = SecurityUtils.md5(String.valueOf(uid));
                                if (url.contains("?")) {
                                    tmp = "" + uidMd5;
                                } else {
                                    tmp = "" + uidMd5;
                                }
                                if (abTest.mIsNeedClientInfo == 1) {
                                    String client_info = DeviceInfoUtils.getCommonParams();
                                    // Checks both url and tmp for "?" so client_info is joined
                                    // with "&" when either already starts a query.
                                    if (url.contains("?") || tmp.contains("?")) {
                                        tmp = tmp + "&client_info=" + client_info;
                                    } else {
                                        tmp = tmp + "?client_info=" + client_info;
                                    }
                                }
                            }
                        }
                        // Stops at the first entry whose method matches, even when the user fell
                        // outside its bucket.
                        break;
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(tmp)) {
            url = url + tmp;
            if (url.startsWith("")) {
                url = url.replace("", "");
            }
        }

        // A positive "ads_preview_time" preference appends preview=<that value>, joined with "?"
        // or "&" depending on the existing query.
        if (PreferenceUtils.getLong(AppContext.getContext(), "ads_preview_time", 0) > 0) {
            url = url + (url.contains("?") ?
                    ("&preview=" + PreferenceUtils.getLong(AppContext.getContext(), "ads_preview_time", 0)) :
                    ("?preview=" + PreferenceUtils.getLong(AppContext.getContext(), "ads_preview_time", 0)));
            if (url.startsWith("")) {
                url = url.replace("", "");
            }
        }

        if (!TextUtils.isEmpty(mApiMethod)) {
            addHeader(REQUEST_HEADER_API_METHOD, mApiMethod);
        }

        // Under the shown string checks, appends the MD5 of the uid for logged-in users with a
        // non-zero uid, unless the config switch turns this off.
        if (!HBConfigManager.getInstance().isDsapiAppendIdClose() && UserSession.isLoggedIn()) {
            if (url.startsWith("") && uid != 0) {
                if (!url.contains("")) {
                    String adUid = SecurityUtils.md5(String.valueOf(uid));
                    if (url.contains("?")) {
                        url = url + "" + adUid;
                    } else {
                        url = url + "" + adUid;
                    }
                }
            }
        }
        return url;
    }

    /**
     * Collects the method, an optional debug flag, all URL params, session, timestamp and
     * client_info. It then signs them twice, first with an HMAC authorization parameter and then
     * with config.signPayload, and appends everything to getHost().
     */
    private String generateGateUrl() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("method", mApiMethod);
        if (!TextUtils.isEmpty(mApiMethod)) {
            addHeader(REQUEST_HEADER_API_METHOD, mApiMethod);
        }

        // Adds a debugger session parameter, but only when file logging is enabled.
        if (DebugLog.fileLogEnabled) { //Xdebug
            requestParams.put("XDEBUG_SESSION_START", "PHPSTORM");
        }

        if (mUrlParams != null && !mUrlParams.isEmpty()) {
            Set<Map.Entry<String, Object>> entrySet = mUrlParams.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                requestParams.put(String.valueOf(key), String.valueOf(value));
            }
        }

        // 不废话，直接加签
        ApiConfig config = getConfig();
        String session = config.getSessionId();
        // An empty session is not sent.
        if (!TextUtils.equals(session, "")) {
            requestParams.put("session", session);
        }
        // Seconds, not milliseconds. The same string goes into the signature source and, as hex,
        // into the authorization suffix, so the two stay consistent; a timestamp of 255 yields the
        // suffix "ff".
        String timestamp = String.valueOf(TimeUtils.currentTimeMillis() / 1000);
        requestParams.put("timestamp", timestamp);
        requestParams.put("client_info", DeviceInfoUtils.getCommonParams()); // 设备信息
        if (TextUtils.isEmpty(requestParams.get(""))) {
            Uri uri = null;
            try {
                uri = Uri.parse(getHost());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String SignPathWithQueryString = null;
            // The signed path is the host's path segments rejoined with "/" plus the query string:
            // segments "a" and "b" give "/a/b" followed by the query. The source is the version
            // "01", the HTTP method name, the body MD5 (empty when there is no body), that path
            // and the timestamp, joined by newlines.
            if (uri != null) {
                StringBuilder path = new StringBuilder();
                List<String> pathList = uri.getPathSegments();
                for (int i = 0; i < pathList.size(); i++) {
                    path.append("/").append(pathList.get(i));
                }
                path.append(requestParams.toQueryString());
                SignPathWithQueryString = path.toString();
                String requestMethod = mRequestType.name();
                String signSource = "01\n" + requestMethod + "\n" + buildSignPostBody() + "\n" + SignPathWithQueryString + "\n" + timestamp;

                if (DebugLog.logEnabled) {
                    DebugLog.logError("BaseApiRequest", signSource);
                }

                String authorization = "";
                try {
                    // Format: "01" + HMAC + hex timestamp, all lowercased. If signing throws,
                    // authorization stays empty and the parameter is left out.
                    authorization = "01"
                            + SecurityUtils.hmacSign(signSource, Consts.GATEWAY_SIGN_KEY)
                            + Long.toHexString(Long.valueOf(timestamp));
                    authorization = authorization.toLowerCase();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (!TextUtils.isEmpty(authorization)) {
                    requestParams.put("", authorization);
                }
            }
        }

        // The sign is computed over the query that already holds the authorization and is added
        // only afterwards, so it never covers itself. If signPayload throws, the request goes out
        // without a sign.
        String queryString = requestParams.build(true);
        try {
            String sign = config.signPayload(queryString);
            requestParams.put("sign", sign.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return urlWithQueryString(getHost(), requestParams);
    }

    /**
     * Overriding this changes both the base URL and the path that goes into the gateway signature.
     */
    protected String getHost() {
        return getConfig().getGatewayUrl();
    }

    /**
     * Joins with "?" unless the URL already holds one, in which case it joins with "&".
     */
    private String urlWithQueryString(String url, RequestParams params) {
        if (params != null) {
            String paramString = params.build(false);

            if (!url.contains("?")) {
                url += "?" + paramString;
            } else {
                url += "&" + paramString;
            }
        }

        return url;
    }

    /**
     * Empty by default; subclasses that set REST_GET_API override it with their endpoint.
     */
    protected String getRestUrl() {
        return "";
    }

    /**
     * Lookup table read by getIP, keyed by URL.
     */
    private static final HashMap<String, String> host2IP = new HashMap<>();

    /**
     * Joins entity params as key=value pairs with "&", in keySet order, and returns the lowercase
     * MD5; {a=1} hashes "a=1". It returns an empty string when there are no params or when hashing
     * throws.
     */
    private String buildSignPostBody() {
        if (mEntityParams != null && !mEntityParams.isEmpty()) {
            StringBuilder bodySb = new StringBuilder();
            Object[] keySet = mEntityParams.keySet().toArray();
            try {
                for (int i = 0; i < keySet.length; i++) {
                    String key = (String) keySet[i];
                    bodySb.append(key).append('=');
                    bodySb.append(mEntityParams.get(key));

                    if (i != keySet.length - 1) {
                        bodySb.append('&');
                    }
                }

                if (DebugLog.logEnabled) {
                    DebugLog.logError("BaseApiRequest", bodySb.toString());
                }

                return SecurityUtils.md5(bodySb.toString().getBytes()).toLowerCase();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }

    //cacheKey不需要先build
    public String getCacheKey() {
        if (TextUtils.isEmpty(mCacheKey)) {
            // The prefix is the method name, or for REST the hash of getRestUrl, followed by "_"
            // and each param value, without keys: method "m" with {page=2} gives "m_2". Two params
            // with swapped values can therefore collide.
            StringBuilder sbCacheKey = new StringBuilder(mApiType == REST_GET_API
                    ? String.valueOf(getRestUrl().hashCode()) : mApiMethod);
            if (mUrlParams != null) {
                for (Map.Entry<String, Object> entry : mUrlParams.entrySet()) {
                    sbCacheKey.append("_").append(entry.getValue());
                }
            }
            mCacheKey = sbCacheKey.toString();
        }
        return mCacheKey;
    }

    public BaseApiRequest setUseCacheIfNetError(boolean useCacheIfNetError) {
        mUseCacheIfNetError = useCacheIfNetError;
        return this;
    }

    /**
     * A zero argument is ignored, so the previous cache time stays.
     */
    public BaseApiRequest setCacheTime(int cacheTime) {
        if (cacheTime != 0)
            mCacheTime = cacheTime;
        return this;
    }

    /**
     * Has no effect on a URL or cache key that was already computed.
     */
    public BaseApiRequest setApiMethod(String apiMethod) {
        mApiMethod = apiMethod;
        return this;
    }

    protected BaseApiRequest setApiType(int apiType) {
        mApiType = apiType;
        return this;
    }

    protected BaseApiRequest setMock(boolean mock) {
        mIsMock = mock;
        return this;
    }

    /**
     * 设置请求类型
     *
     * @param type 请求类型;
     *             POST;PUT;DELETE默认将设定字段次家在body里面
     */
    public final void setRequestType(NetRequest.RequestType type) {
        // Must be called before build(), because generateGateUrl reads the type's name into the
        // signature.
        mRequestType = type;
    }

    /**
     * 开启msgpack,默认不开启,只有Gateway请求才能开启
     */
    private void setMsgPack() {
        // Adds format=msgpack to mUrlParams. build calls this before getUrl, so the parameter is
        // included in the gateway query and its signature.
        if (HBConfigManager.getInstance().isEnableMsgPack() && mApiType == GATEWAY_API) {
            useMsgPack = true;
            mUrlParams.put("format", "msgpack");
        }
    }

    // Hack the build function
    @Override
    public Request build() {
        //编译之前获得最新的设置;比如：msgpack设置
        setMsgPack();

        // User-Agent is the config prefix + "/" + app version name + " (Android)".
        String uaValue = String.format(getConfig().getUserAgentPrefix() + "/%s (Android)", DeviceInfoUtils.getVersionName(AppContext.getContext()));
        addHeader("User-Agent", uaValue);

        // HTTPS requests get the beta cookie whenever DebugLog.logTag is set.
        if (HttpsGate.isHttpsURL(getUrl()) && !TextUtils.isEmpty(DebugLog.logTag)) {
            addHeader("Cookie", "HX-BETA=" + DebugLog.logTag);
        }

        // For plain HTTP, a non-empty logTag or logPrefix rewrites the URL authority through
        // handleUrl, unless traceEnabled is set. The logTag case also adds the beta cookie; the
        // logPrefix case does not.
        if(HttpsGate.isHttpURL(getUrl())){
            if (!TextUtils.isEmpty(DebugLog.logTag)) {
                if(DebugLog.traceEnabled){
                    url(getUrl());
                }else {
                    if(Integer.parseInt(DebugLog.logTag)==2) {
                        url(handleUrl(getUrl(),""));
                    }else {
                        url(handleUrl(getUrl(), ""));
                    }
                }
                addHeader("Cookie", "HX-BETA=" + DebugLog.logTag);
            } else if (!TextUtils.isEmpty(DebugLog.logPrefix)) {
                if(DebugLog.traceEnabled) {
                    url(getUrl());
                }else
                    url(handleUrl(getUrl(),DebugLog.logPrefix));
               }else {
                url(getUrl());
            }
        }else {
            url(getUrl());
        }

        // ****** Cache
        tag(getCacheKey());
        // 每个接口设置了时间，优先按照接口的走。
        cacheTime(mCacheTime);
        // ****** Cache end

        switch (mRequestType) {
            // The three body-carrying types all send mEntityParams form-encoded; GET sends no
            // body, so entity params then only affect the signature.
            case POST:
                type(NetRequest.RequestType.POST);
                addHeader("Content-Type", "application/x-www-form-urlencoded");
                buildPostBody();
                break;
            case PUT:
                type(NetRequest.RequestType.PUT);
                addHeader("Content-Type", "application/x-www-form-urlencoded");
                buildPostBody();
                break;
            case DELETE:
                type(NetRequest.RequestType.DELETE);
                addHeader("Content-Type", "application/x-www-form-urlencoded");
                buildPostBody();
                break;
        }
        String router =  getRouter();
        if(!TextUtils.isEmpty(router))
            addHeader(REQUEST_HEADER_ROUTER_TAG,router);

        // 网络异常自动读缓存
        if (mUseCacheIfNetError) {
            // Must run before super.build() so the underlying request is built with cache
            // fallback.
            loadCacheIfNetError();
        }
        return super.build();
    }

    /**
     * Returns the current page's router, or an empty string when there is no page or the lookup
     * throws.
     */
    protected String getRouter(){
        String router = "";
        try {
            try {
                PageInfo pageInfo = PageSessionManager.getInstance().getCurrentPage();
                if (pageInfo != null)
                    router = pageInfo.router;
            }catch (Exception e){
                e.printStackTrace();
            }

        }finally {
            return router;
        }

    }

    /**
     * Records the original host in a "host" header, then swaps only the authority: authority "h1"
     * with path "/x" and header "h2" becomes authority "h2" with path "/x", while the host header
     * stays "h1".
     */
    private String handleUrl(String url,String header){
        Uri uri = Uri.parse(url);
        addHeader("host", uri.getHost());
        return uri.buildUpon().encodedAuthority(header).toString();
    }

    /**
     * Overridable; the default sends mEntityParams unchanged as the body.
     */
    protected void buildPostBody() {
        body(mEntityParams);
    }

    /**
     * 对待重新发送的请求和不能重复调用的请求需要验证，code是200才会返回此节点及该节点下的报文
     */
    @Override
    public void deliverResponse(Response response, String respondString) {
        // When present, this header's JSON replaces ApiBlockManager.apiBlocks as a whole.
        String block_list = response.header("block_list");

        if (!TextUtils.isEmpty(respondString) && isPrintDebugLog) {
            Logger.t("jsonlog").d(getUrl());
            Logger.t("jsonlog").json(respondString);
        }
        if (!TextUtils.isEmpty(block_list)) {
            ApiBlockManager.apiBlocks = GsonUtil.fromJsonType(block_list,
                    new TypeToken<Map<String, ApiBlock>>() {
                    }.getType());
        }

        if (!TextUtils.isEmpty(respondString)) {
            DebugLog.logDebug("response", respondString);
            ApiError error = null;
            try {
                // Every non-empty body is first read as an ApiError. Malformed JSON is delivered
                // as an error, and a null result returns without calling the listener.
                error = GsonUtil.fromJson3(respondString, ApiError.class);
            } catch (JsonParseException e) {
                deliverError(e);
                return;
            }
            if (error == null) return;
            // Park the request in the static reSendRequest, marked finished, with requestSetNull
            // false so finish() keeps the listener. A configured error handler may consume the
            // data; otherwise message 0 replaces any pending one and opens the verification
            // screen.
            if ("200".equals(error.err_code) && getConfig().isResendEnabled()) {
                CodeData codeData = GsonUtil.fromJsonSafe(respondString, CodeData.class);
                if (codeData.mErrorData != null) {
                    reSendRequest = this;
                    reSendRequest.isFinished = true;
                    reSendRequest.requestSetNull = false;
                    if(getConfig().getErrorHandler() != null && getConfig().getErrorHandler().handleError(codeData.mErrorData)) return;
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = codeData.mErrorData;
                    handler.removeMessages(0);
                    handler.sendMessage(msg);
                    return;
                }
            }
            // Prefer the request's own context while it is alive; otherwise use the current app
            // context for the error handlers.
            Context wrapperContext;
            if (mContextRef != null && mContextRef.get() != null) {
                wrapperContext = mContextRef.get();
            } else {
                wrapperContext = AppContext.getCurrentContext();
            }
            // A registered handler that returns true consumes the response, and the listener is
            // not called.
            if (wrapperContext != null && ErrorHandlerRegistry.handle(respondString, error, wrapperContext)) {
                return;
            }
            // A non-empty err_code is delivered as an error; only an empty code goes on to
            // parsing.
            if (!TextUtils.isEmpty(error.err_code)) {
                deliverError(error);
            } else {
                try {
                    // The tree is parsed once, so templates register from it before the typed
                    // parse reuses it.
                    respondString = AutumnBoxes.injectAutumnJson(getRouter(),respondString);
                    JsonElement ele = null;
                    try {
                        JsonParser parser = new JsonParser();
                        ele = parser.parse(respondString);
                        TemplateManager.getInstance().loadTemplates(ele);
                        AutumnBoxes.registerTemplates(ele);
                    } catch (Exception e) {
                        e.printStackTrace();
                        deliverError(e);
                    }
                    if (!TextUtils.isEmpty(mMergeRequestTag)&&MergeRequestManager.mergeRequestTags.containsKey(mMergeRequestTag)){
                        deliverMergeResponse(respondString);
                    }else
                        deliverResponse(jsonParse(ele,respondString),respondString);
                    try {
                        final String finalRespondString = respondString;
                        // Runs after delivery on an executor thread, and resolves the context
                        // again at that time.
                        ExecutorManager.getExecutor().submit(new Runnable() {
                            @Override
                            public void run() {
                                Context wrapperContext ;
                                if (mContextRef != null && mContextRef.get() != null) {
                                    wrapperContext = mContextRef.get();
                                } else {
                                    wrapperContext = AppContext.getCurrentContext();
                                }
                                ViewBindHelper.processOuterUt((Activity)wrapperContext, finalRespondString);
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                        deliverError(e);
                    }
                } catch (JsonParseException e) {
                    deliverError(e);
                }
            }
        }
    }

    @Override
    public void deliverError(Exception error) {
        try {
            if (mRequestListener != null) {
                mRequestListener.onError(error);
            }
            if (mRequestListener != null) {
                mRequestListener.onComplete();
            }
        } catch (Exception e) {
            DisplayUtils.logError(getCacheKey() + " " + e.getLocalizedMessage());
            ErrorReporter.report(e);
        }
    }

    public void deliverResponse(T response) {
        deliverResponse(response, null);
    }

    /**
     * Order: onSuccess, then the raw string for ResponseListener implementations, then onComplete.
     */
    private void deliverResponse(T response, String respondString) {
        try {
            if (mRequestListener != null) {
                mRequestListener.onSuccess(response);
                if (mRequestListener instanceof ResponseListener) {
                    ((ResponseListener) mRequestListener).onRawResponse(respondString);
                }
            }
            if (mRequestListener != null) {
                mRequestListener.onComplete();
            }
        } catch (Exception e) {
            DisplayUtils.logError(getCacheKey() + " " + e.getLocalizedMessage());
            ErrorReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * When T is String, the raw JSON is returned unparsed. A null tree falls back to parsing the
     * string.
     */
    protected T jsonParse(JsonElement ele, String json) {

        if (ele == null) {
            return jsonParse(json);
        } else {
            Type type = getType();
            T data = null;
            if (type != String.class) {
                data = GsonUtil.fromJsonElement(ele, type);
            } else {
                data = (T) json;
            }
            return data;
        }
    }

    protected T jsonParse(String json) {
        Type type = getType();
        T data = null;
        if (type != String.class) {
            data = GsonUtil.fromJsonType(json, type);
        } else {
            data = (T) json;
        }
        return data;
    }

    /**
     * Reads T from the direct generic superclass, so requests must come from a subclass that names
     * the type, such as an anonymous `new BaseApiRequest<Foo>(){}`. A plain BaseApiRequest, or a
     * subclass of an untyped subclass, throws.
     */
    public Type getType() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameter = (ParameterizedType) superClass;
        return parameter.getActualTypeArguments()[0];
    }

    @Override
    public boolean needCancelLast() {
        return false;
    }

    @Override
    public int getLoadingType() {
        return mLoadingType;
    }

    @Override
    public void setLoadingType(int type) {
        mLoadingType = type;
    }

    public String getLoadingText() {
        return "";
    }

    public void setCallBackAnnotation(String annotation) {
        mAnnotationName = annotation;
    }

    @Override
    public String getCallBackAnnotation() {
        // Defaults to the simple class name, which is empty for anonymous subclasses.
        if (TextUtils.isEmpty(mAnnotationName)) {
            return getClass().getSimpleName();
        } else {
            return mAnnotationName;
        }
    }

    @Override
    public void finish() {
        // The listener survives finish() only while a verification resend is pending.
        if (requestSetNull)
            mRequestListener = null;
        super.finish();
    }

    @Override
    public BaseApiRequest setRequestListener(RequestListener<T> listener) {
        mRequestListener = listener;
        return this;
    }

    @Override
    public RequestListener getRequestListener() {
        return mRequestListener;
    }

    @Override
    public String getTag() {
        return getCacheKey();
    }

    /**
     * Runs synchronously on the caller's thread with no listener callbacks, error handlers or
     * template loading. It returns null for a missing or unsuccessful response, or on an
     * IOException while reading the body.
     */
    public T execute() {
        Response response = NetClient.execute(this);
        if (response != null && response.isSuccessful()) {
            try {
                return jsonParse(response.body().string());
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    public interface ErrorDataHandler {
        /**
         * Returning true consumes the error data, so no verification screen is shown.
         */
        boolean handleError(ErrorData error);
    }

    /**
     * Everything environment-specific the request needs: gateway host, session, user id, resend
     * switch, User-Agent prefix, payload signing and error handler.
     */
    public interface ApiConfig {
        String getGatewayUrl();
        String getSessionId();
        int getUserId();
        boolean isResendEnabled();
        String getUserAgentPrefix();
        String signPayload(String data);
        ErrorDataHandler getErrorHandler();
    }

    private static ApiConfig sConfig = new ApiConfig() {
        @Override
        public String getGatewayUrl() {
            // Chooses HTTPS or HTTP for the gateway from the config switch, read on every call.
            if (HBConfigManager.getInstance().isUseHttps()) {
                return "https://api.shop.example/gateway/route";
            } else {
                return "http://api.shop.example/gateway/route";
            }
        }

        @Override
        public String getSessionId() {
            return PreferenceUtils.getString(AppContext.getContext(),
                    "minebex_pref_session");
        }

        @Override
        public int getUserId() {
            MinebexUserInfo user = UserSession.getCurrentUser();
            // 0 means no user, which disables the AB-test and uid-hash steps in generateRestUrl.
            return user != null ? user.mUId : 0;
        }

        @Override
        public String getUserAgentPrefix() {
            return "";
        }

        @Override
        public boolean isResendEnabled() {
            return true;
        }

        @Override
        public String signPayload(String data) {
            return SecurityUtils.encrypt(data, true);
        }

        @Override
        public ErrorDataHandler getErrorHandler() {
            return null;
        }
    };

    public static ApiConfig getConfig() {
        return sConfig;
    }

    public static void setBaseApiConfig(ApiConfig config) {
        // Replaces the config for every request that builds afterwards; requests already built
        // keep their cached URL.
        BaseApiRequest.sConfig = config;
    }

    /**
     * Static, so only one request can wait for verification at a time; a newer one replaces an
     * older one.
     */
    private static BaseApiRequest reSendRequest;

    public static int mReportCount = 0;

    /**
     * @param msg what:0 弹窗 msg.obj = error arg:0点取消返回，1点重新验证再返回
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Opens the verification screen from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK; the error data travels as JSON in the "data" extra.
                case 0:
                    Intent intent = IntentUtils.getVerifyDialogIntent(AppContext.getContext());
                    intent.putExtra("data", GsonUtil.toJson4(msg.obj));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(intent);
                    break;
                case 1:
                    // arg1 1 restores the request and sends it again; arg1 0 fails it with an
                    // ErrorTipException. Either way, and for any other arg1, the stored reference
                    // is cleared.
                    if (msg.arg1 == 1 && reSendRequest != null) {
                        reSendRequest.isFinished = false;
                        reSendRequest.requestSetNull = true;
                        ApiBlockManager.sendRequest(reSendRequest);
                    } else if (msg.arg1 == 0 && reSendRequest != null) {
                        reSendRequest.deliverError(new ErrorTipException(""));
                    }
                    reSendRequest = null;
                    break;
            }
        }
    };

    // ***** DNS

    public static String getIP(String url) {
        return host2IP.get(url);
    }

    @Override
    public boolean notModifiedCacheEnable() {
        // Enabled only when the config switch value is positive.
        return HBConfigManager.getInstance().getNotModifySwitchon() > 0;
    }
}
