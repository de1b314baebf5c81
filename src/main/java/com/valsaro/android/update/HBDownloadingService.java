/*
 * Runs a bound Android service that downloads update APKs on worker threads and reports back to
 * clients through Messengers. A client sends MSG_DOWNLOAD to IncomingHandler, which either answers
 * that the item is already downloading or offline, or registers the client's reply Messenger under
 * item.sign and starts a DownloadingThread. Each thread writes to a ".tmp" file, resumes with HTTP
 * Range requests, checks the first 4096 bytes and then the whole file by MD5, and falls back from
 * patch to full APK to source URL on failure. Two static maps keyed by item.sign are shared by all
 * threads and the handler: sClients and sPairCache, both cleared per item by clearCache. A thread
 * calls onStart first, because it stores the notification builder; then onProgress repeatedly, and
 * finally exactly one of onEnd or onError.
 */
package com.valsaro.android.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.valsaro.android.update.exception.WrongMd5Exception;
import com.valsaro.android.update.util.DeltaUtils;
import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.android.update.util.DownloadTool;
import com.valsaro.android.update.util.UpdateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Clients reach this service only through the Messenger returned by onBind; onStart only logs and
 * defers to Service.
 */
public class HBDownloadingService extends Service {

	private static final String TAG = HBDownloadingService.class.getSimpleName();
	/**
	 * 客户端注册Handler用以接受Msg
	 */
	private static final Map<String, Messenger> sClients = new HashMap<String, Messenger>();

	/**
	 * 保存上次到达的进度
	 */
	private static final Map<String, DownloadTool.Pair> sPairCache = new HashMap<String, DownloadTool.Pair>();

	/**
	 * 最大重连数
	 */
	private static final int MAX_REPEAT_COUNT = 3;
	// 等待8秒重连
	private static final long WAIT_FOR_REPEAT = 8000;
	/**
	 * Bundle key under which onEnd puts the absolute path of the finished file in the MSG_COMPLETE
	 * message.
	 */
	private static final String BUNDLE_KEY_FILE_NAME = "filename";
	/**
	 * 更新服务到网络更新类的消息事件
	 */
    public static final int MSG_START = 1;
    /**
     * MSG_STATUS carries DOWNLOAD_IS_DOWNLOADING in arg1 for a repeated request, or
     * DOWNLOAD_NO_NETWORK when the device is offline.
     */
    public static final int MSG_STATUS = 2;
    /**
     * MSG_COMPLETE carries DOWNLOAD_COMPLETE_SUCCESS or DOWNLOAD_COMPLETE_FAIL in arg1; on success
     * arg2 is the notification id and the bundle holds the file name.
     */
    public static final int MSG_COMPLETE = 3;
	/**
	 * 网络更新类到更新服务的消息事件
	 */
	public static final int MSG_DOWNLOAD = 4;

    /**
     * These three values travel in arg2 of MSG_START or arg1 of MSG_STATUS, never in msg.what.
     */
    public static final int DOWNLOAD_NORMAL = 0;
    public static final int DOWNLOAD_IS_SILENT = 1;
    public static final int DOWNLOAD_IS_DOWNLOADING = 2;
	private static final int DOWNLOAD_COMPLETE_FAIL = 0;
	private static final int DOWNLOAD_COMPLETE_SUCCESS = 1;
	/**
	 * Shares the value 4 with MSG_DOWNLOAD, but only ever appears in arg1 of a MSG_STATUS message,
	 * so the two are never compared.
	 */
	private static final int DOWNLOAD_NO_NETWORK = 4;
    /**
     * Compared with the return value of DeltaUtils.JniBsPatch in saveAPK.
     */
    private static final int PATCH_FAIL = -1;
	/**
	 * Full scale of the progress bar; computed percentages above it are clamped to 99 so that only
	 * onEnd shows 100.
	 */
	private static final int DOWNLOAD_PROGRESS_COMPLETE = 100;

    /**
     * Serves as both the read buffer size and the length of the file head hashed for the early MD5
     * check; existing temp files shorter than this are deleted rather than resumed.
     */
    private static final int DATA_CHECK_SIZE = 4096 ;

	/**
	 * Set in onCreate and static so that the static helpers and the download threads can post and
	 * cancel notifications; they assume onCreate has already run.
	 */
	private static NotificationManager sNotificationManager;
	private static final long INTERNAL_CACHE_SIZE = 30 * 1024 * 1024;
	private static final long EXTERNAL_CACHE_SIZE = 100 * 1024 * 1024;

