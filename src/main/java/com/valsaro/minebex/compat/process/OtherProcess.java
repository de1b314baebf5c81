/*
 * Startup for unrecognized processes: the shared setup followed by the lighter other-process
 * setup.
 */
package com.valsaro.minebex.compat.process;

import android.app.Application;

/**
 * 其他进程
 */
public class OtherProcess implements AppProcess {

    @Override
    public void init(Application app) {
        AppInitializer.initProcess(app);//初始化主进程和其他进程共用的组件
        AppInitializer.initOtherProcess(app);//初始化非push进程中有的组件
    }
}
