/*
 * Guards against crash loops by counting crashes in shared preferences and starting FusingService,
 * which runs the cache-clearing interceptors. init runs in the main process only: it loads the
 * stored counter, starts fusing at once when the counter has reached 2, and after 10 seconds marks
 * the safe time over and stores 0. handleCrash raises the counter when a crash follows an earlier
 * early crash. Separately, a list of up to three crash times triggers fusing when three crashes
 * fall within two hours. handleCrash reads static state set by init, so init must run first.
 */
package com.valsaro.minebex.fusing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.SharedPrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FusingManager {
    public static final String TAG = "FusingManager";

    /**
     * Set only by init in the main process; until then handleCrash does nothing.
     */
    private static boolean initialized = false;
    /**
     * Becomes true 10 seconds after init; before that, a crash counts as an early crash.
     */
    private static boolean overSafeTime = false;
    /**
     * Once fusing has started in this process, crash times are no longer recorded or checked.
     */
    private static boolean fusingTriggered = false;

    private static ClearCacheInterceptor defaultInterceptor = new ClearCacheInterceptor();
    private static List<FusingInterceptor> interceptors;
    static {
        interceptors = new ArrayList<FusingInterceptor>();
        interceptors.add(defaultInterceptor);
    }


    /**
     * Counter loaded once by init; saveFusingValue writes only to preferences, so this copy keeps
     * the startup value for the rest of the process.
     */
    private static int fusingValue = 0;


    public static void doFusing()
    {
        // Interceptors run in list order on a new thread, so clearing files does not block the
        // caller, which is the service's main thread.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        for(FusingInterceptor interceptor : interceptors) {
                        Log.i(TAG, "doFusing interceptor:" + interceptor.getClass().getName());
                            interceptor.intercept();
                        }

                    }
                }
        ).start();
    }

    public static void init(final Context aContext) {
        try {
            String curProcess = DisplayUtils.getProcessName(aContext.getApplicationContext());
            // Other processes of the app skip all fusing logic.
            boolean isMainProcess = TextUtils.equals(curProcess, AppContext.getContext().getPackageName());
            if (isMainProcess) {
                if (DebugLog.logEnabled) {
                    File file = new File("/data/data/" + aContext.getPackageName() + "/shared_prefs");
                    if (file != null && file.exists() && file.isDirectory()) {
                        File[] files = file.listFiles();
                        for (File tmp : files) {
                            DebugLog.logDebug(TAG, "--- sp name:" + tmp.getName());
                        }
                    }
                }

                initialized = true;
                fusingValue = loadFusingValue(aContext);
                Log.i(TAG, "reset --------- sFusingValue:" + fusingValue);
                // Handler() binds to the calling thread's Looper, so init must run on a thread
                // that has one; the 10000 passed to postDelayed is in milliseconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetFusingValue(aContext);
                    }
                }, 10000);
                // A stored value of 2 means two early crashes in a row: fusing starts now and the
                // counter is reset to 0.
                if (fusingValue >= 2) {
                    Log.i(TAG, "matched -------------------------- +++++++++++++++++++");
                    fusingTriggered = true;
                    startFusingService(aContext);
                    saveFusingValue(aContext, 0);
                }

                // 判断两个小时内是否连续crash
                checkRapidCrash(aContext);
            }
        } catch (Exception e) {
            // Any failure is only printed; state assigned before it, such as initialized, stays as
            // set.
            e.printStackTrace();
        }
    }

    public static void handleCrash(Context aContext) {
        Log.i(TAG, "handleCrash --------- start sFusingValue:" + fusingValue + "; isOverSafeTime:" + overSafeTime);
        if (!initialized) {
            return;
        }

        // Example of early crashes: with a counter of 0 at launch, a crash stores 1. On the next
        // launch the counter loads as 1, so another early crash stores 2 and starts fusing at
        // once.
        if (!overSafeTime) {
            if (fusingValue >= 1) {
                saveFusingValue(aContext, fusingValue + 1);
                fusingTriggered = true;
                Log.i(TAG, "matched -------------------------- +++++++++++++++++++");
                startFusingService(aContext);
            } else {
                saveFusingValue(aContext, 1);
            }
        } else {
            // After the safe time, a crash raises the counter only when the startup counter was at
            // least 1, the network is available and the config has not been updated; otherwise the
            // counter is set back to 1.
            if (fusingValue >= 1) {
                boolean matchFusingCond = true;
                // 检查网络情况
                matchFusingCond = matchFusingCond && NetworkUtils.isNetworkAvailable(aContext);
                // 检查是否取到了配置文件
                matchFusingCond = matchFusingCond && !ConfigManager.getInstance().isConfigUpdated();


                if (matchFusingCond) {
                    saveFusingValue(aContext, fusingValue + 1);
                    fusingTriggered = true;
                    Log.i(TAG, "matched -------------------------- +++++++++++++++++++");
                    startFusingService(aContext);
                } else {
                    saveFusingValue(aContext, 1);
                }
            } else {
                saveFusingValue(aContext, 1);
            }
        }

        recordCrashTime(aContext);
        Log.i(TAG, "handleCrash --------- end");
    }

    private static void startFusingService(Context aContext) {
        Log.i(TAG, "startFusingService ------------------- ");
        Intent intent = new Intent(aContext, FusingService.class);
        aContext.startService(intent);
    }

    private static void recordCrashTime(Context aContext) {
        if (fusingTriggered) {
            return;
        }

        // 默认两次crash间隔2小时
        long timeNow = System.currentTimeMillis();
        // Two hours in milliseconds: 2*60*60*1000 = 7,200,000.
        long intervalTime = 2 * 60 * 60 * 1000;

        String crashTimeStr = loadCrashTime(aContext);
        Log.i(TAG, "crashTimeStr:" + crashTimeStr);

        if (!"".equals(crashTimeStr)) {
            String[] crashTimes = crashTimeStr.split(";");

            // 判断当前crash与倒数第二次记录的crash是否相隔小于两个小时
            int crashCount = crashTimes.length;
            if (crashCount >= 2) {
                try {
                    // Measured from the second-to-last stored time, this crash is the third within
                    // two hours. Example: stored 1000;5000 with now at 6000 gives 5000 <
                    // 7,200,000, so all three times are kept and fusing starts. Otherwise only the
                    // last stored time and now are kept.
                    if (timeNow - Long.parseLong(crashTimes[crashCount - 2]) < intervalTime) {
                        String newCrashTimeStr = crashTimes[crashCount - 2] + ";" + crashTimes[crashCount - 1] + ";" + timeNow;
                        saveCrashTime(aContext, newCrashTimeStr);
                        Log.i(TAG, "matched -------------------------- +++++++++++++++++++");
                        startFusingService(aContext);
                    } else {
                        String newCrashTimeStr = crashTimes[crashCount - 1] + ";" + timeNow;
                        saveCrashTime(aContext, newCrashTimeStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String newCrashTimeStr = String.valueOf(timeNow);
                // A single stored time is kept and the current time is appended to it.
                if (crashCount == 1) {
                    newCrashTimeStr = crashTimes[0] + ";" + timeNow;
                }

                saveCrashTime(aContext, newCrashTimeStr);
            }
        } else {
            String newCrashTimeStr = String.valueOf(timeNow);
            saveCrashTime(aContext, newCrashTimeStr);
        }

    }

    private static void checkRapidCrash(Context aContext) {
        if (fusingTriggered) {
            return;
        }

        long intervalTime = 2 * 60 * 60 * 1000;
        String crashTimeStr = loadCrashTime(aContext);
        Log.i(TAG, "crashTimeStr:" + crashTimeStr);
        if (!"".equals(crashTimeStr)) {
            String[] crashTimes = crashTimeStr.split(";");

            int crashCount = crashTimes.length;
            // Needs three stored times. Fusing starts when the oldest and newest of the last three
            // are under two hours apart, and the stored times are then removed so the same crashes
            // do not trigger it again.
            if (crashCount >= 3) {
                try {
                    long lastCrashTime = Long.parseLong(crashTimes[crashCount - 1]);
                    long preLastCrashTime = Long.parseLong(crashTimes[crashCount - 3]);
                    if (lastCrashTime - preLastCrashTime < intervalTime) {
                        startFusingService(aContext);
                        SharedPrefsHelper.remove(aContext, "com.valsaro.minebex.fusing.fusing_flag", "fusing_crash_time");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private static void resetFusingValue(Context aContext) {
        // Marks the safe time over and stores 0 in preferences; the in-memory counter is left
        // unchanged.
        overSafeTime = true;
        SharedPrefsHelper.putInt(aContext, "com.valsaro.minebex.fusing.fusing_flag", "fusing_value_key", 0);
        saveFusingValue(aContext, 0);
    }


    private static void saveFusingValue(Context aContext, int value) {
        SharedPrefsHelper.putInt(aContext, "com.valsaro.minebex.fusing.fusing_flag", "fusing_value_key", value);
    }

    private static int loadFusingValue(Context aContext) {
        return SharedPrefsHelper.getInt(aContext, "com.valsaro.minebex.fusing.fusing_flag", "fusing_value_key", 0);
    }

    private static void saveCrashTime(Context aContext, String crashTimeStr) {
        SharedPrefsHelper.putString(aContext, "com.valsaro.minebex.fusing.fusing_flag", "fusing_crash_time", crashTimeStr);
    }

    private static String loadCrashTime(Context aContext) {
        return SharedPrefsHelper.getStringWithDefault(aContext, "com.valsaro.minebex.fusing.fusing_flag", "fusing_crash_time", "");
    }

}
