// Stand-in for the OPPO push SDK's SptDataMessage (obfuscated as e.d): a()=getContent.
package com.coloros.mcssdk.e;

public class d {
    private final String content;

    public d(String content) {
        this.content = content;
    }

    public String a() {
        return content;
    }
}
