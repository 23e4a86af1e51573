/*
 * Creates one AdMarvelBanner for each non-empty ad unit id, DIRECT first and then NETWORK.
 * Lifecycle, show, hide and refresh calls are routed to them by a numeric code mapped through
 * AdType.fromCode. The constructor also fills static prefs, system info and default targeting,
 * which getTargetParams combines into a fresh map for each banner request. Because those fields
 * are static, each new controller replaces them for every banner. setView and setLayout should be
 * called before banners are refreshed or shown, since the banners queue native calls on the GL
 * view and add themselves to the layout.
 */
package com.zf.ads.admarvel;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.RelativeLayout;

import com.zf.ZSystemInfo;
import com.zf.ads.banner.AdBanner;
import com.zf.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdMarvelBannerController {

    /**
     * Empty when both ad unit ids are null or empty; then showBanner returns false and
     * refreshBanner reports a failure.
     */
    private ArrayList<AdMarvelBanner> m_banners;
    protected static Map<String, Object> m_defaultTargetParams;

    private static Prefs m_prefs;
    protected static ZSystemInfo m_systemInfo;

    private GLSurfaceView m_view;

    public AdMarvelBannerController(Activity activity, String publisherID, String directAdUnitId, String networkAdUnitId, Prefs prefs, ZSystemInfo sysInfo) {
        m_prefs = prefs;
        m_systemInfo = sysInfo;

        m_banners = new ArrayList<>();

        if (directAdUnitId != null && !directAdUnitId.isEmpty()) {
            m_banners.add(new AdMarvelBanner(activity, AdBanner.AdType.DIRECT, publisherID, directAdUnitId, prefs));
        }

        if (networkAdUnitId != null && !networkAdUnitId.isEmpty()) {
            m_banners.add(new AdMarvelBanner(activity, AdBanner.AdType.NETWORK, publisherID, networkAdUnitId, prefs));
        }

        m_defaultTargetParams = new HashMap<>();

        // The last known network location is read only below API level M; from M on, no location
        // keys are added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LocationManager service = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            Location location = service.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                m_defaultTargetParams.put("LOCATION_OBJECT", location);
                // Stored as "latitude,longitude", for example 51.5 and -0.12 give "51.5,-0.12".
                m_defaultTargetParams.put("GEOLOCATION", location.getLatitude() + "," + location.getLongitude());
            }
        }

        TelephonyManager tpm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tpm != null)
        {
            String operator = tpm.getNetworkOperatorName();
            String country = tpm.getNetworkCountryIso();
            // Joined as operator + "." + country, e.g. "Op" and "us" give "Op.us"; the key is
            // added only when the operator name is non-empty.
            String carrier = operator + "." + country;

            if (operator != null && !operator.isEmpty())
            {
                m_defaultTargetParams.put("CARRIER", carrier);
            }
        }
    }

    public void setup() {
        // do nothing
    }

    /**
     * The view is kept here as well as being passed to each banner, because refreshBanner uses it
     * to report failures.
     */
    public void setView(GLSurfaceView view) {
        m_view = view;
        for (AdMarvelBanner banner : m_banners) {
            banner.setGlView(view);
        }
    }

    public void setLayout(RelativeLayout l) {
        for (AdMarvelBanner banner : m_banners) {
            banner.setContainer(l);
        }
    }

    public void onDestroy(Activity a) {
        for (AdMarvelBanner banner : m_banners) {
            banner.onDestroy();
        }

        m_banners.clear();
    }

    public void onPause(Activity a) {
        for (AdMarvelBanner banner : m_banners) {
            banner.onPause();
        }
    }

    public void onResume(Activity a) {
        for (AdMarvelBanner banner : m_banners) {
            banner.onResume();
        }
    }

    public void refreshBanner(final int code) {
        AdBanner.AdType type = AdBanner.AdType.fromCode(code);
        boolean found = false;

        // Every banner of the matching type is refreshed, not just the first one.
        for (AdMarvelBanner banner : m_banners) {
            if (banner.getType() == type) {
                // The banner's refresh clears its loaded flag and starts a new request.
                banner.refresh();
                found = true;
            }
        }

        // The failure is reported with the original code only when no banner matched, and only if
        // a view has been set; otherwise nothing is reported.
        if (!found && m_view != null) {
            m_view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    AdBanner.nativeBannerFailed(code);
                }
            });
        }
    }

    public boolean showBanner(int code) {
        AdBanner.AdType type = AdBanner.AdType.fromCode(code);
        boolean shown = false;

        // Only the first banner of the matching type is shown; the result stays false when none
        // matches.
        for (AdMarvelBanner banner : m_banners) {
            if (banner.getType() == type) {
                shown = banner.showAd();
                break;
            }
        }

        return shown;
    }

    public void hideBanner(int code) {
        AdBanner.AdType type = AdBanner.AdType.fromCode(code);

        for (AdMarvelBanner banner : m_banners) {
            if (banner.getType() == type) {
                banner.hideAd();
            }
        }
    }

    public void disableBanners(Activity a) {
        for (AdMarvelBanner banner : m_banners) {
            banner.hideAd();
        }

        // onDestroy empties the banner list, so later show, hide and refresh calls find no
        // banners.
        onDestroy(a);
    }

    public boolean isRichMedia(int code) {
        AdBanner.AdType type = AdBanner.AdType.fromCode(code);
        for (AdMarvelBanner banner : m_banners) {
            if (banner.getType() == type) {
                return banner.isRichMedia();
            }
        }
        return false;
    }

    public void bannerLoaded() {
        // do nothing
    }

    public void show() {
        // Both show and hide go through the fixed code 4, mapped by AdType.fromCode.
        showBanner(4);
    }

    public void hide() {
        hideBanner(4);
    }

    /**
     * Requires a controller to have been constructed, since m_systemInfo and m_prefs are set only
     * there. Stored pack and level are shifted by one: pack 0 and level 4 give "1_5". AGE,
     * defaulting to 0, is omitted when COPPA is restricted, and UNIQUE_ID only when the id is
     * non-null. Keys set here override same-named defaults.
     */
    public static Map<String, Object> getTargetParams() {
        String identifier = m_systemInfo.getAdvertisingId();

        String sessionId = Integer.toString(m_prefs.getInt("PREFS_ADMARVEL_SESSION_COUNT"));
        String sessionCounter = Integer.toString(m_prefs.getInt("PREFS_ADMARVEL_ADS_COUNTER_THIS_SESSION"));
        String adCounter = Integer.toString(m_prefs.getInt("PREFS_ADMARVEL_ADS_COUNTER"));
        int pack = m_prefs.getInt("PREFS_LAST_PLAYED_PACK") + 1;
        int level = m_prefs.getInt("PREFS_LAST_PLAYED_LEVEL") + 1;
        String gameLevel = pack + "_" + level;

        boolean bought = m_prefs.getBoolean("PREFS_MONEY_SPENT");
        boolean coppa = m_prefs.getBoolean("PREFS_COPPA_RESTRICTED");
        int age = m_prefs.getInt("PREFS_USER_AGE", 0);

        Map<String, Object> targetParams = new HashMap<>();

        targetParams.putAll(m_defaultTargetParams);

        if (!coppa) {
            targetParams.put("AGE", Integer.toString(age));
        }
        if(identifier != null) {
            targetParams.put("UNIQUE_ID", identifier);
        }
        targetParams.put("COPPA", coppa ? "1" : "0");
        targetParams.put("SESSION_ID", sessionId);
        targetParams.put("SESSION_COUNTER", sessionCounter);
        targetParams.put("AD_COUNTER", adCounter);
        targetParams.put("GAME_LEVEL", gameLevel);
        targetParams.put("HAVE_BOUGHT", bought ? "1" : "0");

        String[] installedApps = m_systemInfo.getInstalledApps(null);

        // Each key is "1" when any installed app name starts with the prefix built from one of the
        // listed names.
        targetParams.put("SISTER_APPS_KOT", areAppsInstalled(installedApps, new String[]{"thieves"}) ? "1" : "0");
        targetParams.put("SISTER_APPS_OR", areAppsInstalled(installedApps, new String[]{"ctr", "ctror"}) ? "1" : "0");
        targetParams.put("SISTER_APPS_TT", areAppsInstalled(installedApps, new String[]{"timetravel", "ctrtt"}) ? "1" : "0");
        targetParams.put("SISTER_APPS_EX", areAppsInstalled(installedApps, new String[]{"ctrexperiments", "ctrex"}) ? "1" : "0");
        targetParams.put("SISTER_APPS_CTR2", areAppsInstalled(installedApps, new String[]{"ctr2"}) ? "1" : "0");
        targetParams.put("SISTER_APPS_HG", areAppsInstalled(installedApps, new String[]{"cuttheropexmas"}) ? "1" : "0");
        targetParams.put("SISTER_APPS_MON", areAppsInstalled(installedApps, new String[]{"myomnom"}) ? "1" : "0");
        targetParams.put("SISTER_APPS_ONB", areAppsInstalled(installedApps, new String[]{"bubbles"}) ? "1" : "0");

        return targetParams;
    }

    /**
     * Rewrites each entry of apps in place into a prefix: the fixed package prefix, the name, and
     * a trailing dot. The callers pass fresh array literals each time. The trailing dot keeps
     * "ctr" from matching an app named with "ctr2.". Returns false when installedApps is empty.
     */
    protected static boolean areAppsInstalled(String[] installedApps, String[] apps) {
        // construct full string
        for (int i = 0; i < apps.length; ++i) {
            apps[i] = "com.zaldelix." + apps[i] + ".";
        }

        // search for each app
        for (String installedApp : installedApps) {
            for (String app : apps) {
                if (installedApp.startsWith(app)) {
                    return true;
                }
            }
        }

        return false;
    }
}
