/*
 * Runs one download through a bound service by messages. start binds; on connection, MSG_DOWNLOAD
 * carries the item as a Bundle plus a reply Messenger. Replies, handled on the main thread, drive
 * the Listener. MSG_COMPLETE unbinds before reporting, so each agent serves one download.
 * DownloadItem's toBundle and fromBundle share the same keys, so an item survives the trip through
 * a Bundle.
 */
package com.valsaro.android.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * The client side of {@link HBDownloadingService}: binds to it, hands it one {@link DownloadItem}
 * and passes the service's start, status, progress and completion messages to a {@link Listener}.
 */
public class HBDownloadAgent {
    private static final String TAG = HBDownloadAgent.class.getSimpleName();

    /** What the caller hears about one download. */
    public interface Listener {
        void onStart();

        void onStatus(int status);

        /** success: the downloaded file (null when the download failed). */
        void onEnd(boolean success, String filename);
    }

    private final Context mContext;
    private final DownloadItem mItem;
    private Listener mListener;
    private Messenger mService;
    /**
     * Built on the main looper, so every Listener call runs on the UI thread, whatever thread the
     * service replies from.
     */
    private final Messenger mReplyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HBDownloadingService.MSG_START:
                    if (mListener != null) mListener.onStart();
                    break;
                case HBDownloadingService.MSG_STATUS:
                    if (mListener != null) mListener.onStatus(msg.arg1);
                    break;
                case HBDownloadingService.MSG_COMPLETE:
                    // Only arg1 equal to 1 counts as success; the file name is read from the
                    // message's data under "filename".
                    boolean success = msg.arg1 == 1;
                    String file = msg.getData() != null ? msg.getData().getString("filename") : null;
                    // Unbinds first, so the connection is released even if onEnd throws.
                    unbind();
                    if (mListener != null) mListener.onEnd(success, file);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    });

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A non-null mService is what tells unbind that a binding is live.
            mService = new Messenger(service);
            Message msg = Message.obtain(null, HBDownloadingService.MSG_DOWNLOAD);
            // The keys written by toBundle are the same ones fromBundle reads back.
            msg.setData(mItem.toBundle());
            // Replies from the service are delivered to mReplyTo's handler above.
            msg.replyTo = mReplyTo;
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                // A failed send is only logged, and no Listener method is called.
                Log.e(TAG, "download service gone", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing mService makes a later unbind skip unbindService.
            mService = null;
        }
    };

    public HBDownloadAgent(Context context, DownloadItem item) {
        // The application context is kept, so the binding does not hold on to an activity.
        mContext = context.getApplicationContext();
        mItem = item;
    }

    public HBDownloadAgent setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        // BIND_AUTO_CREATE creates the service if needed; the request is only sent once
        // onServiceConnected runs.
        mContext.bindService(new Intent(mContext, HBDownloadingService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbind() {
        // The null check stops a second unbindService after completion or after the service is
        // lost.
        if (mService != null) {
            mService = null;
            try {
                mContext.unbindService(mConnection);
            } catch (IllegalArgumentException ignored) {
                // not bound any more
            }
        }
    }

    /** One package to fetch: the full one (path, sourcePath as fallback) or a delta patch. */
    public static class DownloadItem {
        public String title;
        public String path;
        public String sourcePath;
        public String patchPath;
        public int size;
        public int patchSize;
        public String sign;
        public String sign4k;
        public String signPatch;
        public String sign4kPatch;
        public boolean delta;
        public boolean isSilent;

        /**
         * Only title, path and sign are set here; the other fields stay null, 0 or false until
         * assigned.
         */
        public DownloadItem(String title, String path, String sign) {
            this.title = title;
            this.path = path;
            this.sign = sign;
        }

        public Bundle toBundle() {
            Bundle b = new Bundle();
            b.putString("title", title);
            b.putString("path", path);
            b.putString("sourcePath", sourcePath);
            b.putString("patchPath", patchPath);
            b.putInt("size", size);
            b.putInt("patchSize", patchSize);
            b.putString("sign", sign);
            b.putString("sign4k", sign4k);
            b.putString("signPatch", signPatch);
            b.putString("sign4kPatch", sign4kPatch);
            b.putBoolean("delta", delta);
            b.putBoolean("isSilent", isSilent);
            return b;
        }

        public static DownloadItem fromBundle(Bundle b) {
            // Missing keys come back as null, 0 or false, the same as a freshly built item.
            DownloadItem item = new DownloadItem(b.getString("title"), b.getString("path"), b.getString("sign"));
            item.sourcePath = b.getString("sourcePath");
            item.patchPath = b.getString("patchPath");
            item.size = b.getInt("size");
            item.patchSize = b.getInt("patchSize");
            item.sign4k = b.getString("sign4k");
            item.signPatch = b.getString("signPatch");
            item.sign4kPatch = b.getString("sign4kPatch");
            item.delta = b.getBoolean("delta");
            item.isSilent = b.getBoolean("isSilent");
            return item;
        }
    }
}
