/*
 * Uploads a local image to a form-upload endpoint using a policy and signature obtained from a
 * server request. fetchUploadParams returns an UpyunParam from requestUpyunParam. uploadFile and
 * prepareResult cast the parameter object back to UpyunParam, so they rely on that object.
 * uploadToUpyun posts the policy, signature and file through NetClient, and prepareResult copies
 * the returned file location and uri into the inherited result fields.
 */
package com.valsaro.minebex.utils.imgupload.upyun;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.model.UpyunParam;
import com.valsaro.minebex.model.net.request.GetUpyunParamRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ImageUploadHelper;
import com.valsaro.minebex.utils.imgupload.UploadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class UpyunImageUploader extends UploadTask {

    public UpyunImageUploader(String filePath, int width, int height, String bucket,
            String saveDirectory, ImageUploadHelper.UploadResultListener callback) {
        super(filePath, width, height, bucket, saveDirectory, callback);
    }

    public UpyunImageUploader(Context context, String filePath, int width, int height,
            String bucket,
            String saveDirectory, ImageUploadHelper.UploadResultListener callback) {
        super(context, filePath, width, height, bucket, saveDirectory, callback);
    }

    public UpyunImageUploader(String filePath, int width, int height, String bucket,
            String saveDirectory, int uploadMode, ImageUploadHelper.UploadProgressListener progressCallback) {
        super(filePath, width, height, bucket, saveDirectory, uploadMode, progressCallback);
    }

    @Override
    protected boolean uploadFile(String filePath, Object paramObj) throws Exception {
        return uploadToUpyun(filePath, (UpyunParam) paramObj);
    }

    @Override
    protected Object fetchUploadParams() {
        return requestUpyunParam();
    }

    /**
     * Runs a GetUpyunParamRequest synchronously with the inherited filePath, maxWidth, maxHeight
     * and fileName.
     */
    protected UpyunParam requestUpyunParam() {
        GetUpyunParamRequest getUploadRequest = new GetUpyunParamRequest();
        getUploadRequest.setUpsign(filePath, maxWidth, maxHeight, fileName);
        return getUploadRequest.execute();
    }

    /**
     * Returns false without a network call when the parameter object is null, the path is empty or
     * the file is missing; exceptions from NetClient propagate to the caller.
     */
    protected boolean uploadToUpyun(String filePath, UpyunParam upyunParam) throws Exception {
        boolean uploadSuccess = false;
        if (upyunParam != null && !TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // check file exist
            if (file.exists()) {
                // make upload request
                final String FORM_API = "v0.api.upyun.com";
                String uploadUrl = ImageUploadHelper.isUploadEnabled() ? "http://" + FORM_API + "/" :
                        "https://" + FORM_API + "/";
                uploadUrl += upyunParam.bucket + "/";
                NetRequest request = new NetRequest();
                request.type(NetRequest.RequestType.UPLOAD).url(uploadUrl);

                // The request body carries the server-issued policy and signature next to the file
                // itself.
                Map<String, Object> params = new HashMap<>();
                params.put("policy", upyunParam.policy);
                params.put("signature", upyunParam.sign);
                params.put("file", file);
                request.body(params);
                Response response = NetClient.execute(request);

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
        // The result location and key come straight from the server parameters, not from the
        // upload response.
        uploadUrl = ((UpyunParam) params).file;
        uploadKey = ((UpyunParam) params).uri;
    }
}
