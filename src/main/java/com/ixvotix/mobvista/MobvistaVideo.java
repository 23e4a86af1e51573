/*
 * Wraps an already loaded rewarded-video handler as an interstitial whose four notify methods are
 * implemented natively. The constructor attaches an inner listener to the handler, so the SDK's
 * show, click, close and show-failure callbacks are passed to the base class's onInterstitial
 * methods. show() checks connectivity and validity, then schedules the handler's show on the UI
 * thread. invalidate() makes every later show() return false.
 */
package com.ixvotix.mobvista;

import android.opengl.GLSurfaceView;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.ixvotix.core.ZAdContext;
import com.ixvotix.core.interstitial.AndroidInterstitial;
import com.zf3.core.ZLog;
import com.zf.ZServiceLocator;
import com.zf3.threads.ThreadManager;

public class MobvistaVideo extends AndroidInterstitial {
    protected final static String TAG = "Mobvista";

    /**
     * Cleared only by invalidate(). isValid() also needs a non-null handler that reports ready, so
     * a video can become unshowable while this flag is still true.
     */
    protected boolean m_isValid;
    protected MTGRewardVideoHandler m_mobvistaHandler;
    protected MobvistaVideoListenerImpl m_mobvistaVideoListener;
    protected String m_unitID;
    protected final ZAdContext m_zadContext;

    @Override
    protected native void notifyInterstitialError();

    @Override
    protected native void notifyInterstitialWasClosed(boolean isClicked);

    @Override
    protected native void notifyInterstitialWasPressed();

    @Override
    protected native void notifyInterstitialWillBeShown();

    public MobvistaVideo(final ZAdContext zadContext, MTGRewardVideoHandler mobvistaHandler, String unitID) {
        // The base class receives the GLSurfaceView registered in the service locator.
        super(ZServiceLocator.instance().get(GLSurfaceView.class));
        m_isValid = true;

        m_mobvistaHandler = mobvistaHandler;

        m_mobvistaVideoListener = new MobvistaVideoListenerImpl();
        // Replaces the handler's current listener, so from here on its events go to this video
        // instead of to the listener set during loading.
        m_mobvistaHandler.setRewardVideoListener(m_mobvistaVideoListener);

        m_unitID = unitID;
        m_zadContext = zadContext;
    }

    public void invalidate() {
        m_isValid = false;
    }

    public boolean isValid() {
        return m_isValid && m_mobvistaHandler != null && m_mobvistaHandler.isReady();
    }

    /**
     * Returns false without scheduling anything when offline, invalid, or when no ThreadManager is
     * registered. The checks run in that order, so an invalid video that is also offline logs only
     * the connection warning.
     */
    protected boolean show() {
        ZLog.info(TAG, "Mobvista::show() called");
        if( !m_zadContext.hasInternetConnection() ) {
            ZLog.warning(TAG, "Tried to show video [id=" + m_unitID  + "], but there is no internet connection.");
            return false;
        }

        if( !this.isValid() ) {
            ZLog.warning(TAG, "Tried to show video [id=" + m_unitID  + "], but it is no longer valid.");
            return false;
        }

        ZLog.info(TAG, "Showing video [id=" + m_unitID + "]...");

        ThreadManager threadManager = ZServiceLocator.instance().get(ThreadManager.class);
        if (threadManager == null) {
            ZLog.error(TAG, "Thread manager is unspecified.");
            return false;
        }

        // The true return only means the show was scheduled. A failure inside the runnable is
        // reported later through onInterstitialShowError; will-show comes from the handler's onAdShow.
        threadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    m_mobvistaHandler.show(m_unitID);
                } catch(Exception e) {
                    // An exception from the SDK's show call takes the same error path that
                    // onShowFail uses.
                    onInterstitialShowError();
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    /**
     * Only show-time callbacks do anything here; the load callbacks are empty because the provider
     * builds this object only after the load has succeeded.
     */
    private class MobvistaVideoListenerImpl implements RewardVideoListener {

        @Override
        public void onVideoLoadSuccess(final String unitId) {
        }

        @Override
        public void onLoadSuccess(final String unitId) {

        }

        @Override
        public void onVideoLoadFail(final String s) {
        }

        @Override
        public void onAdShow() {
            ZLog.info(TAG, "onAdShow");
            onInterstitialWillShow();
        }

        @Override
        public void onAdClose(boolean rewardinfoIsCompleteView, String rewarddata, float rewardAmout) {
            ZLog.info(TAG, "onAdCose");
            // Always passes true as isClicked, whatever the reward arguments are.
            onInterstitialClosed(true);
        }

        @Override
        public void onShowFail(String errorMsg) {
            ZLog.info(TAG, "onShowFail");
            onInterstitialShowError();
        }

        @Override
        public void onVideoAdClicked(String unitId) {
            ZLog.info(TAG, "onVideoAdClicked");
            onInterstitialPressed();
        }
    }
}
