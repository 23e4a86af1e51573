/*
 * Static shorthands that pass a tag and message to android.util.Log at info, warning or error
 * level.
 */
package com.zf3.core;

import android.util.Log;

public class ZLog {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
