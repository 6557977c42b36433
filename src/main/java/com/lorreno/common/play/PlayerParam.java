/*
 * Keeps one stream save directory in a static field, so every player in the process reads the same
 * setting.
 */
package com.lorreno.common.play;

/**
 * 播放器参数：码流保存路径，空串表示不保存
 */
public class PlayerParam {
    private static String streamSaveDirectory = "";

    public static String getStreamSaveDirectory() {
        return streamSaveDirectory;
    }

    public static void setStreamSaveDirectory(String directory) {
        streamSaveDirectory = directory;
    }
}
