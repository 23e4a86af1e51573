/*
 * Holds a single static factory that initialize() sets up with the activity, GL view and system
 * info, and that builds AMInterstitial objects sharing them. instance() returns null before
 * initialize() and whenever AdsAvailability reports ads unavailable, so callers must check the
 * result. createInterstitial picks the tablet or phone site ID through the SDK's device check and
 * ignores the other ID.
 */
package com.zf.ads.admarvel.interstitial;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.admarvel.android.ads.AdMarvelUtils;
import com.zf.ZSystemInfo;
import com.zf.ads.AdsAvailability;

public class AMInterstitialFactory {

	protected static final String TAG = "AMInterstitial";
	private static AMInterstitialFactory m_factoryInstance = null;

	public static void initialize(final Activity activity, final GLSurfaceView view, final ZSystemInfo systemInfo)
	{
		Log.i(TAG, "AdMarvel interstitial factory was initialized.");
		// Calling this again replaces the previous factory; interstitials already created keep the
		// old activity and view.
		m_factoryInstance = new AMInterstitialFactory(activity, view, systemInfo);
	}

	public static boolean isInitialized()
	{
		// Checked again on every call, so the factory can become unavailable after initialization.
		return m_factoryInstance != null && AdsAvailability.isAvailable();
	}

	public static AMInterstitialFactory instance()
	{
		return isInitialized() ? m_factoryInstance : null;
	}

	private final Activity m_activity;
	private final GLSurfaceView m_view;
	private final ZSystemInfo m_systemInfo;

	private AMInterstitialFactory(final Activity activity, final GLSurfaceView view, final ZSystemInfo systemInfo)
	{
		m_activity = activity;
		m_view = view;
		m_systemInfo = systemInfo;
	}

	public AMInterstitial createInterstitial(String bannerName, String partnerID, String phoneSiteID, String tabletSiteID)
	{
		return AdMarvelUtils.isTabletDevice(m_activity)
				? new AMInterstitial(m_activity, m_view, m_systemInfo, bannerName, partnerID, tabletSiteID)
				: new AMInterstitial(m_activity, m_view, m_systemInfo, bannerName, partnerID, phoneSiteID);
	}
}
