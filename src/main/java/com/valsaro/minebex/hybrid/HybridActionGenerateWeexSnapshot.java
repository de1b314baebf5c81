/*
 * Renders a Weex template offscreen, snapshots it to a poster image and returns the saved file
 * path, plus base64 when requested, to a hybrid web caller. doAction locks the Activity's decor
 * view, parses the parameters, starts a timeout on a handler and checks storage permission. It
 * then tries the hybrid template cache and the disk poster cache before fetching the template over
 * HTTP. The fetched template goes to the handler, which renders it on a lazily built
 * WXSDKInstance. Success, failure and timeout all end in onDestroy, which releases the instance,
 * handler, lock and listener.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActivityCallbacks;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.ListenerHost;
import com.valsaro.minebex.cache.FileDeleter;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.util.CodeMessage;
import com.valsaro.minebex.util.ErrorReport;
import com.valsaro.minebex.util.LazyValue;
import com.valsaro.minebex.util.PosterUtils;
import com.valsaro.minebex.util.WeexPosterParams;
import com.valsaro.minebex.weex.R;
import com.valsaro.minebex.weex.component.PostLayout;
import com.valsaro.minebex.weex.component.PosterView;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渲染weex模板，截图，生成海报
 */

public class HybridActionGenerateWeexSnapshot implements HybridAction, ActivityCallbacks.PermissionResultListener, IWXRenderListener {
    /**
     * Output width in pixels of every drawn poster; ViewSnapshotTask scales the measured view so
     * that its width becomes this value.
     */
    private static final int BASE_WIDE = 1080;
    private final static String ON_RENDER_SUCCESS = "onRenderSuccess";
    private static final String TAG = "HybridActionGenerateWeexSnapshot";
    /**
     * Request code given to requestPermissions; onRequestPermissionsResult resumes only when it
     * sees this value.
     */
    private static final int REQUEST_PERMISSION_CODE = 0;
    private HybridCallback mCallback;
    private WeexPosterParams mWXSnapshotModel;
    private ErrorReport mErrorReport;
    private Context mContext;
    private View mRootView;
    private Handler mHandler;
    private PosterView.Semaphore mSemaphore;

