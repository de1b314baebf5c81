/*
 * Chooses an AppProcess implementation by comparing a process name with the package name and with
 * the package name plus :safemode or :pushservice.
 */
package com.valsaro.minebex.compat.process;

import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.AppContext;

public class ProcessFactory {

    /**
     * Only exact matches count, and anything unmatched, including null, yields OtherProcess; for
     * package com.x, the name "com.x:pushservice" gives PushServiceProcess.
     */
    public static AppProcess createProcess(String processName) {
        Log.e("ProcessFactory", "getProcess" + processName);
        if (TextUtils.equals(processName, AppContext.getInstance().getPackageName())) {
//            主进程，也就是包名

            return new MainProcess();
        } else if (TextUtils.equals(AppContext.getInstance().getPackageName() + ":safemode", processName)) {
//            安全模式进程

            return new SafeModeProcess();
        } else if (TextUtils.equals(AppContext.getInstance().getPackageName() + ":pushservice", processName)) {
//            push

            return new PushServiceProcess();
        } else {
//            other

            return new OtherProcess();
        }
    }
}
