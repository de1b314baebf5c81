/*
 * Push-service process startup; init does nothing, so no AppInitializer setup runs here.
 */
package com.valsaro.minebex.compat.process;

import android.app.Application;

/**
 * push进程
 */
public class PushServiceProcess implements AppProcess {

    @Override
    public void init(Application app) {
    }
}
