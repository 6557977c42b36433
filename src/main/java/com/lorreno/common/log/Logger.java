/*
 * Gates every SDK log line on one process-wide flag before passing it to android.util.Log with the
 * caller's tag.
 */
package com.lorreno.common.log;

import android.util.Log;

/**
 * SDK log: writes through android.util.Log while enabled (LogUtils switches it).
 */
public class Logger {
    /**
     * Volatile, so a switch on one thread takes effect for log calls on all others; lines logged
     * while false are dropped, not kept.
     */
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
