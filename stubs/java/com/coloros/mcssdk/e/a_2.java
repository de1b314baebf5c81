// Stand-in for the OPPO push SDK's AppMessage (obfuscated as e.a_2): a()=getContent.
package com.coloros.mcssdk.e;

public class a_2 {
    private final String content;

    public a_2(String content) {
        this.content = content;
    }

    public String a() {
        return content;
    }
}
