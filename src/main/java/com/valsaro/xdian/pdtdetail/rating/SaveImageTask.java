/*
 * Saves a bitmap and a list of remote images into one local folder, then copies a QR-code string
 * to the clipboard and reports success or failure through SaveCallback. saveBitmap shows a
 * countdown dialog, deletes the folder and writes the bitmap on a new thread. A successful write
 * calls downloadListener.onRatingsLoaded, which queues every URL in imageUrls on a FileDownloader.
 * downloadedCount and totalCount decide when all downloads are done, while the dialog's countdown
 * listener, the cancelled flag and savedPaths let a timeout stop the downloader and delete what
 * was written. The setters must run before saveBitmap, since the save reads imageUrls, fileName
 * and qrCode.
 */
package com.valsaro.xdian.pdtdetail.rating;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.cache.FileDeleter;
import com.valsaro.minebex.netlibrary.download.FileDownloader;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.pdtdetail.PdtUtils;
import com.valsaro.xdian.pdtdetail.views.CountdownLoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SaveImageTask {
    public final String TAG = "SaveImageTask";

    private CommonActivity activity;

    /**
     * Every path this run wrote or queued, so a timeout can delete them all; download paths are
     * inserted at the front, ahead of the bitmap's path.
     */
    private ArrayList<String> savedPaths = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Target paths in URL order; onDownloadSuccess indexes into this list by downloadedCount.
     */
    private ArrayList<String> downloadPaths = new ArrayList<>();
    private String fileName;
    private int downloadedCount;
    /**
     * Set only by setImageUrls; the run completes when downloadedCount reaches it.
     */
    private int totalCount;
    private String dialogMessage;
    private String qrCode = "";
    public String saveDir = PdtUtils.getImageSaveDir();
    private SaveCallback callback;
    /**
     * Set on timeout so download callbacks that still arrive are ignored; downloadImages resets it
     * to false before queuing.
     */
    private boolean cancelled = false;
    private Thread saveThread;
    private FileDownloader downloader;

    private CountdownLoadingDialog progressDialog;

    /**
     * Runs when the dialog countdown ends: stops the downloader if one exists, deletes each path
     * in savedPaths that exists on disk, and reports failure through onRatingsFailed.
     */
    public CountdownLoadingDialog.OnCountdownFinishListener dialogListener = new CountdownLoadingDialog.OnCountdownFinishListener() {
        @Override
        public void onFinish() {
            if (downloader != null) {
                cancelled = true;
                downloader.cancel();
                Log.d(TAG, "cancel download thread");
            }
            Log.w(TAG, "Timeout,delete the pictures you have download");
            for (int i = 0; i < savedPaths.size(); i++) {
                File file = new File(savedPaths.get(i));
                if (file.exists()) {
                    if (file.delete()) {
                        Log.d(TAG, "delete NO." + i + "file success");
                    } else {
                        Log.d(TAG, "delete NO." + i + "file fail");
                    }
                }
            }
            Log.d(TAG, "release file complete");
            if (downloadListener != null) {
                downloadListener.onRatingsFailed();
            }
        }
    };

    /**
     * Drives the sequence: onRatingsLoaded after the bitmap is written, per-file success or error
     * from FileDownloader, and the final empty or failed outcome that closes the dialog and fires
     * the callback.
     */
    private RatingViewCallback downloadListener = new RatingViewCallback() {
        @Override
        public void onProgress(float progress) {

        }

        @Override
        public void onRatingsLoaded() {
            Log.d("SaveImageTask", "DownLoad QRCode success");
            downloadImages(imageUrls, downloadListener);
        }

        @Override
        public void onRatingsFailed() {
            dismissProgress();
            showToast("网络不乖了，请稍后再试");
            // The callback is nulled after use, so a later timeout or error on the same run does
            // not report a second result.
            if (callback != null) {
                callback.onFinished(false);
                callback = null;
            }
        }

        @Override
        public void onRatingsEmpty() {
            dismissProgress();
            // The clipboard copy and the callback are posted to the activity's handler because
            // this is reached from the save thread or from downloader callbacks.
            activity.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    PdtUtils.copyToClipboard(activity, qrCode);
                    if (callback != null) {
                        callback.onFinished(true);
                        callback = null;
                    }
                }
            });
        }

        @Override
        public void onDownloadSuccess() {
            if (cancelled) {
                return;
            }
            Log.d(TAG, "download No." + downloadedCount + "pictures success");
            // Takes the path at the current count, then advances the count; with three URLs, the
            // third success makes downloadedCount 3, which equals totalCount and finishes through
            // onRatingsEmpty.
            String path = downloadPaths.get(downloadedCount);
            downloadedCount++;
            File file = new File(path);
            // The media scan broadcast lets the gallery pick up the downloaded image.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));

            if (downloadedCount == totalCount) {
                onRatingsEmpty();
            }
        }

        @Override
        public void onDownloadError() {
            onRatingsFailed();
        }
    };

    public SaveImageTask(CommonActivity activity) {
        this.activity = activity;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        // Also fixes totalCount, the number of successes onDownloadSuccess waits for.
        this.totalCount = imageUrls.size();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setCallback(SaveCallback callback) {
        this.callback = callback;
    }

    /**
     * A null or empty message becomes "" for the dialog. saveDir is deleted before the new files
     * are written, and the write runs on its own thread.
     */
    public void saveBitmap(final Bitmap bitmap, String message) {
        showProgress(TextUtils.isEmpty(message) ? "" : message);
        FileDeleter.delete(new File(saveDir));
        saveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                compressAndSave(bitmap);
            }
        });
        saveThread.start();
    }

    /**
     * Keeps the current dialog only when it is showing with the same message; otherwise it
     * replaces it with a new non-cancellable dialog whose countdown of 30 ends in dialogListener.
     */
    private void showProgress(String message) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                if (TextUtils.equals(message, dialogMessage)) {
                    return;
                }
            }
        }
        dismissProgress();
        dialogMessage = message;
        progressDialog = new CountdownLoadingDialog(activity, message);
        progressDialog.setCountdown(30);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnFinishListener(dialogListener);
        progressDialog.show();
    }

    /**
     * progressDialog is cleared only when it was showing and has been dismissed.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    private void compressAndSave(Bitmap bitmap) {
        savedPaths.clear();
        if (activity != null && bitmap != null) {
            // The name is the digest of fileName, or of the current time in milliseconds when
            // fileName is empty, so the same fileName always maps to the same .jpg.
            String name = !TextUtils.isEmpty(fileName) ? fileName : System.currentTimeMillis() + "";
            String fileName = SecurityUtils.digest(name.getBytes()) + ".jpg";
            File file = new File(saveDir, fileName);
            // Recreates the folder that saveBitmap deleted.
            file.getParentFile().mkdirs();
            try {
                FileOutputStream ostream = new FileOutputStream(file);
                // Quality 100 is the highest JPEG quality setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);//压缩
                ostream.flush();
                ostream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A failed write reports failure and recycles the bitmap; no downloads are
                // started.
                if (downloadListener != null) {
                    downloadListener.onRatingsFailed();
                }
                bitmap.recycle();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                if (downloadListener != null) {
                    downloadListener.onRatingsFailed();
                }
                bitmap.recycle();
                return;
            }
            // After a successful write, the code broadcasts the scan, records the path and starts
            // the downloads. The bitmap is recycled last, so callers must not reuse it.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
            savedPaths.add(file.getAbsolutePath());
            if (downloadListener != null) {
                downloadListener.onRatingsLoaded();
            }
            bitmap.recycle();
        } else {
            showToast("保存图片失败");
        }
    }

    /**
     * Posts to the activity's handler, so toasts raised from the save thread are shown on that
     * handler's thread.
     */
    private void showToast(final String message) {
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortToast(message);
            }
        });
    }

    private void downloadImages(List<String> urls, RatingViewCallback listener) {
        downloadedCount = 0;
        if (urls != null && urls.size() > 0) {
            Log.d(TAG, "prepare download --- total " + urls.size() + "pictures");
            downloader = new FileDownloader();
            cancelled = false;
            downloadPaths.clear();
            for (String url : urls) {
                // The file name is the digest of the URL plus .png when the URL contains ".png"
                // anywhere, otherwise .jpg; for example, a URL ending "a.png?x=1" still gets .png.
                String fileName = SecurityUtils.digest(url.getBytes());
                fileName = url.contains(".png") ? fileName + ".png" : fileName + ".jpg";
                File file = new File(saveDir, fileName);
                String path = file.getPath();
                downloadPaths.add(path);
                // All downloads are queued in one pass with the same listener, and
                // onDownloadSuccess counts their completions.
                downloader.download(url, path, listener);
            }
            savedPaths.addAll(0, downloadPaths);
        } else {
            // With no URLs the run finishes at once as a success through onRatingsEmpty.
            Log.d(TAG, "No picture!");
            if (listener != null) {
                listener.onRatingsEmpty();
            }
        }
    }


    /**
     * Receives true after the QR code is copied, and false after a failure or timeout.
     */
    public interface SaveCallback {
        void onFinished(boolean success);
    }
}
