package com.zf.d;

import android.util.Log;

/**
 * Logger: a() writes debug lines, b() info lines.
 */
public class b_2 {

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void b(String tag, String message) {
        Log.i(tag, message);
    }
}
