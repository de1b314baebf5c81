package com.valsaro.dns.dnscache;

/**
 * One resolved address of a host, with the time it was resolved and how long it stays valid.
 */
public class DomainInfo {
    public String host;
    public String ip;
    /** the same address, under the name the image loader reads */
    public String address;
    public long resolveTime;
    public long ttl;

    public DomainInfo(String host, String ip, long ttl) {
        this.host = host;
        this.ip = ip;
        // Set only here, so assigning ip later leaves address unchanged.
        this.address = ip;
        this.ttl = ttl;
        // The age counts from construction.
        this.resolveTime = System.currentTimeMillis();
    }

    public boolean isExpired() {
        // With ttl 0 the entry is expired once a millisecond has passed.
        return System.currentTimeMillis() - resolveTime > ttl;
    }

    @Override
    public String toString() {
        return host + "->" + ip;
    }
}
