/*
 * Gathers logs written on the executor thread into a pending list and uploads them as one batch. A
 * batch holds the providers' common parameters, the device ids and the logs, serialized and, when
 * the serializer returns a value, encrypted. The batch is sent with an ack number kept in
 * SharedPreferences and is retried after each of the callback's delays. Only an acknowledged send
 * advances the ack and clears the list.
 */
package com.valsaro.minebex.rtlog;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.minebex.rtlog.api.ParamProvider;
import com.valsaro.minebex.rtlog.api.Serializer;
import com.valsaro.minebex.rtlog.config.RtLogConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects logs into batches and uploads a batch when it is full or the upload interval has
 * passed. Runs on the RtLogExecutor thread only. A batch that fails after all retries is kept and
 * sent with the next one.
 */
public class RtLogWorker {

    private static final String PREFS = "rtlog";
    private static final String KEY_ACK = "ack";

    private final RtLogCallback callback;
    private final SharedPreferences prefs;
    private final List<Map<String, Object>> pending = new ArrayList<>();
    /**
     * Starts at 0, so the first write normally finds the interval passed and uploads at once.
     */
    private long lastUploadTime;

    public RtLogWorker(Context context, RtLogCallback callback) {
        this.callback = callback;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Delay before a written log is processed (ms). */
    public long getPolicy() {
        return 0;
    }

    public void write(String table, String log) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("table", table);
        entry.put("log", log);
        entry.put("time", System.currentTimeMillis());
        pending.add(entry);
        // A sample rate of 0 or less counts as 1, so every write uploads. With rate 20 and a 60000
        // ms interval, the 19th log written 10 s after the last upload just waits.
        int batchSize = Math.max(1, callback.getSampleRate());
        boolean intervalPassed = System.currentTimeMillis() - lastUploadTime >= callback.getUploadInterval();
        if (pending.size() >= batchSize || intervalPassed || RtLogConfig.isDebugBuild()) {
            upload();
        }
    }

    private void upload() {
        Map<String, Object> batch = new HashMap<>();
        for (ParamProvider provider : callback.createParamProviders()) {
            provider.addParams(batch);
        }
        batch.putAll(callback.getDeviceIds());
        // Copies pending so the batch holds the logs as they are now.
        batch.put("logs", new ArrayList<>(pending));
        Serializer serializer = callback.createSerializer();
        String data = serializer.toJson(batch);
        String encrypted = serializer.encrypt(data);
        // A null result means the plain JSON is sent.
        if (encrypted != null) {
            data = encrypted;
        }
        // Every retry of this batch reuses the same ack; it moves on only after success.
        int ack = prefs.getInt(KEY_ACK, 0);
        lastUploadTime = System.currentTimeMillis();
        boolean sent = callback.sendWithAck(data, ack);
        long[] delays = callback.getDelays();
        for (int i = 0; !sent && delays != null && i < delays.length; i++) {
            try {
                // The sleeps block the single executor thread, so no other log task runs during
                // retries. An interrupt ends them and restores the interrupt flag.
                Thread.sleep(delays[i]);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            sent = callback.sendWithAck(data, ack);
        }
        // On failure the ack stays and the logs stay pending, to go out with the next batch.
        if (sent) {
            prefs.edit().putInt(KEY_ACK, ack + 1).apply();
            pending.clear();
            callback.reportCount();
        }
    }
}
