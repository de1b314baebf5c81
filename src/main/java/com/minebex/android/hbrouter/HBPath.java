/*
 * Turns a uri into a singly linked chain of path segments and compares two chains node by node, so
 * that ":name" segments match any value. create first rewrites some http links that carry a JSON
 * parameter, and legacy action uris, into a target uri. It then splits host and path into nodes
 * under a root that holds the scheme. The last uri passed through create is kept in a static field
 * that every instance shares.
 */
package com.minebex.android.hbrouter;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.android.hbrouter.util.MapQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * URI Path层级
 */
public class HBPath {
    private String value;
    private HBPath next;

    /**
     * 兼容旧路由 过滤target
     */
    public static final String MINEBEX_ACTION = "action";

    public static final String MINEBEX_APPINFO_PARAM = "beibeiapp_info";

    /**
     * 这些target保留旧路由逻辑
     */
    public static final String[] filterTargets = {"bb/user/login", "login"};

    private HBPath(String value) {
        this.value = value;
    }

    public static boolean match(HBPath requestPath, HBPath testPath) {
        boolean remarks = false;
        // Chains of different length never match.
        if (requestPath.length() == testPath.length()) {
            HBPath a = requestPath;
            HBPath b = testPath;

            while (a != null) {
                if (!a.match(b))
                    break;

                a = a.next;
                b = b.next;
            }

            // a is null only when the loop passed the last node without a break.
            remarks = (a == null);
        }
        return remarks;
    }

    /**
     * Overwritten by each create call, so getUri on any instance returns the most recently created
     * uri, not necessarily the one its chain came from.
     */
    private static Uri mUri;

    /**
     * 根据uri构造路径
     */
    public static HBPath create(Uri uri) {
        if (uri.getScheme() == null) throw new IllegalArgumentException("You must special a scheme on uri");

        // The root takes the scheme of the uri as passed in, before rewriting; the following nodes
        // come from the rewritten uri.
        HBPath root = new HBPath(uri.getScheme().concat("://"));
        uri = handleMinebexUri(uri);
        mUri = uri;

        String uriPath = uri.getPath();
        if (uriPath == null) uriPath = "";
        // 兼容 /categories/ & /categories 两种路由
        uriPath = uriPath.endsWith("/") ? uriPath.substring(0, uriPath.length() - 1) : uriPath;
        parse(root, uri.getHost() + uriPath);
        return root;
    }

    /**
     * 处理站内http链接及旧的action路由
     */
    private static Uri handleMinebexUri(Uri uri) {
        Uri retUri = null;
        try {
            String host = uri.getHost();
            boolean isHttpUri = uri.toString().startsWith("http://") || uri.toString().startsWith("https://");
            boolean isMineBexUrl = isHostOf(host, "babyshop.example") ||
                    isHostOf(host, "parenting.example") ||
                    isHostOf(host, "kidsmall.example") ||
                    isHostOf(host, "storefront.example") ||
                    isHostOf(host, "familyloan.example");

            if (isHttpUri && isMineBexUrl) {
                String mineBexParamParse = uri.getQueryParameter(MINEBEX_APPINFO_PARAM);
                // The rewrite happens only when the JSON parameter is present and not empty; its
                // keys supply target, protocol and the query.
                if (!TextUtils.isEmpty(mineBexParamParse)) {
                    Map<String, String> mineBexParams = fromJson(mineBexParamParse);
                    Uri outUri = getQueryUri(mineBexParams);
                    retUri = outUri;
                }
            } else if (uri.toString().startsWith(HBRouter.URL_SCHEME + "://") && host.contains(MINEBEX_ACTION)) {
                String query = uri.getQuery();
                if (!TextUtils.isEmpty(query)) {
                    // 例如 action?target=home&protocol=xxx
                    Map<String, String> mineBexParams = MapQuery.splitQuery(query);
                    for (String filterTarget : filterTargets) {
                        // A query without target makes get return null and equals throw; the catch
                        // below then returns the uri unchanged.
                        if (mineBexParams.get("target").equals(filterTarget)) {
                            Log.i("HBRouter", "使用老的app://action逻辑, url = " + uri.toString());
                            // Listed targets skip the rewrite and keep the legacy uri as given.
                            return uri;
                        }
                    }
                    Uri outUri = getQueryUri(mineBexParams);
                    retUri = outUri;
                }
            }

            if (retUri != null)
                uri = retUri;

        } catch (Exception e) {
            // Any failure, such as malformed JSON, leaves the uri as given, because it is replaced
            // only after a rewrite has finished.
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 判断host是否为指定域名或其子域名
     */
    private static boolean isHostOf(String host, String domain) {
        // A host matches when it equals the domain or ends with "." plus the domain, so a host
        // that only ends with the domain's letters, without the dot, does not match.
        return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }

    /**
     * 由target、protocol及其余参数拼出正确的URL
     */
    private static Uri getQueryUri(Map<String, String> mineBexParamParse) {
        Uri outUri = null;
        if (mineBexParamParse != null && mineBexParamParse.size() > 0) {
            // remove takes target and protocol out of the caller's map, so only the remaining
            // entries become the query.
            String target = mineBexParamParse.remove("target");
            String protocol = mineBexParamParse.remove("protocol");

            String preUri = TextUtils.isEmpty(protocol) ? HBRouter.URL_SCHEME.concat("://") : protocol.concat("://");
            String url = preUri.concat(target);
            // With an empty target, or when no other entries remain, no query string is added.
            if (!TextUtils.isEmpty(target) && !mineBexParamParse.isEmpty()) {
                String query = MapQuery.urlEncodeUTF8(mineBexParamParse);
                String urlQueryUrl = url.concat("?").concat(query);
                outUri = Uri.parse(urlQueryUrl);
            } else {
                outUri = Uri.parse(url);
            }
        }
        // null for a null or empty map, which makes the caller keep the original uri.
        return outUri;
    }

    public Uri getUri() {
        return mUri;
    }

    private static void parse(HBPath root, String value) {
        // split drops trailing empty strings: "shop/item/5" gives the nodes shop, item and 5.
        String[] items = value.split("/");
        HBPath t = root;
        for (String item : items) {
            // Each new node is linked after the previous one and becomes the new tail.
            t = t.next = new HBPath(item);
        }
    }

    public HBPath next() {
        return next;
    }

    public int length() {
        // Counts this node and every node after it, so on a root the scheme node is included.
        int i = 1;
        HBPath t = this;
        while (t.next != null) {
            t = t.next;
            i++;
        }
        return i;
    }

    private boolean match(HBPath test) {
        return isArgument() || value.equals(test.value);
    }

    public boolean isArgument() {
        return value.startsWith(":");
    }

    public String argument() {
        // Drops the leading ':', so ":id" gives "id"; this is meaningful only when isArgument is
        // true.
        return value.substring(1);
    }

    public String value() {
        return value;
    }

    public boolean isHttp() {
        // Case-insensitive, so a root built from an HTTPS uri also counts.
        String s = value.toLowerCase();
        return s.startsWith("http://") || s.startsWith("https://");
    }

    /**
     * 将json转化为Map
     */
    private static Map<String, String> fromJson(String json) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a map from
        // string keys to string values.
        Type typeLinkedHashMap = new TypeToken<Map<String, String>>() {
        }.getType();
        return new Gson().fromJson(json, typeLinkedHashMap);
    }
}
