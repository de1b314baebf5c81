package com.valsaro.dns.dnscache;

import java.net.InetAddress;

/**
 * Host to address lookups under the names the hybrid bridge uses; the records come from the one
 * cache DnsCacheManager keeps. Hosts that cache doesn't hold (ip literals, localhost, excluded
 * hosts) go to the system resolver. A host that can't be resolved gives null.
 */
public class DnsCache {
    private static final DnsCache INSTANCE = new DnsCache();

    public static DnsCache getInstance() {
        return INSTANCE;
    }

    public DnsRecord[] lookup(String host) {
        if (host == null || host.length() == 0) {
            return null;
        }
        try {
            // Null means the manager won't cache this host; it is resolved directly here and not
            // stored.
            DomainInfo[] infos = DnsCacheManager.getInstance().resolve(host);
            if (infos == null) {
                InetAddress[] addresses = InetAddress.getAllByName(host);
                infos = new DomainInfo[addresses.length];
                for (int i = 0; i < addresses.length; i++) {
                    // Ttl 0, so records built from these expire as soon as the clock passes their
                    // resolve time.
                    infos[i] = new DomainInfo(host, addresses[i].getHostAddress(), 0);
                }
            }
            DnsRecord[] records = new DnsRecord[infos.length];
            for (int i = 0; i < infos.length; i++) {
                records[i] = new DnsRecord(infos[i]);
            }
            return records;
        } catch (Exception e) {
            return null;
        }
    }

    public void clear() {
        // Empties the shared manager's cache, for every user of DnsCacheManager.
        DnsCacheManager.getInstance().clear();
    }
}
