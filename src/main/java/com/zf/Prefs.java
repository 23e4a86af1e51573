package com.zf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's shared preferences, which the game writes its counters and settings to.
 */
public class Prefs {

    private final SharedPreferences m_prefs;

    public Prefs(Context context) {
        m_prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return m_prefs.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return m_prefs.getBoolean(key, false);
    }
}
