/*
 * Posts a runnable to the Android main looper from any thread, through a new Handler on each call.
 * The runnable is always queued, never run inline, even when the caller is already on the main
 * thread.
 */
package com.lorreno.opensdk.media;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main looper.
 */
public class MainThreadScheduler {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
