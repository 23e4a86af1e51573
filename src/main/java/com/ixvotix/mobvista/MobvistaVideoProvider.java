/*
 * Loads one rewarded video at a time for a single unit ID and hands the result to native code as a
 * MobvistaVideo. request() sets the active flag and checks the SDK status and the ThreadManager.
 * It then builds a handler with a load listener on the UI thread and starts loading. The
 * listener's outcome goes through onRequestSucceeded or onRequestFailed, which clear the flag and
 * post the native notification to the GL thread. m_requestIsActive blocks overlapping requests and
 * unexpected success replies; cancel() clears it and drops the handler.
 */
package com.ixvotix.mobvista;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.ixvotix.core.ZAdContext;
import com.zf3.core.ZLog;
import com.zf.PlatformServiceLocator;
import com.zf.ZServiceLocator;
import com.zf3.threads.ThreadManager;

public class MobvistaVideoProvider {
    private final static String TAG = "Mobvista";

    /**
     * Assigned on the UI thread in request() and nulled after a load result or by cancel(). The
     * load listener reads it to tell whether its request was cancelled.
     */
    private MTGRewardVideoHandler m_mvVideoHander;
    private boolean m_requestIsActive;
    private String m_unitId;

    protected MobvistaVideoProvider(String unitID, String appID) {
        m_requestIsActive = false;
        m_unitId = unitID;
    }

    /**
     * Returns null when no ZAdContext is registered, so callers must check before use.
     */
    public static MobvistaVideoProvider create(String unitID, String appID) {
        ZAdContext context = ZServiceLocator.instance().get(ZAdContext.class);
        if (context == null) {
            return null;
        }
        return new MobvistaVideoProvider(unitID, appID);
    }

    /**
     * Clears the flag before anything else, so a new request() is allowed even when no
     * ThreadManager exists to deliver this failure.
     */
    protected void onRequestFailed() {
        m_requestIsActive = false;

        ThreadManager threadManager = ZServiceLocator.instance().get(ThreadManager.class);
        if (threadManager == null) {
            ZLog.error(TAG, "Thread manager is not set.");
            return;
        }
        threadManager.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                notifyRequestFailed();
            }
        });
    }

    protected void onRequestSucceeded() {

        // A success that arrives when no request is pending is ignored, and no video is built.
        if (!m_requestIsActive) {
            ZLog.warning(TAG, "Received successful response from Mobvista, but wasn't waiting for it.");
            return;
        }

        m_requestIsActive = false;
        // The video keeps a reference to the loaded handler, and its constructor replaces the load
        // listener with the video's own listener.
        final MobvistaVideo video = new MobvistaVideo(ZServiceLocator.instance().get(ZAdContext.class), m_mvVideoHander, m_unitId);

        ThreadManager threadManager = ZServiceLocator.instance().get(ThreadManager.class);
        // The flag is already cleared at this point, so a missing thread manager drops the built video
        // without any notification.
        if (threadManager == null) {
            ZLog.error(TAG, "Thread manager is not set.");
            return;
        }
        threadManager.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    notifyRequestSucceeded(video);
                } catch(Exception e) {
                    e.printStackTrace();
                    notifyRequestFailed();
                }
            }
        });
    }

    public void request() {
        ZLog.info(TAG, "MobvistaVideoProvider.request() called");
        // Repeated calls while a load is pending are ignored, so each provider has at most one
        // handler loading at a time.
        if( m_requestIsActive ) {
            ZLog.warning(TAG, "Tried to request new video [id=" + m_unitId + "], but it already being requested.");
            return;
        }

        // Set before the checks; each early exit below goes through onRequestFailed, which clears
        // it again.
        m_requestIsActive = true;

        if(MIntegralSDKFactory.getMIntegralSDK().getStatus() != MIntegralSDK.PLUGIN_LOAD_STATUS.COMPLETED) {
            ZLog.error(TAG, "Mobvista SDK init has not completed.");
            onRequestFailed();
            return;
        }

        ThreadManager threadManager = ZServiceLocator.instance().get(ThreadManager.class);
        if (threadManager == null) {
            ZLog.error(TAG, "Thread manager is no set.");
            onRequestFailed();
            return;
        }
        threadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created on the UI thread with the current activity. It is assigned before the
                // listener is attached, so the listener's callbacks can read it.
                m_mvVideoHander = new MTGRewardVideoHandler(PlatformServiceLocator.instance().getActivity(), m_unitId);

                m_mvVideoHander.setRewardVideoListener(new RewardVideoListener() {
                    @Override
                    public void onVideoLoadSuccess(String unitId) {
                        // cancel() has released the handler; the request it belonged to is dropped.
                        if (m_mvVideoHander == null) {
                            return;
                        }
                        ZLog.info(TAG, "onVideoLoadSuccess, ready to show: " + m_mvVideoHander.isReady());

                        // A load counts as a success only if the handler also reports ready. For
                        // example, a load callback where isReady() is false becomes a failure
                        // notification.
                        if (m_mvVideoHander.isReady()) {
                            onRequestSucceeded();
                        } else {
                            onRequestFailed();
                        }
                        // Nulled after onRequestSucceeded has already built the video with the
                        // handler, so the video keeps its own reference.
                        m_mvVideoHander = null;
                    }

                    @Override
                    public void onLoadSuccess(String unitId) {

                    }

                    @Override
                    public void onVideoLoadFail(String s) {
                        ZLog.warning(TAG, "onVideoLoadFail=" + s);

                        onRequestFailed();
                        m_mvVideoHander = null;
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClose(boolean rewardinfoIsCompleteView, String rewarddata, float rewardAmout) {

                    }

                    @Override
                    public void onShowFail(String errorMsg) {

                    }

                    @Override
                    public void onVideoAdClicked(String unitId) {

                    }
                });

                // Loading starts only after the listener is attached.
                m_mvVideoHander.load();


            }
        });
    }

    /**
     * Does not stop the SDK load. A later success callback sees the null handler and is dropped,
     * while a failure callback still reports through onRequestFailed.
     */
    public void cancel() {
        m_requestIsActive = false;
        m_mvVideoHander = null;
    }


    /**
     * Both are called only from runnables posted to the GL thread.
     */
    protected native void notifyRequestSucceeded(MobvistaVideo video);
    protected native void notifyRequestFailed();
}
