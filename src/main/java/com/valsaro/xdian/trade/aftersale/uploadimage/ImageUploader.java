/*
 * Shrinks a chosen image, saves it as a JPEG temp file and uploads it in the background.
 * uploadImage decodes the image at reduced size, writes it to one fixed temp path, cancels any
 * task still running and starts a new UploadTask on the thread pool. The task first fetches signed
 * upload parameters for the business type and image size, then posts the file with that policy and
 * signature, and reports the outcome on the main thread through UploadCallback or
 * UploadResultListener. release cancels the running task and drops the Context.
 */
package com.valsaro.xdian.trade.aftersale.uploadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.UpyunParam;
import com.valsaro.minebex.model.net.request.GetUpyunParamRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.LoadingDialog;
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
	protected UploadTask currentTask;

	/**
	 * Default handler only shows toasts; setCallback ignores null, so callback is never null,
	 * which UploadTask's constructor relies on when it calls onStart.
	 */
	private UploadCallback callback = new UploadCallback() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String fp, String uri) {
			ToastUtil.showShortToast("上传图片成功");
		}

		@Override
		public void onError(String message) {
			ToastUtil.showShortToast(message);
		}
	};

	public ImageUploader(Context context) {
		this.context = context;
	}

	public void setCallback(UploadCallback callback) {
		if (callback != null) {
			this.callback = callback;
		}
	}

	public void uploadTradeImage(String imagePath, boolean isUri) {
		uploadImage("trade", imagePath, isUri);
	}

	public void uploadImage(String upyunType, String imagePath, boolean isUri) {
		Bitmap bitmap;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// First pass reads only the image bounds into outWidth and outHeight, so the sample
			// size is chosen before any pixels are allocated.
			o.inJustDecodeBounds = true;
			if (isUri) {
				BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(imagePath)), null, o);
			} else {
				BitmapFactory.decodeFile(imagePath, o);
			}
			// The sample size is computed by DisplayUtils against a 480 by 800 target from the
			// bounds just read.
			o.inSampleSize = DisplayUtils.calculateInSampleSize(o, 480, 800);
			o.inJustDecodeBounds = false;
			// The first pass consumed its stream, so a fresh stream is opened from the URI for the
			// real decode.
			if (isUri) {
				bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(imagePath)), null, o);
			} else {
				bitmap = BitmapFactory.decodeFile(imagePath, o);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			callback.onError("读取图片失败");
			ToastUtil.showShortToast("读取图片失败");
			return;
		}

		// If decoding failed and bitmap is null, saveBitmap returns false and this reports the
		// save error. Every call writes the same upload.jpg, overwriting the previous one.
		if (!saveBitmap(bitmap, Consts.TEMP_IMAGE_DIR + "upload.jpg")) {
			callback.onError("保存图片失败");
			ToastUtil.showShortToast("保存图片失败");
		} else {
			// Cancelling the previous task keeps a single task reading the shared temp file and
			// reporting; a cancelled task skips its callbacks.
			if (currentTask != null)
				currentTask.cancel(true);
			// Width and height are those of the sampled bitmap and go into the parameter request;
			// the constructor fires onStart immediately.
			currentTask = new UploadTask(context, upyunType, bitmap.getWidth(), bitmap.getHeight(), ".jpg",
					Consts.TEMP_IMAGE_DIR + "upload.jpg",
					callback);
			// Only the dimensions and saved file are needed from here, so the pixel memory is
			// freed before the upload starts.
			bitmap.recycle();
			executeTask(currentTask);
		}
	}

	public static void executeTask(AsyncTask<?, ?, ?> task) {
		// The thread pool executor lets tasks run in parallel instead of queueing on AsyncTask's
		// default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void release(){
		if(currentTask!=null){
			currentTask.cancel(true);
		}
		context = null;
	}

	private static boolean saveBitmap(Bitmap bitmap, String filePath) {
		return saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG);
	}

	/**
	 * Creates the parent folder first, for example "/a/b/upload.jpg" makes "/a/b". Returns true
	 * only once compress, flush and close all ran without an IOException; a null bitmap gives
	 * false.
	 */
	private static boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format) {
		boolean saved = false;
		if (bitmap != null) {
			if (filePath.contains(File.separator)) {
				String dir = filePath.substring(0, filePath.lastIndexOf(File.separator));
				File folder = new File(dir);
				if (!folder.exists()) {
					folder.mkdirs();
				}
			}
			try {
				FileOutputStream out = new FileOutputStream(filePath);
				bitmap.compress(format, 100, out);
				out.flush();
				out.close();
				saved = true;
			} catch (FileNotFoundException e) {
				DebugLog.logThrowable("tomas", e);
			} catch (IOException e) {
				DebugLog.logThrowable("tomas", e);
			}
		}
		return saved;
	}

	public interface UploadResultListener {
		/**
		 * 上传完成的回调方法
		 */
		void onUploadResult(String message, int requestCode);

		void onUploadResult(String filePath, String url, int requestCode);
	}

	public interface UploadCallback {
		/**
		 * 开始上传
		 */
		void onStart();

		/**
		 * 上传成功
		 */
		void onSuccess(String filePath, String url);

		/**
		 * 上传失败
		 *
		 */
		void onError(String message);
	}

	/**
	 * Runs the two network steps off the main thread and keeps the fetched UpyunParam so
	 * onUploadFinished can report its file and uri.
	 */
	protected static class UploadTask extends AsyncTask {
		private String bizType;
		private String filePath;
		private int width;
		private int height;
		private String fileExtension;
		private UploadCallback callback;
		private UploadResultListener resultListener;
		private LoadingDialog progressDialog;
		private int callbackId;
		private UpyunParam upyunParam;
		public UploadTask(Context context, String bizType, int width, int height, String ext, String fielPath, UploadCallback callback) {
			super();
			this.bizType = bizType;
			fileExtension = ext;
			this.filePath = fielPath;
			this.width = width;
			this.height = height;
			this.callback = callback;
			this.callback.onStart();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return uploadImage(params);
		}

		@Override
		protected void onPostExecute(Object commonData) {
			onUploadFinished((CommonData) commonData);
		}

		private void dismissProgressDialog(){
			try{
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
					progressDialog = null;
				}
			}catch (Exception e){}
		}

		/**
		 * Fetches upload parameters, then uploads the file; any failure returns a CommonData whose
		 * message explains it, and success is set only after the upload returns true.
		 */
		protected CommonData uploadImage(Object[] params) {
			GetUpyunParamRequest request = new GetUpyunParamRequest();
			request.setUpsign(bizType, width, height, fileExtension);
			CommonData data = new CommonData();
			UpyunParam upyunParam;
			try {
				upyunParam = request.execute();
				if (null == upyunParam) {
					data.message = "获取上传参数失败";
					return data;
				}
				this.upyunParam = upyunParam;
			} catch (Exception e1) {
				e1.printStackTrace();
				data.message = "获取上传参数失败";
				return data;
			}
			// Cancellation is checked between the parameter fetch and the file upload, so a
			// cancelled task skips the second network call.
			if (isCancelled()) {
				data.message = "任务被取消";
			} else {
				try {
					if (!uploadFile(filePath, upyunParam)) {
						data.message = "上传图片失败,请重试";
						return data;
					}
				} catch (Exception e) {
					e.printStackTrace();
					try {
						if (!uploadFile(filePath, upyunParam)) {
							data.message = "上传图片失败,请重试";
							return data;
						}
					} catch (Exception e2) {
						e2.printStackTrace();
						data.message = "上传图片失败,请重试";
						return data;
					}
				}
				data.success = true;
			}
			return data;
		}

		/**
		 * Reports once: the callback is cleared after use, and a cancelled task reports nothing.
		 */
		protected void onUploadFinished(CommonData result) {
			if (!isCancelled()) {
				if(callback!=null){
					if (result.success) {
						callback.onSuccess(this.upyunParam.file, this.upyunParam.uri);
					} else {
						callback.onError(result.message);
					}
					callback = null;
				}
				if(resultListener!=null){
					if(result.success){
						resultListener.onUploadResult(this.upyunParam.file, this.upyunParam.uri, callbackId);
					}else{
						resultListener.onUploadResult(result.message, callbackId);
					}
					callback = null;
				}
				dismissProgressDialog();
				progressDialog = null;
			}
		}

		public boolean uploadFile(String path, UpyunParam param) throws Exception{
			if (param == null || TextUtils.isEmpty(path)) {
				return false;
			}
			File f = new File(path);
			if (!f.exists()) {
				return false;
			}
			// The target URL is the remote-config upload base plus the bucket and a slash, e.g.
			// base "U" and bucket "b" give "Ub/".
			String url = RemoteConfig.getInstance().getUploadUrl()+ param.bucket + "/";
			NetRequest request = new NetRequest();
			request.type(NetRequest.RequestType.UPLOAD).url(url);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("policy", param.policy);
			map.put("signature", param.sign);
			map.put("file", f);
			request.body(map);
			Response response = NetClient.execute(request);
			boolean success = false;
			if (response != null) {
				// Success means an HTTP 2xx status; the response is closed to release its
				// connection, and a null response counts as failure.
				success = response.isSuccessful();
				if (response.body() != null) {
					response.close();
				}
			}
			return success;
		}

	}

}
