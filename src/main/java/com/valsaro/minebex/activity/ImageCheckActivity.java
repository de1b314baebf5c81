/*
 * Previews a single image and lets the user confirm or cancel it, returning the uri to the caller.
 * onCreate takes the uri from the URL_KEY extra, falls back to the Intent's data string, and logs
 * the current page name if both are empty. It then hands the uri to StoragePermissionHelper, which
 * also receives the permission results. loadImage runs loadTask on TaskExecutors, which decodes
 * the image scaled to the screen off the main thread. On success it shows the image and enables
 * OK; on failure it finishes with RESULT_CANCELED.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.R;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageManager;
import com.valsaro.minebex.core.TaskExecutors;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.TouchImageView2;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import java.io.IOException;

@Router(value = "bx/base/image_check", isPublic = false, bundleName = "Compat")
public class ImageCheckActivity extends CommonActivity {

    /**
     * Extra key under which callers pass the image uri; it is checked before the Intent's data
     * string.
     */
    public static String URL_KEY = "url_key_for_data";

    TouchImageView2 imageView;
    ProgressBar progressBar;
    Button okButton, cancelButton;
    private String imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_check);

        useMyOwnGesture = false;

        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        imageView = (TouchImageView2) findViewById(R.id.touchView);


        Bundle b = getIntent().getExtras();

        if (b != null) {
            imageUri = b.getString(URL_KEY);
        }

        if (TextUtils.isEmpty(imageUri)) {
            // Fallback for callers that send the uri as Intent data instead of an extra.
            imageUri = getIntent().getDataString();
        }

        if (TextUtils.isEmpty(imageUri)) {
            PageInfo p = PageManager.getInstance().getCurrentPage();
            // Logs the page the user came from so empty-uri launches can be traced; the activity
            // still continues.
            Logger.log("ImageCheckActivity empty uri from: " + (p != null ? p.name : ""));
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(imageUri));
                // OK returns the same uri that was shown, as Intent data.
                setResult(RESULT_OK, intent);
                ActivityNavigator.finishWithHoldAnimation(ImageCheckActivity.this);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel returns no data.
                setResult(RESULT_CANCELED);
                ActivityNavigator.finishWithHoldAnimation(ImageCheckActivity.this);
            }
        });

        StoragePermissionHelper.showImageWithPermission(this, imageUri);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Recycles the shown bitmap; a null drawable or one that is not a BitmapDrawable
            // throws, and the empty catch ignores it.
            if (imageView != null) {
                ((BitmapDrawable) imageView.getDrawable()).getBitmap().recycle();
            }
        } catch (Exception e) {

        }
        // Cancels a decode still in progress so it does not post its result to a destroyed
        // activity.
        if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        StoragePermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
    }

    /**
     * A single AsyncTask instance, so it can run only once; a second loadImage call would make
     * AsyncTask throw IllegalStateException.
     */
    private AsyncTask<String, Void, Bitmap> loadTask = new AsyncTask<String, Void, Bitmap>() {
        //加载失败
        private boolean loadFailed = false;

        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        // Decodes params[0] sampled down toward the screen size. IOException and any other
        // Throwable leave the result null, and OutOfMemoryError also sets loadFailed.
        protected Bitmap decodeBitmap(String... params) {

            Bitmap bitmap = null;
            int maxWidth = DisplayUtils.getScreenWidth(AppContext.getContext());
            int maxHeight = DisplayUtils.getScreenHeight(AppContext.getContext());

            //开异常捕获#可触发：加载图片超过应用内存
            try {
                bitmap = DisplayUtils.decodeSampledBitmap(AppContext.getContext(), params[0], maxWidth, maxHeight);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (java.lang.OutOfMemoryError e) {
                e.printStackTrace();
                loadFailed = true;
            } catch (Throwable e) {

            }

            return bitmap;
        }

        // A null bitmap always finishes the activity with RESULT_CANCELED; loadFailed only chooses
        // which recovery steps and message come first.
        protected void showBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            if (bitmap != null) {
                progressBar.setVisibility(View.GONE);
                okButton.setEnabled(true);
                imageView.setImageBitmap(bitmap);
            } else {
                //开异常捕获#可触发：加载图片超过应用内存
                if (!loadFailed) {
                    ToastUtil.showShortToast(R.string.err_invalid_picture);
                    setResult(RESULT_CANCELED);
                    ActivityNavigator.finishWithHoldAnimation(ImageCheckActivity.this);
                } else {
                    // On the memory path it pauses the image loader's requests and asks for
                    // garbage collection before showing the low-memory toast.
                    ImageLoader.pauseRequests(getApplicationContext());
                    System.gc();
                    ToastUtil.showShortToast("\u5e94\u7528\u53ef\u7528\u5185\u5b58\u4e0d\u8db3\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    setResult(RESULT_CANCELED);
                    ActivityNavigator.finishWithHoldAnimation(ImageCheckActivity.this);
                }
            }
        }
    };

    void loadImage(String uri) {
        loadTask.executeOnExecutor(TaskExecutors.get(), uri);
    }

    void requestStoragePermission() {
        // Both request methods show the same dialog; the last argument is passed as true in each.
        PermissionUtils.showPermissionDialog(ImageCheckActivity.this, R.string.string_permission_external_storage, true);
    }

    void requestStoragePermissionAgain() {
        PermissionUtils.showPermissionDialog(ImageCheckActivity.this, R.string.string_permission_external_storage, true);
    }
}
