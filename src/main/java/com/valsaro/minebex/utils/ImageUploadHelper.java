/*
 * Uploads local image files with an uploader chosen by the configured upload service. uploadImage
 * and uploadImageToBucket read the image dimensions with a bounds-only decode. They pack these
 * with a bucket, a ".jpg" suffix, the path and the listener into UploadParams. createAndExecute
 * then asks the shared factory for a task and runs it on AsyncTask's thread pool, or reports
 * failure to the listener at once. The factory reads the service name from HBConfigManager on each
 * call, so a configuration change affects the next upload.
 */
package com.valsaro.minebex.utils;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.utils.imgupload.UploadTask;
import com.valsaro.minebex.utils.imgupload.UploadTaskFactory;
import com.valsaro.minebex.utils.imgupload.aliyun.AliyunImageUploader;
import com.valsaro.minebex.utils.imgupload.upyun.UploadParams;
import com.valsaro.minebex.utils.imgupload.upyun.UpyunImageUploader;

public class ImageUploadHelper {
	/**
	 * A single shared factory. It holds no state of its own, and the service is looked up again
	 * for every task.
	 */
	private static UploadTaskFactory uploadFactory = new UploadTaskFactory() {
		@Override
		public UploadTask createTask(UploadParams params) {
			UploadTask task = null;
			// Only "uss" and "oss" yield a task; any other or missing value returns null, and the
			// caller then reports a failure to the listener.
			switch (String.valueOf(HBConfigManager.getInstance().getImgUploadService())) {
				case "uss":
					task = createUpyunUploader(params);
					break;
				case "oss":
					task = createAliyunUploader(params);
					break;
				default:
					break;
			}
			return task;
		}
	};

	private static UploadTask createAliyunUploader(UploadParams params) {
		UploadTask task;
		// The upload type picks the constructor. The loading variant also takes a context, the
		// multi variant takes uploadMode and progressCallback in place of callback, and every
		// other type passes callback alone.
		if (params.getUploadType() == UploadParams.UploadType.UPLOAD_WITH_LOADING) {
			task = new AliyunImageUploader(params.context, params.filePath, params.width, params.height,
					params.bucket, params.saveDirectory, params.callback);
		} else if (params.getUploadType() == UploadParams.UploadType.UPLOAD_MUTI) {
			task = new AliyunImageUploader(params.filePath, params.width, params.height,
					params.bucket, params.saveDirectory, params.uploadMode, params.progressCallback);
		} else {
			task = new AliyunImageUploader(params.filePath, params.width, params.height,
					params.bucket,
					params.saveDirectory, params.callback);

		}
		return task;
	}

	private static UploadTask createUpyunUploader(UploadParams params) {
		UploadTask task;
		// Branches the same way as createAliyunUploader, so both services accept the same
		// UploadParams shapes.
		if (params.getUploadType() == UploadParams.UploadType.UPLOAD_WITH_LOADING) {
			task = new UpyunImageUploader(params.context, params.filePath, params.width, params.height,
					params.bucket, params.saveDirectory, params.callback);
		} else if (params.getUploadType() == UploadParams.UploadType.UPLOAD_MUTI) {
			task = new UpyunImageUploader(params.filePath, params.width, params.height,
					params.bucket, params.saveDirectory, params.uploadMode, params.progressCallback);
		} else {
			task = new UpyunImageUploader(params.filePath, params.width, params.height,
					params.bucket,
					params.saveDirectory, params.callback);
		}
		return task;
	}

	public static void uploadImage(String filePath, UploadResultListener listener) {
		//解码图片是为了获取图片的宽高
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is decoded, giving the image size without allocating pixel memory.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		// The bucket name and the ".jpg" suffix are fixed here whatever format the file actually
		// has.
		UploadParams params =
				new UploadParams("bbhybrid", options.outWidth, options.outHeight, ".jpg",
						filePath, listener);
		createAndExecute(params, filePath, listener);
	}

	public static void uploadImageToBucket(String filePath, UploadResultListener listener, String bucket) {
		// A null or empty bucket returns without uploading and without calling the listener.
		if (TextUtils.isEmpty(bucket)) {
			return;
		}
		//解码图片是为了获取图片的宽高
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		UploadParams params = new UploadParams(bucket, options.outWidth, options.outHeight, ".jpg",
				filePath, listener);
		createAndExecute(params, filePath, listener);
	}

	/**
	 * A service without an uploader reports a failure to the listener instead of uploading.
	 */
	private static void createAndExecute(UploadParams params, String filePath, UploadResultListener listener) {
		UploadTask task = uploadFactory.createTask(params);
		if (task == null) {
			// The listener receives the local path so the caller can tell which file was not
			// uploaded.
			listener.onFailure(filePath, "unsupported image upload service");
			return;
		}
		executeTask(task);
	}

	public static void executeTask(AsyncTask task) {
		// THREAD_POOL_EXECUTOR lets several uploads run in parallel instead of queuing on
		// AsyncTask's default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Receives the outcome of an upload. onFailure is also called directly, with a fixed message,
	 * when no uploader exists for the configured service.
	 */
	public interface UploadResultListener {
		/**
		 * 服务器返回的图片地址
		 *
		 * @param imageUrl 图片地址
		 */
		void onSuccess(String imageUrl);

		/**
		 * 上传失败
		 *
		 * @param localFilePath 上传的图片的本地地址
		 */
		void onFailure(String localFilePath, String errorMsg);
	}

	/**
	 * Receives progress updates, either for a key alone or for a key within a named bucket.
	 */
	public interface UploadProgressListener {
		/**
		 * 图片上传进度
		 *
		 * @param key      图片的标识key
		 * @param progress 进度值
		 */
		void onProgress(String key, int progress);

		/**
		 * 分bucket的图片上传进度
		 *
		 * @param bucketName bucket名字
		 * @param key        图片的标识key
		 * @param progress   进度值
		 */
		void onProgressInBucket(String bucketName, String key, int progress);
	}

	public static boolean isUploadEnabled() {
		// Checks that the config instance exists first. It then returns only the Upyun HTTP upload
		// switch, whatever service the factory would choose.
		if (HBConfigManager.getInstance() != null) {
			return HBConfigManager.getInstance().isUpyunUploadHttpEnable();
		}
		return false;
	}
}
