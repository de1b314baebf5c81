// Stand-in for the Tencent XG push SDK's XGPushClickedResult.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String content;

    public XGPushClickedResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{content=" + content + "}";
    }
}
