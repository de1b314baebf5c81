package com.valsaro.minebex.analyse;

import com.valsaro.minebex.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Keeps the latest JSON of a kind (e.g. "FpsInfo") as a file in the app's files directory,
 * replacing the previous one.
 */
public final class JsonUtils {

    private static final JsonUtils INSTANCE = new JsonUtils();

    private JsonUtils() {
    }

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two saves never write a file at the same time. Without a context, name or
     * content it does nothing. Write errors are only printed.
     */
    public synchronized void save(String name, String content) {
        if (AppContext.getContext() == null || name == null || content == null) {
            return;
        }
        // For example, "FpsInfo" gives FpsInfo.json in the files directory. FileOutputStream
        // truncates the previous content first.
        File file = new File(AppContext.getContext().getFilesDir(), name + ".json");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
