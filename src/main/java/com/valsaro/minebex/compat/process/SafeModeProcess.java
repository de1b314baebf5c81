/*
 * Safe-mode process startup; init is empty, so all app initialization is skipped.
 */
package com.valsaro.minebex.compat.process;

import android.app.Application;

/**
 * 安全进程
 */
public class SafeModeProcess implements AppProcess {

    @Override
    public void init(Application app) {
    }


}
