/** Stand-in for the host app's logger: writes to android.util.Log at or above one fixed level. */
package com.yy.mobile.util.log;

import android.util.Log;

public class MLog {
    private static int sLogLevel = Log.DEBUG;

    /**
     * True when debug lines are logged.
     */
    public static boolean isLogLevelAboveDebug() {
        return sLogLevel <= Log.DEBUG;
    }

    /**
     * True when verbose lines are logged.
     */
    public static boolean isLogLevelAboveVerbose() {
        return sLogLevel <= Log.VERBOSE;
    }

    public static void verbose(String tag, String msg, Object... args) {
        if (sLogLevel <= Log.VERBOSE) {
            Log.v(tag, format(msg, args));
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        if (sLogLevel <= Log.DEBUG) {
            Log.d(tag, format(msg, args));
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (sLogLevel <= Log.INFO) {
            Log.i(tag, format(msg, args));
        }
    }

    public static void error(String tag, String msg, Object... args) {
        if (sLogLevel <= Log.ERROR) {
            Log.e(tag, format(msg, args));
        }
    }

    public static void error(String tag, Throwable t) {
        if (sLogLevel <= Log.ERROR) {
            Log.e(tag, "", t);
        }
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        return String.format(msg, args);
    }
}
