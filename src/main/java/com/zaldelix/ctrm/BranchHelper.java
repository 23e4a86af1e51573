/*
 * Bridges deep-link and reward data between the io.branch.referral library and native code. The
 * constructor stores the activity, GL surface and system info in static fields that the static
 * methods updateRewards, redeemReward and trackEvent read, so a BranchHelper must be constructed
 * before any of them is called. onStart begins a session whose callback passes the referring data
 * to native code, and each resume refreshes rewards. Both native calls go through queueEvent so
 * they run on the GL thread.
 */
package com.zaldelix.ctrm;

import android.opengl.GLSurfaceView;
import android.support.v4.app.FragmentActivity;

import com.zf.ZSystemInfo;
import com.zf.logging.Logger;
import com.zf.ZLifecycleListener;

import io.branch.referral.d;
import io.branch.referral.f;

import org.json.JSONObject;

public class BranchHelper implements ZLifecycleListener {

    /**
     * Static, so the values from the most recently constructed instance are shared by all static
     * methods.
     */
    private static FragmentActivity m_activity;

    private static GLSurfaceView m_view;
    private static ZSystemInfo m_info;

    private static final String stardustBucket = "stardust";
    private static final String hintsBucket = "hints";

    public BranchHelper(FragmentActivity activity, GLSurfaceView surface, ZSystemInfo info)
    {
        m_activity = activity;

        m_view = surface;
        m_info = info;
    }

    public void onStart() {
        // The intent's data Uri and the activity are passed along with the callback; on error only
        // the error text is logged and native code is not notified.
        d.a(m_activity.getApplicationContext()).a(new d.e() {
            @Override
            public void a(final JSONObject referringParams, f error) {
                if (error == null) {
                    d branch = d.b();
                    // identify the user by the Android id unless already identified
                    if (!branch.f()) {
                        branch.a(m_info.getAndroidId());
                    }
                    final String params = referringParams.toString();
                    Logger.info("Branch", "deep link data: " + params);
                    m_view.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            // referringParams is serialised again on the GL thread; params above
                            // only feeds the log line.
                            nativeBranchInitFinished(referringParams.toString());
                        }
                    });
                } else {
                    Logger.info("Branch", error.a());
                }
            }
        }, m_activity.getIntent().getData(), m_activity);
    }

    @Override
    public void zOnResume() {
        updateRewards();
    }

    @Override
    public void zOnPause() {
    }

    @Override
    public void zOnDestroy() {
    }

    public static void updateRewards() {
        d.a(m_activity.getApplicationContext()).a(new d.f() {
            @Override
            public void a(boolean changed, f error) {
                // Native code is updated only when the call reports no error and a change;
                // otherwise nothing happens.
                if (error == null && changed) {
                    try {
                        d branch = d.a(m_activity.getApplicationContext());

                        // The result is a JSON object with the keys stardust and hints, each
                        // holding the value b returns for that bucket name.
                        final JSONObject rewards = new JSONObject();

                        rewards.put(stardustBucket, branch.b(stardustBucket));
                        rewards.put(hintsBucket, branch.b(hintsBucket));

                        m_view.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                nativeSetBranchReward(rewards.toString());
                            }
                        });

                        Logger.debug("branch", "reward " + rewards.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void redeemReward(String bucket, int amount) {
        Logger.debug("branch", "reward " + bucket + " " + amount + " redeemed");
        d.a(m_activity.getApplicationContext()).a(bucket, amount);
    }

    public static void trackEvent(String name) {
        Logger.debug("branch", "event " + name + " tracked");
        d.a(m_activity.getApplicationContext()).c(name);
    }

    private static native void nativeBranchInitFinished(String data);
    private static native void nativeSetBranchReward(String reward);
}
