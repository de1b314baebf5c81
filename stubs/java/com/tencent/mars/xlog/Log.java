// Stand-in for Tencent Mars' xlog Log facade: hands each line to the installed LogImp.
package com.tencent.mars.xlog;

public class Log {
    public interface LogImp {
        void log(int level, String tag, String msg);
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void appenderClose() {
    }

    public static void appenderFlush(boolean sync) {
    }

    public static void i(String tag, String format, Object... args) {
        if (logImp != null) {
            logImp.log(Xlog.LEVEL_INFO, tag, args.length == 0 ? format : String.format(format, args));
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (logImp != null) {
            logImp.log(Xlog.LEVEL_ERROR, tag, args.length == 0 ? format : String.format(format, args));
        }
    }
}
