package com.minebex.android.reporter;

import com.minebex.android.reporter.core.component.BaseFillerChain;
import com.minebex.android.reporter.core.component.ReportEncoder;
import com.minebex.android.reporter.core.component.Uploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Collects reports, fills in the common fields and uploads them in batches of the uploader's size
 * (at once when it is immediate) on a background thread. Failed batches are kept, up to the
 * uploader's cache size, and sent again with the next flush.
 */
public final class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    /**
     * A single thread runs the uploads one at a time, in the order of the flushes.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ReportManager");
        t.setDaemon(true);
        return t;
    });
    private final List<Map<String, Object>> pending = new ArrayList<>();
    private final LinkedList<String> failed = new LinkedList<>();
    /** The executor's thread, which runs uploads only: what it logs is not reported, since a failed
     * upload logs an error and an error log flushes again, without end while offline. */
    private volatile Thread uploading;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /** Queues one report of the given type for the named uploader. */
    public void report(String type, Map<String, Object> data, String uploaderName) {
        ReporterClient client = Reporter.getInstance().getConfig().getClient();
        // Reports are dropped while no client is set, and also when made on the upload thread (see
        // uploading).
        if (client == null || data == null || Thread.currentThread() == uploading) {
            return;
        }
        Uploader uploader = client.getUploader();
        // A named report is kept only for the configured uploader; a null name goes to whichever
        // uploader is set.
        if (uploaderName != null && uploader != null && !uploaderName.equals(uploader.getName())) {
            return;
        }
        // A copy, so the added type and the fillers never change the caller's map.
        Map<String, Object> report = new HashMap<>(data);
        report.put("type", type);
        BaseFillerChain chain = client.getFillerChain();
        if (chain != null) {
            try {
                // A failing filler does not drop the report; it is queued as filled so far.
                chain.fill(report);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean send;
        synchronized (pending) {
            pending.add(report);
            // Without an uploader reports stay queued. With a batch size of 20, the 20th report
            // triggers a flush.
            send = uploader != null && (uploader.isImmediate() || pending.size() >= uploader.getBatchSize());
        }
        // Flushes outside the lock, because flush takes the same lock itself.
        if (send) {
            flush();
        }
    }

    /** Sends what is queued, and the batches that failed before. */
    public void flush() {
        final ReporterClient client = Reporter.getInstance().getConfig().getClient();
        // Nothing leaves the queue while there is no uploader, so the reports wait.
        if (client == null || client.getUploader() == null) {
            return;
        }
        final List<Map<String, Object>> batch;
        synchronized (pending) {
            // Copying and clearing under one lock puts a report added meanwhile into the next
            // batch and sends none twice.
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        // An empty batch still runs the task, which retries the failed bodies.
        executor.execute(() -> upload(client, batch));
    }

    public int pendingCount() {
        synchronized (pending) {
            return pending.size();
        }
    }

    private void upload(ReporterClient client, List<Map<String, Object>> batch) {
        uploading = Thread.currentThread();
        Uploader uploader = client.getUploader();
        ReportEncoder encoder = client.getEncoder();
        List<String> bodies = new ArrayList<>();
        // Earlier failures go first, so bodies are sent oldest first.
        synchronized (failed) {
            bodies.addAll(failed);
            failed.clear();
        }
        if (!batch.isEmpty()) {
            // Without an encoder, the batch's toString text is sent.
            String text = encoder != null ? encoder.serialize(batch) : String.valueOf(batch);
            bodies.add(encoder != null ? encoder.encode(text) : text);
        }
        for (String body : bodies) {
            int status = 0;
            try {
                // Every attempt gets a new record id, a retried body included.
                status = uploader.upload(body, UUID.randomUUID().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A thrown exception leaves status 0. Anything but 200 is kept for the next flush.
            if (status != 200) {
                synchronized (failed) {
                    failed.add(body);
                    // Beyond the cache size the oldest bodies are dropped, always keeping one:
                    // with size 3 and 5 failures, the last 3 remain.
                    while (failed.size() > Math.max(1, uploader.getMaxCacheSize())) {
                        failed.removeFirst();
                    }
                }
            }
        }
    }
}
