/*
 * Wraps one AdMarvel interstitial slot. request() waits two seconds on a timer thread and then
 * asks the SDK for an ad; the inner listener stores any received ad in m_interParams; and show()
 * displays that ad on the UI thread. m_canRequestNewAd is cleared when a request starts and set
 * again on success, on failure or after a ten-second watchdog, which stops requests from
 * overlapping. Clicks and closes reach native code through the GL view's event queue, and show()
 * returns false until a request has stored an ad.
 */
package com.zf.ads.admarvel.interstitial;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelInterstitialAds.AdMarvelInterstitialAdListener;
import com.admarvel.android.ads.AdMarvelUtils.ErrorReason;
import com.admarvel.android.ads.AdMarvelUtils.SDKAdNetwork;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.zf.ZSystemInfo;
import com.zf.ads.admarvel.AdMarvelBannerController;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AMInterstitial {

	protected static final String TAG = "AMInterstitial";
	/**
	 * Delay between request() returning and the actual SDK call.
	 */
	protected static final long REQUEST_TIMER_DELAY = 2000; // 2s
	/**
	 * How long a started request blocks further requests if neither the success nor the failure
	 * callback arrives.
	 */
	protected static final long REQUEST_TIMER_TIMEOUT = 10000; // 10s

	protected ZSystemInfo m_systemInfo = null;
	protected GLSurfaceView m_view = null;
	protected Activity m_activity = null;
	protected String m_name = ""; // Banner name used for logging purposes
	protected String m_siteID = "";
	protected String m_partnerID = "";
	/**
	 * False while a request is in flight; it is written from timer threads and SDK callbacks,
	 * hence volatile.
	 */
	protected volatile boolean m_canRequestNewAd = true;
	/**
	 * Watchdog for the current request; it is replaced on each start and cancelled on success or
	 * failure.
	 */
	protected Timer m_requestTimer = null;
	
	protected AdMarvelInterstitialAds m_adMarvelInterstitialAds = null;
	protected AdMarvelInterstitialListenerImpl m_adMarvelInterstitialAdsListener = null;
	
	/**
	 * The ad captured by onReceiveInterstitialAd; null means nothing is ready to show, and it is
	 * cleared before each SDK request and on a show error.
	 */
	protected InterstitialParams m_interParams = null;

	public AMInterstitial(final Activity activity, final GLSurfaceView view, final ZSystemInfo systemInfo, String bannerName, String partnerID, String siteID) {
		m_adMarvelInterstitialAds = new AdMarvelInterstitialAds(activity);
		m_adMarvelInterstitialAdsListener = new AdMarvelInterstitialListenerImpl();
		m_adMarvelInterstitialAds.setListener(m_adMarvelInterstitialAdsListener);

		m_siteID = siteID;
		m_partnerID = partnerID;
		m_name = bannerName;
		m_interParams = null;
		AdMarvelInterstitialAds.setEnableClickRedirect(true);
		m_systemInfo = systemInfo;
		m_view = view;
		m_activity = activity;
	}

	/**
	 * Cancelling drops the pending reset task, so the flag stays as the caller left it.
	 */
	private void abortRequestTimer()
	{
		if (m_requestTimer != null)
		{
			m_requestTimer.cancel();
			m_requestTimer = null;
		}
	}

	private void rescheduleRequestTimer()
	{
		// Cancels any earlier watchdog first, so only one reset is pending at a time.
		abortRequestTimer();
		m_requestTimer = new Timer();
		m_requestTimer.schedule(new TimerTask(){
			@Override
			public void run() {
				// Runs on the timer's own thread after 10 s and reopens requests even if the SDK
				// never called back.
				m_canRequestNewAd = true;
			}}, REQUEST_TIMER_TIMEOUT);
	}
	
	public boolean isAvailable()
	{
		// All three must hold: an ad stored by the listener, an SDK object, and the SDK's own
		// readiness check.
		return m_interParams != null && m_adMarvelInterstitialAds != null && m_adMarvelInterstitialAds.isInterstitialAdAvailable();
	}
	
	/**
	 * Returns at once; the SDK call happens about 2 s later on a new timer thread.
	 */
	public void request() {

		// Example: a request at t=0 clears the flag, so a second call at t=1 s is dropped here;
		// the flag reopens on a callback or at t=10 s.
		if (!m_canRequestNewAd) {
			Log.w(TAG, "Tried to request new interstitial [" + name() + "], but it already being requested.");
			return;
		}
		
		if (isAvailable()) {
			Log.w(TAG, "Won't request new interstitial [" + name() + "], because it was loaded already.");
			return;
		}
		
		// Marks the request in flight and starts the 10 s watchdog before the delayed call, so
		// calls made during the 2 s delay are also refused.
		onInterstitialRequestStarted();
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// One task a timer: cancelling lets the timer's thread end once this run is over.
				timer.cancel();
				try {
					// Cleared first so isAvailable() stays false until the listener stores the new
					// ad.
					m_interParams = null;
					Map targetParams = AdMarvelBannerController.getTargetParams();
					Log.i(TAG, "Requesting new interstitial [" + name() + "]:");
					Log.i(TAG, "----> target params: " + targetParams.toString());
					Log.i(TAG, "----> siteId: " + m_siteID);
					m_adMarvelInterstitialAds.requestNewInterstitialAd(m_activity, targetParams, m_partnerID, m_siteID);
				} catch (Exception ex) {
					// A throw here brings no SDK callback, so requests are reopened and the
					// watchdog stopped directly.
					onInterstitialRequestFailed();
					ex.printStackTrace();
				}
			}
		}, REQUEST_TIMER_DELAY);
	}

	protected String name() {
		return m_name;
	}

	/**
	 * Returns true once display has been posted to the UI thread, before it runs; a failure there
	 * goes through onInterstitialShowError instead.
	 */
	protected boolean show()
	{
		// network type 0 means no connection
		if (m_systemInfo.getNetworkType() == 0 || !isAvailable()) {
			return false;
		}

		Log.i(TAG, "Showing banner [" + name() + "]:");
		Log.i(TAG, "----> partner_id: " + m_partnerID);
		Log.i(TAG, "----> site_id:    " + m_siteID);

		m_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					m_adMarvelInterstitialAds.displayInterstitial(m_activity, m_interParams.sdkAdNetwork, m_interParams.siteId, m_interParams.adMarvelAd);
					// Reached only when displayInterstitial returns without throwing.
					onInterstitialWillShow();
				} catch(Exception e) {
					onInterstitialShowError();
					e.printStackTrace();
				}
			}
		});
		
		return true;
	}
	
	protected void onInterstitialShowError() {
		// Dropping the ad makes isAvailable() false, so a new request() is needed; the normal
		// close path then runs.
		m_interParams = null;
		onInterstitialClosed();
	}

	protected void onInterstitialWillShow() {}
	
	/**
	 * Shared by the SDK close callback and the show-error path.
	 */
	protected void onInterstitialClosed() {
		
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Restores portrait orientation after every close or show error.
					m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}});
		
		// queueEvent runs the native callback on the GL rendering thread, not on the UI or SDK
		// thread.
		m_view.queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeInterstitialClosed();
			}});
	}
	
	/**
	 * Receives SDK callbacks and keeps the launched ad activities so that a close can finish them.
	 */
	private class AdMarvelInterstitialListenerImpl implements AdMarvelInterstitialAdListener {

		private AdMarvelActivity m_adMarvelActivity = null;
		private AdMarvelVideoActivity m_adMarvelVideoActivity = null;

		@Override
		public void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity adMarvelVideoActivity, AdMarvelInterstitialAds adMarvelInterstitialAds) {
			Log.i(TAG, "AdMarvel video activity has been launched [" + name() + "].");
			m_adMarvelVideoActivity = adMarvelVideoActivity;
		}

		@Override
		public void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity, AdMarvelInterstitialAds adMarvelInterstitialAds) {
			Log.i(TAG, "AdMarvel activity has been launched [" + name() + "].");
			m_adMarvelActivity = adMarvelActivity;
		}

		@Override
		public void onClickInterstitialAd(String ad, AdMarvelInterstitialAds adMarvelInterstitialAds) {
			Log.i(TAG, "Interstitial [" + name() + "] has been clicked.");
			Log.i(TAG, "----> Click url: '" + ad + "'.");
			onInterstitialPressed();
		}

		@Override
		public void onCloseInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds) {
			Log.i(TAG, "Interstitial was closed [" + name() + "].");
			try {
				// Each activity is finished and its reference dropped, so a repeated close leaves
				// them alone.
				if (m_adMarvelActivity != null) {
					m_adMarvelActivity.finish();
					m_adMarvelActivity = null;
				}
				if (m_adMarvelVideoActivity != null) {
					m_adMarvelVideoActivity.finish();
					m_adMarvelVideoActivity = null;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}			
			// Runs even if finishing an activity threw.
			onInterstitialClosed();
		}

		@Override
		public void onFailedToReceiveInterstitialAd(SDKAdNetwork sdkAdNetwork, 
													AdMarvelInterstitialAds adMarvelInterstitialAds, 
													int adMarvelErrorCode, 
													ErrorReason errorReason) {
			Log.i(TAG, "Failed to receive an interstitial [" + name() + "]:");
			Log.i(TAG, "----> sdkAdNetwork: " + sdkAdNetwork);
			Log.i(TAG, "----> siteId:       " + adMarvelInterstitialAds.getSiteId());
			Log.i(TAG, "----> errorCode:    " + adMarvelErrorCode);
			Log.i(TAG, "----> errorReason:  " + errorReason.toString());
			// Reopens requests and cancels the watchdog, as success does.
			onInterstitialRequestFailed();
		}

		@Override
		public void onReceiveInterstitialAd(SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds adMarvelInterstitialAds, AdMarvelAd adMarvelAd) {
			final String siteId = adMarvelAd.getSiteId();
			Log.i(TAG, "Interstitial has been fetched successfully [" + name() + "]:");
			Log.i(TAG, "------> sdkAdNetwork: " + sdkAdNetwork);
			Log.i(TAG, "------> siteId:       " + siteId);
			// Stores what show() later passes back to displayInterstitial; the site ID comes from
			// the ad, not from m_siteID.
			m_interParams = new InterstitialParams(sdkAdNetwork, siteId, adMarvelAd);
			onInterstitialRequestSucceeded();
		}

		@Override
		public void onRequestInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds) {
			Log.i(TAG, "Interstitial request has been sent [" + name() + "].");
		}

		@Override
		public void onInterstitialDisplayed(AdMarvelInterstitialAds adMarvelInterstitialAds) {
			Log.i(TAG, "Interstitial has been displayed [" + name() + "].");
		}
	}

	protected void onInterstitialRequestStarted() {
		m_canRequestNewAd = false;
		rescheduleRequestTimer();
	}

	protected void onInterstitialRequestFailed() {
		m_canRequestNewAd = true;
		abortRequestTimer();
	}

	protected void onInterstitialRequestSucceeded() {
		m_canRequestNewAd = true;
		abortRequestTimer();
	}

	protected void onInterstitialPressed() {
		m_view.queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeInterstitialPressed();
			}});
	}

	protected native void nativeInterstitialPressed();
	protected native void nativeInterstitialClosed();

	/**
	 * Immutable record of one received ad.
	 */
	static class InterstitialParams {
		public final SDKAdNetwork sdkAdNetwork;
		public final String siteId;
		public final AdMarvelAd adMarvelAd;

		public InterstitialParams(SDKAdNetwork sdkAdNetwork, String siteId, AdMarvelAd adMarvelAd) {
			this.sdkAdNetwork = sdkAdNetwork;
			this.siteId = siteId;
			this.adMarvelAd = adMarvelAd;
		}
	}
}
