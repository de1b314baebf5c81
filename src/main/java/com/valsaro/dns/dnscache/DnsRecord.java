package com.valsaro.dns.dnscache;

/**
 * One resolved address of a host (a DomainInfo of DnsCacheManager's cache), valid until expireAt (ms).
 */
public class DnsRecord {
    public String host;
    public String ip;
    public long ttl;
    public long expireAt;

    public DnsRecord(DomainInfo info) {
        this.host = info.host;
        this.ip = info.ip;
        // Seconds here, milliseconds in DomainInfo: 300000 ms gives 300.
        this.ttl = info.ttl / 1000;
        this.expireAt = info.resolveTime + info.ttl;
    }

    public boolean isExpired() {
        // Expires at the same instant as its DomainInfo: strictly after resolveTime + ttl.
        return System.currentTimeMillis() > expireAt;
    }
}