    /**
     * Builds the Weex instance on first use; onDestroy sets this field to null, and the handler
     * then drops any template that arrives later.
     */
    private LazyValue<WXSDKInstance> mInstanceSingleton = new LazyValue<WXSDKInstance>() {
        @Override
        protected WXSDKInstance createValue() {
            return createInstance();
        }

        protected WXSDKInstance createInstance() {
            final WXSDKInstance instance = new WXSDKInstance(mContext);
            instance.registerRenderListener(HybridActionGenerateWeexSnapshot.this);
            RenderContainer container = new RenderContainer(mContext);
            // execute posts to mHandler so that measuring and layout run on the handler's thread.
            // The root view is laid out at exactly the screen width, with height AT_MOST
            // Integer.MAX_VALUE >> 2. That value is 536870911, which still fits in the size bits
            // of a MeasureSpec, so the view takes its full content height.
            mSemaphore = new PosterView.Semaphore(0) {
                @Override
                public void execute() {
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                View parent = instance.getRootComponent().getRealView();
                                if (parent != null) {
                                    if (parent instanceof PostLayout) {
                                        // A null bitmap and an empty path make the task draw and
                                        // save the view it is executed with, rather than reuse a
                                        // cached image.
                                        ViewSnapshotTask viewSnapshotTask = new ViewSnapshotTask(null, "");
                                        ((PostLayout) parent).setTask(viewSnapshotTask);
                                    }
                                    parent.measure(View.MeasureSpec.makeMeasureSpec(getWidth(mContext), View.MeasureSpec.EXACTLY),
                                            View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
                                    parent.layout(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight());
                                }
                            }
                        });
                    }
                }
            };
            // This key is released in onRenderSuccess; the semaphore is also handed to the
            // instance as the user-track parameter "semaphore".
            mSemaphore.enqueue(ON_RENDER_SUCCESS);
            instance.setRenderContainer(container);
            instance.addUserTrackParameter("semaphore", mSemaphore);
            // Errors reported through the "error" parameter, and through onException, end the
            // action by way of onRequestError.
            mErrorReport = new ErrorReport() {
                @Override
                public void report(int errorCode, String msg) {
                    onRequestError(errorCode, msg);
                }
            };
            instance.addUserTrackParameter("error", mErrorReport);
            return instance;
        }
    };

    //获取设备的宽
    public static int getWidth(Context context) {
        // Without a context there are no display metrics, so the width is 0.
        if (context == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    @Override
    public void doAction(JSONObject params, WebView view, Context context, HybridCallback callback) {
        // Only an Activity supplies the decor view used as the busy lock, so other contexts are
        // ignored without any callback.
        if (!(context instanceof Activity)) {
            return;
        }
        mCallback = callback;
        mContext = context;
        interceptAction(context, callback);
        // If another snapshot was already running, interceptAction has reported busy and left the
        // other callback in the tag, so this call stops here.
        if (mRootView.getTag(R.id.tag_snapshot) != callback) {
            return;
        }
        initData(params);
        if (mContext instanceof ListenerHost)
            ((ListenerHost) context).addListener(this);//事件监听
        PosterUtils.startTiming();//计时开始
        // When permission is missing the system request is shown, and the flow resumes in
        // onRequestPermissionsResult.
        if (checkPermissions((Activity) context)) {
            generateSnapshot(true);
        }
    }

    /**
     * 队列。同时只能生成一张海报
     */
    private void interceptAction(Context context, HybridCallback callback) {
        // The decor view's tag acts as a per-window lock. It is set to the owning callback here
        // and cleared in onDestroy, so a second request on the same Activity fails with code 25
        // until the first one finishes or fails.
        mRootView = ((Activity) context).getWindow().getDecorView();
        if (mRootView.getTag(R.id.tag_snapshot) != null) {
            callback.actionDidFinish(new HybridActionError(25, "队列正忙"), null);
        } else {
            mRootView.setTag(R.id.tag_snapshot, callback);
        }
    }

    //初始化数据
    private void initData(JSONObject params) {
        mWXSnapshotModel = WeexPosterParams.parse(params);
        PosterUtils.cleanPosterCache(mContext, mWXSnapshotModel);//清除缓存
        // The handler is created here, so the timeout starts counting as soon as the parameters
        // are parsed.
        mHandler = prepareHandler(mWXSnapshotModel.weexDataToString(), mWXSnapshotModel.timeout);
    }

    /**
     * 生成海报
     */
    private void generateSnapshot(boolean readCache) {
        String url = mWXSnapshotModel.url;//获取url
        // readCache is true on both entry paths; with false, only the network fetch below runs.
        if (readCache) {
            //不强制拉取新数据
            if (!mWXSnapshotModel.disableUseCache) {
                //尝试从hybrid缓存和本地海报缓存获取
                String cachePath = WebCacheUtils.getCachedFilePath(url);
                if (!TextUtils.isEmpty(cachePath)) {
                    //hybrid缓存命中
                    try {
                        // The cached path is a file URL, so the scheme prefix is stripped before
                        // opening. The whole file is read as UTF-8, and its text becomes the
                        // poster cache key.
                        FileInputStream fis = FileDeleter.openFile(cachePath.replace("file://", ""));
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
                            baos.write(buffer, 0, len);
                        }
                        String weexTmp = new String(baos.toByteArray(), "utf-8");
                        /**
                         * hybrid命中之后，在本地查询海报缓存
                         */
                        if (generateSnapshotFromCache(weexTmp)) {
                            Log.e("zyy","hit cache by hybrid cache");
                            return;
                        }
                    } catch (Exception e) {
                        // Any read failure falls through to fetching the template from the URL.
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            renderByUrl(url);//本地缓存未命中，重新拉取模板
        }
    }

    /**
     * 从缓存生成海报
     */
    private boolean generateSnapshotFromCache(String weexTmp) {
        // The template text is the cache key, so the same URL with changed template content maps
        // to a different poster file.
        mWXSnapshotModel.cacheKey = weexTmp;
        String fileName = PosterUtils.buildPosterFileName(mContext, mWXSnapshotModel);
        File file = new File(fileName);
        boolean hit = file.exists();
        if (hit) {
            //硬盘命中
            CachedBitmapLoadTask cachedBitmapLoadTask = new CachedBitmapLoadTask(file);
            // Decoding runs off the main thread; a decoded bitmap is passed to ViewSnapshotTask,
            // which returns the existing file path without redrawing.
            cachedBitmapLoadTask.execute();
        }
        return hit;
    }

    /**
     * 初始化uiHandler
     */
    private Handler prepareHandler(final String weexTmp, long timeout) {
        // The no-argument Handler uses the looper of the thread that creates it, so results posted
        // from the network thread are handled there. What 0 carries a template and what 1 carries
        // a CodeMessage error.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        String template = (String) msg.obj;
                        // After onDestroy the field is null, so a template that arrives late is
                        // dropped.
                        if (mInstanceSingleton == null || mInstanceSingleton.getValue() == null) {
                            return;
                        }
                        // The fetched template is checked against the disk poster cache again,
                        // since it can match an earlier poster even when the hybrid cache missed.
                        // On a miss, the template is rendered with weexTmp, the serialized Weex
                        // data, as initial data.
                        if (generateSnapshotFromCache(template)) {
                            Log.e("zyy","hit cache by disk");
                            return;
                        }
                        //去执行渲染
                        mInstanceSingleton.getValue().render(
                                TAG,
                                template,
                                null,
                                weexTmp,
                                WXRenderStrategy.APPEND_ASYNC
                        );
                        Log.e("zyy","开始渲染");
                        break;
                    case 1:
                        CodeMessage codeMessage = (CodeMessage) msg.obj;
                        onRequestError(codeMessage.code, codeMessage.label);
                        break;
                }
            }
        };

        //渲染超时
        Message timeoutMsg = Message.obtain();
        timeoutMsg.what = 1;
        timeoutMsg.obj = new CodeMessage(21, "渲染超时");
        // Unless onDestroy removes it first, this message ends the action with code 21; for
        // example, a timeout of 5000 fails the action 5 s after initData if no result has arrived.
        handler.sendMessageDelayed(timeoutMsg, timeout);
        return handler;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are not inspected; once this request returns, the cache-first path
        // starts.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            generateSnapshot(true);
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        Log.e("zyy","onRenderSuccess");
        // Releases the key that was enqueued when the instance was created.
        mSemaphore.release(ON_RENDER_SUCCESS);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        Log.e("zyy","onRefreshSuccess");
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Any Weex exception ends the action with code 22 through the shared error path.
        mErrorReport.report(22, "模版解析出错");
    }

    /**
     * 出错时回调错误并释放资源
     */
    private void onRequestError(int code, String msg) {
        // Every failure reaches the caller as error code 2 carrying msg, followed by full
        // teardown.
        mCallback.actionDidFinish(new HybridActionError(2, msg), null);
        Log.e("zyy",msg);
        onDestroy();
    }

    private void onDestroy() {
        // The instance gets pause, stop and destroy in Activity order; clearing the field makes
        // later handler messages return early.
        if (mInstanceSingleton != null && mInstanceSingleton.hasValue()) {
            mInstanceSingleton.getValue().onActivityPause();
            mInstanceSingleton.getValue().onActivityStop();
            mInstanceSingleton.getValue().onActivityDestroy();
            mInstanceSingleton = null;
        }
        if (mHandler != null) {
            // Removing both message kinds cancels the pending timeout, so it cannot report an
            // error after a success.
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            mHandler = null;
        }
        if (mRootView != null) {
            // Clearing the tag unlocks the window for the next snapshot request.
            mRootView.setTag(R.id.tag_snapshot, null);
        }
        if (mContext instanceof ListenerHost)
            ((ListenerHost) mContext).removeListener(this);//移除监听
    }

    /**
     * 拉取模板数据，交给handler处理
     */
    private void renderByUrl(final String url) {
        // Only http and https URLs are fetched; anything else returns with no callback, and the
        // timeout then ends the action.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return;
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url).get();
        Call call = NetClient.getInstance().newCall(builder.build());
        // OkHttp calls back on its own thread, so results go through mHandler; the null checks
        // skip delivery once onDestroy has run.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = new CodeMessage(23, "模版url地址加载失败");
                if (mHandler != null) {
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A status of 300 or above is a failure with code 24; for example, a 404 never
                // reaches rendering.
                if (response == null || response.code() >= 300) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = new CodeMessage(24, "获取数据失败");
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                } else {
                    String data = new String(response.body().bytes(), "utf-8");
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = data;
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * 检测权限
     */
    public boolean checkPermissions(Activity context) {
        boolean hasPermission = true;
        // The runtime permission check runs only above Lollipop; older versions return true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {  //请求动态权限
            int permission = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        context,
                        PERMISSIONS_STORAGE,
                        REQUEST_PERMISSION_CODE
                );
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Produces the poster result. It either draws a view into a new bitmap and saves it, or reuses
     * a cached bitmap and path, then optionally encodes base64.
     */
    public class ViewSnapshotTask extends AsyncTask<View, Void, String> {
        private Bitmap bitmap;
        private String localPath;
        public boolean finished;

        public ViewSnapshotTask(Bitmap bitmap, String localPath) {
            this.bitmap = bitmap;
            this.localPath = localPath;
        }

        @Override
        protected String doInBackground(View... params) {
            return renderSnapshot(params);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        protected String renderSnapshot(View... params) {
            try {
                if (bitmap == null) {
                    if (params == null || params[0] == null) {
                        return null;
                    }
                    View view = params[0];
                    // Scaling fixes the output width at BASE_WIDE: a view measured 720 by 2000
                    // gives scale 1.5 and a 1080 by 3000 bitmap, and the canvas scale makes the
                    // drawing fill it.
                    float scale = (float) BASE_WIDE / (float) view.getMeasuredWidth();
                    bitmap = Bitmap.createBitmap(
                            (int) (view.getMeasuredWidth() * scale),
                            (int) (view.getMeasuredHeight() * scale),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.scale(scale, scale);
                    view.draw(canvas);
                    Log.e("zyy","create bitmap："+bitmap.getByteCount());
                    localPath = PosterUtils.savePoster(mContext, bitmap, mWXSnapshotModel);
                    Log.e("zyy","save file："+localPath);
                }
                String base64 = null;
                // Base64 is produced only when initImageWidth() is true; otherwise only the file
                // path is returned.
                if (mWXSnapshotModel.initImageWidth()) {
                    base64 = PosterUtils.toBase64DataUri(bitmap, mWXSnapshotModel);//图片的base64编码
                }
                // The bitmap is recycled after encoding, so the task cannot reuse it on a second
                // run.
                bitmap.recycle();
                bitmap = null;
                return base64;
            } catch (Exception e) {
            }
            // Any failure while drawing, saving or encoding returns null.
            return null;
        }

        protected void deliverResult(String base64) {
            // A missing base64 is an error only when base64 was requested; otherwise success
            // carries just local_url.
            if (mWXSnapshotModel.initImageWidth() && TextUtils.isEmpty(base64)) {
                onRequestError(100, "base64为空");
            } else {
                JSONObject obj = new JSONObject();
                try {
                    if (mWXSnapshotModel.initImageWidth()) {
                        obj.put("image_base64", base64);
                    }
                    obj.put("local_url", localPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finished = true;
                // Success reports the JSON, then tears down, which also cancels the timeout and
                // unlocks the window.
                mCallback.actionDidFinish(null, obj);
                PosterUtils.stopTiming();
                onDestroy();
            }
        }
    }

    /**
     * 从本地缓存文件加载海报图片
     */
    private class CachedBitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        public File file;

        public CachedBitmapLoadTask(File file) {
            this.file = file;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            renderCachedBitmap(bitmap);
        }

        protected Bitmap loadBitmap(String... params) {
            Bitmap bitmap = null;
            try {
                // A missing file is logged, and a null bitmap is returned.
                bitmap = BitmapFactory.decodeStream(new FileInputStream(file.getAbsoluteFile()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void renderCachedBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                if (bitmap != null) {
                    // The cached file's path is reused as local_url; with a non-null bitmap, no
                    // new file is written.
                    ViewSnapshotTask viewSnapshotTask = new ViewSnapshotTask(bitmap, file.getAbsolutePath());
                    Log.e("zyy","cache bitmap size："+bitmap.getByteCount());
                    viewSnapshotTask.execute();
                } else {
                    generateSnapshot(false);//本地缓存命中失败，走先拉数据的路线
                }
            }
        }
    }
}
