/*
 * Resolves hostnames for OkHttp. lookup delegates to lookupHttpDns, which asks DnsCacheManager
 * first when HttpDnsConfig enables it and otherwise uses the system resolver. lookup then records
 * the first returned address per hostname in a static map, and cachedIp reads that map. The map is
 * shared by all instances and written from OkHttp's resolution threads, which is why it is a
 * concurrent map.
 */
package com.valsaro.minebex.imageloader.okhttp;

import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.DomainInfo;
import com.valsaro.dns.dnscache.IpUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

public class HttpDnsResolver implements Dns {

    private static final Dns fallbackDns = Dns.SYSTEM;
    /**
     * Holds the most recent first address per hostname; a later lookup overwrites the entry, and
     * nothing here removes entries.
     */
    private static final ConcurrentHashMap<String, String> hostCache = new ConcurrentHashMap<String, String>();

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            List<InetAddress> hosts = lookupHttpDns(hostname);
            if (hosts != null && hosts.size() > 0) {
                hostCache.put(hostname, hosts.get(0).getHostAddress());
            }

            return hosts;
        } catch (UnknownHostException e) {
            com.bumptech.glide.f.e.d("HttpDns", "e:" + e);
            throw e;
        }
    }

    private List<InetAddress> lookupHttpDns(String hostname) throws UnknownHostException {
        try {
            if (HttpDnsConfig.isHttpDnsEnabled()) {
                DomainInfo[] infos = DnsCacheManager.getInstance().lookup(hostname);
                // When the cache returns no entries, or a null first entry, control falls past the
                // try block to the system resolver instead of failing.
                if (infos != null && infos.length > 0) {
                    DomainInfo info = infos[0];
                    if (info != null) {
                        String ip = IpUtils.parseIp(info.address);
                        if (HttpDnsConfig.debugLog) {
                            com.bumptech.glide.f.e.b("HttpDns", "[HttpDns] lookup from httpDns: " + hostname + " --> " + ip);
                        }

                        // The parsed string goes to getAllByName; for a literal IP address that
                        // returns the address without a further network query.
                        return Arrays.asList(InetAddress.getAllByName(ip));
                    }
                }
            }
        } catch (Throwable t) {
            com.bumptech.glide.f.e.d("HttpDns", t.getMessage(), t);
            // An error on the cache path is rethrown, so the system fallback is reached only when
            // the cache yields no usable entry, not when it throws.
            throw t;
        }

        return fallbackDns.lookup(hostname);
    }

    public static String cachedIp(String hostname) {
        return hostCache.get(hostname);
    }

}
