// Part of the AdMarvel SDK stand-in: the ads its server would hold, keyed by ad unit or site id,
// filled by the example or a test in the server's place. A banner or interstitial entry needs no
// fields; a native ad's entry holds its title, message, icon URL and call to action.
package com.admarvel.android.ads;

import java.util.HashMap;
import java.util.Map;

public class AdInventory {

    private static final Map<String, String[]> s_ads = new HashMap<>();

    public static void fill(String id, String... fields) {
        s_ads.put(id, fields);
    }

    /** The entry for the id, null when it has no ad. */
    public static String[] get(String id) {
        return s_ads.get(id);
    }

    public static void clear() {
        s_ads.clear();
    }
}
