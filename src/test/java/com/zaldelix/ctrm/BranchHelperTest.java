/*
 * Checks BranchHelper from a started app. The session passes deep-link query parameters to the
 * engine as JSON and identifies the user. Nothing reaches the engine while offline. Credit totals
 * are sent on resume or on updateRewards only when they differ from the last ones sent, and
 * redeems are limited to the balance.
 */
package com.zaldelix.ctrm;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import engine.Engine;
import engine.StartedApp;
import io.branch.referral.d;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BranchHelperTest extends StartedApp {

    @Test
    public void sessionSendsTheDeepLinkParamsAndIdentifiesTheUser() throws Exception {
        // The Android id is set before start because the session identifies the user with it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/open?campaign=spring&level=3")));

        JSONObject params = new JSONObject((String) Engine.await("nativeBranchInitFinished").args[0]);
        assertEquals("spring", params.getString("campaign"));
        assertEquals("3", params.getString("level"));
        assertEquals("android-7", d.b().identity());
    }

    @Test
    public void sessionWithoutDeepLinkSendsEmptyParamsAndKeepsTheIdentity() throws Exception {
        // An identity set before start is kept, and a launch without a deep link sends an empty
        // JSON object.
        d.c(RuntimeEnvironment.getApplication()).a("player-7");
        start();

        assertEquals("{}", Engine.await("nativeBranchInitFinished").args[0]);
        assertEquals("player-7", d.b().identity());
    }

    @Test
    public void withoutNetworkTheEngineReceivesNothing() throws Exception {
        goOffline();
        start();
        d.b().grantCredits("stardust", 5);
        BranchHelper.updateRewards();

        assertTrue(Engine.settle("nativeBranchInitFinished").isEmpty());
        assertTrue(Engine.settle("nativeSetBranchReward").isEmpty());
    }

    @Test
    public void changedCreditsReachTheEngineOnResumeAndOnUpdate() throws Exception {
        start();
        d.b().grantCredits("stardust", 7);
        d.b().grantCredits("hints", 2);
        // Pausing and resuming sends both balances in one JSON object.
        app.pause().resume();
        assertEquals("{\"stardust\":7,\"hints\":2}", Engine.await("nativeSetBranchReward").args[0]);

        BranchHelper.updateRewards();
        // Unchanged totals send nothing; only the next grant triggers a new call.
        assertTrue(Engine.settle("nativeSetBranchReward").isEmpty());

        d.b().grantCredits("hints", 1);
        BranchHelper.updateRewards();
        assertEquals("{\"stardust\":7,\"hints\":3}", Engine.await("nativeSetBranchReward").args[0]);
    }

    @Test
    public void redeemTakesNoMoreThanThereIsAndEventsAreTracked() throws Exception {
        start();
        d.b().grantCredits("stardust", 5);
        BranchHelper.updateRewards();
        Engine.await("nativeSetBranchReward");

        // Redeeming 8 from a balance of 5 leaves 0, not a negative count.
        BranchHelper.redeemReward("stardust", 8);
        BranchHelper.trackEvent("level_won");
        BranchHelper.updateRewards();

        assertEquals("{\"stardust\":0,\"hints\":0}", Engine.await("nativeSetBranchReward").args[0]);
        // The tracked event is recorded as the first action.
        assertEquals("level_won", d.b().actions().get(0));
    }
}
