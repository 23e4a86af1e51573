package com.zf3.analytics;

import b3.AnalyticsAgent;

import engine.StartedApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

public class FlurryAnalyticsConsumerTest extends StartedApp {

    @Test
    public void startStartsTheSessionThenTurnsLoggingOff() {
        start();

        assertEquals(Arrays.asList("startSession YOUR_FLURRY_API_KEY log=true", "setLoggingEnabled false"),
                AnalyticsAgent.records());
        // The session is expected on the application context, not on the activity.
        assertSame(RuntimeEnvironment.getApplication(), AnalyticsAgent.sessionContext());
        assertFalse(AnalyticsAgent.isLoggingEnabled());
    }

    @Test
    public void userPurchasesAndEventsAreLogged() {
        start();
        // Drops the start-up records so only the calls below are compared.
        AnalyticsAgent.reset();
        FlurryAnalyticsConsumer analytics = part(FlurryAnalyticsConsumer.class);

        analytics.setUserId("player-7");
        analytics.postPurchase("stardust_pack", 1.99, "USD");
        HashMap<String, Object> props = new HashMap<>();
        // An empty property map is expected to give a bare logEvent record; the map is filled only
        // after this call.
        analytics.track("menu_opened", props);
        props.put("level", 3);
        props.put("won", true);
        analytics.track("level_won", props);

        assertEquals(Arrays.asList("setUserId player-7", "logPurchase stardust_pack stardust_pack 1 1.99 USD",
                "logEvent menu_opened", "logEvent level_won {level=3, won=true}"), AnalyticsAgent.records());
    }
}
