/*
 * Exercises MobvistaVideoProvider and its video. A request succeeds only for a filled unit with
 * the SDK ready, and creation needs a registered ZAdContext. A pending request blocks another, and
 * cancelling drops the result. Show needs a valid video and a connection, and user actions reach
 * the engine with the video as first argument.
 */
package com.ixvotix.mobvista;

import com.ixvotix.core.ZAdContext;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.zf.ZServiceLocator;

import engine.Engine;
import engine.StartedApp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MobvistaVideoTest extends StartedApp {

    private static final String UNIT = "video-unit";

    /**
     * Fills the unit before starting so the request can succeed, then takes the video from the
     * success call's first argument.
     */
    private MobvistaVideo requested() throws Exception {
        MTGRewardVideoHandler.fill(UNIT);
        start();
        MobvistaVideoProvider.create(UNIT, "app").request();
        return (MobvistaVideo) Engine.await("notifyRequestSucceeded").args[0];
    }

    @Test
    public void aFilledUnitGivesAVideoAndAnEmptyOneOrUnreadySdkAFailure() throws Exception {
        assertTrue(requested().isValid());

        MobvistaVideoProvider.create("empty-unit", "app").request();
        Engine.await("notifyRequestFailed");

        // The unit is still filled here, so the failure comes from the SDK's loading status alone.
        MIntegralSDKFactory.getMIntegralSDK().setStatus(MIntegralSDK.PLUGIN_LOAD_STATUS.LOADING);
        MobvistaVideoProvider.create(UNIT, "app").request();
        Engine.await("notifyRequestFailed");

        // With no ZAdContext registered, create returns null instead of a provider.
        ZServiceLocator.instance().register(ZAdContext.class, null);
        assertNull(MobvistaVideoProvider.create(UNIT, "app"));
    }

    @Test
    public void aSecondRequestIsRefusedAndACancelledOneDropsItsSuccess() throws Exception {
        MTGRewardVideoHandler.fill(UNIT);
        start();
        final MobvistaVideoProvider provider = MobvistaVideoProvider.create(UNIT, "app");

        // Both requests run in one GL-thread task, so the second is refused and only one success
        // arrives.
        Engine.onGLThread(() -> {
            provider.request();
            provider.request();
        });
        assertEquals(1, Engine.settle("notifyRequestSucceeded").size());

        Engine.onGLThread(() -> {
            provider.request();
            provider.cancel();
        });
        assertTrue(Engine.settle("notifyRequestSucceeded").isEmpty());
        assertTrue(Engine.settle("notifyRequestFailed").isEmpty());

        // Called from the test thread rather than inside a GL task, request then cancel still
        // leaves no success.
        provider.request();
        provider.cancel();
        assertTrue(Engine.settle("notifyRequestSucceeded").isEmpty());
    }

    @Test
    public void showPlaysTheVideoAndTheUsersActionsReachTheEngine() throws Exception {
        MobvistaVideo video = requested();
        assertTrue(video.show());
        assertSame(video, Engine.await("notifyInterstitialWillBeShown").args[0]);
        // One show yields exactly one will-be-shown call, and showing the same video again returns
        // false.
        assertTrue(Engine.settle("notifyInterstitialWillBeShown").isEmpty());
        assertFalse(video.show());

        MTGRewardVideoHandler.lastShown().listener().onVideoAdClicked(UNIT);
        assertSame(video, Engine.await("notifyInterstitialWasPressed").args[0]);
        MTGRewardVideoHandler.lastShown().listener().onAdClose(true, "Stardust", 10);
        assertEquals(true, Engine.await("notifyInterstitialWasClosed").args[1]);
    }

    @Test
    public void showNeedsInternetAndAValidVideoAndReportsAFailedShow() throws Exception {
        final MobvistaVideo video = requested();
        final boolean[] shown = new boolean[2];
        // Two shows inside one GL task both return true, yet the video is then reported through
        // notifyInterstitialError.
        Engine.onGLThread(() -> {
            shown[0] = video.show();
            shown[1] = video.show();
        });
        assertTrue(shown[0] && shown[1]);
        assertSame(video, Engine.await("notifyInterstitialError").args[0]);

        MobvistaVideo invalidated = requested();
        invalidated.invalidate();
        assertFalse(invalidated.show());

        MobvistaVideo offline = requested();
        goOffline();
        assertFalse(offline.show());
    }
}
