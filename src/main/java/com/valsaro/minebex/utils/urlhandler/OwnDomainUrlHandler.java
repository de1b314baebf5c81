/*
 * Decides whether a link belongs to the app's own domains and, if so, turns it into an in-app
 * screen. canHandle checks only the host, while handle also reads the query and path. Links
 * carrying ad info go to the ad click handler, three path patterns build router intents with
 * numeric extras, and a moment-detail pattern opens its screen directly. Any intent that was built
 * is started with a slide transition; otherwise handle returns false. Both methods share
 * isOwnDomain, which matches a host against three domains, one of them the reassignable
 * secondaryDomain.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.RouterUtils;
import com.valsaro.minebex.utils.ads.AdsClickHandler;

import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OwnDomainUrlHandler extends UrlHandler {

    /**
     * Public and non-final, so other code can reassign it; a null or empty value matches no host.
     */
    public static String secondaryDomain = "retailhub.example";

    @Override
    public boolean canHandle(String url) {
        // Empty input is rejected before URL parsing.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            // A malformed URL throws here and is caught, so canHandle returns false.
            String host = new URL(url).getHost();
            if (isOwnDomain(host)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean handle(String url, Context context) {
        // Screens are started through Activity-based helpers, so any other context leaves the link
        // unhandled.
        if (context == null || !(context instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) context;

        boolean handled = false;
        Intent intent = null;
        try {
            URL ownUrl = new URL(url);
            Uri uri = Uri.parse(url);
            String host = ownUrl.getHost();
            // Repeats the host check, so handle on its own still refuses foreign hosts.
            if (isOwnDomain(host)) {// 来自自有域名
                // 链接带有广告信息时交给广告点击处理
                if (!TextUtils.isEmpty(uri.getQueryParameter("beibeiapp_info"))) {
                    // The raw JSON is kept on the Ads object as mRawParams, and the ad handler's
                    // result becomes the return value.
                    String data = uri.getQueryParameter("beibeiapp_info");
                    Ads ads = GsonUtil.fromJsonSafe(data, Ads.class);
                    ads.mRawParams = data;
                    return AdsClickHandler.onAdClick(ads, context);
                }

                // 大牌街
                if (Pattern.compile(
                        "www\\.storefront\\.example/martshow/(\\d+).html").matcher(
                        url).find()) {// 大牌街
                    // For example, a path ending in martshow/123.html#456 gives event_id and mid
                    // 123 and iid 456; a fragment that is not an integer is ignored.
                    intent = RouterUtils.buildIntent("minebex://brand");
                    Matcher m = Pattern.compile(
                            "www\\.storefront\\.example/martshow/(\\d+).html").matcher(
                            url);
                    if (m.find()) {
                        intent.putExtra("event_id", Integer.valueOf(m.group(1)));
                        intent.putExtra("mid",Integer.valueOf(m.group(1)));
                        String fragment = Uri.parse(url).getFragment();
                        if (!TextUtils.isEmpty(fragment)) {
                            try {
                                intent.putExtra("iid", Integer.parseInt(Uri.parse(url).getFragment()));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // 海淘的详情
                else if (Pattern.compile("www\\.storefront\\.example/detail/(\\d+)" +
                        ".html(#sid=\\d+)?").matcher(
                        url).find()) {// 海淘的详情
                    // For example, detail/77.html#sid=9 gives iid 77 and vid 9, taken from the
                    // text after the equals sign; without the sid part only iid is set.
                    intent = RouterUtils.buildIntent("minebex://oversea_item_detail");
                    Matcher m = Pattern.compile(
                            "www\\.storefront\\.example/detail/(\\d+).html(#sid=\\d+)?")
                            .matcher(url);
                    if (m.find()) {
                        intent.putExtra("iid", Integer.valueOf(m.group(1)));
                        if (!TextUtils.isEmpty(m.group(2))) {
                            intent.putExtra("vid", Integer.valueOf(m.group(2).split("=")[1]));
                        }
                    }

                } else if (Pattern.compile("www\\.storefront\\.example/tuan/detail/(\\d+).html").matcher(url).find()) {
                    // Only the item id is passed, as iid. The earlier detail pattern does not
                    // catch these paths because it expects detail directly after the host.
                    intent = RouterUtils.buildIntent("minebex://tuan_item_detail");
                    Matcher m = Pattern.compile(
                            "www\\.storefront\\.example/tuan/detail/(\\d+).html")
                            .matcher(url);
                    if (m.find()) {
                        intent.putExtra("iid",Integer.valueOf(m.group(1)));
                    }
                } else if (Pattern.compile("m\\.storefront\\.example/wego/moment-detail\\.html\\?mid=(\\d+)").matcher(url).find()) {
                    // Opens the moment detail directly with the id as a string, so no intent is
                    // built for this case.
                    Matcher m = Pattern
                            .compile(
                                    "m\\.storefront\\.example/wego/moment-detail\\.html\\?mid=(\\d+)")
                            .matcher(url);
                    if (m.find()) {
                        IntentUtils.openC2cItemDetail(activity, String.valueOf(m.group(1)));
                        return true;
                    }
                    return false;
                }
            } else {
                // Foreign hosts are refused outright.
                return false;
            }
        } catch (Exception e) {
            // Errors are only logged, and control falls through to the intent check below.
            e.printStackTrace();
        }

        // An own-domain link that matches none of the patterns leaves intent null, so handle
        // returns false.
        if (intent != null) {
            IntentUtils.startActivitySlide(activity, intent);
            handled = true;
        }
        return handled;
    }

    private static boolean isOwnDomain(String host) {
        // A host counts as its own domain if it matches any of the three domains.
        return matchesDomain(host, "storefront.example") || matchesDomain(host, secondaryDomain)
                || matchesDomain(host, "shopmall.example");
    }

    private static boolean matchesDomain(String host, String domain) {
        // A null host or an empty domain never matches.
        if (host == null || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        String d = domain.toLowerCase(Locale.US);
        // Case-insensitive exact or subdomain match: with domain a.b, the hosts A.B and x.a.b
        // match but xa.b does not, because the suffix needs the leading dot.
        return h.equals(d) || h.endsWith("." + d);
    }
}
