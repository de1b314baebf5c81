/*
 * Base class for an image upload run as an Android AsyncTask, with subclasses supplying the
 * service-specific steps. On the worker thread, runUpload calls fetchUploadParams and then
 * uploadFile, and returns a CommonData holding either success or a failure message. On the UI
 * thread, onUploadFinished calls prepareResult and reports to whichever listener the constructor
 * set. The single-image listener gets the URL or the failure, while the multi-image listener also
 * gets uploadKey and the image index. A loading dialog exists only when the task is built with a
 * Context, and it is dismissed after reporting.
 */
package com.valsaro.minebex.utils.imgupload;

import android.content.Context;
import android.os.AsyncTask;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.ImageUploadHelper;
import com.valsaro.minebex.views.LoadingDialog;

/**
 * 图片上传任务的抽象类
 */
public abstract class UploadTask<T> extends AsyncTask {

    /**
     * 图片的路径
     */
    protected String filePath;
    /**
     * 远程存储路径
     */
    protected String remotePath;
    /**
     * 图片上传完毕后的URL,photo URL
     */
    protected String uploadUrl;

    /**
     * Key of the uploaded file, passed to the multi-image listener together with uploadUrl on
     * success.
     */
    protected String uploadKey;
    /**
     * 文件名
     */
    protected String fileName;
    /**
     * 图片压缩后的最大宽度
     */
    protected int maxWidth;
    /**
     * 图片压缩后的最大高度
     */
    protected int maxHeight;

    /**
     * 单张图片上传回调
     */
    protected ImageUploadHelper.UploadResultListener callback;
    /**
     * 多张图片上传回调
     */
    protected ImageUploadHelper.UploadProgressListener indexCallback;
    /**
     * 上传中的加载框
     */
    protected LoadingDialog loadingDialog;
    /**
     * 要上传的图片的位置
     */
    protected int index;
    /**
     * 上传参数
     */
    protected T params;

    /**
     * 构造函数
     *
     * @param filePath   文件路径
     * @param maxWidth   图片压缩后要到达的最大宽度
     * @param maxHeight  图片压缩后要到达的最大高度
     * @param fileName   上传到远程服务器的文件名
     * @param remotePath 上传到远程服务器的路径
     * @param callback   回调函数
     */
    public UploadTask(String filePath, int maxWidth, int maxHeight, String fileName, String remotePath,
                      ImageUploadHelper.UploadResultListener callback) {
        // Single-image form without a dialog; indexCallback stays null, so only callback is
        // notified.
        this.filePath = filePath;
        this.fileName = fileName;
        this.remotePath = remotePath;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.callback = callback;
    }

    /**
     * @param context    带UI显示
     * @param filePath   文件路径
     * @param maxWidth   图片压缩后要到达的最大宽度
     * @param maxHeight  图片压缩后要到达的最大高度
     * @param fileName   上传到远程服务器的文件名
     * @param remotePath 上传到远程服务器的路径
     * @param callback   回调函数
     */
    public UploadTask(Context context, String filePath, int maxWidth, int maxHeight, String fileName, String remotePath,
                      ImageUploadHelper.UploadResultListener callback) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.remotePath = remotePath;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.callback = callback;
        // The dialog is created and shown inside the constructor, so it appears before the task is
        // executed.
        loadingDialog = new LoadingDialog(context, R.style.LoadingDialogTheme, "正在上传中");
        this.showProgress();
    }

    /**
     * 当有多张图片的时候文件上传到的位置
     *
     * @param filePath
     * @param maxWidth
     * @param maxHeight
     * @param fileName
     * @param remotePath
     * @param index
     * @param indexCallback
     */
    public UploadTask(String filePath, int maxWidth, int maxHeight, String fileName, String remotePath,
                      int index, ImageUploadHelper.UploadProgressListener indexCallback) {
        // Multi-image form: callback stays null, and index identifies this image when reporting to
        // indexCallback.
        this.filePath = filePath;
        this.fileName = fileName;
        this.remotePath = remotePath;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.index = index;
        this.indexCallback = indexCallback;
    }

    /**
     * Does nothing when the task was built without a Context.
     */
    protected void showProgress() {
        if (null != loadingDialog) {
            loadingDialog.show();
        }
    }


    /**
     * 关闭progress
     */
    protected void dismissProgress() {
        // The reference is cleared after dismissing, so a later call does nothing; any exception
        // from dismiss is swallowed.
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Runs on the worker thread; the CommonData returned here reaches onPostExecute.
        return runUpload(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread; the cast relies on doInBackground returning the CommonData built
        // by runUpload.
        onUploadFinished((CommonData) result);
    }

    /**
     * Each early return leaves success false and sets a message; only a completed upload sets
     * success to true.
     */
    protected CommonData runUpload(Object... params) {
        CommonData data = new CommonData();

        T model;
        try {
            model = fetchUploadParams();
            if (null == model) {
                data.message = "获取上传参数失败";
                return data;
            } else {
                // Stored because onUploadFinished treats a null params as a failure to fetch
                // parameters.
                this.params = model;
            }
        } catch (Exception e) {
            e.printStackTrace();
            data.message = "获取上传参数失败";
            return data;
        }

        // 任务取消
        if (isCancelled()) {
            // Checked between the two steps, so a task cancelled while fetching skips the upload.
            data.message = "任务被取消";
            return data;
        }

        // 进行上传
        try {
            // A false return fails at once; only an exception leads to the single retry below. For
            // example, if the first call throws and the second returns true, the task succeeds.
            if (!uploadFile(remotePath, model)) {
                data.message = "上传图片失败,请重试";
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();

            try {
                // 再次尝试上传一次
                if (!uploadFile(remotePath, model)) {
                    data.message = "上传图片失败,请重试";
                    return data;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                data.message = "上传图片失败,请重试";
                return data;
            }
        }


        data.success = true;
        return data;
    }

    /**
     * A false return or an exception counts as a failed upload.
     */
    protected abstract boolean uploadFile(String remotePath, T model) throws Exception;

    /**
     * Returning null or throwing makes the task fail with the parameter message before any upload
     * starts.
     */
    protected abstract T fetchUploadParams();

    /**
     * Called on the UI thread only when params were fetched, and before uploadUrl and uploadKey
     * are read.
     */
    protected abstract void prepareResult();

    protected void onUploadFinished(CommonData result) {
        // A cancelled task notifies no listener and does not touch the dialog.
        if (isCancelled()) {
            return;
        }
        // params is still null after a failed fetch, so this branch reports failure to whichever
        // listener is set.
        if (null == params) {
            if (callback != null) {
                callback.onFailure(remotePath, result.message);
            }
            if (indexCallback != null) {
                indexCallback.onProgress(result.message, index);
            }
            dismissProgress();
        } else {
            prepareResult();
            if (callback != null) {
                if (result.success) {
                    callback.onSuccess(uploadUrl);
                } else {
                    callback.onFailure(remotePath, result.message);
                }
                // Listeners are cleared after reporting, so a repeat call would not notify them
                // again.
                callback = null;
            }
            if (indexCallback != null) {// 多张图片的上传后的回调
                if (result.success) {
                    indexCallback.onProgressInBucket(uploadUrl, uploadKey, index);
                } else {
                    indexCallback.onProgress(result.message, index);
                }
                indexCallback = null;
            }
            dismissProgress();
            loadingDialog = null;
        }
    }
}
