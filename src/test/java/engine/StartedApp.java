package engine;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zaldelix.ctrm.CTRMActivity;
import com.zf.ZServiceLocator;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Tests start the app as the program does: Robolectric creates it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedApp {

    protected ActivityController<CTRMActivity> app;
    protected CTRMActivity activity;

    @Before
    public void resetEngine() {
        // Runs before each test, so calls and inventory left by an earlier test are not seen by
        // await or settle.
        Engine.reset();
    }

    protected CTRMActivity start() {
        // The default launch is a plain main intent with no data.
        return start(new Intent(Intent.ACTION_MAIN));
    }

    protected CTRMActivity start(Intent launch) {
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // it returns.
        app = Robolectric.buildActivity(CTRMActivity.class, launch).setup();
        activity = app.get();
        return activity;
    }

    protected static <T> T part(Class<T> type) {
        // Reads the part from ZServiceLocator's shared instance; the tests call this only after
        // start().
        return ZServiceLocator.instance().get(type);
    }

    protected static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info set, ConnectivityManager reports no active network, which
        // the tests use as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
