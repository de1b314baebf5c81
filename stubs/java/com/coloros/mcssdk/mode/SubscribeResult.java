// Stand-in for the OPPO push SDK's SubscribeResult: an alias or tag.
package com.coloros.mcssdk.mode;

public class SubscribeResult {
    private final String content;

    public SubscribeResult(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }
}
