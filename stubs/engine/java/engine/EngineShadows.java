// Part of the native engine stand-in: Robolectric shadows of every native method of the project,
// registered in robolectric.properties. Each hands its call to Engine, which prints and keeps it.
package engine;

import com.galvovio.onesignal.PushManagerOneSignal;
import com.ixvotix.mobvista.MobvistaVideo;
import com.ixvotix.mobvista.MobvistaVideoProvider;
import com.zaldelix.ctrm.BranchHelper;
import com.zf.ads.admarvel.AdMarvelBanner;
import com.zf.ads.admarvel.AdMarvelNativeBanner;
import com.zf.ads.admarvel.interstitial.AMInterstitial;
import com.zf.ads.banner.AdBanner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

public class EngineShadows {

    @Implements(AdBanner.class)
    public static class AdBannerShadow {
        @Implementation
        protected static void nativeBannerLoaded(int type) {
            Engine.received("nativeBannerLoaded", type);
        }

        @Implementation
        public static void nativeBannerFailed(int type) {
            Engine.received("nativeBannerFailed", type);
        }
    }

    @Implements(AdMarvelBanner.class)
    public static class AdMarvelBannerShadow extends AdBannerShadow {
        @Implementation
        protected static void nativeOnActuallyClickAd(boolean isDirect) {
            Engine.received("nativeOnActuallyClickAd", isDirect);
        }

        @Implementation
        protected static void nativeOnClickAd() {
            Engine.received("nativeOnClickAd");
        }

        @Implementation
        protected static void nativeOnClose(int adType) {
            Engine.received("nativeOnClose", adType);
        }

        @Implementation
        protected static void nativeSuspendRefresh() {
            Engine.received("nativeSuspendRefresh");
        }
    }

    @Implements(AdMarvelNativeBanner.class)
    public static class AdMarvelNativeBannerShadow {
        @RealObject
        private AdMarvelNativeBanner banner;

        @Implementation
        protected void nativeAdMarvelOfferFetched() {
            Engine.received("nativeAdMarvelOfferFetched", banner);
        }

        @Implementation
        protected void nativeAdMarvelOfferMissing() {
            Engine.received("nativeAdMarvelOfferMissing", banner);
        }
    }

    @Implements(AMInterstitial.class)
    public static class AMInterstitialShadow {
        @RealObject
        private AMInterstitial interstitial;

        @Implementation
        protected void nativeInterstitialPressed() {
            Engine.received("nativeInterstitialPressed", interstitial);
        }

        @Implementation
        protected void nativeInterstitialClosed() {
            Engine.received("nativeInterstitialClosed", interstitial);
        }
    }

    @Implements(BranchHelper.class)
    public static class BranchHelperShadow {
        @Implementation
        protected static void nativeBranchInitFinished(String data) {
            Engine.received("nativeBranchInitFinished", data);
        }

        @Implementation
        protected static void nativeSetBranchReward(String reward) {
            Engine.received("nativeSetBranchReward", reward);
        }
    }

    @Implements(PushManagerOneSignal.class)
    public static class PushManagerOneSignalShadow {
        @Implementation
        protected static void onNotificationReceived(String additionalData, boolean isAppInFocus) {
            Engine.received("onNotificationReceived", additionalData, isAppInFocus);
        }
    }

    @Implements(MobvistaVideo.class)
    public static class MobvistaVideoShadow {
        @RealObject
        private MobvistaVideo video;

        @Implementation
        protected void notifyInterstitialError() {
            Engine.received("notifyInterstitialError", video);
        }

        @Implementation
        protected void notifyInterstitialWasClosed(boolean isClicked) {
            Engine.received("notifyInterstitialWasClosed", video, isClicked);
        }

        @Implementation
        protected void notifyInterstitialWasPressed() {
            Engine.received("notifyInterstitialWasPressed", video);
        }

        @Implementation
        protected void notifyInterstitialWillBeShown() {
            Engine.received("notifyInterstitialWillBeShown", video);
        }
    }

    @Implements(MobvistaVideoProvider.class)
    public static class MobvistaVideoProviderShadow {
        @RealObject
        private MobvistaVideoProvider provider;

        @Implementation
        protected void notifyRequestSucceeded(MobvistaVideo video) {
            Engine.received("notifyRequestSucceeded", video);
        }

        @Implementation
        protected void notifyRequestFailed() {
            Engine.received("notifyRequestFailed", provider);
        }
    }
}
