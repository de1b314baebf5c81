/*
 * Resolves hostnames for OkHttp by picking, in priority order from static debug settings and
 * config, among fixed addresses, a configured host, an HTTP DNS cache and the system resolver.
 * Every branch except the final one also requires that no system proxy is set. lookup turns any
 * failure into UnknownHostException and records the resolved addresses through RouteUtils for
 * hosts that DnsUtils does not exclude.
 */
package com.valsaro.minebex.net;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.DnsUtils;
import com.valsaro.dns.dnscache.DomainInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * 用于替换默认的 Dns 服务, 以支持 HttpsDns 解析域名
 */
public class CustomDns implements Dns {
    /**
     * Written by isUsingProxy whenever it is given a context; the code shown never reads it.
     */
    private static boolean proxyDetected = false;

    private static final Dns defaultDns = Dns.SYSTEM;

    // 自定义dns服务, 支持httpsdns解析
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            List<InetAddress> result = resolveHost(hostname);
            // The route IP is recorded for every host except the excluded ones.
            if (!DnsUtils.isExcluded(hostname)) {
                RouteUtils.setRouteIp(hostname, result);
            }
            return result;
        } catch (Throwable e) {
            // Any Throwable, including a NumberFormatException from parsing logTag, becomes
            // UnknownHostException, so OkHttp treats it as a resolution failure.
            throw new UnknownHostException(e.toString());
        }
    }

    private List<InetAddress> resolveHost(String hostname) throws UnknownHostException {
        // First branch, taken for a non-empty logTag. With traceEnabled the system resolver is
        // used. Otherwise logTag must parse as an int: 2 selects one fixed address and any other
        // number selects the other, and every hostname maps to that single address.
        if (!TextUtils.isEmpty(DebugLog.logTag) && !isUsingProxy(AppContext.getContext())) {
            if (DebugLog.traceEnabled) {
                return defaultDns.lookup(hostname);
            } else {
                if (Integer.parseInt(DebugLog.logTag) == 2) {
                    return Arrays.asList(InetAddress.getAllByName("203.0.113.1"));
                } else {
                    return Arrays.asList(InetAddress.getAllByName("203.0.113.2"));
                }
            }
        } else if (!TextUtils.isEmpty(DebugLog.logPrefix) && !isUsingProxy(AppContext.getContext())) {
            if (DebugLog.traceEnabled) {
                return defaultDns.lookup(hostname);
            } else {
                return Arrays.asList(InetAddress.getAllByName(DebugLog.logPrefix));
            }
        } else if (DebugLog.logEnabled && DebugLog.testEnabled && !isUsingProxy(AppContext.getContext())) {
            return Arrays.asList(InetAddress.getAllByName("203.0.113.3"));
        } else if (HBConfigManager.getInstance().getHttpDnsType() != 0 && !isUsingProxy(AppContext.getContext())) {
            if (DnsUtils.isExcluded(hostname)) {
                return defaultDns.lookup(hostname);
            }
            try {
                DomainInfo[] infos = DnsCacheManager.getInstance().resolve(hostname);
                if (infos != null && infos.length > 0) {
                    DomainInfo info = infos[0];
                    if (info != null) {
                        return Arrays.asList(InetAddress.getAllByName(DnsUtils.normalizeIp(info.ip)));
                    }
                }
            } catch (Throwable e) {
            }
            return defaultDns.lookup(hostname);
        } else {
            return defaultDns.lookup(hostname);
        }
    }


    /**
     * Determine if we are using a proxy.
     *
     * @param ctx the context
     * @return true if we are using a proxy, false otherwise.
     */
    private static boolean isUsingProxy(Context ctx) {
        // A null context returns false and leaves proxyDetected unchanged.
        boolean rs = false;
        if (ctx != null) {
            String host;
            int port;
            // From API 14 the proxy is read from the http.proxyHost and http.proxyPort system
            // properties, and a missing port reads as -1. Both a non-empty host and a port other
            // than -1 are needed to count as a proxy. Example: host set but port absent gives
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                host = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                port = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                host = Proxy.getHost(ctx);
                port = Proxy.getPort(ctx);
            }
            rs = !TextUtils.isEmpty(host) && port != -1;
            proxyDetected = rs;
        }
        return rs;
    }
}
