// Stand-in for the Tencent XG push SDK's XGPushShowedResult.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final String content;

    public XGPushShowedResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult{content=" + content + "}";
    }
}
