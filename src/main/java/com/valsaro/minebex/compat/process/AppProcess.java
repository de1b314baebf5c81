/*
 * Per-process startup contract: each implementation sets up one process kind in init.
 */
package com.valsaro.minebex.compat.process;

import android.app.Application;

public interface AppProcess {

    void init(Application app);
}
