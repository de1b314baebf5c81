/*
 * resolve checks the map under its lock and returns an entry still inside its ttl; otherwise it
 * asks the system resolver outside the lock and stores the new addresses under the lowercased
 * host. Excluded hosts give null, and DnsCache then resolves them itself without caching.
 */
package com.valsaro.dns.dnscache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * A small DNS cache: each host is resolved once through the system resolver and its addresses are
 * kept until the ttl passes.
 */
public class DnsCacheManager {

    public static final long DEFAULT_TTL = 5 * 60 * 1000;

    private static final DnsCacheManager instance = new DnsCacheManager();

    private final Map<String, DomainInfo[]> cache = new HashMap<>();
    /**
     * Applies only to entries resolved after the change; stored entries keep the ttl they were
     * made with.
     */
    private long ttl = DEFAULT_TTL;

    public static DnsCacheManager getInstance() {
        return instance;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    /** Cached addresses of the host, resolving it when missing or expired. */
    public DomainInfo[] resolve(String host) throws UnknownHostException {
        if (DnsUtils.isExcluded(host)) {
            return null;
        }
        // Lowercasing lets "Example.com" and "example.com" share one entry; remove uses the same
        // key.
        String key = host.toLowerCase();
        synchronized (cache) {
            DomainInfo[] infos = cache.get(key);
            // Only the first address's age is checked, since all addresses of one host are stored
            // and replaced together.
            if (infos != null && infos.length > 0 && !infos[0].isExpired()) {
                return infos;
            }
        }
        // Runs outside the lock so a slow lookup doesn't hold up other hosts; if two threads
        // resolve the same host, the later put wins, and an UnknownHostException reaches the
        // caller with the cache unchanged.
        InetAddress[] addresses = InetAddress.getAllByName(host);
        DomainInfo[] infos = new DomainInfo[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            infos[i] = new DomainInfo(host, addresses[i].getHostAddress(), ttl);
        }
        synchronized (cache) {
            cache.put(key, infos);
        }
        return infos;
    }

    public DomainInfo[] lookup(String host) throws UnknownHostException {
        return resolve(host);
    }

    public void remove(String host) {
        synchronized (cache) {
            cache.remove(host.toLowerCase());
        }
    }

    public void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
