/*
 * Drives MediaBrixAdapter through a MediationHost whose events list records each callback as text,
 * with the MediaBrix API instance filled per zone and its listener fired by hand. It covers the
 * rewarded-video load, show, reward and reload, and interstitial init, load failure and success.
 * It also checks config validation, the dropping of events for other zones, and the passing
 * through of lifecycle calls and versions.
 */
package com.supersonic.adapters.mediabrix;

import com.mediabrix.android.api.IAdEventsListener;
import com.mediabrix.android.api.MediabrixAPI;

import engine.MediationHost;
import engine.StartedApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static engine.MediationHost.IS_ZONE;
import static engine.MediationHost.RV_ZONE;
import static engine.MediationHost.idle;
import static engine.MediationHost.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MediaBrixAdapterTest extends StartedApp {

    private final MediationHost host = new MediationHost();
    private MediaBrixAdapter adapter;

    @Before
    public void startAdapter() throws Exception {
        start();
        MediabrixAPI.getInstance().fill(RV_ZONE);
        // Only the rewarded zone is filled at start; the interstitial settings carry a
        // per-iteration cap of 4, read back at the end of the last test.
        adapter = host.startAdapter(settings(RV_ZONE), settings(IS_ZONE).put("maxAdsPerIteration", 4));
    }

    private IAdEventsListener mediabrix() {
        return MediabrixAPI.getInstance().listener();
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsAndLoadsTheNext() {
        adapter.initRewardedVideo(activity, "key", "player");
        // A repeated init does not initialize the SDK again, so the count stays 1.
        adapter.initRewardedVideo(activity, "key", "player");
        idle();
        assertTrue(adapter.isRewardedVideoAvailable());
        assertEquals(1, MediabrixAPI.getInstance().initializeCount());

        adapter.showRewardedVideo("DefaultRewardedVideo");
        idle();
        mediabrix().onAdRewardConfirmation(RV_ZONE);
        mediabrix().onAdClosed(RV_ZONE);
        idle();
        // Availability turns true on load, false once the video shows, and true again after close
        // as the next video loads; the reward line names the placement with 10 Stardust.
        assertEquals(Arrays.asList("rv availability true", "rv availability false", "rv opened",
                "rv rewarded DefaultRewardedVideo: 10 Stardust", "rv closed", "rv availability true"), host.events);
    }

    @Test
    public void interstitialInitsLoadsShowsAndReportsTheUser() throws Exception {
        adapter.initInterstitial(activity, "key", "player");
        idle();
        adapter.loadInterstitial();
        idle();
        // The interstitial zone is unfilled here, so init succeeds but the load fails with code
        // 510.
        assertEquals(Arrays.asList("is init success", "is load failed error 510: Interstitial Load Fail, MediaBrix"), host.events);

        MediabrixAPI.getInstance().fill(IS_ZONE);
        adapter.initInterstitial(activity, "key", "player");
        // Checked before idle: a repeated interstitial init reports success at once.
        assertEquals("is init success", host.events.get(2));
        adapter.loadInterstitial();
        idle();
        assertTrue(adapter.isInterstitialReady());
        adapter.showInterstitial("DefaultInterstitial");
        // Readiness drops as soon as show is called, before the opened and shown callbacks are
        // checked.
        assertFalse(adapter.isInterstitialReady());
        idle();
        mediabrix().onAdClicked(IS_ZONE);
        mediabrix().onAdClosed(IS_ZONE);
        assertEquals(Arrays.asList("is ready", "is opened", "is shown", "is clicked", "is closed"),
                host.events.subList(3, host.events.size()));

        MediationHost startedAtOnce = new MediationHost();
        startedAtOnce.startAdapter(settings(RV_ZONE), settings(IS_ZONE)).initInterstitial(activity, "key", "player");
        assertEquals(Arrays.asList("is init success"), startedAtOnce.events);
    }

    @Test
    public void anInvalidConfigStartsNothing() throws Exception {
        // Four rejected configs: empty appId, numeric appId, non-numeric maxAdsPerSession, and a
        // copy made through the JSON text whose appId is removed next.
        JSONObject[] invalid = {settings(RV_ZONE).put("appId", ""), settings(RV_ZONE).put("appId", 7),
                settings(RV_ZONE).put("maxAdsPerSession", "many"), new JSONObject(settings(RV_ZONE).toString())};
        invalid[3].remove("appId");
        for (JSONObject rewardedVideo : invalid) {
            MediationHost rejecting = new MediationHost();
            rejecting.startAdapter(rewardedVideo, rewardedVideo).initRewardedVideo(activity, "key", "player");
            // Each one leaves rewarded video unavailable and records nothing else.
            assertEquals(Arrays.asList("rv availability false"), rejecting.events);
        }

        MediationHost rejecting = new MediationHost();
        rejecting.startAdapter(settings(RV_ZONE), invalid[0]).initInterstitial(activity, "key", "player");
        idle();
        assertEquals(Arrays.asList("is init failed error 501: MediaBrix: invalid appId - value is empty"), rejecting.events);
        // None of the rejected configs reached the SDK's initialize.
        assertEquals(0, MediabrixAPI.getInstance().initializeCount());
    }

    @Test
    public void eventsOfNoOrAnotherZoneAreDroppedAndLifecycleAndLimitsPassThrough() {
        adapter.initRewardedVideo(activity, "key", "player");
        idle();
        host.events.clear();
        // Events for an empty zone and for an unknown zone are ignored, so the cleared list stays
        // empty.
        for (String zone : new String[] {"", "other-zone"}) {
            mediabrix().onAdReady(zone);
            mediabrix().onAdShown(zone);
            mediabrix().onAdRewardConfirmation(zone);
        }
        assertTrue(host.events.isEmpty());

        adapter.onPause(activity);
        assertFalse(MediabrixAPI.getInstance().isResumed());
        adapter.onResume(activity);
        assertTrue(MediabrixAPI.getInstance().isResumed());
        assertEquals("2.1.2", adapter.getVersion());
        assertEquals("1.8.0.021", adapter.getCoreSDKVersion());
        assertEquals(4, adapter.getMaxISAdsPerIteration());
    }
}
