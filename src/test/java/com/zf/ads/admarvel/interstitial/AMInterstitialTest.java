package com.zf.ads.admarvel.interstitial;

import android.content.pm.ActivityInfo;

import com.admarvel.android.ads.AdInventory;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.zf.ads.AdsAvailability;

import engine.Engine;
import engine.StartedApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AMInterstitialTest extends StartedApp {

    /**
     * Polls every 20 ms until the condition holds or ms milliseconds pass, then checks once more,
     * so a condition that turns true at the deadline still counts. On timeout it returns false
     * instead of failing, and callers assert on the result.
     */
    private static boolean within(long ms, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /**
     * The third argument is the phone site and the fourth the tablet site. The first test shows
     * the factory keeping the third on the default screen and the fourth on an xlarge one.
     */
    private AMInterstitial interstitial(String site) {
        return AMInterstitialFactory.instance().createInterstitial("Interstitial", "partner", site, "tablet-site");
    }

    /**
     * Fills only phone-site, starts the app and requests. The wait allows REQUEST_TIMER_DELAY plus
     * one second for isAvailable to turn true.
     */
    private AMInterstitial loaded() throws Exception {
        AdInventory.fill("phone-site");
        start();
        final AMInterstitial interstitial = interstitial("phone-site");
        interstitial.request();
        assertTrue(within(AMInterstitial.REQUEST_TIMER_DELAY + 1000, interstitial::isAvailable));
        return interstitial;
    }

    @Test
    public void factoryPicksTheSiteByDeviceAndIsOffWhileAdsAreUnavailable() {
        start();
        assertEquals("phone-site", interstitial("phone-site").m_siteID);
        // xlarge is the Robolectric screen-size qualifier for tablet-sized screens; with it, the
        // same call is expected to pick the fourth argument.
        RuntimeEnvironment.setQualifiers("xlarge");
        assertEquals("tablet-site", interstitial("phone-site").m_siteID);

        // With ads unavailable the factory is expected to give no instance at all. Engine.reset
        // makes ads available again before the next test.
        AdsAvailability.setAvailable(false);
        assertNull(AMInterstitialFactory.instance());
    }

    @Test
    public void requestLoadsOnceAndAnEmptySiteReleasesTheGuard() throws Exception {
        final AMInterstitial interstitial = loaded();
        assertEquals("phone-site", interstitial.m_adMarvelInterstitialAds.getSiteId());
        assertEquals("1_1", interstitial.m_adMarvelInterstitialAds.getTargetParams().get("GAME_LEVEL"));
        // A request on an interstitial that already holds an ad must leave the request guard open.
        interstitial.request();
        assertTrue(interstitial.m_canRequestNewAd);

        // empty-site has no fill. While its request is pending the guard is closed; it must reopen
        // within the delay plus a second, with nothing available.
        final AMInterstitial empty = interstitial("empty-site");
        empty.request();
        assertFalse(empty.m_canRequestNewAd);
        assertTrue(within(AMInterstitial.REQUEST_TIMER_DELAY + 1000, () -> empty.m_canRequestNewAd));
        assertFalse(empty.isAvailable());
    }

    @Test
    public void aLostAnswerStopsBlockingAfterTheTimeout() throws Exception {
        start();
        final AMInterstitial interstitial = interstitial("phone-site");
        // The started callback is called by hand before request, as if a request were under way
        // whose answer never comes. The guard must still reopen within REQUEST_TIMER_TIMEOUT plus
        // one second.
        interstitial.onInterstitialRequestStarted();
        interstitial.request();
        assertFalse(interstitial.m_canRequestNewAd);
        assertTrue(within(AMInterstitial.REQUEST_TIMER_TIMEOUT + 1000, () -> interstitial.m_canRequestNewAd));
    }

    @Test
    public void showDisplaysTheAdAndTheUsersActionsReachTheEngine() throws Exception {
        AMInterstitial interstitial = loaded();
        // Landscape is requested before show, so the last check can see the orientation turn to
        // portrait after the close.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertTrue(interstitial.show());
        // settle with an empty name only runs the queued UI and GL-thread work, since every
        // recorded engine call has a non-empty name.
        Engine.settle("");
        AdMarvelInterstitialAds ads = AdMarvelInterstitialAds.displayed();
        assertFalse(interstitial.isAvailable());

        ads.getListener().onClickInterstitialAd("https://example.com/offer", ads);
        assertSame(interstitial, Engine.await("nativeInterstitialPressed").args[0]);
        ads.getListener().onCloseInterstitialAd(ads);
        assertSame(interstitial, Engine.await("nativeInterstitialClosed").args[0]);
        // Closing must finish the display activity and leave portrait as the requested
        // orientation.
        assertTrue(ads.displayActivity().isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void showNeedsAnAdAndNetworkAndADisplayErrorIsAClose() throws Exception {
        final AMInterstitial interstitial = loaded();
        // A new interstitial for the same site has requested nothing, so it must not show even
        // though phone-site has inventory.
        assertFalse(interstitial("phone-site").show());

        // The engine calls show on its GL thread, so both calls come before the first display.
        final boolean[] shown = new boolean[2];
        Engine.onGLThread(() -> {
            shown[0] = interstitial.show();
            shown[1] = interstitial.show();
        });
        assertTrue(shown[0] && shown[1]);
        Engine.settle("");
        // The test expects exactly one nativeInterstitialClosed from the two shows.
        assertEquals(1, Engine.settle("nativeInterstitialClosed").size());

        interstitial.request();
        assertTrue(within(AMInterstitial.REQUEST_TIMER_DELAY + 1000, interstitial::isAvailable));
        // After a fresh load, losing the active network alone must make show fail.
        goOffline();
        assertFalse(interstitial.show());
    }
}
