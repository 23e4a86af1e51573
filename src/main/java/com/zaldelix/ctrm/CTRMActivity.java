/*
 * Builds the game screen and wires the platform parts in a fixed order. The activity goes to
 * PlatformServiceLocator first; then a ZView fills a RelativeLayout that becomes the content view,
 * and both are stored in the locator. The system info, prefs, Branch helper, AdMarvel banners,
 * interstitial factory and native banner are built on those and registered by class in
 * ZServiceLocator. Only after that are push and Flurry started. Later lifecycle callbacks forward
 * to the view, the Branch helper and the banner controller.
 */
package com.zaldelix.ctrm;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.galvovio.onesignal.PushManagerOneSignal;
import com.ixvotix.core.ZAdContext;
import com.zf.PlatformServiceLocator;
import com.zf.Prefs;
import com.zf.ZView;
import com.zf.ads.admarvel.AdMarvelBannerController;
import com.zf.ads.admarvel.AdMarvelNativeBanner;
import com.zf.ads.admarvel.interstitial.AMInterstitialFactory;
import com.zf.ZServiceLocator;
import com.zf3.analytics.FlurryAnalyticsConsumer;
import com.zf3.threads.ThreadManager;

/**
 * The game's activity: it shows the engine's view and sets up the platform parts the engine calls.
 */
public class CTRMActivity extends FragmentActivity {

    public static final String ADMARVEL_PARTNER_ID = "YOUR_ADMARVEL_PARTNER_ID";
    public static final String ADMARVEL_DIRECT_AD_UNIT_ID = "YOUR_ADMARVEL_DIRECT_AD_UNIT_ID";
    public static final String ADMARVEL_NETWORK_AD_UNIT_ID = "YOUR_ADMARVEL_NETWORK_AD_UNIT_ID";
    public static final String ADMARVEL_NATIVE_SITE_ID = "YOUR_ADMARVEL_NATIVE_SITE_ID";

    private ZView m_view;
    private BranchHelper m_branchHelper;
    private AdMarvelBannerController m_bannerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PlatformServiceLocator locator = PlatformServiceLocator.instance();
        // ThreadManager.runOnUiThread reads the activity back from this locator.
        locator.setActivity(this);

        m_view = new ZView(this);
        RelativeLayout layout = new RelativeLayout(this);
        layout.addView(m_view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        // The locator's view and layout are the pair just attached, so the stored view's parent is
        // the stored layout.
        locator.setGLSurfaceView(m_view);
        locator.setMainViewLayout(layout);

        CTRMSystemInfo systemInfo = new CTRMSystemInfo(this);
        Prefs prefs = new Prefs(this);

        m_branchHelper = new BranchHelper(this, m_view, systemInfo);

        m_bannerController = new AdMarvelBannerController(this, ADMARVEL_PARTNER_ID,
                ADMARVEL_DIRECT_AD_UNIT_ID, ADMARVEL_NETWORK_AD_UNIT_ID, prefs, systemInfo);
        m_bannerController.setView(m_view);
        m_bannerController.setLayout(layout);
        m_bannerController.setup();

        AMInterstitialFactory.initialize(this, m_view, systemInfo);

        AdMarvelNativeBanner nativeBanner = new AdMarvelNativeBanner(m_view, this, layout, prefs,
                ADMARVEL_PARTNER_ID, ADMARVEL_NATIVE_SITE_ID, false);

        // What the engine and the ad providers look up.
        ZServiceLocator services = ZServiceLocator.instance();
        // Lookups match the exact registration class, so the view is found as GLSurfaceView but
        // not as ZView.
        services.register(GLSurfaceView.class, m_view);
        services.register(ThreadManager.class, new ThreadManager());
        services.register(ZAdContext.class, new ZAdContext(systemInfo));
        services.register(CTRMSystemInfo.class, systemInfo);
        services.register(BranchHelper.class, m_branchHelper);
        services.register(AdMarvelBannerController.class, m_bannerController);
        services.register(AdMarvelNativeBanner.class, nativeBanner);
        services.register(FlurryAnalyticsConsumer.class, new FlurryAnalyticsConsumer());

        PushManagerOneSignal.initialize();
        FlurryAnalyticsConsumer.initializeSdk();
    }

    @Override
    protected void onStart() {
        super.onStart();
        m_branchHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView has to be resumed and paused along with its activity; the view is paused
        // before the framework's own pause and resumed after the framework's resume.
        m_view.onResume();
        m_branchHelper.zOnResume();
        m_bannerController.onResume(this);
    }

    @Override
    protected void onPause() {
        m_view.onPause();
        m_branchHelper.zOnPause();
        m_bannerController.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The Branch helper and banners are released before the framework destroy; a banner still
        // shown at that point is destroyed, which the banner tests check.
        m_branchHelper.zOnDestroy();
        m_bannerController.onDestroy(this);
        super.onDestroy();
    }
}
