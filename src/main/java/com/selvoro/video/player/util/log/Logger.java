/*
 * Thin static wrappers over android.util.Log at debug, info and error level, passing tag, message
 * and throwable through unchanged.
 */
package com.selvoro.video.player.util.log;

import android.util.Log;

/**
 * Static logging through android.util.Log.
 */
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
