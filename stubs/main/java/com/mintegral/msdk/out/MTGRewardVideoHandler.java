// Part of the Mintegral SDK stand-in: a reward video of one unit. Loading succeeds, later, when the
// inventory, filled by the example or a test in the ad server's place, holds a video for the unit;
// showing uses it up. The user's click and close are played through the listener of lastShown().
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class MTGRewardVideoHandler {

    private static final Set<String> s_inventory = new HashSet<>();
    private static MTGRewardVideoHandler s_lastShown;

    private final String m_unitId;
    private RewardVideoListener m_listener;
    private boolean m_ready;

    public MTGRewardVideoHandler(Context context, String unitId) {
        m_unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        m_listener = listener;
    }

    public RewardVideoListener listener() {
        return m_listener;
    }

    /** The answer arrives later on the main thread, as the ad server's does. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (s_inventory.contains(m_unitId)) {
                    m_ready = true;
                    m_listener.onLoadSuccess(m_unitId);
                    m_listener.onVideoLoadSuccess(m_unitId);
                } else {
                    m_listener.onVideoLoadFail("no video for unit " + m_unitId);
                }
            }
        });
    }

    public boolean isReady() {
        return m_ready;
    }

    public void show(String unitId) {
        if (!m_ready || !unitId.equals(m_unitId)) {
            m_listener.onShowFail("no video ready for unit " + unitId);
            return;
        }
        m_ready = false;
        s_lastShown = this;
        m_listener.onAdShow();
    }

    public static void fill(String unitId) {
        s_inventory.add(unitId);
    }

    public static MTGRewardVideoHandler lastShown() {
        return s_lastShown;
    }

    public static void reset() {
        s_inventory.clear();
        s_lastShown = null;
    }
}
