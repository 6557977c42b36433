/*
 * Two static switches for Logger's enabled flag. The flag applies to every Logger call in the SDK,
 * including the play and report warnings.
 */
package com.lorreno.opensdk.utils;

import com.lorreno.common.log.Logger;

public class LogUtils {
    /**
     * 打开SDK日志
     */
    public static void OpenLog() {
        Logger.setEnabled(true);
    }

    /**
     * 关闭SDK日志
     */
    public static void CloseLog() {
        Logger.setEnabled(false);
    }
}
