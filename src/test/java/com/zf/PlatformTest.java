/*
 * Checks the platform layer: ZInit.getKey's counted one-time message, what PlatformServiceLocator
 * holds after start, and that its worker tasks run on the GL thread and are dropped without a
 * view. It also checks the locator's event bus and exact-class lookup in Services.
 */
package com.zf;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Base64;

import com.zf.services.Services;

import engine.Engine;
import engine.StartedApp;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PlatformTest extends StartedApp {

    private String received;

    /**
     * EventBus delivers posted Strings here while this test is registered.
     */
    @Subscribe
    public void onEvent(String event) {
        received = event;
    }

    @Test
    public void getKeyCountsThenShowsTheMessageOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // The payload is three characters followed by Base64 text; the calls below check its
        // effect rather than its format.
        String encoded = "abc" + Base64.encodeToString("x;2;1;Some text".getBytes(), Base64.NO_WRAP);

        ZInit.getKey(context, encoded);
        assertEquals(0, ShadowToast.shownToastCount());
        // There is no toast on the first call, the text on the second and no further toast on the
        // third; the prefs file t ends with k at 2 and g at 1.
        ZInit.getKey(context, encoded);
        assertEquals("Some text", ShadowToast.getTextOfLatestToast());
        ZInit.getKey(context, encoded);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(2, context.getSharedPreferences("t", Context.MODE_PRIVATE).getInt("k", 0));
        assertEquals(1, context.getSharedPreferences("t", Context.MODE_PRIVATE).getInt("g", 0));
    }

    @Test
    public void locatorHoldsWhatTheStartSetAndRunsTasksOnTheGlThread() throws Exception {
        start();
        PlatformServiceLocator locator = PlatformServiceLocator.instance();
        assertSame(activity, locator.getActivity());
        assertSame(RuntimeEnvironment.getApplication(), locator.getGlobalContext());
        assertSame(locator.getMainViewLayout(), locator.getGLSurfaceView().getParent());

        final String[] thread = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        locator.runOnWorkerThread(() -> {
            thread[0] = Thread.currentThread().getName();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // GLSurfaceView names its render thread with a GLThread prefix, so the task ran there and
        // not on the test thread.
        assertTrue(thread[0].startsWith("GLThread"));

        GLSurfaceView view = locator.getGLSurfaceView();
        // A task posted while no view is set is dropped and does not run once the view returns.
        locator.setGLSurfaceView(null);
        locator.runOnWorkerThread(() -> thread[0] = "ran");
        locator.setGLSurfaceView(view);
        Engine.settle("");
        assertNotEquals("ran", thread[0]);

        locator.getEventBus().register(this);
        locator.getEventBus().post("level_won");
        locator.getEventBus().unregister(this);
        assertEquals("level_won", received);
    }

    @Test
    public void servicesFindPartsByExactClassAndIgnoreANullClass() {
        start();
        assertSame(PlatformServiceLocator.instance().getGLSurfaceView(), ZServiceLocator.instance().get(GLSurfaceView.class));
        // Although the registered view is a ZView, a lookup by ZView.class finds nothing.
        assertNull(ZServiceLocator.instance().get(ZView.class));

        Services services = new Services();
        services.set(null, "ignored");
        services.set(String.class, "kept");
        assertEquals("kept", services.get(String.class));
    }
}
