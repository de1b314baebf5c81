/*
 * Shows a native alert with a required title, an optional message and one confirm button, and
 * reports back only when that button is pressed. A missing title is answered at once with an
 * invalid-param error and no dialog is shown.
 */
package com.valsaro.minebex.hybrid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;

import org.json.JSONObject;

public class HybridActionAlert implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback callback) {
        String title = params.optString("title");
        if (TextUtils.isEmpty(title)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("title"), null);
            return;
        }

        // optString gives "" for a missing key, so the message may be blank.
        String message = params.optString("message");
        String okTitle = params.optString("okTitle");
        // Without okTitle, the button text falls back to the built-in label.
        if (TextUtils.isEmpty(okTitle)) {
            okTitle = "确定";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The page hears back only here, after the button press; closing the dialog any
                // other way sends nothing.
                callback.actionDidFinish(null, null);
            }
        });
        builder.show();

    }
}
