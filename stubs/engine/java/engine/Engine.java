// Stand-in for the game's native engine, which is not here. Its half that Java calls (the native
// methods) is EngineShadows; every call it receives is printed and kept here, and await() waits
// for one, since most arrive on the GL thread. Its half that calls into Java is EngineExample.
package engine;

import android.os.Looper;

import com.admarvel.android.ads.AdInventory;
import com.mediabrix.android.api.MediabrixAPI;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.onesignal.r;
import com.zf.PlatformServiceLocator;
import com.zf.ads.AdsAvailability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import b3.AnalyticsAgent;
import io.branch.referral.d;

import static org.robolectric.Shadows.shadowOf;

public class Engine {

    public static final long TIMEOUT_MS = 15000;

    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            return name + Arrays.toString(args);
        }
    }

    private static final List<Call> s_calls = new ArrayList<>();

    static void received(String name, Object... args) {
        Call call = new Call(name, args);
        System.out.println("engine <- " + call);
        synchronized (s_calls) {
            s_calls.add(call);
        }
    }

    /** Takes the earliest call of that name not yet taken, waiting for it while the UI thread runs. */
    public static Call await(String name) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Call call = take(name);
            if (call != null) {
                return call;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("The engine received no " + name + "; it received " + s_calls);
    }

    /** Runs what the UI thread and the GL thread have queued, then takes the calls of that name. */
    public static List<Call> settle(String name) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        onGLThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        List<Call> calls = new ArrayList<>();
        for (Call call = take(name); call != null; call = take(name)) {
            calls.add(call);
        }
        return calls;
    }

    /** Makes the calls from the engine's GL thread, as the engine does, and waits for them. */
    public static void onGLThread(final Runnable calls) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        PlatformServiceLocator.instance().runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                calls.run();
                done.countDown();
            }
        });
        if (!done.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
            throw new AssertionError("The GL thread does not run");
        }
    }

    private static Call take(String name) {
        synchronized (s_calls) {
            for (Call call : s_calls) {
                if (call.name.equals(name)) {
                    s_calls.remove(call);
                    return call;
                }
            }
        }
        return null;
    }

    /** Forgets the calls and empties the stand-ins, as at a fresh start of the process. */
    public static void reset() {
        synchronized (s_calls) {
            s_calls.clear();
        }
        AdsAvailability.setBlocked(false);
        AdsAvailability.setAvailable(true);
        AdInventory.clear();
        AnalyticsAgent.reset();
        d.reset();
        r.reset();
        MTGRewardVideoHandler.reset();
        MIntegralSDKFactory.getMIntegralSDK().setStatus(MIntegralSDK.PLUGIN_LOAD_STATUS.COMPLETED);
        MediabrixAPI.reset();
    }
}
