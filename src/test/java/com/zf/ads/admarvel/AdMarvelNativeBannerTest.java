package com.zf.ads.admarvel;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.admarvel.android.ads.AdInventory;
import com.zaldelix.ctrm.CTRMActivity;
import com.zf.PlatformServiceLocator;
import com.zf.ads.AdsAvailability;

import engine.Engine;
import engine.StartedApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdMarvelNativeBannerTest extends StartedApp {

    /**
     * Fills are made under the native site id declared by CTRMActivity rather than under a
     * test-only value.
     */
    private static final String SITE = CTRMActivity.ADMARVEL_NATIVE_SITE_ID;
    /**
     * Icon address handed to the inventory: the URL of the test resource offer_icon.png as a
     * string, so the fetch reads a real image from the test classpath.
     */
    private static final String ICON = AdMarvelNativeBannerTest.class.getResource("/offer_icon.png").toString();
    /**
     * The value the first test expects offer().hash() to give for this icon; the cached icon file
     * is expected under the same name.
     */
    private static final String HASH = "beaf064910ebd074550bff9e8175848f";

    /**
     * Fills first and then starts the app, fetches twice and takes one nativeAdMarvelOfferFetched
     * call. The first test then checks that no second fetched call is left, so the doubled fetch
     * checks that repeating it does not report the offer again. await fails after
     * Engine.TIMEOUT_MS if the call never comes.
     */
    private AdMarvelNativeBanner fetched() throws Exception {
        AdInventory.fill(SITE, "Puzzle Pack", "New levels every week", ICON, "Install");
        start();
        AdMarvelNativeBanner offers = part(AdMarvelNativeBanner.class);
        offers.fetchOffer();
        offers.fetchOffer();
        Engine.await("nativeAdMarvelOfferFetched");
        return offers;
    }

    /**
     * Returns the first LinearLayout placed directly in the main view layout, or null when there
     * is none. The last test takes it to be the offer overlay, which holds only while no other
     * LinearLayout sits directly in that layout.
     */
    private LinearLayout overlay() {
        RelativeLayout layout = PlatformServiceLocator.instance().getMainViewLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof LinearLayout) {
                return (LinearLayout) layout.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void fetchHoldsTheOfferAndCachesItsIcon() throws Exception {
        AdMarvelNativeBanner offers = fetched();
        // The second fetchOffer in fetched() must not have produced another fetched call.
        assertTrue(Engine.settle("nativeAdMarvelOfferFetched").isEmpty());

        assertEquals("Puzzle Pack", offers.offer().title());
        assertEquals("New levels every week", offers.offer().body());
        assertEquals("Install", offers.offer().callToAction());
        assertEquals(HASH, offers.offer().hash());
        // The icon is expected as a file named by the hash in the app's private admarvelad
        // directory. getDir creates that directory when it is absent, so this check can fail only
        // on the file itself.
        assertTrue(new File(activity.getDir("admarvelad", Context.MODE_PRIVATE), HASH).exists());
        assertTrue(offers.hasIcon(HASH));
        assertTrue(offers.loadIcon(HASH).length > 0);
        // An unknown hash gives null rather than an empty array.
        assertNull(offers.loadIcon("0000"));

        // The texts are the same as the held offer's, but the icon URL cannot be read; this fetch
        // is still expected to report fetched, while the next test expects missing for a new title
        // with this URL.
        AdInventory.fill(SITE, "Puzzle Pack", "New levels every week", "file:/no/such/icon.png", "Install");
        offers.fetchOffer();
        Engine.await("nativeAdMarvelOfferFetched");
    }

    @Test
    public void noAdFailedDownloadOrNoIconIsAMissingOffer() throws Exception {
        // Nothing is filled here, and resetEngine cleared the inventory before the test, so this
        // first fetch finds no ad.
        start();
        AdMarvelNativeBanner offers = part(AdMarvelNativeBanner.class);
        offers.fetchOffer();
        Engine.await("nativeAdMarvelOfferMissing");

        // An icon URL that points at no file.
        AdInventory.fill(SITE, "Other Pack", "", "file:/no/such/icon.png", "Install");
        offers.fetchOffer();
        Engine.await("nativeAdMarvelOfferMissing");

        // No icon address at all.
        AdInventory.fill(SITE, "Third Pack", "", null, "Install");
        offers.fetchOffer();
        Engine.await("nativeAdMarvelOfferMissing");

        // With this Robolectric setting, BitmapFactory returns null for bytes that are not an
        // image instead of making a bitmap of them, so a readable non-image file counts as a
        // failed icon.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        String noImage = AdMarvelNativeBannerTest.class.getResource("/robolectric.properties").toString();
        // Run twice, so that fetching the same undecodable icon again is also expected to report
        // missing.
        for (int fetch = 0; fetch < 2; fetch++) {
            AdInventory.fill(SITE, "Fourth Pack", "", noImage, "Install");
            offers.fetchOffer();
            Engine.await("nativeAdMarvelOfferMissing");
        }
        // None of the cases above may have reported an offer.
        assertTrue(Engine.settle("nativeAdMarvelOfferFetched").isEmpty());
    }

    @Test
    public void disabledAdsRequestNothingAndHaveNoIcon() throws Exception {
        AdMarvelNativeBanner offers = fetched();
        // Blocking must hide the icon cached by fetched() and keep a fetch from reporting an
        // offer; only the fetched call is checked here.
        AdsAvailability.setBlocked(true);
        assertFalse(offers.hasIcon(HASH));
        offers.fetchOffer();
        assertTrue(Engine.settle("nativeAdMarvelOfferFetched").isEmpty());

        // Unblocking within the same run is expected to bring fetching back.
        AdsAvailability.setBlocked(false);
        offers.fetchOffer();
        Engine.await("nativeAdMarvelOfferFetched");
        // commit writes the preference synchronously, so it is stored before the app restarts.
        // After the restart, a fetch must report neither fetched nor missing.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("PREFS_AD_DISABLED", true).commit();
        start();
        part(AdMarvelNativeBanner.class).fetchOffer();
        assertTrue(Engine.settle("nativeAdMarvelOfferFetched").isEmpty());
        assertTrue(Engine.settle("nativeAdMarvelOfferMissing").isEmpty());
    }

    @Test
    public void showPlacesTheClickableOverlayAndHideRemovesIt() throws Exception {
        AdMarvelNativeBanner offers = fetched();
        offers.setLayoutSize(120, 60);
        offers.show();
        // Runs the work queued on the main looper, so the overlay is in place before it is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        LinearLayout overlay = overlay();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
        // The overlay is expected to take the size given to setLayoutSize, sit at the bottom right
        // of its parent, and be clickable.
        assertEquals(120, params.width);
        assertEquals(60, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertTrue(overlay.hasOnClickListeners());

        offers.hide();
        // The second hide checks that hiding an already hidden banner does not throw.
        offers.hide();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(overlay());
        // The overlay object kept from before must also have lost its click listener.
        assertFalse(overlay.hasOnClickListeners());
    }
}
