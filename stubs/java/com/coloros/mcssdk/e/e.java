// Stand-in for the OPPO push SDK's SubscribeResult (obfuscated as e.e): an alias or tag.
package com.coloros.mcssdk.e;

public class e {
    private final String content;

    public e(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }
}
