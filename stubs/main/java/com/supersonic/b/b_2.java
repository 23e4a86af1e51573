// Part of the Supersonic mediation SDK stand-in (the host that loads ad-network adapters; no
// registry serves it): the adapter base. It validates an adapter's config before init, reporting
// an invalid one to the listener, and runs the rewarded-video and interstitial load timers.
package com.supersonic.b;

import android.app.Activity;

import com.supersonic.b.a.a_2;
import com.supersonic.b.a.c;
import com.supersonic.b.d.i;
import com.supersonic.b.d.j;
import com.supersonic.b.e.RewardedVideoConfig;
import com.supersonic.b.f.h;
import com.supersonic.b.f.o;

import java.util.Timer;
import java.util.TimerTask;

public abstract class b_2 {

    protected static final long LOAD_TIMEOUT_MS = 60000;

    private final String m_providerName;
    private Timer m_rvTimer;
    private Timer m_isLoadTimer;

    /** The host's rewarded-video placements. */
    protected RewardedVideoConfig mRewardedVideoConfig = new RewardedVideoConfig();

    public b_2(String providerName, String md5Signature) {
        m_providerName = providerName;
    }

    public String getProviderName() {
        return m_providerName;
    }

    public void setRewardedVideoConfig(RewardedVideoConfig config) {
        mRewardedVideoConfig = config;
    }

    protected void log(i.a_2 tag, String message, int level) {
        j.c().a(tag, message, level);
    }

    protected c validateConfigBeforeInitAndCallAvailabilityChangedForInvalid(a_2 config, o listener) {
        c result = config.validateRewardedVideo();
        if (!result.b() && listener != null) {
            listener.a(false, this);
        }
        return result;
    }

    protected c validateConfigBeforeInitAndCallInitFailForInvalid(a_2 config, h listener) {
        c result = config.validateInterstitial();
        if (!result.b() && listener != null) {
            listener.a(result.c(), this);
        }
        return result;
    }

    /** Reports the video unavailable unless an answer cancels the timer in time. */
    protected synchronized void startRVTimer(final o listener) {
        cancelRVTimer();
        m_rvTimer = new Timer(true);
        m_rvTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(false, b_2.this);
                }
            }
        }, LOAD_TIMEOUT_MS);
    }

    protected synchronized void cancelRVTimer() {
        if (m_rvTimer != null) {
            m_rvTimer.cancel();
            m_rvTimer = null;
        }
    }

    /** Reports a load failure unless an answer cancels the timer in time. */
    protected synchronized void startISLoadTimer(final h listener) {
        cancelISLoadTimer();
        m_isLoadTimer = new Timer(true);
        m_isLoadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.b(com.supersonic.b.h.b.h("Interstitial load timeout, " + getProviderName()), b_2.this);
                }
            }
        }, LOAD_TIMEOUT_MS);
    }

    protected synchronized void cancelISLoadTimer() {
        if (m_isLoadTimer != null) {
            m_isLoadTimer.cancel();
            m_isLoadTimer = null;
        }
    }

    public abstract String getVersion();

    public abstract String getCoreSDKVersion();

    public abstract void setRewardedVideoListener(o listener);

    public abstract void initRewardedVideo(Activity activity, String appKey, String userId);

    public abstract void showRewardedVideo();

    public abstract void showRewardedVideo(String placementName);

    public abstract boolean isRewardedVideoAvailable();

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void setAge(int age);

    public abstract void setGender(String gender);

    public abstract void setMediationSegment(String segment);

    public abstract void setInterstitialListener(h listener);

    public abstract void initInterstitial(Activity activity, String appKey, String userId);

    public abstract void loadInterstitial();

    public abstract void showInterstitial();

    public abstract void showInterstitial(String placementName);

    public abstract boolean isInterstitialReady();

    public abstract int getMaxRVAdsPerIteration();

    public abstract int getMaxISAdsPerIteration();
}