	/**
	 * The handler is created during service construction on the main thread, so MSG_DOWNLOAD
	 * messages are handled there, one at a time.
	 */
	private final Messenger mMessenger = new Messenger(new IncomingHandler(HBDownloadingService.this));

    private static final long OVERDUE_TIME = 1000 * 60 * 60 * 24 * 3; // 3 * 24 hr


    @Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind ");
		// Clients send their requests to this binder's Messenger and must set msg.replyTo, because
		// every reply is sent back through it.
		return mMessenger.getBinder();
	}

    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(TAG, "onStart ");
        super.onStart(intent, startId);
    }

	@Override
    public void onCreate() {
		super.onCreate();
        {
            Log.d(TAG, "onCreate ");
            // Cached for notifyNotification, clearCache and the thread callbacks, which have no
            // Context of their own at hand.
            sNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        }
	}

	/**
	 * 更新下载客户端和Service的双向通信接口实现
	 */
	static class IncomingHandler extends Handler {

		/**
		 * Held weakly so a queued message does not keep a destroyed service reachable.
		 */
		private final WeakReference<HBDownloadingService> service;

		IncomingHandler(HBDownloadingService service) {
			this.service = new WeakReference<HBDownloadingService>(service);
		}

		// Handle incoming messages from clients
		@Override
		public void handleMessage(Message msg) {
			// Once the service has been collected, incoming messages are silently dropped.
			HBDownloadingService svc = service.get();
			if (svc != null) {
				Context context = svc.getApplicationContext();
                Log.d(TAG, "IncomingHandler(msg.what:" + msg.what + " msg.arg1:" + msg.arg1 + " msg.arg2:" + msg.arg2 + " msg.replyTo:" + msg.replyTo);
				switch (msg.what) {
				case HBDownloadingService.MSG_DOWNLOAD:
					Bundle data = msg.getData();
                    // The download request is rebuilt entirely from the message bundle; msg.arg1
                    // and msg.arg2 are only logged.
                    HBDownloadAgent.DownloadItem item = HBDownloadAgent.DownloadItem.fromBundle(data);
                    // DownloadTool.isInDownloadList gets the item, the client map and the reply
                    // Messenger; when it returns true, no new thread is started for this request.
                    if (DownloadTool.isInDownloadList(item, sClients, msg.replyTo)) {
                        if (!item.isSilent) {
                            //非静默下载，提示用户下载中
                            if(sPairCache.get(item.sign) != null) {
                                // A visible request for a download that is running silently only
                                // flips the cached item to non-silent and returns without a toast
                                // or reply; notifyNotification reads pair.item.isSilent, so the
                                // following progress updates become visible.
                                if (sPairCache.get(item.sign).item.isSilent && !item.isSilent) {
                                    sPairCache.get(item.sign).item.isSilent = item.isSilent;
                                    return;
                                }
                            }
                            Toast.makeText(context, R.string.update_is_downloading, Toast.LENGTH_SHORT)
                                    .show();
                            Message notify = Message.obtain();
                            notify.what = MSG_STATUS;
                            notify.arg1 = HBDownloadingService.DOWNLOAD_IS_DOWNLOADING;
                            notify.arg2 = 0;
                            try {
                                msg.replyTo.send(notify);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // When offline, nothing is registered and no thread starts; the client
                        // only gets DOWNLOAD_NO_NETWORK.
                        if (!DeviceConfig.isOnline(svc.getApplicationContext())) {
                            Toast.makeText(context, R.string.update_bad_network_alert, Toast.LENGTH_SHORT).show();
                            Message notify = Message.obtain();
                            notify.what = MSG_STATUS;
                            notify.arg1 = DOWNLOAD_NO_NETWORK;
                            notify.arg2 = HBDownloadingService.DOWNLOAD_NORMAL;
                            try {
                                msg.replyTo.send(notify);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Registers the reply channel under item.sign, replacing any earlier
                            // client with the same sign; all later MSG_COMPLETE messages for this
                            // item go there.
                            sClients.put(item.sign, msg.replyTo);
                            Message notify = Message.obtain();
                            notify.what = MSG_START;
                            notify.arg1 = 1;
                            // arg1 is always 1 here; arg2 tells the client whether the download
                            // runs silently.
                            notify.arg2 = item.isSilent ? HBDownloadingService.DOWNLOAD_IS_SILENT : HBDownloadingService.DOWNLOAD_NORMAL;
                            try {
                                msg.replyTo.send(notify);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            // Started only after MSG_START has been sent, so the client sees the
                            // start before any completion message.
                            svc.startDownload(item);
                        }
                    }
					break;
				default:
					super.handleMessage(msg);
				}
			}
		}
	}

    /**
     * Silent items never post a notification; the check uses the cached item, which the handler
     * may switch from silent to visible while the download runs.
     */
    private static void notifyNotification(DownloadTool.Pair pair, Notification n) {
        if (pair.item.isSilent)
            return;

		sNotificationManager.notify(pair.nid, n);
	}

    private void startDownload(HBDownloadAgent.DownloadItem item) {
        Log.d(TAG, "startDownload([ title:" + item.title + " url:" + item.path + "])");
        // The notification id is derived from the item by DownloadTool, so the same id is used for
        // progress, failure and install notifications.
        int nid = DownloadTool.buildNotificationID(item);

        // The thread is built before the new pair is cached, so its constructor still sees any
        // earlier pair for this sign and restores accLen and totalLength from that pair's backup.
        DownloadingThread thread = new DownloadingThread(this, item, nid);
        DownloadTool.Pair pair = new DownloadTool.Pair(item, nid);
        pair.pushToCache(sPairCache);
        // Linking the thread to the pair lets clearCache signal it with FLAG_DESTROY_STOP.
        pair.thread = thread;
        thread.start();
    }

    /**
     * 下载的线程
     */
    public static class DownloadingThread extends Thread {

        /**
         * These flags are written to safeDestroy. The read loop in saveAPK stops when it sees a
         * non-negative value, and the code after the loop then acts on it: PAUSE saves progress
         * into the pair backup, STOP cancels the notification, and CHANGE_SOURCE or CHANGE_FULL
         * restart from another URL.
         */
        private static final int FLAG_DESTROY_PAUSE = 1;
        static final int FLAG_DESTROY_STOP = 2;
        private static final int FLAG_DESTROY_CHANGE_SOURCE = 3;
        private static final int FLAG_DESTROY_CHANGE_FULL = 4;
        /**
         * Bound to the main looper so the install notification and installer activity in
         * handleDownloadComplete are started from the main thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        private final Context mContext;
        private final WeakReference<HBDownloadingService> mService;
        private final HBDownloadAgent.DownloadItem mDownloadItem;
        private final int mNotificationId;

        /**
         * Counts IOException retries. Only run resets it; changeFull and changeSource do not, so
         * every fallback shares the same budget of MAX_REPEAT_COUNT retries.
         */
        private int repeatCount = 0;
        /**
         * Points at the temp file being written; getFileOutputStream, buildFile and patchApk can
         * repoint it.
         */
        private File file;
        private boolean isSdCard;

        /**
         * Counts resumed bytes as well as new ones, so it matches the file length rather than this
         * session's reads.
         */
        private long accLen = -1; // 累计读取的长度。
        private long totalLength = -1; // 总长度。
        /**
         * Makes sure the 4096-byte head MD5 is checked at most once per URL attempt; changeFull
         * and changeSource reset it.
         */
        private boolean is4kChecked = false;


        /**
         * Two-entry backups restore accLen and totalLength; the constructor then chooses the temp
         * file, naming it after the patch when item.delta is set.
         */
        DownloadingThread(HBDownloadingService service, HBDownloadAgent.DownloadItem item, int notificationId) {
            mService = new WeakReference<HBDownloadingService>(service);
            mContext = service.getApplicationContext();
            mDownloadItem = item;
            mNotificationId = notificationId;
            repeatCount = 0;
            if (sPairCache.containsKey(item.sign)) {
                DownloadTool.Pair pair = sPairCache.get(item.sign);
                long[] pbackup = pair.backup;
                if (pbackup != null && pbackup.length > 1) {
                    accLen = pbackup[0];
                    totalLength = pbackup[1];
                }
            }


            boolean[] isSd = new boolean[1];
            // getDownloadDir reports through the one-element array whether the directory is on
            // external storage, which decides the permission handling in getFileOutputStream.
            file = UpdateUtils.getDownloadDir(mContext, isSd);
            isSdCard = isSd[0];
            String fileNameTmp = getFileName(mDownloadItem, item.delta);
            // 临时文件
            file = new File(file, fileNameTmp);

        }

        /**
         * Per-item teardown: signals the thread to stop, cancels its notification, unregisters the
         * client and removes the pair. It is called after success, after failure and on
         * RemoteException.
         */
        private static void clearCache(Map<String, DownloadTool.Pair> pairCache, Map<String, Messenger> clients, String itemSign) {
            DownloadTool.Pair remove = pairCache.get(itemSign);
            if (remove != null) {
                Log.d(TAG, "download service clear cache " + remove.item.title);
                if (remove.thread != null) {
                    // The flag only takes effect at the next check of the read loop; it does not
                    // interrupt a blocked read.
                    remove.thread.safeDestroy(FLAG_DESTROY_STOP);
                }
                // Both onEnd and onError post their final notification after this cancel, so that
                // final notification is what stays visible.
                sNotificationManager.cancel(remove.nid);

                if (clients.containsKey(remove.item.sign)) {
                    clients.remove(remove.item.sign);
                }

                remove.dumpCache(pairCache);
            }
        }


        @Override
        public void run() {
            repeatCount = 0;
            try {
                // onStart must run before saveAPK because it stores the builder that onProgress,
                // onEnd and onError reuse.
                onStart(mDownloadItem.sign);

                // true : append模式。
                saveAPK(accLen > 0 , false/*isSourcePath*/, mDownloadItem.delta/* isPatch*/);
                // The service stops only once clearCache has removed every registered client, so
                // other downloads still running keep it alive.
                if (sClients.size() <= 0) {
                    HBDownloadingService service = mService.get();
                    if (service != null) {
                        service.stopSelf();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Starts the notification at the saved percentage. For example, backup {2048, 8192} gives
         * 2048/8192*100 = 25. Here pair.backup must be non-null with at least two entries.
         */
        private void onStart(String itemSign) {
            int pre = 0;
            if(sPairCache.containsKey(itemSign)) {
                DownloadTool.Pair pair = sPairCache.get(itemSign);
                long[] backup = pair.backup;
                if (backup[1] > 0) {
                    pre = (int)(backup[0]/(float)backup[1] * 100);
                    if(pre>DOWNLOAD_PROGRESS_COMPLETE){
                        pre = 99; // last step must be onEnd.
                    }
                }
                // The builder is stored on the pair so every later update changes and re-posts the
                // same notification.
                NotificationCompat.Builder n = DownloadTool.getNotification(mContext, pair.item, pre);
                pair.currentNotification = n;
                notifyNotification(pair, n.build());
            }
        }

        private void onProgress(String itemSign, int progress) {
            if (sPairCache.containsKey(itemSign)) {
                DownloadTool.Pair pair = sPairCache.get(itemSign);
                HBDownloadAgent.DownloadItem item = pair.item;


                NotificationCompat.Builder n = pair.currentNotification;
                // Reuses the builder from onStart; only the bar and the percentage text change.
                n.setProgress(DOWNLOAD_PROGRESS_COMPLETE, progress, false).setContentText(String.valueOf(progress) + "%");
                notifyNotification(pair, n.build());

                Log.d(TAG, String.format("%3$10s Notification: mNotificationId = %1$15s\t|\tprogress = %2$15s", pair.nid, progress, item.title));
            }
        }

        /**
         * Order matters here. The bar is set to 100 and the client is sent success with the
         * notification id and file name. clearCache then runs, cancelling that notification and
         * removing the pair, and only after that is the install notification posted on the main
         * thread for visible items.
         */
        private void onEnd(String itemSign, String filename) {
            if (sPairCache.containsKey(itemSign)) {
                final DownloadTool.Pair pair = sPairCache.get(itemSign);
                if (pair == null) {
                    return;
                }
                // Read before clearCache removes the pair; item and the file name are also copied
                // into finals for the Runnable.
                boolean itemIsSilent = pair.item.isSilent;
                final HBDownloadAgent.DownloadItem item = pair.item;
                // progress
                NotificationCompat.Builder n = pair.currentNotification;
                n.setProgress(DOWNLOAD_PROGRESS_COMPLETE, DOWNLOAD_PROGRESS_COMPLETE, false).setContentText(
                        String.valueOf(DOWNLOAD_PROGRESS_COMPLETE) + "%");
                notifyNotification(pair, n.build());

/*成功回调*/
                Bundle data = new Bundle();
                data.putString(BUNDLE_KEY_FILE_NAME, filename);

                Log.i(TAG, "Download complete success.");
                Message msg = Message.obtain();
                msg.what = HBDownloadingService.MSG_COMPLETE;
                msg.arg1 = HBDownloadingService.DOWNLOAD_COMPLETE_SUCCESS;
                msg.arg2 = pair.nid;
                msg.setData(data);
                final String finalFilename = filename;
                try {
                    if (sClients.get(item.sign) != null) {
                        sClients.get(item.sign).send(msg);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    // Cleanup runs in finally, so a dead client cannot leave the pair or its
                    // thread link in the cache.
                    clearCache(sPairCache, sClients, itemSign);
                }

                if (!itemIsSilent) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleDownloadComplete(item, finalFilename, pair.nid);
                        }
                    });
                }
            }
        }

        private void onError(String itemSign, Exception e) {
            Log.e(TAG, "Download fail. " + e.getMessage());
            // The pair is fetched before clearCache removes it, so the builder is still usable
            // below.
            DownloadTool.Pair pair = sPairCache.get(itemSign);
            if (pair != null) {
                final HBDownloadAgent.DownloadItem item = pair.item;
				/*失败回调*/
                {
                    Message msg = Message.obtain();
                    msg.what = HBDownloadingService.MSG_COMPLETE;
                    msg.arg1 = HBDownloadingService.DOWNLOAD_COMPLETE_FAIL;
                    msg.arg2 = 0;
                    try {
                        if (sClients.get(item.sign) != null) {
                            sClients.get(item.sign).send(msg);
                        }
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    } finally {
                        clearCache(sPairCache, sClients, itemSign);
                    }
                }

                // Re-posted after clearCache cancelled the progress notification, so the failure
                // text with auto-cancel is what remains; silent items show nothing.
                NotificationCompat.Builder n = pair.currentNotification;
                n.setProgress(0, 0, false).setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setTicker(item.title + mContext.getString(R.string.update_download_failed))
                        .setContentText(item.title + mContext.getString(R.string.update_download_failed))
                        .setWhen(System.currentTimeMillis()).setAutoCancel(true);
                notifyNotification(pair, n.build());
            }
        }

        /**
         * Runs on the main thread through mHandler. It posts a notification whose tap opens the
         * APK with ACTION_VIEW, and starts the installer directly when the app is in the
         * foreground. Any exception cancels the notification.
         */
        private void handleDownloadComplete(HBDownloadAgent.DownloadItem item, String filename, int nid) {
            try {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(Uri.fromFile(new File(filename)),
                        "application/vnd.android.package-archive");
                PendingIntent contentIntent =
                        PendingIntent.getActivity(mContext, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
                builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                builder.setContentTitle(item.title);
                builder.setContentText(mContext.getString(R.string.update_download_finish));
                builder.setTicker(mContext.getString(R.string.update_download_finish));
                builder.setContentIntent(contentIntent);
                builder.setWhen(System.currentTimeMillis());
                Notification notification = builder.build();
                // 点击Notification后是否清除
                notification.flags = Notification.FLAG_AUTO_CANCEL;

                sNotificationManager.notify(nid, notification);
                // 打开安装Activity
                Log.d(TAG, "Show new  notification....");
                // In the foreground the notification is cancelled and the installer is shown at
                // once; otherwise the notification is the only way in.
                if (DownloadTool.isAppOnForeground(mContext)) {
                    sNotificationManager.cancel(nid);
                    mContext.startActivity(installIntent);
                }

                Log.i(TAG, String.format("%1$10s downloaded. Saved to: %2$s", item.title, filename));
            } catch (Exception e) {
                Log.e(TAG, "can not install. " + e.getMessage());
                sNotificationManager.cancel(nid);
            }
        }

        /**
         * -1 means keep reading. Any other value is one of the FLAG_DESTROY constants set through
         * safeDestroy, and changeFull and changeSource reset it to -1.
         */
        private int safeDestroy = -1;

        private void safeDestroy(int flag) {
            safeDestroy = flag;
        }

		/**
		 * @param isAppend
         *         true : append模式。
		 */
		private void saveAPK(boolean isAppend, boolean isSourcePath, boolean isPatch) {
            // Mode selection: a patch uses the patch URL, size and signs; source and normal
            // downloads share size and signs and differ only in URL.
            final String path;
            final int size;
            final String sign4k; /* 4k md5 */
            final String sign;
            if (isPatch) {
                path = mDownloadItem.patchPath;
                size = mDownloadItem.patchSize;
			    sign4k = mDownloadItem.sign4kPatch;
                sign = mDownloadItem.signPatch;
            } else if (isSourcePath) {
                path = mDownloadItem.sourcePath;
                size = mDownloadItem.size;
                sign4k = mDownloadItem.sign4k;
                sign = mDownloadItem.sign;
            } else {
                path = mDownloadItem.path;
                size = mDownloadItem.size;
                sign4k = mDownloadItem.sign4k;
                sign = mDownloadItem.sign;
            }
			InputStream is = null;
			FileOutputStream fos = null;
            // temp file name for download
            String filename = file.getName();

			try {
                long alreadyDownLoadedFileLength = 0;

                // A temp file shorter than 4096 bytes is deleted so the head check starts over.
                // For example, 3000 bytes left gives a fresh download, while 10000 bytes resumes
                // with "bytes=10000-".
                if (file.exists()) {
                    if (file.length() < DATA_CHECK_SIZE) {
                        file.delete();
                    } else {
                        alreadyDownLoadedFileLength = file.length();
                    }
                }

                // Opened in append mode, so resumed bytes continue the existing temp file.
                fos = getFileOutputStream(filename);
                Log.d(TAG, String.format("saveAPK: url = %1$15s\t|\tfilename = %2$15s", path, file.getAbsolutePath()));

				URL url = new URL(path);
                HttpURLConnection conn = initConnection(url, alreadyDownLoadedFileLength);
				conn.connect();
				is = conn.getInputStream();
                // On a fresh attempt the total is existing bytes plus the remaining
                // Content-Length, falling back to the item size when the server gives none. For
                // example, 10000 on disk and 90000 reported gives 100000. In append mode the
                // earlier accLen and totalLength are kept.
                if (!isAppend) {
                    // 第一次下载，获取初始参数。
					accLen = alreadyDownLoadedFileLength;
                    int contentLength = conn.getContentLength();
                    if(contentLength<=0){
						totalLength = size;
                    }else {
						totalLength = alreadyDownLoadedFileLength + contentLength;
					}
					Log.d(TAG, String.format("getContentLength: %1$15s", totalLength));
				}
                int progresCounter = 0;
				int n = 1;
                byte[] fileCheckBuffer = new byte[DATA_CHECK_SIZE];
                // When resuming past 4096 bytes, the head is read back from disk so the check
                // below can run after the first new chunk.
                if (!is4kChecked && accLen >= DATA_CHECK_SIZE) {
                    readFileHead(fileCheckBuffer);
                }
                byte[] data = new byte[DATA_CHECK_SIZE];
                Log.d(TAG, mDownloadItem.title + "saveAPK getContentLength " + String.valueOf(totalLength));
                // A normal end of stream leaves n at -1. n becomes 0 only through the break paths
                // below, so n == 0 after the loop means failure.
                while ((safeDestroy < 0) && ((n = is.read(data)) > 0)) {
                    // Fills the head buffer from this chunk at offset accLen, up to the room left.
                    // For example, accLen 3000 and n 4096 copy 1096 bytes to offset 3000.
                    if (accLen < DATA_CHECK_SIZE) {
                        int hasReadOffset = (int) accLen;
                        System.arraycopy(data, 0, fileCheckBuffer, hasReadOffset, Math.min(n, DATA_CHECK_SIZE - hasReadOffset));
                    }
					fos.write(data, 0, n);
					accLen += n;
                    if (!is4kChecked && accLen >= DATA_CHECK_SIZE) {
                        // A null expected sign counts as a mismatch. A bad patch switches to the
                        // full APK, a bad normal download switches to the source URL, and a bad
                        // source download deletes the file and fails.
                        if (!check4kMd5(fileCheckBuffer, sign4k)) {
                            if(isPatch) {
                                Log.e(TAG, "Patched File 4k md5 is wrong, change to download apk.");
                                safeDestroy(FLAG_DESTROY_CHANGE_FULL);
                            } else if (isSourcePath) {
                                Log.e(TAG, "Source File 4k md5 is wrong, update fail.");
                                file.delete();
                                n = 0;
                                break;
                            } else{
                                Log.e(TAG, "File 4k md5 is wrong, change to download from source path.");
                                safeDestroy(FLAG_DESTROY_CHANGE_SOURCE);
                            }
                        }
                        is4kChecked = true;
                    }

					// Runs every 50 reads, which is about 200 KiB at full 4096-byte reads. A
					// silent download aborts as a failure without Wi-Fi. Progress is
					// accLen*100/totalLength, so 51200 of 204800 gives 25. A zero total gives
					// infinity, which casts to Integer.MAX_VALUE and is clamped to 99.
					if ((progresCounter % 50) == 0) {
                        if (mDownloadItem.isSilent && !DeviceConfig.isWiFiAvailable(mContext)) {
                            n = 0;
                            break;
                        }
                        int progress = (int) (accLen * 100F / totalLength);
                        if(progress>DOWNLOAD_PROGRESS_COMPLETE){
                            progress = 99; // last step must be onEnd.
                        }
                        onProgress(mDownloadItem.sign, progress);
					}
                    progresCounter ++;
				}
                is.close();
                fos.close();
				// Saving requires a backup array of at least three entries; the constructor later
				// restores the first two.
				if (safeDestroy == FLAG_DESTROY_PAUSE) {
                    DownloadTool.Pair pair = sPairCache.get(mDownloadItem.sign);
					long[] backup_ = pair.backup;
					backup_[0] = accLen;
					backup_[1] = totalLength;
                    backup_[2] = repeatCount;
					return;
				}else if (safeDestroy == FLAG_DESTROY_STOP) {
                    sNotificationManager.cancel(mNotificationId);
					return;
                } else if (safeDestroy == FLAG_DESTROY_CHANGE_FULL) {
                    changeFull();
					return;
                } else if (safeDestroy == FLAG_DESTROY_CHANGE_SOURCE) {
                    changeSource();
					return;
				}

				// The rename only strips ".tmp", for example "<sign>.apk.tmp" becomes
				// "<sign>.apk". file still holds the temp path afterwards.
				if (n != 0) {
                    File destF = new File(file.getParent(), file.getName().replace(".tmp", ""));
                    file.renameTo(destF);
                    String filePath = destF.getAbsolutePath();
                    // A full-file mismatch falls back from patch to full and from normal to
                    // source; only a source download reports WrongMd5Exception.
                    if (!checkMd5(destF, sign)) {
                        if (isPatch) {
                            Log.e(TAG, "Patched File md5 is wrong.");
                            changeFull();
                            return;
                        } else if (!isSourcePath) {
                            Log.e(TAG, "File md5 is wrong, change to download from source path.");
                            changeSource();
                            return;
                        }
                        onError(mDownloadItem.sign, new WrongMd5Exception());
						return;
					}

                    if (isPatch) {
                        // patchApk repoints file to the full-APK temp name, and JniBsPatch writes
                        // the rebuilt APK there. That file is renamed without ".tmp" and must
                        // match the full APK sign, not the patch sign.
                        int patchResult = patchApk(destF);
                        if (patchResult == PATCH_FAIL) {
                            Log.e(TAG, "Patch Fail.");
                            changeFull();
                            return;
                        }
                        Log.d(TAG, "Patch Success.");

                        destF = new File(file.getParent(),
                                file.getName().replace(".tmp", ""));
                        file.renameTo(destF);
                        filePath = destF.getAbsolutePath();

                        if (!checkMd5(destF, mDownloadItem.sign)){
                            Log.e(TAG, "Patched File md5 is wrong.");
                            changeFull();
                            return;
                        }
                    }

                    onEnd(mDownloadItem.sign, filePath);
				} else {
					// network exception
                    onError(mDownloadItem.sign, new Exception("Download Fail repeat count="
                            + repeatCount));
				}
			} catch (IOException e) {
                // The fifth IOException makes repeatCount 4, which exceeds 3 and starts a
                // fallback: patch goes to full, normal goes to source, and source reports an
                // error. Earlier failures wait 8 s and resume.
                Log.d(TAG, e.getMessage(), e);
                if (++repeatCount > MAX_REPEAT_COUNT) {
                    Log.e(TAG, "Download Fail out of max repeat count");
                    if (isPatch) {
                        changeFull();
                    }else if (!isSourcePath) {
                        changeSource();
                    }else{
                        onError(mDownloadItem.sign, e);
                    }
                    return;
                }
                // 输入流异常，重连 ， 断点续传。
				repeatConnect(isSourcePath, isPatch);
			}catch (RemoteException e) {
                // Only check4kMd5 and checkMd5 declare this. The item is torn down without telling
                // the client.
                clearCache(sPairCache, sClients, mDownloadItem.sign);
			} finally {
                // Also runs after recursive retries return; closeStream tolerates streams that are
                // already closed.
                closeStream(is, fos);
            }
        }

        /**
         * Loops because read may return fewer bytes than asked; it stops when the buffer is full
         * or at end of file.
         */
        private void readFileHead(byte[] buffer) throws IOException {
            FileInputStream in = new FileInputStream(file);
            try {
                int off = 0;
                int r;
                while (off < buffer.length && (r = in.read(buffer, off, buffer.length - off)) > 0) {
                    off += r;
                }
            } finally {
                in.close();
            }
        }

        /**
         * Each stream is closed separately, so a failure closing one still closes the other.
         */
        private void closeStream(InputStream is, FileOutputStream fos) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Opens file for appending. In internal storage, when making it world readable fails, the
         * stream is reopened through openFileOutput and file is repointed to that app-private
         * path, so the later rename and MD5 checks use it.
         */
        @SuppressLint({"WorldReadableFiles"})
        private FileOutputStream getFileOutputStream(String filename) throws IOException {
            FileOutputStream fos = null;
            fos = new FileOutputStream(file, true); // file 已经指向了最新的文件。
            if (!isSdCard
					&& !UpdateUtils.setFilePermissionsFromMode(file.getAbsolutePath(),
							  Context.MODE_WORLD_READABLE)) {
                fos.close();
				fos = mContext.openFileOutput(filename,
						Context.MODE_APPEND | Context.MODE_WORLD_READABLE);
                file = mContext.getFileStreamPath(filename);
            }
            return fos;
        }

        /**
         * Drops the patch temp file, switches to the full-APK temp name and restarts a fresh,
         * non-append download from the normal URL. It recurses into saveAPK.
         */
        private void changeFull() {
            file.delete();
            buildFile(false);
            is4kChecked = false;
            safeDestroy = -1;
            saveAPK(false, false, false);
        }

        /**
         * Deletes the file and restarts fresh from the source URL. It keeps the same temp name,
         * because source and normal downloads share it.
         */
        private void changeSource() {
            file.delete();
            is4kChecked = false;
            safeDestroy = -1;
            saveAPK(false, true, false);
        }

        /**
         * Recomputes the directory and storage flag as in the constructor; with false the name
         * always ends in ".apk.tmp".
         */
        private void buildFile(boolean isPatch) {
            boolean[] isSd = new boolean[1];
            file = UpdateUtils.getDownloadDir(mContext, isSd);
            isSdCard = isSd[0];
            String filename = getFileName(mDownloadItem, isPatch);
			// 临时文件
            file = new File(file, filename);
        }

        private int patchApk(File srcF) {
            buildFile(false);
            // The rebuilt APK is written to file from DeltaUtils.findApk(mContext) and the
            // downloaded patch srcF; the caller compares the result with PATCH_FAIL.
            return DeltaUtils.JniBsPatch(DeltaUtils.findApk(mContext), file.getAbsolutePath(), srcF.getAbsolutePath());
        }

        private void repeatConnect(boolean isSourcePath, boolean isPatch) {
            Log.d(TAG, "wait for repeating Test network repeat count=" + repeatCount);
            try {
                Thread.sleep(WAIT_FOR_REPEAT);
                // Resumes only when a total is known; otherwise the attempt starts fresh, and the
                // Range offset still comes from the file length on disk.
                if (totalLength < 1) {
                    saveAPK(false, isSourcePath, isPatch);
                } else {
                    saveAPK(true, isSourcePath, isPatch);
                }
            } catch (InterruptedException e1) {
                onError(mDownloadItem.sign, e1);
            }
        }

        private HttpURLConnection initConnection(URL url, long seekPos) throws IOException {
            HttpURLConnection conn;
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Asks for an uncompressed body so that Content-Length and Range offsets count the
            // same bytes that are written to the file.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.addRequestProperty("Connection", "keep-alive");
            conn.setConnectTimeout(5 * 1000);
            // A read stall longer than 10 s raises an IOException, which leads into the retry path
            // in saveAPK.
            conn.setReadTimeout(10000);
            if (seekPos > 0) {
                // An open-ended range; for example, seekPos 10000 requests "bytes=10000-".
                conn.setRequestProperty("Range", "bytes=" + seekPos + "-"); // 用于断点续传
            }
            return conn;
        }

        private String getFileName(HBDownloadAgent.DownloadItem item, boolean isPatch) {
            // The patch name is used only when both isPatch and item.delta are set. Names come
            // from the sign, or from the MD5 of the URL when the sign is null. saveAPK strips
            // ".tmp" after the download.
            return ((isPatch && item.delta) ? (item.signPatch != null ? item.signPatch + ".patch.tmp" : UpdateUtils
                    .getMD5(item.patchPath) + ".patch.tmp")
                    : (item.sign != null ? item.sign + ".apk.tmp" : UpdateUtils.getMD5(item.path) + ".apk.tmp"));
        }

        private boolean check4kMd5(byte[] fileContent, String md5code) throws RemoteException {
            // The comparison ignores case; a null expected value always fails the check.
            return md5code != null && md5code.equalsIgnoreCase(UpdateUtils.getMD5(fileContent));
        }

        private boolean checkMd5(File file, String md5code) throws RemoteException {
            // Hashes the whole file; as with the head check, a null expected value counts as a
            // mismatch.
            return md5code != null && md5code.equalsIgnoreCase(UpdateUtils.getFileMD5(file));
        }

	}

}
