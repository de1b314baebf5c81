// Stand-in for Tencent Mars' Xlog: the native log appender can't load here, so logs go to the Android log.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    /**
     * No file is opened; logDir is ignored.
     */
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
    }

    public static void setConsoleLogOpen(boolean open) {
    }

    @Override
    public void log(int level, String tag, String msg) {
        android.util.Log.println(Math.min(android.util.Log.ASSERT, level + android.util.Log.VERBOSE), tag, msg);
    }
}
