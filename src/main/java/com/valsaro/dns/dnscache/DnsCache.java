package com.valsaro.dns.dnscache;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host to address cache: lookups are answered from the cache while the records are fresh, else
 * resolved again through the system resolver. A host that can't be resolved gives null.
 */
public class DnsCache {
    private static final long DEFAULT_TTL = 300;
    private static final DnsCache INSTANCE = new DnsCache();
    private final Map<String, DnsRecord[]> cache = new ConcurrentHashMap<>();

    public static DnsCache getInstance() {
        return INSTANCE;
    }

    public DnsRecord[] lookup(String host) {
        if (host == null || host.length() == 0) {
            return null;
        }
        DnsRecord[] records = cache.get(host);
        if (records != null && records.length > 0 && !records[0].isExpired()) {
            return records;
        }
        try {
            List<DnsRecord> list = new ArrayList<>();
            for (InetAddress address : InetAddress.getAllByName(host)) {
                list.add(new DnsRecord(host, address.getHostAddress(), DEFAULT_TTL));
            }
            records = list.toArray(new DnsRecord[0]);
            cache.put(host, records);
            return records;
        } catch (Exception e) {
            return null;
        }
    }

    public void clear() {
        cache.clear();
    }
}
