// Stand-in for the MediaBrix ad SDK (no registry serves it). Its answers arrive later on the main
// thread, as the real SDK's do: initialize reports onStarted (at once when the SDK has started
// already), load reports onAdReady when the inventory (filled by the example or a test in the ad
// server's place) holds an ad for the zone and onAdUnavailable otherwise, show reports onAdShown
// and uses the ad up. The user's click, reward and close are played through listener().
package com.mediabrix.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class MediabrixAPI {

    private static MediabrixAPI s_instance = new MediabrixAPI();

    private final Set<String> m_inventory = new HashSet<>();
    private final Set<String> m_loaded = new HashSet<>();
    private IAdEventsListener m_listener;
    private int m_initializeCount;
    private boolean m_resumed;
    private boolean m_started;

    public static MediabrixAPI getInstance() {
        return s_instance;
    }

    public void initialize(Context context, String baseUrl, String appId, IAdEventsListener listener) {
        m_listener = listener;
        m_initializeCount++;
        Runnable started = new Runnable() {
            @Override
            public void run() {
                m_started = true;
                m_listener.onStarted("started");
            }
        };
        if (m_started) {
            started.run();
        } else {
            post(started);
        }
    }

    public void load(Context context, final String zone, HashMap<String, String> vars) {
        post(new Runnable() {
            @Override
            public void run() {
                if (m_inventory.contains(zone)) {
                    m_loaded.add(zone);
                    m_listener.onAdReady(zone);
                } else {
                    m_listener.onAdUnavailable(zone);
                }
            }
        });
    }

    public void show(Context context, final String zone) {
        post(new Runnable() {
            @Override
            public void run() {
                if (m_loaded.remove(zone)) {
                    m_listener.onAdShown(zone);
                } else {
                    m_listener.onAdUnavailable(zone);
                }
            }
        });
    }

    public void onResume(Context context) {
        m_resumed = true;
    }

    public void onPause(Context context) {
        m_resumed = false;
    }

    public boolean isResumed() {
        return m_resumed;
    }

    public int initializeCount() {
        return m_initializeCount;
    }

    public IAdEventsListener listener() {
        return m_listener;
    }

    public void fill(String zone) {
        m_inventory.add(zone);
    }

    public static void reset() {
        s_instance = new MediabrixAPI();
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
