package com.zf.ads;

/**
 * Two flags the engine sets: ads are not blocked and are available until it says otherwise.
 */
public class AdsAvailability {

    private static volatile boolean s_blocked = false;
    private static volatile boolean s_available = true;

    public static boolean isBlocked() {
        return s_blocked;
    }

    public static boolean isAvailable() {
        return s_available;
    }

    public static void setBlocked(boolean blocked) {
        s_blocked = blocked;
    }

    public static void setAvailable(boolean available) {
        s_available = available;
    }
}
