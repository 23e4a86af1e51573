// Part of the native engine stand-in: the engine's calls into Java, one pass of them, run by the
// start command (see README). Robolectric launches the app from its manifest; the example fills
// the ad stand-ins' inventories in the ad servers' place, makes one call per job and prints every
// call the engine receives back; then the activity pauses, stops and is destroyed.
package engine;

import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;

import com.admarvel.android.ads.AdInventory;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.galvovio.core.PushManagerStorage;
import com.ixvotix.mobvista.MobvistaVideo;
import com.ixvotix.mobvista.MobvistaVideoProvider;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.onesignal.r;
import com.zaldelix.ctrm.BranchHelper;
import com.zaldelix.ctrm.CTRMActivity;
import com.zf.ads.admarvel.AdMarvelBannerController;
import com.zf.ads.admarvel.AdMarvelNativeBanner;
import com.zf.ads.admarvel.interstitial.AMInterstitial;
import com.zf.ads.admarvel.interstitial.AMInterstitialFactory;
import com.zf.ZServiceLocator;
import com.zf3.analytics.FlurryAnalyticsConsumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.HashMap;

import b3.AnalyticsAgent;
import io.branch.referral.d;

@RunWith(RobolectricTestRunner.class)
public class EngineExample {

    public static final String INTERSTITIAL_SITE_ID = "YOUR_ADMARVEL_INTERSTITIAL_SITE_ID";
    public static final String VIDEO_UNIT_ID = "YOUR_MINTEGRAL_UNIT_ID";

    /** Fills the inventories of the ad stand-ins, in the ad servers' place. */
    public static void fillInventories() {
        AdInventory.fill(CTRMActivity.ADMARVEL_DIRECT_AD_UNIT_ID);
        AdInventory.fill(CTRMActivity.ADMARVEL_NATIVE_SITE_ID, "Puzzle Pack", "New levels every week",
                EngineExample.class.getResource("/offer_icon.png").toString(), "Install");
        AdInventory.fill(INTERSTITIAL_SITE_ID);
        MTGRewardVideoHandler.fill(VIDEO_UNIT_ID);
    }

    /** Calls a method the engine reaches through JNI, which ignores Java's access rules. */
    public static Object callProtected(Object target, Class<?> type, String name) throws Exception {
        Method method = type.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }

    @Test
    public void run() throws Exception {
        Engine.reset();
        fillInventories();

        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/open?campaign=spring&level=3"));
        ActivityController<CTRMActivity> app = Robolectric.buildActivity(CTRMActivity.class, launch);
        System.out.println("app: " + RuntimeEnvironment.getApplication().getClass().getName() + " created");
        app.create();
        System.out.println("app: " + app.get().getClass().getName() + " created");
        app.start();
        System.out.println("app: activity started");
        app.resume().visible();
        System.out.println("app: activity resumed");
        Engine.await("nativeBranchInitFinished");

        System.out.println("engine -> deep-link rewards");
        d.b().grantCredits("stardust", 50);
        BranchHelper.updateRewards();
        Engine.await("nativeSetBranchReward");

        System.out.println("engine -> pushes");
        PushManagerStorage.getPushManagerInstance().setTag("level", "12");
        r.openNotification(new JSONObject().put("gift", "hints"), true);
        Engine.await("onNotificationReceived");

        System.out.println("engine -> analytics");
        HashMap<String, Object> props = new HashMap<>();
        props.put("level", 3);
        ZServiceLocator.instance().get(FlurryAnalyticsConsumer.class).track("level_won", props);
        System.out.println("analytics: " + AnalyticsAgent.records());

        System.out.println("engine -> banners");
        AdMarvelBannerController banners = ZServiceLocator.instance().get(AdMarvelBannerController.class);
        banners.refreshBanner(1);
        Engine.await("nativeBannerLoaded");
        System.out.println("banner shown: " + banners.showBanner(1));

        System.out.println("engine -> native offers");
        AdMarvelNativeBanner offers = ZServiceLocator.instance().get(AdMarvelNativeBanner.class);
        offers.fetchOffer();
        Engine.await("nativeAdMarvelOfferFetched");
        System.out.println("offer: " + offers.offer().title() + ", icon " + offers.offer().hash());

        System.out.println("engine -> interstitials");
        AMInterstitial interstitial = AMInterstitialFactory.instance()
                .createInterstitial("Interstitial", CTRMActivity.ADMARVEL_PARTNER_ID, INTERSTITIAL_SITE_ID, INTERSTITIAL_SITE_ID);
        interstitial.request();
        long end = System.currentTimeMillis() + Engine.TIMEOUT_MS;
        while (!interstitial.isAvailable() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        System.out.println("interstitial shown: " + callProtected(interstitial, AMInterstitial.class, "show"));
        Engine.settle("");
        AdMarvelInterstitialAds.displayed().getListener().onCloseInterstitialAd(AdMarvelInterstitialAds.displayed());
        Engine.await("nativeInterstitialClosed");

        System.out.println("engine -> reward videos");
        MobvistaVideoProvider videos = MobvistaVideoProvider.create(VIDEO_UNIT_ID, "YOUR_MINTEGRAL_APP_ID");
        videos.request();
        MobvistaVideo video = (MobvistaVideo) Engine.await("notifyRequestSucceeded").args[0];
        System.out.println("video shown: " + callProtected(video, MobvistaVideo.class, "show"));
        Engine.await("notifyInterstitialWillBeShown");

        System.out.println("engine -> mediation host");
        MediationHost.run(app.get());

        app.pause();
        System.out.println("app: activity paused");
        app.stop();
        System.out.println("app: activity stopped");
        app.destroy();
        System.out.println("app: activity destroyed");
    }
}
