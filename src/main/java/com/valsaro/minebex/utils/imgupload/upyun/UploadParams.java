/*
 * Bundles the inputs of one image upload: source path, size limits, bucket, save directory and
 * listeners. The constructor fills only the path, size, bucket, directory and result callback,
 * leaving progressCallback, uploadMode and context at their defaults until assigned directly.
 */
package com.valsaro.minebex.utils.imgupload.upyun;

import android.content.Context;

import com.valsaro.minebex.utils.ImageUploadHelper;

/**
 * 上传图片信息类
 *
 */
public class UploadParams {
    public enum UploadType {
        UPLOAD_NORMAL, // 普通上传
        UPLOAD_WITH_LOADING,
        UPLOAD_MUTI // 多图上传
    }

    public String filePath;
    public int width;
    public int height;
    public String bucket;
    public String saveDirectory;
    public ImageUploadHelper.UploadResultListener callback;
    public ImageUploadHelper.UploadProgressListener progressCallback;
    public int uploadMode;
    public Context context;

    /**
     * Set to UPLOAD_NORMAL by the constructor and only read by getUploadType.
     */
    private UploadType uploadType;

    public UploadParams(String filePath, int width, int height, String bucket, String saveDirectory,
            ImageUploadHelper.UploadResultListener callback) {
        super();
        this.filePath = filePath;
        this.bucket = bucket;
        this.saveDirectory = saveDirectory;
        this.width = width;
        this.height = height;
        this.callback = callback;
        uploadType = UploadType.UPLOAD_NORMAL;
    }

    public UploadType getUploadType() {
        return uploadType;
    }
}
