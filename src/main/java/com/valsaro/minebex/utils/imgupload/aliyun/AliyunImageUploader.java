/*
 * Uploads a local image to an object-storage bucket with a signed HTTP PUT, using temporary
 * credentials fetched from a server request. fetchUploadParams returns an AliyunParam from
 * requestAliyunParam. uploadFile and prepareResult cast the parameter object back to AliyunParam,
 * so both rely on receiving what fetchUploadParams produced. uploadToOss builds the object key,
 * URL and Authorization header from that object, and prepareResult copies its location fields into
 * the inherited result fields.
 */
package com.valsaro.minebex.utils.imgupload.aliyun;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.model.net.request.GetAliyunParamRequest;
import com.valsaro.minebex.utils.ImageUploadHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.imgupload.UploadTask;
import com.valsaro.minebex.utils.imgupload.aliyun.sign.OssSigner;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AliyunImageUploader extends UploadTask {

    public AliyunImageUploader(String filePath, int width, int height, String bucket,
            String saveDirectory, ImageUploadHelper.UploadResultListener callback) {
        super(filePath, width, height, bucket, saveDirectory, callback);
    }

    public AliyunImageUploader(Context context, String filePath, int width, int height,
            String bucket,
            String saveDirectory, ImageUploadHelper.UploadResultListener callback) {
        super(context, filePath, width, height, bucket, saveDirectory, callback);
    }

    public AliyunImageUploader(String filePath, int width, int height, String bucket,
            String saveDirectory, int uploadMode, ImageUploadHelper.UploadProgressListener progressCallback) {
        super(filePath, width, height, bucket, saveDirectory, uploadMode, progressCallback);
    }

    /**
     * Runs a GetAliyunParamRequest synchronously, seeded with the inherited filePath, maxWidth,
     * maxHeight and fileName, and returns its parsed result.
     */
    protected AliyunParam requestAliyunParam() {
        GetAliyunParamRequest getUploadRequest = new GetAliyunParamRequest();
        getUploadRequest.setUpsign(filePath, maxWidth, maxHeight, fileName);
        return getUploadRequest.execute();
    }

    @Override
    protected boolean uploadFile(String filePath, Object paramObj) throws Exception {
        return uploadToOss(filePath, (AliyunParam) paramObj);
    }

    @Override
    protected Object fetchUploadParams() {
        return requestAliyunParam();
    }

    /**
     * Returns false without any network call when the parameter object is null, the path is empty
     * or the file does not exist; exceptions thrown by the HTTP call propagate to the caller.
     */
    protected boolean uploadToOss(String filePath, AliyunParam aliyunParam) throws Exception {
        boolean uploadSuccess = false;
        if (aliyunParam != null && !TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // check file exist
            if (file.exists()) {
                // Object key, e.g. mFilePath "img/a" and mFileName "b.jpg" give "img/a/b.jpg"; the
                // same key goes into both the URL and the string to sign, so the two must stay
                // equal.
                String uploadFile = aliyunParam.mFilePath + "/" + aliyunParam.mFileName;
                String uploadUrl = "https://" + aliyunParam.mBucket + ".oss-cn-hangzhou.aliyuncs.com/" + uploadFile;
                // One date value is signed and also sent as the Date header, so both must come
                // from this same variable.
                String date = TimeUtils.getGmtDate();
                String stsToken = aliyunParam.mSecurityToken;
                // The content type signed here matches the media type of the body built below.
                String signStr = OssSigner.buildStringToSign("image/jpg", date, stsToken, "oss", aliyunParam.mBucket, uploadFile, null);
                String authorization = OssSigner.sign(aliyunParam.mAccessKeyId, aliyunParam.mAccessKeySecret, signStr);

                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                Request request = new Request.Builder().url(uploadUrl)
                        .put(requestBody)
                        .addHeader("Date", date)
                        .addHeader("x-oss-security-token", stsToken)
                        .addHeader("Authorization", authorization)
                        .addHeader("x-oss-meta-upload-service", "oss")
                        .build();
                OkHttpClient client = new OkHttpClient.Builder().build();
                Response response = client.newCall(request).execute(); // perform the upload

                // Success means a 2xx status; the response is closed to release its connection.
                if (response != null) {
                    uploadSuccess = response.isSuccessful();
                    if (response.body() != null) {
                        response.close();
                    }
                } else {
                    uploadSuccess = false;
                }
            }
        }
        return uploadSuccess;
    }

    @Override
    protected void prepareResult() {
        // The directory, not the full key, is reported as uploadUrl, and the server-issued uri
        // becomes uploadKey.
        uploadUrl = ((AliyunParam) params).mFilePath;
        uploadKey = ((AliyunParam) params).mUri;
    }
}
