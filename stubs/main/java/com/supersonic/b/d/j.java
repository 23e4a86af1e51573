// Part of the Supersonic mediation SDK stand-in: the logger; level 2 and up are warnings.
package com.supersonic.b.d;

import android.util.Log;

public class j {

    private static final j s_instance = new j();

    public static j c() {
        return s_instance;
    }

    public void a(i.a_2 tag, String message, int level) {
        Log.println(level >= 2 ? Log.WARN : Log.INFO, "Supersonic", tag + ": " + message);
    }
}
