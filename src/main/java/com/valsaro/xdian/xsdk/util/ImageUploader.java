/*
 * Uploads local images on background AsyncTasks. Each task downsamples and rotates the file into a
 * JPEG, then asks the API for upload parameters signed over business type, size and suffix. It
 * posts the file to the remotely configured upload URL for the returned bucket and reports the
 * result to the callback on the main thread. Each success records original path → remote uri in
 * the shared params map, which hasParam reads. runningTasks keys each task by its original path so
 * cancelUpload can find it.
 */
package com.valsaro.xdian.xsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.UpyunParam;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.xdian.xsdk.remoteconfig.RemoteConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class ImageUploader {
    protected Context context;
    /**
     * Maps original file path to uploaded uri; every UploadTask writes into this same map on
     * success, and callers can read or change it directly.
     */
    public HashMap<String, String> params;
    /**
     * Keyed by original path; entries are not removed when a task finishes.
     */
    public HashMap<String, AsyncTask> runningTasks;

    public ImageUploader(Context context){
        this.context = context;
        params = new HashMap<>();
        runningTasks = new HashMap<>();
    }
    public void startUpload(String originFile, UploadCallback callback){
        // "xshop" is the business type that goes into the signed parameter request.
        UploadTask uploadTask = new UploadTask("xshop", originFile, callback, params);
        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Starting the same path again replaces the entry, so cancelUpload then reaches only the
        // newest task.
        runningTasks.put(originFile, uploadTask);
    }


    public void cancelUpload(String originFile){
        AsyncTask task = runningTasks.get(originFile);
        if(task != null && !task.isCancelled()){
            // cancel(true) may interrupt the worker thread; once cancelled, the callback is not
            // invoked, so the caller hears nothing.
            task.cancel(true);
        }
    }

    public boolean hasParam(String key){
        // True once an upload of this path has succeeded, because deliverResult stores the uri
        // under the original path; also true for any non-empty value callers put in params
        // themselves.
        return !TextUtils.isEmpty(params.get(key));
    }


    /**
     *  图片上传任务
     */
    private static class UploadTask extends AsyncTask<Object, Void, CommonData>{
        private String bizType;
        private UploadCallback callback;
        private Map paramsCache;
        private String filePath;
        /**
         * Written on the worker thread in uploadInBackground and read on the main thread in
         * deliverResult for the uri.
         */
        private UpyunParam uploadParam;

        public UploadTask(String bizType, String file, UploadCallback callback, Map paramsCache){
            this.bizType = bizType;
            this.filePath = file;
            this.callback = callback;
            this.paramsCache = paramsCache;
        }

        protected CommonData uploadInBackground(Object... params){
            CommonData result = new CommonData();
            // Dimensions are read from the compressed file, or from the original if compression
            // failed, so the signed size matches the file that is actually sent.
            String imagePath = compressImage(filePath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inJustDecodeBounds = false;
            int width = options.outWidth;
            int height = options.outHeight;

            // 获取上传参数
            try {
                // Runs synchronously; a null result and an exception both end the task with the
                // same failure message.
                uploadParam = fetchUploadParam(bizType, width, height, ".jpg");
                if (uploadParam == null) {
                    result.message = "获取上传参数失败";
                    return result;
                }
            }catch (Exception e){
                e.printStackTrace();
                result.message = "获取上传参数失败";
                return result;
            }

            // On the background path, cancellation is checked only here, between fetching
            // parameters and uploading; an upload already under way runs to its end.
            if(isCancelled()){
                result.message = "任务被取消";
                return result;
            }

            // 上传图片至upyun，失败时重试一次
            try {
                // A false result gets one immediate retry; an exception from either of these two
                // calls is caught below, and the catch makes another attempt of its own.
                if (!uploadFile(imagePath, uploadParam)) {
                    if(!uploadFile(imagePath, uploadParam)){
                        result.message = "上传图片失败,请重试";
                        return result;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (!uploadFile(imagePath, uploadParam)) {
                        result.message = "上传图片失败,请重试";
                        return result;
                    }
                }catch (Exception e2){
                    e2.printStackTrace();
                    result.message = "上传图片失败,请重试";
                    return result;
                }
            }

            // Reached only after some uploadFile call returned true.
            result.success = true;
            return result;
        }

        protected void deliverResult(CommonData result){
            // Runs on the main thread via onPostExecute; a cancelled task or a null callback
            // reports nothing, and then the uri is not recorded in paramsCache either.
            if(!isCancelled() && callback != null){
                if(result.success){
                    // Keyed by the original path, not the compressed temp file, matching the key
                    // callers pass to startUpload and hasParam.
                    paramsCache.put(filePath, uploadParam.uri);
                    callback.onSuccess(filePath, uploadParam.uri);
                }else{
                    callback.onFailure(result.message);
                }
            }
        }

        @Override
        protected CommonData doInBackground(Object... params){
            return uploadInBackground(params);
        }

        @Override
        protected void onPostExecute(CommonData result) {
            deliverResult(result);
        }

        public boolean uploadFile(String filePath, UpyunParam param) throws Exception {
            boolean result = false;
            // A null parameter set, an empty path or a missing file yields false, which the caller
            // treats like a failed attempt.
            if (param == null || TextUtils.isEmpty(filePath)) {
                return result;
            }
            File file = new File(filePath);
            if (file.exists()) {
                // The URL is the remotely configured base followed by the bucket and a slash;
                // bucket "b" gives base + "b/".
                String uploadUrl = RemoteConfig.getInstance().getUploadUrl()+ param.bucket + "/";
                NetRequest request = new NetRequest();
                request.type(NetRequest.RequestType.UPLOAD).url(uploadUrl);
                Map<String, Object> body = new HashMap<String, Object>();
                // policy and signature come from the parameter response and travel in the same
                // multipart body as the file.
                body.put("policy", param.policy);
                body.put("signature", param.sign);
                body.put("file", file);
                request.body(body);
                Response response = NetClient.executeSync(request);
                if (response != null) {
                    // Only an HTTP 2xx status counts as success; the response is closed whenever
                    // it has a body, whatever the status.
                    if (response.isSuccessful())
                        result = true;
                    if (response.body() != null)
                        response.close();
                }
            }
            return result;
        }

        /**
         * 压缩图片
         *
         * @param filePath 输入文件路径
         * @return 输出文件路径
         */
        private String compressImage(String filePath) {
            try {
                // Each compression writes a new JPEG named by the current time in milliseconds
                // inside the image cache directory.
                String tempPath = Consts.IMAGE_CACHE_PATH + System.currentTimeMillis()
                        + ".jpg";

                // 读取图片大小
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The bounds-only decode fills outWidth and outHeight without allocating pixels,
                // which the sample-size calculation needs.
                BitmapFactory.decodeFile(filePath, options);

                // 计算压缩的sample size
                int sampleSize = DisplayUtils.calculateInSampleSize(options, 1080, 1080);

                // A 4000x3000 photo with a computed sample size of 4 decodes to 1000x750.
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                Bitmap tempBm = BitmapFactory.decodeFile(filePath, options);

                // 处理图片旋转
                int orientation = readRotation(filePath);
                if (orientation > 0) {
                    tempBm = rotateBitmap(tempBm, orientation);
                }

                // 保存为jpeg格式
                if (saveJpeg(tempBm, tempPath)) {
                    return tempPath;
                }
            } catch (Exception e) {
                // If decoding yields null, rotation throws into this catch or saveJpeg returns
                // false; either way the original file is uploaded uncompressed.
                e.printStackTrace();
            }
            // 失败返回原来的地址
            return filePath;
        }

        private int readRotation(String filePath) {
            try {
                ExifInterface exifInterface = new ExifInterface(filePath);
                int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                // Only the three pure rotations map to degrees; normal, mirrored and transposed
                // orientations give 0 and are left as decoded.
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * 旋转图片
         */
        private Bitmap rotateBitmap(Bitmap b1, int degrees) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap b2 = null;
            try {
                b2 = Bitmap.createBitmap(b1,
                        0,
                        0,
                        b1.getWidth(),
                        b1.getHeight(),
                        matrix,
                        true);
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // On OutOfMemoryError or any other failure, the unrotated bitmap is kept, so the
            // upload goes ahead instead of failing.
            if (b2 == null)
                b2 = b1;

            // createBitmap can hand back its source unchanged, so the source is recycled only when
            // a distinct bitmap came back.
            if (b1 != b2) {
                b1.recycle();
            }
            return b2;
        }

        private UpyunParam fetchUploadParam(String bizType, int imgWidth, int imgHeight, String fileSuffix){
            // The fields are joined with semicolons, e.g. "xshop;750;1000;.jpg"; only the
            // signature of this string is sent, as upsign.
            String sign = String.format("%s;%d;%d;%s",bizType,imgWidth,imgHeight,fileSuffix);

            // RequestTerminator is abstract, hence the empty anonymous subclass. The chain methods
            // return the raw type, so the result of executeTyped needs this cast. The call blocks,
            // and it runs on the worker thread.
            return (UpyunParam) new RequestTerminator<UpyunParam>() {
            }.withApiMethod("minebex.outer.upyun.param.get")
                    .withRequestType(NetRequest.RequestType.POST)
                    .withEntityParam("upsign", SecurityUtils.sign(sign))
                    .executeTyped();
        }
    }

    /**
     * 保存图片为JPEG格式
     *
     * @param bitmap   原图
     * @param filePath 目标路径
     * @return 保存是否成功
     */
    private static boolean saveJpeg(Bitmap bitmap, String filePath) {
        return saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 按指定格式保存图片
     *
     * @param bitmap   原图
     * @param filePath 目标路径
     * @return 保存是否成功
     */
    private static boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format) {
        // Quality 100 is the highest JPEG setting, so any size reduction comes from downsampling
        // alone.
        return saveBitmapWithQuality(bitmap, filePath, format, 100);
    }

    /**
     * 保存图片
     *
     * @param bitmap   原图
     * @param filePath 目标路径
     * @return 保存是否成功
     */
    private static boolean saveBitmapWithQuality(Bitmap bitmap,
                                                 String filePath, Bitmap.CompressFormat format,
                                                 int quality) {
        boolean result = false;
        if (bitmap != null) {
            // Creates the parent directory from the path up to its last separator; a bare file
            // name skips this step.
            if (filePath.contains(File.separator)) {
                File folder = new File(filePath.substring(0,
                        filePath.lastIndexOf(File.separator)));
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
            FileOutputStream fout;
            try {
                // If the folder could not be created, opening the stream throws and the method
                // returns false.
                fout = new FileOutputStream(filePath);
                bitmap.compress(format, quality, fout);
                fout.flush();
                fout.close();
                // Success here means the stream was written, flushed and closed without an
                // exception.
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public interface UploadCallback{
        /**
         * filePath is the path given to startUpload; uri is the remote location from the upload
         * parameters.
         */
        void onSuccess(String filePath, String uri);

        void onFailure(String message);
    }
}
