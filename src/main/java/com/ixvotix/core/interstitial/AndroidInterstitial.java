/*
 * Ad code can call the protected on* methods from any thread. Each one wraps its abstract notify
 * counterpart in a Runnable and hands it to GLSurfaceView.queueEvent. Subclasses therefore
 * implement the four notify methods knowing they run on the view's GL thread, in the order the
 * events were queued.
 */
package com.ixvotix.core.interstitial;

import android.opengl.GLSurfaceView;

/**
 * An interstitial the engine shows; each event is passed to the engine on the GL thread.
 */
public abstract class AndroidInterstitial {

    protected final GLSurfaceView m_view;

    public AndroidInterstitial(GLSurfaceView view) {
        m_view = view;
    }

    protected abstract void notifyInterstitialError();

    protected abstract void notifyInterstitialWasClosed(boolean isClicked);

    protected abstract void notifyInterstitialWasPressed();

    protected abstract void notifyInterstitialWillBeShown();

    protected void onInterstitialWillShow() {
        m_view.queueEvent(new Runnable() {
            @Override
            public void run() {
                notifyInterstitialWillBeShown();
            }
        });
    }

    /**
     * isClicked is final so the anonymous Runnable can capture it; the value given at call time is
     * the one the GL-thread task passes on.
     */
    protected void onInterstitialClosed(final boolean isClicked) {
        m_view.queueEvent(new Runnable() {
            @Override
            public void run() {
                notifyInterstitialWasClosed(isClicked);
            }
        });
    }

    protected void onInterstitialShowError() {
        m_view.queueEvent(new Runnable() {
            @Override
            public void run() {
                notifyInterstitialError();
            }
        });
    }

    protected void onInterstitialPressed() {
        m_view.queueEvent(new Runnable() {
            @Override
            public void run() {
                notifyInterstitialWasPressed();
            }
        });
    }
}
