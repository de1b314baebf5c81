/*
 * Main-process startup: init runs the shared setup and then the main-only setup, in that order.
 */
package com.valsaro.minebex.compat.process;

import android.app.Application;

/**
 * App主进程
 */
public class MainProcess implements AppProcess {

    protected final String processName;

    public MainProcess() {
        processName = "MainProcess";
    }

    @Override
    public void init(Application app) {
        AppInitializer.initProcess(app);//初始化主进程和其他进程共用的组件
        AppInitializer.initMainProcess(app);//初始化主进程才有的组件
    }
}
