/*
 * Tests AdMarvelBannerController as registered by the activity, with the ad inventory filled per
 * unit and banners found as AdMarvelView children of the main layout. It covers one load per
 * refresh and failures by banner id. It also covers the target parameters built from prefs, device
 * data and installed sister apps, and the COPPA restrictions. The remaining tests cover showing,
 * hiding and disabling, user actions passed to the engine, and lifecycle forwarding.
 */
package com.zf.ads.admarvel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.admarvel.android.ads.AdInventory;
import com.admarvel.android.ads.AdMarvelView;
import com.zaldelix.ctrm.CTRMActivity;

import engine.Engine;
import engine.StartedApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdMarvelBannerControllerTest extends StartedApp {

    private AdMarvelBannerController banners;

    /**
     * Fills the direct unit before start, loads banner 1 and waits for the load, so callers get a
     * banner ready to show.
     */
    private AdMarvelBannerController startWithDirectAd() throws Exception {
        AdInventory.fill(CTRMActivity.ADMARVEL_DIRECT_AD_UNIT_ID);
        start();
        banners = part(AdMarvelBannerController.class);
        banners.refreshBanner(1);
        Engine.await("nativeBannerLoaded");
        return banners;
    }

    /**
     * Returns the first AdMarvelView in the main layout, or null when no banner is attached.
     */
    private AdMarvelView shownView() {
        RelativeLayout layout = com.zf.PlatformServiceLocator.instance().getMainViewLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof AdMarvelView) {
                return (AdMarvelView) child;
            }
        }
        return null;
    }

    @Test
    public void refreshLoadsOnceAndReportsFailures() throws Exception {
        AdInventory.fill(CTRMActivity.ADMARVEL_DIRECT_AD_UNIT_ID);
        start();
        banners = part(AdMarvelBannerController.class);

        banners.refreshBanner(1);
        // A second refresh of banner 1 yields no second load call; the one load carries id 1.
        banners.refreshBanner(1);
        assertEquals(1, Engine.await("nativeBannerLoaded").args[0]);
        assertTrue(Engine.settle("nativeBannerLoaded").isEmpty());

        // Banners 3 and 2 fail here, and each failure carries the id it was asked for.
        banners.refreshBanner(3);
        assertEquals(3, Engine.await("nativeBannerFailed").args[0]);
        banners.refreshBanner(2);
        assertEquals(2, Engine.await("nativeBannerFailed").args[0]);
    }

    @Test
    public void targetParamsComeFromPrefsDeviceAndSisterApps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // GAME_LEVEL adds one to pack and level, so pack 0 and level 4 give 1_5; the money flag
        // gives HAVE_BOUGHT 1, and the age and session count pass through as text.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("PREFS_LAST_PLAYED_PACK", 0)
                .putInt("PREFS_LAST_PLAYED_LEVEL", 4).putBoolean("PREFS_MONEY_SPENT", true)
                .putInt("PREFS_USER_AGE", 30).putInt("PREFS_ADMARVEL_SESSION_COUNT", 6).commit();
        // The advertising id becomes UNIQUE_ID.
        Settings.Secure.putString(app.getContentResolver(), "advertising_id", "ad-id-1");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // CARRIER joins operator name and country with a dot, here Operator.us.
        shadowOf(tm).setNetworkOperatorName("Operator");
        shadowOf(tm).setNetworkCountryIso("us");
        // Two sister packages are installed, so two of the three SISTER_APPS flags read 1 and the
        // third reads 0.
        for (String name : new String[] {"com.zaldelix.thieves.x", "com.zaldelix.ctr2.x"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        startWithDirectAd();

        Map<String, Object> params = shownViewOrRequested();
        assertEquals("DIRECT", params.get("ADTYPE"));
        assertEquals("1_5", params.get("GAME_LEVEL"));
        assertEquals("1", params.get("HAVE_BOUGHT"));
        assertEquals("30", params.get("AGE"));
        assertEquals("0", params.get("COPPA"));
        assertEquals("6", params.get("SESSION_ID"));
        assertEquals("ad-id-1", params.get("UNIQUE_ID"));
        assertEquals("Operator.us", params.get("CARRIER"));
        assertEquals("1", params.get("SISTER_APPS_KOT"));
        assertEquals("0", params.get("SISTER_APPS_OR"));
        assertEquals("1", params.get("SISTER_APPS_CTR2"));
    }

    private Map<String, Object> shownViewOrRequested() {
        banners.showBanner(1);
        // The view is added on the main looper, which has to be idled before the layout holds the
        // banner.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shownView().getTargetParams();
    }

    @Test
    public void coppaRestrictedUsersSendNoAgeAndNoCarrierWithoutOperator() throws Exception {
        // A COPPA-restricted user gets COPPA 1 and no AGE or UNIQUE_ID, and with no operator name
        // set there is no CARRIER either.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PREFS_COPPA_RESTRICTED", true).putInt("PREFS_USER_AGE", 9).commit();
        start();

        Map<String, Object> params = AdMarvelBannerController.getTargetParams();
        assertEquals("1", params.get("COPPA"));
        assertFalse(params.containsKey("AGE"));
        assertFalse(params.containsKey("CARRIER"));
        assertFalse(params.containsKey("UNIQUE_ID"));
    }

    @Test
    public void showPutsTheLoadedAdIntoTheLayoutAndHideOrDisableTakesItOut() throws Exception {
        start();
        banners = part(AdMarvelBannerController.class);
        // Before any load, show has nothing to put up and returns false.
        assertFalse(banners.showBanner(1));

        startWithDirectAd();
        assertTrue(banners.showBanner(1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AdMarvelView view = shownView();
        assertFalse(view.isPaused());

        // Hiding a plain banner takes it out of the layout but keeps the view alive.
        banners.hideBanner(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shownView());
        assertFalse(view.isDestroyed());

        banners.showBanner(1);
        // Disabling also removes the shown banner, and later shows are refused.
        banners.disableBanners(activity);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shownView());
        assertFalse(banners.showBanner(1));
    }

    @Test
    public void userActionsReachTheEngine() throws Exception {
        startWithDirectAd().showBanner(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AdMarvelView view = shownView();
        AdMarvelView.AdMarvelViewListener user = view.getListener();

        // A click reports an actual click; expanding suspends refresh and reports an actual click;
        // closing reports banner id 1.
        user.onClickAd(view, "https://example.com/offer");
        assertEquals(true, Engine.await("nativeOnActuallyClickAd").args[0]);
        user.onExpand(view);
        user.onExpand(view);
        Engine.await("nativeSuspendRefresh");
        assertEquals(true, Engine.await("nativeOnActuallyClickAd").args[0]);
        user.onClose(view);
        assertEquals(1, Engine.await("nativeOnClose").args[0]);

        // A click on a hoverads URL marks the banner as rich media, so hiding destroys its view
        // and the next refresh shows a new one.
        user.onClickAd(view, "hoverads");
        Engine.await("nativeOnClickAd");
        assertTrue(banners.isRichMedia(1));
        banners.hideBanner(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(view.isDestroyed());
        banners.refreshBanner(1);
        Engine.await("nativeBannerLoaded");
        banners.showBanner(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotSame(view, shownView());
    }

    @Test
    public void lifecycleReachesTheBanners() throws Exception {
        startWithDirectAd().showBanner(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AdMarvelView view = shownView();

        // App pause and resume reach the shown view, and destroying the app destroys it.
        app.pause();
        assertTrue(view.isPaused());
        app.resume();
        assertFalse(view.isPaused());

        app.pause().stop().destroy();
        assertTrue(view.isDestroyed());
    }
}
