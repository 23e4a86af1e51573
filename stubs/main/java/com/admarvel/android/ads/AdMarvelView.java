// Part of the AdMarvel SDK stand-in: a banner view. A request succeeds, later, when the inventory holds an
// ad for the ad unit id; the user's clicks, expands and closes are played through getListener().
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

public class AdMarvelView extends View {

    public interface AdMarvelViewListener {
        void onClickAd(AdMarvelView view, String url);

        void onClose(AdMarvelView view);

        void onExpand(AdMarvelView view);

        void onFailedToReceiveAd(AdMarvelView view, int errorCode, AdMarvelUtils.ErrorReason errorReason);

        void onReceiveAd(AdMarvelView view);

        void onRequestAd(AdMarvelView view);
    }

    private AdMarvelViewListener m_listener;
    private Map<String, Object> m_targetParams;
    private boolean m_paused;
    private boolean m_destroyed;

    public AdMarvelView(Context context) {
        super(context);
    }

    public void setListener(AdMarvelViewListener listener) {
        m_listener = listener;
    }

    public AdMarvelViewListener getListener() {
        return m_listener;
    }

    public void setEnableClickRedirect(boolean enable) {
    }

    /** The answer arrives later on the main thread, as the ad server's does. */
    public void requestNewAd(Map<String, Object> targetParams, String partnerId, final String adUnitId) {
        m_targetParams = targetParams;
        m_listener.onRequestAd(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdInventory.get(adUnitId) != null) {
                    m_listener.onReceiveAd(AdMarvelView.this);
                } else {
                    m_listener.onFailedToReceiveAd(AdMarvelView.this, AdMarvelUtils.NO_AD_FOUND_CODE,
                            AdMarvelUtils.ErrorReason.NO_AD_FOUND);
                }
            }
        });
    }

    public Map<String, Object> getTargetParams() {
        return m_targetParams;
    }

    public void updateCurrentActivity(Activity activity) {
    }

    public void focus() {
        requestFocus();
    }

    /**
     * resume and pause only flip m_paused in this stub and ignore the activity, while the real
     * view passes the state on to the ad it holds.
     */
    public void resume(Activity activity) {
        m_paused = false;
    }

    public void pause(Activity activity) {
        m_paused = true;
    }

    public boolean isPaused() {
        return m_paused;
    }

    /**
     * destroy and internalDestroy only set the flag here and release nothing, unlike the real
     * view, which tears down its ad.
     */
    public void destroy() {
        m_destroyed = true;
    }

    public void internalDestroy() {
        m_destroyed = true;
    }

    public boolean isDestroyed() {
        return m_destroyed;
    }
}
