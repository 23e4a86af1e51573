// Part of the Supersonic mediation SDK stand-in: builds errors.
package com.supersonic.b.h;

import com.supersonic.b.d.h;

public class b {

    public static final int INVALID_CONFIG = 501;
    public static final int LOAD_FAILED = 510;

    public static h b(String key, String providerName, String reason) {
        return new h(INVALID_CONFIG, providerName + ": invalid " + key + (reason != null ? " - " + reason : ""));
    }

    public static h h(String message) {
        return new h(LOAD_FAILED, message);
    }
}
