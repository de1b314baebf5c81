package com.valsaro.dns.dnscache;

/**
 * One resolved address of a host, valid until expireAt (ms).
 */
public class DnsRecord {
    public String host;
    public String ip;
    public long ttl;
    public long expireAt;

    public DnsRecord(String host, String ip, long ttlSeconds) {
        this.host = host;
        this.ip = ip;
        this.ttl = ttlSeconds;
        this.expireAt = System.currentTimeMillis() + ttlSeconds * 1000;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expireAt;
    }
}
