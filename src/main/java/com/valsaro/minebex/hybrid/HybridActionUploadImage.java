/*
 * Lets the page pick a local image through the host's file chooser, uploads it and returns the
 * uploaded image's address to the page. doAction stores the callback in a field and hands the
 * chooser a listener; when a Uri arrives, it becomes a decoded file path. That path goes to the
 * default upload, or to a bucket under the "basedir" directory when that parameter is non-empty.
 * Success passes the URL as the result; failure passes the failed error with the upload's error
 * message.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.utils.ImageUploadHelper;
import com.valsaro.minebex.webview.WebPageController;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 上传图片并返回图片地址
 *
 */
public class HybridActionUploadImage implements HybridAction {

    /**
     * Read when the upload finishes, not when it starts, so it holds whichever callback the latest
     * doAction stored.
     */
    private HybridActionCallback mCallback;

    @Override
    public void doAction(JSONObject param, WebView webView, final Context context, HybridActionCallback callback) {
        mCallback = callback;
        final String baseDir = param.optString("basedir");
        ((WebPageController)context).openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                uploadFromUri(uri);
            }

            public void uploadFromUri(Uri uri) {
                // A null uri, such as when the chooser is dismissed, reports the failed error.
                if (uri != null) {
                    String path = uri.toString().replace("file://", "");
                    // If decoding throws, the still-encoded path is used as is.
                    try {
                        path = URLDecoder.decode(path, "utf-8");
                    } catch (Exception e) {
                    }
                    if (TextUtils.isEmpty(baseDir)) {
                        ImageUploadHelper.uploadImage(path, new ImageUploadHelper.UploadResultListener() {
                            @Override
                            public void onSuccess(String url) {
                                mCallback.actionDidFinish(null, url);
                            }

                            @Override
                            public void onFailure(String localFilePath, String error) {
                                mCallback.actionDidFinish(HybridActionError.getFailedError(), error);
                            }
                        });
                    } else {
                        ImageUploadHelper.uploadImageToBucket(path, new ImageUploadHelper.UploadResultListener() {
                            @Override
                            public void onSuccess(String url) {
                                mCallback.actionDidFinish(null, url);
                            }

                            @Override
                            public void onFailure(String localFilePath, String error) {
                                mCallback.actionDidFinish(HybridActionError.getFailedError(), error);
                            }
                        }, baseDir);
                    }
                } else {
                    mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
                }
            }
        });
    }

}
