/*
 * Checks that a literal IP address is skipped by DnsCacheManager yet DnsCache still returns it as
 * a record. An empty host and an unknown one both give null.
 */
package com.valsaro.dns.dnscache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The hybrid bridge's lookups (DnsCache) answer from DnsCacheManager's rules and cache. */
@RunWith(RobolectricTestRunner.class)
public class DnsCacheTest {

    @Test
    public void hostsTheCacheSkipsAreResolvedDirectlyAndUnknownOnesGiveNothing() throws Exception {
        assertNull(DnsCacheManager.getInstance().resolve("127.0.0.1"));
        DnsRecord[] records = DnsCache.getInstance().lookup("127.0.0.1");
        assertEquals("127.0.0.1", records[0].ip);
        assertNull(DnsCache.getInstance().lookup(""));
        assertNull(DnsCache.getInstance().lookup("no-such-host.invalid"));
    }
}
