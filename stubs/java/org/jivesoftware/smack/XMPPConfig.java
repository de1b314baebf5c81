// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): the fork's global switches (kept, they change nothing here).
package org.jivesoftware.smack;

public final class XMPPConfig {
    public static boolean optimizeForMobile;
    public static boolean autoInitCompression;

    private XMPPConfig() {
    }
}
