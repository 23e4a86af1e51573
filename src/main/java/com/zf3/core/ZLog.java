package com.zf3.core;

import android.util.Log;

/**
 * Logger: b() info, d() warning, e() error.
 */
public class ZLog {

    public static void b(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
