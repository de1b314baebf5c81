/*
 * Downloads a URL into a file on the executor from ExecutorManager. It writes to the target path
 * plus ".part" and renames that over the target only after the whole body is read. download clears
 * the cancelled flag, runs downloadNow on the executor and posts progress and the final success or
 * error to the listener on the main thread. cancel sets the flag, which stops the copy loop at its
 * next chunk and suppresses the final callback. One flag is shared by every download of this
 * instance, so the next download call clears it for all of them.
 */
package com.valsaro.minebex.netlibrary.download;

import android.os.Handler;
import android.os.Looper;

import com.valsaro.minebex.core.ExecutorManager;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.base.NetContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads URLs to files on the shared executor; results are reported on the main thread.
 * A part file is written first and renamed when complete; cancel() stops the running downloads.
 */
public class FileDownloader {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Written by cancel and download on the caller's thread and read by the download loop on
     * executor threads, hence volatile.
     */
    private volatile boolean cancelled;

    public void download(final String url, final String path, final NetContract.BaseView listener) {
        cancelled = false;
        ExecutorManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = downloadNow(url, new File(path), listener);
                // No final callback is sent once cancelled or without a listener; progress posts
                // already queued may still be delivered.
                if (cancelled || listener == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onDownloadSuccess();
                        } else {
                            listener.onDownloadError();
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Blocking download; true when the whole file was written. */
    boolean downloadNow(String url, File target, final NetContract.BaseView listener) {
        // Example: target "d/a.zip" is written as "d/a.zip.part" and renamed to "d/a.zip" only
        // after the body has been read to its end.
        File part = new File(target.getPath() + ".part");
        Response response = null;
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            response = NetClient.getInstance().newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            // An HTTP error status or a missing body counts as failure, and no part file is
            // created.
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            long total = body.contentLength();
            long done = 0;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) {
                        return false;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    // Progress is posted once per chunk, and only when the length is known, since
                    // contentLength is -1 otherwise; after 8192 of 32768 bytes it reports 0.25.
                    if (total > 0 && listener != null) {
                        final float progress = (float) done / total;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                }
            } finally {
                out.close();
            }
            // A failed rename is reported as failure, and the part file is then removed below.
            return part.renameTo(target);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
            // After a successful rename the part file no longer exists; on failure or cancel the
            // partial file is deleted here.
            if (part.exists()) {
                part.delete();
            }
        }
    }
}
