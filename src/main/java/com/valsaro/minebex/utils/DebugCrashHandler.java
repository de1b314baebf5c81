/*
 * Installs itself as the default handler for uncaught exceptions. On a crash it first notifies
 * FusingManager, then reports the throwable, with the current activity's intent extras added, to
 * the crash report service. If an activity is in front, a new looper thread logs a text dump of
 * the crash and, when DebugLog.logEnabled is set, shows it in a full-screen dialog. The previous
 * default handler is called only in non-debuggable builds, and init() records which handler that
 * is.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import com.minebex.log.EventLogger;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.fusing.FusingManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

/**
 * Process-wide handler for uncaught exceptions that reports the crash and, when an activity is in
 * front, shows its details on a separate looper thread.
 */
public class DebugCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Filled by init() with whatever default handler was installed before this one.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Created lazily by getInstance. The constructor is private, so getInstance is the only way to
     * obtain it.
     */
    private static DebugCrashHandler instance;

    private DebugCrashHandler() {
    }

    public static DebugCrashHandler getInstance() {
        if (instance == null)
            instance = new DebugCrashHandler();
        return instance;
    }

    /**
     * Keeps the previous default handler so a crash can be passed on to it; init() must run before
     * any crash is handled.
     */
    public void init() {
        // The current handler is read before it is replaced. Reversed, this handler would record
        // itself as the one to delegate to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(final Thread thread, Throwable ex) {
        // This runs first, before reporting, so it happens even if reporting throws.
        FusingManager.handleCrash(AppContext.getContext());
        // Read once here and passed on. The background thread looks up the current activity again
        // later.
        Activity currentActivity = AppContext.getCurrentActivity();
        // Add intent params if has.
        try {
            // The throwable is replaced by one whose message carries the current activity's intent
            // parameters, and the replacement is what gets reported and passed on.
            ex = addIntentParams(currentActivity, ex);
            CrashReport.postCatchedException(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With no activity in front in a debuggable build, the crash is reported but nothing
            // else happens here.
            if (currentActivity != null) {
                handleCrashAsync(thread, ex, currentActivity);
            } else {
                // pass to the default handler in non-debuggable builds
                if (!DeviceInfoUtils.isDebuggable()) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for a null throwable, and true as soon as the thread has started, before
     * any dialog appears.
     */
    private boolean handleCrashAsync(Thread thread, Throwable ex, Activity currentActivity) {
        if (ex == null) {
            return false;
        }
        final Thread t = thread;
        final Throwable throwable = ex;

        // The crashed thread cannot be relied on to run a message loop, so this new thread
        // prepares a Looper and loops forever to keep the dialog able to show and respond.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                // The text is built before the logEnabled check, so the log line is written in
                // every case.
                String str = buildCrashInfo(throwable);
                EventLogger.forTag("CrashInfo").log(str);
                // Looked up again on the new thread instead of using the passed activity, so the
                // dialog uses whichever activity is current at that moment.
                Activity activity = AppContext.getCurrentActivity();

                // The dialog is only attempted when DebugLog.logEnabled is true; otherwise this
                // thread logs the crash info and, in non-debuggable builds, passes it on.
                if (DebugLog.logEnabled) {
                    try {
                        showCrashDialog(str, activity, t, throwable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!DeviceInfoUtils.isDebuggable()) {
                    defaultHandler.uncaughtException(t, throwable);
                }

                // 保持该线程的消息循环，以便显示对话框
                Looper.loop();
            }
        }.start();
        return true;
    }

    /**
     * For example, a RuntimeException with message "a" whose cause is an IOException with message
     * "b" gives "app crash Cause by RuntimeException|a|<frames>|" followed by "|app crash Cause by
     * IOException|b|<frames>||".
     */
    private String buildCrashInfo(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        Throwable cause = ex;
        int depth = 0;
        int maxDepth = 3;
        // At most three levels of the cause chain are written; fields and stack frames are
        // separated by "|", and each level ends with an extra "|".
        while (cause != null && depth < maxDepth) {
            sb.append("app crash Cause by ").append(cause.getClass().getSimpleName()).append("|").append(cause.getLocalizedMessage()).append("|");
            for (int i = 0; i < cause.getStackTrace().length; i++) {
                sb.append(cause.getStackTrace()[i].toString()).append("|");
            }
            sb.append("|");
            cause = cause.getCause();
            depth++;
        }
        return sb.toString();
    }

    private void showCrashDialog(String str, Activity activity, final Thread t, final Throwable ex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog is cancelable, so the back key dismisses it as well as the confirm button.
        AlertDialog dialog = builder.setTitle("出错了").setMessage(str).setCancelable(true).setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        // Dismissing the dialog does nothing more, and the looper thread keeps running afterwards.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
        // Done after show(), because the dialog window's attributes are applied only once it
        // exists; this stretches the dialog to the full screen size.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = DeviceInfoUtils.getScreenWidth(activity);
        attributes.height = DeviceInfoUtils.getScreenHeight(activity);
        dialog.getWindow().setAttributes(attributes);

        // android.R.id.message is the TextView that holds the setMessage text. Its size is cut to
        // 12sp so that long stack dumps fit.
        TextView tv = (TextView) dialog.findViewById(android.R.id.message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // In non-debuggable builds, the previous handler runs right after the dialog is shown, on
        // this thread.
        if (!DeviceInfoUtils.isDebuggable()) {
            defaultHandler.uncaughtException(t, ex);
        }
    }

    /**
     * Try to add the params of the activity's intent to the throwable.
     *
     * @param currentActivity
     * @param throwable
     * @return If have params, return a throwable with new message which with params. If not, return the origin one.
     */
    private Throwable addIntentParams(Activity currentActivity, Throwable throwable) {
        // Without an activity, the original throwable is returned unchanged.
        if (currentActivity != null) {
            try {
                Intent intent = currentActivity.getIntent();
                if (intent != null) {
                    // getParams never returns null, so any non-null intent produces a replacement.
                    // For example, message "boom" with one extra id=5 becomes "boom{id=5}", and
                    // with no extras it becomes "boom{}".
                    Map<String, Object> paramsMap = IntentParamsUtils.getParams(intent);
                    if (paramsMap != null) {
                        // The cause and the stack trace are carried over, but the exception type
                        // becomes plain Throwable; if the original message is null, the text
                        // starts with "null".
                        Throwable newThrowable = new Throwable(throwable.getMessage() + paramsMap.toString(), throwable.getCause());
                        newThrowable.setStackTrace(throwable.getStackTrace());
                        return newThrowable;
                    }
                }
            } catch (Exception e) {
                // If collecting the parameters fails, the failure is logged and the original
                // throwable is returned.
                DebugLog.logThrowable("CrashHandler.addIntentParamsInThrowable error", e);
            }
        }
        return throwable;
    }
}
