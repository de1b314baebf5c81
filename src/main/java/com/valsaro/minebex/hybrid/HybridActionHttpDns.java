/*
 * Resolves a host name through the shared DnsCache and replies with the IP of the first record
 * found.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsRecord;

import org.json.JSONObject;

public class HybridActionHttpDns implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView view, Context context, HybridCallback callback) {
        String host = params.optString("host");
        // A missing or empty "host" parameter is reported as an invalid-parameter error naming
        // that key.
        if (TextUtils.isEmpty(host)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("host"), null);
            return;
        }
        DnsRecord[] records = DnsCache.getInstance().lookup(host);
        // A null or empty lookup result ends with a generic failure error rather than an empty
        // address.
        if (records == null || records.length <= 0) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }
        // Only the first record is used; any further records are ignored.
        callback.actionDidFinish(null, records[0].ip);
    }
}
