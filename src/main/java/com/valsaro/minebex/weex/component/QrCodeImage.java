/*
 * Weex component that shows a QR code for its `link` attribute in an image view. The code is
 * rendered off the main thread by `BitmapWorkerTask`. It joins the poster `Semaphore` under its
 * own tag when its view is created, and releases that tag only once a bitmap has been shown. It
 * reports to `ErrorReport` when generation fails. The code size is the largest `width` or `height`
 * value seen so far.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.valsaro.minebex.util.ErrorReport;
import com.valsaro.minebex.util.PosterUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.lang.ref.WeakReference;

/**
 * Des: 二维码控件
 *
 */
public class QrCodeImage extends WXComponent<ImageView> {

    private static final String TAG = "QrCodeImage";

    private PosterView.Semaphore mSemaphore;
    private ErrorReport mErrorReport;

    /**
     * Stays 0 until a width or height arrives; a link rendered before then is created with size
     * `dpToPx(0)`.
     */
    private float mSize = 0;

    public QrCodeImage(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
        if (instance.getUserTrackParams() != null) {
            mSemaphore = (PosterView.Semaphore) instance.getUserTrackParams().get("semaphore");
            mErrorReport = (ErrorReport) instance.getUserTrackParams().get("error");
        }
    }

    @Override
    protected ImageView initComponentHostView(Context context) {
        if (mSemaphore != null) {
            // Registered at view creation; the poster counter will not reach its limit until the
            // QR image has been set.
            mSemaphore.enqueue(TAG);
        }
        return new ImageView(context);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "link":
                String link = WXUtils.getString(param, "");
                // Each `link` value starts a new task on the view present at that moment. The
                // method returns true without calling `super`, so the framework's own handling of
                // this key is skipped.
                new BitmapWorkerTask(getHostView(), link).execute();
                return true;
            case "width":
            case "height":
                // 记录宽高中较大的值作为二维码尺寸，再交给父类处理
                Float size = WXUtils.getFloat(param, null);
                // Only grows. For example, width 200 followed by height 150 leaves `mSize` at 200.
                // A value that cannot be read as a float leaves it unchanged, and the key then
                // still goes to `super`.
                if (size != null && size > mSize) {
                    mSize = size;
                }
        }
        return super.setProperty(key, param);
    }

    /**
     * An inner class, so `mSize`, `mSemaphore` and `mErrorReport` are read from the component when
     * the task runs, not when it is created.
     */
    class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewReference;

        private String link;

        public BitmapWorkerTask(ImageView imageView, String link) {
            // Use a WeakReference to ensure the ImageView can be garbage collected
            imageViewReference = new WeakReference<ImageView>(imageView);

            this.link = link;
        }

        // Decode image in background.
        @Override
        protected Bitmap doInBackground(Integer... params) {
            Bitmap bitmap = null;
            try {
                // Any failure leaves the bitmap null, so the image is not set.
                bitmap = PosterUtils.createQrCode(link, DisplayUtils.dpToPx(mSize), 0);
            } catch (Exception e) {
                Log.e(TAG, "createQrCode failed", e);
            }
            return bitmap;
        }

        // Once complete, see if ImageView is still around and set bitmap.
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Without a bitmap the poster's error report is told at once; the tag is released
            // only when a bitmap was made and the view is still reachable.
            if (bitmap == null && mErrorReport != null) {
                mErrorReport.report(20, "二维码生成失败");
            }
            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);

                    if (mSemaphore != null) {
                        // If the view has been collected, neither the release nor an error report
                        // happens, so the tag stays pending.
                        mSemaphore.release(TAG);
                    }
                }
            }
        }
    }

}
