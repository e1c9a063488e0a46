/*
 * Static logging helpers that write to android.util.Log only while the shared DEBUG flag is true;
 * when it is false, every method returns without output. The untagged variants log under the
 * shared TAG field, and the warn variants prefix the text with "Warning: ".
 */
package com.lt181;

import android.util.Log;

public class Debug {
    /**
     * Public and mutable, so setting it at runtime switches the output of every method here on or
     * off for all callers at once.
     */
    public static boolean DEBUG = false;
    public static String TAG = "lt181_school";

    public static void debug(String str) {
        if (DEBUG) Log.d(TAG, str);
    }

    public static void debugByTag(String tag, String str) {
        if (DEBUG) Log.d(tag, str);
    }

    public static void error(String str) {
        if (DEBUG) Log.e(TAG, str);
    }

    /**
     * Prints the trace to standard error and also logs each stack frame as its own error line
     * under TAG, so only frame text reaches the log, not the exception message.
     */
    public static void error(Exception ex) {
        if (DEBUG) {
            ex.printStackTrace();
            for (StackTraceElement el : ex.getStackTrace()) {
                Log.e(TAG, el.toString());
            }
        }
    }

    public static void errorByTag(String tag, String str) {
        if (DEBUG) Log.e(tag, str);
    }

    public static void errorByTag(String tag, Exception ex) {
        if (DEBUG) ex.printStackTrace();
    }

    public static void info(String str) {
        if (DEBUG) Log.e(TAG, str);
    }

    public static void infoByTag(String tag, String str) {
        if (DEBUG) Log.e(tag, str);
    }

    public static void trace(String str) {
        if (DEBUG) Log.v(TAG, str);
    }

    public static void traceByTag(String tag, String str) {
        if (DEBUG) Log.v(tag, str);
    }

    public static void warn(String str) {
        if (DEBUG) {
            str = "Warning: " + str;
            Log.w(TAG, str);
        }
    }

    public static void warnByTag(String tag, String str) {
        if (DEBUG) {
            str = "Warning: " + str;
            Log.w(tag, str);
        }
    }
}
