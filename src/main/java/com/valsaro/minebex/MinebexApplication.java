package com.valsaro.minebex;

import android.app.Application;

import com.valsaro.minebex.compat.process.ProcessFactory;
import com.valsaro.minebex.fusing.FusingManager;
import com.valsaro.minebex.monitor.MarsXLogger;
import com.valsaro.minebex.net.errorhandler.ErrorHandlerRegistry;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.xdian.errorhandler.ErrorDialogHandler;
import com.valsaro.minebex.xdian.errorhandler.LogoutCodeHandler;
import com.valsaro.minebex.xdian.errorhandler.ReauthCodeHandler;

/**
 * The app's Application: fills AppContext, then runs the start sequence of the process it is
 * started in (ProcessFactory picks MainProcess for the package's own process).
 */
public class MinebexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // AppContext is filled before any other start step runs.
        AppContext.application = this;
        AppContext.context = getApplicationContext();
        AppContext.appName = getString(R.string.app_name);
        AppContext.initCrashReport();
        FusingManager.init(this);
        MarsXLogger.init();
        // onCreate runs in every process of the app; work for one process goes through
        // ProcessFactory, chosen by the current process name.
        ProcessFactory.createProcess(DisplayUtils.getProcessName(this)).init(this);
        DisplayUtils.initImageLoader();
        // session errors: 2 asks to log in again, 100 re-authenticates, 301 shows the server's dialog
        ErrorHandlerRegistry.register(new LogoutCodeHandler());
        ErrorHandlerRegistry.register(new ReauthCodeHandler());
        ErrorHandlerRegistry.register(new ErrorDialogHandler());
    }
}
