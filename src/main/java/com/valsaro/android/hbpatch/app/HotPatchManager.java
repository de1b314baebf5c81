package com.valsaro.android.hbpatch.app;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Applies a hot patch named by the remote config. Patches are Tinker patches; Tinker can't run on
 * this host, so a patch is only recorded and reported, never loaded.
 */
public class HotPatchManager {
    private static String lastPatch;

    public static void applyPatch(boolean fromConfig, String patchConfig) {
        // A null config or the same string as last time does nothing, so a repeated config is
        // logged once.
        if (patchConfig == null || patchConfig.equals(lastPatch)) {
            return;
        }
        lastPatch = patchConfig;
        TinkerLog.i("HotPatchManager", "patch not applied (no Tinker runtime): " + patchConfig);
    }

    public static String getLastPatch() {
        return lastPatch;
    }
}
