/*
 * Checks the push manager through its public surface. After the app starts, storage must hold a
 * PushManagerOneSignal, and the push start must use the application context, unsubscribe when
 * disabled and use no display option. Tags, subscription changes and opened notifications must
 * each reach their destination.
 */
package com.galvovio.onesignal;

import com.galvovio.core.PushManagerInterface;
import com.galvovio.core.PushManagerStorage;
import com.onesignal.r;

import engine.Engine;
import engine.StartedApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PushManagerOneSignalTest extends StartedApp {

    @Test
    public void startInitializesOneSignalAndStoresTheManager() {
        start();

        assertSame(RuntimeEnvironment.getApplication(), r.startedContext());
        assertTrue(r.unsubscribesWhenDisabled());
        assertEquals(r.g.None, r.displayOption());
        assertTrue(PushManagerStorage.getPushManagerInstance() instanceof PushManagerOneSignal);
    }

    @Test
    public void tagsAndSubscriptionReachOneSignal() {
        start();
        PushManagerInterface pushes = PushManagerStorage.getPushManagerInstance();

        pushes.setTag("level", "12");
        pushes.setTags("{\"pack\":\"2\",\"vip\":\"yes\"}");
        // The single tag and both keys of the JSON object end up in one set of three keys.
        assertEquals("{level=12, pack=2, vip=yes}", r.tags().toString());

        pushes.enableNotifications(false);
        assertFalse(r.isSubscribed());
        pushes.enableNotifications(true);
        assertTrue(r.isSubscribed());
    }

    @Test
    public void openedNotificationReachesTheEngineWithItsDataOrEmpty() throws Exception {
        start();

        r.openNotification(new JSONObject("{\"gift\":\"hints\"}"), true);
        Engine.Call call = Engine.await("onNotificationReceived");
        assertEquals("{\"gift\":\"hints\"}", call.args[0]);
        assertEquals(true, call.args[1]);

        // A notification opened without data still reaches the engine, with an empty string in
        // place of the JSON text and the flag passed through as false.
        r.openNotification(null, false);
        call = Engine.await("onNotificationReceived");
        assertEquals("", call.args[0]);
        assertEquals(false, call.args[1]);
    }
}
