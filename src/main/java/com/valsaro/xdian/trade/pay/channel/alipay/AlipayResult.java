/*
 * Splits the raw string on semicolons, cuts each part at its first '=', trims both sides and
 * strips one outer pair of braces before storing the value under its key. Unknown keys and parts
 * without '=' are ignored.
 */
package com.valsaro.xdian.trade.pay.channel.alipay;

import android.text.TextUtils;

/**
 * Parses the string PayTask.pay returns, e.g. {@code resultStatus={9000};memo={};result={...}}:
 * resultStatus is the status code, resultContent the "result" part. Missing parts stay null.
 */
public class AlipayResult {
    public String resultStatus;
    public String resultContent;
    public String memo;

    public AlipayResult(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String part : raw.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            // Only one pair is removed: "{9000}" becomes "9000" and "{{x}}" becomes "{x}"; a value
            // without braces is kept as trimmed.
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                resultContent = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }
}
