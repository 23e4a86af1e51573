/*
 * Connects the MediabrixAPI singleton to the mediation layer's rewarded-video and interstitial
 * listeners. It also registers itself as the SDK's IAdEventsListener, so every SDK callback lands
 * here and is routed by comparing its zone string with the configured rewarded-video zone and then
 * the interstitial zone. Both init methods validate the config, store the activity, mark their ad
 * type as pending and call initSDK, which initializes the SDK once per instance. onStarted then
 * clears the pending requests and sets mDidInitSuccess, after which later init calls act at once.
 * Loads and shows use mActivity, which the init methods and onResume set.
 */
package com.supersonic.adapters.mediabrix;

import android.app.Activity;
import android.text.TextUtils;

import com.mediabrix.android.api.IAdEventsListener;
import com.mediabrix.android.api.MediabrixAPI;
import com.supersonic.b.b_2;
import com.supersonic.b.d.i;
import com.supersonic.b.d.j;
import com.supersonic.b.f.h;
import com.supersonic.b.f.o;
import com.supersonic.b.h.b;
import com.supersonic.b.h.d;

import java.util.HashMap;

public class MediaBrixAdapter extends b_2 implements IAdEventsListener {
	
	// Version
	private static final String VERSION = "2.1.2";
	private static final String CORE_SDK_VERSION = "1.8.0.021";
	
	/**
	 * Guards initSDK so MediabrixAPI.initialize runs at most once per adapter instance, whichever
	 * ad type is initialized first.
	 */
	private boolean mDidInit = false;
	/**
	 * Set by a successful initRewardedVideo; onStarted then issues the rewarded-video load and
	 * clears it.
	 */
	private boolean mDidInitRV = false;
	/**
	 * Set by a successful initInterstitial; onStarted then reports interstitial init to the
	 * listener and clears it.
	 */
	private boolean mDidInitIS = false;
	/**
	 * Set only by onStarted and never cleared here; once true, the init methods load or report
	 * directly instead of waiting.
	 */
	private boolean mDidInitSuccess = false;
	/**
	 * Set by loadInterstitial and cleared by onAdReady, so an interstitial-zone ready event is
	 * only passed on while a load request is pending.
	 */
	private boolean mDidCallLoadIS = false;
	/**
	 * Set when a requested interstitial becomes ready, cleared when one is shown; it is the value
	 * isInterstitialReady returns.
	 */
	private boolean mIsISReady = false;
	/**
	 * Null until an init method or onResume runs; every load and show call passes this activity to
	 * the SDK.
	 */
	private Activity mActivity;
	private o mRewardedVideoManager;
	private h mInterstitialManager;
	private d mRewardedVideoHelper = new d();
	
	/**
	 * Configuration
	 */
	private MediaBrixConfig mAdapterConfig = new MediaBrixConfig();
	
	/**
	 * Private so that startAdapter is the only way to create an instance.
	 */
	private MediaBrixAdapter(String name, String md5Signature) {
		super(name, md5Signature);
	}
						
	/**
	 * Public method that creates a new instance of MediaBrixAdapter.
	 * 
	 * @return a MediaBrixAdapter instance
	 */
    public static MediaBrixAdapter startAdapter(String name, String md5Signature) {        
		return new MediaBrixAdapter(name, md5Signature);
    }

	@Override
	public String getVersion() {
		return VERSION;
	}
	
	@Override
	public String getCoreSDKVersion() {
		return CORE_SDK_VERSION;
	}
	
	@Override
	public void setRewardedVideoListener(o rewardedVideoListener) {
		mRewardedVideoManager = rewardedVideoListener;
	}	
	
	/**
	 * Initializes the Rewarded Video
	 * 
	 * @param activity
	 * @param appKey
	 */
	@Override
	public synchronized void initRewardedVideo(Activity activity, String appKey, String userId) {
		mRewardedVideoHelper.b();
		mRewardedVideoHelper.a(mAdapterConfig.getMaxVideos());
		
		// When the validation result's b() is false, nothing below runs: no activity is stored, no
		// timer starts and the SDK is not initialized.
		if (validateConfigBeforeInitAndCallAvailabilityChangedForInvalid(mAdapterConfig, mRewardedVideoManager).b()){
			mActivity = activity;
			// Started before any load is issued; onAdReady and onAdUnavailable cancel it for the
			// rewarded-video zone.
			startRVTimer(mRewardedVideoManager);
			MediabrixAPI.getInstance().onResume(activity);
			mDidInitRV = true;
			// A pending rewarded-video load is otherwise issued from onStarted, so if the SDK has
			// already reported its start the load is requested here directly.
			if (mDidInitSuccess)
				MediabrixAPI.getInstance().load(activity, mAdapterConfig.getRVZone(), new HashMap<>());		
			// Does nothing if initInterstitial or an earlier call already initialized the SDK.
			initSDK(activity);
		}
	}
	
	/**
	 * The no-argument show overloads are empty; showing only happens through the overloads that
	 * take a placement name.
	 */
	@Override
	public void showRewardedVideo() {}
	
	@Override
	public boolean isRewardedVideoAvailable() {
		boolean isAvaiable = mRewardedVideoHelper.d();
		
		log(i.a_2.ADAPTER_API, getProviderName() + ":isRewardedVideoAvailable():" + isAvaiable, 1);
		
		return isAvaiable;
	}

	@Override
	public void showRewardedVideo(String placementName) {
		mRewardedVideoHelper.a(placementName);
		
		log(i.a_2.ADAPTER_API, getProviderName() + ":showRewardedVideo(placement:" + placementName + ")", 1);
		
		String zone = mAdapterConfig.getRVZone();
		
		// Requires mActivity to have been set by an init method or onResume beforehand.
		MediabrixAPI.getInstance().show(mActivity, zone);

		if ((mRewardedVideoHelper.c() || mRewardedVideoHelper.a(false)) && mRewardedVideoManager != null) {
			mRewardedVideoManager.a(mRewardedVideoHelper.d(), this);
		}
	}
	
	@Override
	public void onResume(Activity activity) {
		// listener to OnResume event of the parent activity
		// Change LifeCycle state of native SDK to RESUMED, in case fullscreen ad is showing after this method ends.
		log(i.a_2.ADAPTER_API, getProviderName() + ":onResume()" , 1);
		MediabrixAPI.getInstance().onResume(activity);
		// Keeping the latest resumed activity means later loads and shows target the activity that
		// is currently in front.
		mActivity = activity;
	}	
	
	@Override
	public void onPause(Activity activity) {
		// listener to OnOnPause event of the parent activity
		// Changes the LifeCycle state of native SDK to PAUSED, in case ad is shown after this code reaches. 
		log(i.a_2.ADAPTER_API, getProviderName() + ":onPause()" , 1);
		MediabrixAPI.getInstance().onPause(activity);
	}

	@Override
	public void setAge(int age) {
		// not needed in MediaBrix
	}
	
	@Override
	public void setGender(String gender) {
		// not needed in MediaBrix
	}

	@Override
	public void setMediationSegment(String segment) {
		// not needed in MediaBrix
	}	
	
	@Override
	public void onAdRewardConfirmation(String zone) {
		// MediaBrix returns ID of zone of ad that user has finished properly
		
		j.c().a(i.a_2.INTERNAL, "onAdRewardConfirmation", 1);
		
		if (TextUtils.isEmpty(zone)) {
			j.c().a(i.a_2.INTERNAL,
					"onAdRewardConfirmation : Mediabrix return empty string", 2);
			return;
		}

		// Only the rewarded-video zone earns a reward report; a confirmation for any other zone is
		// logged and dropped.
		if (zone.equals(mAdapterConfig.getRVZone())) {
			if (mRewardedVideoManager != null){
				com.supersonic.b.e.i item = mRewardedVideoConfig.a(mRewardedVideoHelper.a());
				mRewardedVideoManager.a(item, this);
			}
		}
	}

	@Override
	public void onAdClosed(String zone) {
		// when ad is closed, fullscreen mode ended.
		j.c().a(i.a_2.INTERNAL, "onAdClosed", 1);
		
		if (TextUtils.isEmpty(zone)) {
			j.c().a(i.a_2.INTERNAL,
					"onAdClosed : Mediabrix return empty string", 2);
			return;
		}
		
		if (zone.equals(mAdapterConfig.getRVZone())) {
			if (mRewardedVideoManager != null)
				mRewardedVideoManager.d(this);
			
			// After a rewarded video closes, the next one is requested right away; its result
			// comes back through onAdReady or onAdUnavailable.
			MediabrixAPI.getInstance().load(mActivity, mAdapterConfig.getRVZone(), new HashMap<>());
		} else if (zone.equals(mAdapterConfig.getISZone())) {
			if (mInterstitialManager != null)
				mInterstitialManager.f(this);
		}
		
		// move out of fullscreen mode
		MediabrixAPI.getInstance().onResume(mActivity);
	}

	@Override
	public void onAdReady(String zone) {
		// on ad loaded successfully.
		j.c().a(i.a_2.INTERNAL, "onAdReady : " + zone, 1);
		
		if (TextUtils.isEmpty(zone)) {
			j.c().a(i.a_2.INTERNAL,
					"onAdReady : Mediabrix return empty string", 2);
			return;
		}
		
		// The rewarded-video zone is checked first, so if both configured zones were the same
		// string, for example "z1", the interstitial branch would never run.
		if (zone.equals(mAdapterConfig.getRVZone())) {
			cancelRVTimer();
			if (mRewardedVideoHelper.a(true) && mRewardedVideoManager != null) {
				mRewardedVideoManager.a(mRewardedVideoHelper.d(), this);
			}
		} else if (zone.equals(mAdapterConfig.getISZone())) {
			cancelISLoadTimer();
			// Without a pending loadInterstitial call the event is ignored and mIsISReady stays
			// unchanged.
			if (mInterstitialManager != null && mDidCallLoadIS) {
				mDidCallLoadIS = false;
				mIsISReady = true;
				mInterstitialManager.d(this);
			}
		}
		
	}

	@Override
	public void onAdUnavailable(String zone) {
		// on ad failed to load
		
		j.c().a(i.a_2.INTERNAL, "onAdUnavailable", 1);
		
		if (TextUtils.isEmpty(zone)) {
			j.c().a(i.a_2.INTERNAL,
					"onAdUnavailable : Mediabrix return empty string", 2);
			return;
		}
		
		if (zone.equals(mAdapterConfig.getRVZone())) {
			cancelRVTimer();
			if (mRewardedVideoHelper.a(false) && mRewardedVideoManager != null) {
				mRewardedVideoManager.a(mRewardedVideoHelper.d(), this);
			}
		} else if (zone.equals(mAdapterConfig.getISZone())) {
			cancelISLoadTimer();
			if (mInterstitialManager != null) {
				// The failure sent to the listener carries the provider name in its message.
				com.supersonic.b.d.h error = b.h("Interstitial Load Fail, " + getProviderName());
				mInterstitialManager.b(error, this);
			}
		}
		
	}
	
	/**
	 * Shares the instance lock with both init methods and initSDK, so the pending flags and
	 * mDidInitSuccess are not read and written by them at the same time.
	 */
	@Override
	public synchronized void onStarted(String zone) {
		j.c().a(i.a_2.INTERNAL, "onStarted", 1);
		
		// A rewarded-video init that arrived before the SDK started gets its first load issued
		// here.
		if (mDidInitRV) {
			MediabrixAPI.getInstance().load(mActivity, mAdapterConfig.getRVZone(), new HashMap<>());
			mDidInitRV = false;
		}
		
		if (mDidInitIS) {
			if (mInterstitialManager != null) {
				mInterstitialManager.c(this);
			}
			mDidInitIS = false;
		}
		
		// Set last, after the pending work is done, so later init calls take the immediate path.
		mDidInitSuccess = true;
		
	}

	@Override
	public void onAdShown(String zone) {
		// called just before ad is shown
		
		j.c().a(i.a_2.INTERNAL, "onAdShown", 1);
		
		if (TextUtils.isEmpty(zone)) {
			j.c().a(i.a_2.INTERNAL,
					"onAdShown : Mediabrix return empty string", 2);
			return;
		}
		
		if (zone.equals(mAdapterConfig.getRVZone())) {
			if (mRewardedVideoManager != null)
				mRewardedVideoManager.c(this);
		} else if (zone.equals(mAdapterConfig.getISZone())) {
			if (mInterstitialManager != null) {
				mInterstitialManager.e(this);
				mInterstitialManager.g(this);
			}
		}
	}

	@Override
	public void onAdClicked(String zone) {	
		// called when ad is clicked
		
		j.c().a(i.a_2.INTERNAL, "onAdClicked", 1);
		
		if (TextUtils.isEmpty(zone)) {
			j.c().a(i.a_2.INTERNAL,
					"onAdClicked : Mediabrix return empty string", 2);
			return;
		}
		
		// Clicks are only passed on for the interstitial zone; rewarded-video clicks are logged
		// and go no further.
		if (zone.equals(mAdapterConfig.getISZone())) {
			if (mInterstitialManager != null) {
				mInterstitialManager.h(this);
			}
		}
	}
	
	@Override
	public void setInterstitialListener(h interstitialListener) {
		mInterstitialManager = interstitialListener;
	}
	
	@Override
	public synchronized void initInterstitial(Activity activity, String appKey, String userId) {
		// On a failed validation nothing below runs, so the SDK is not initialized for
		// interstitials.
		if (validateConfigBeforeInitAndCallInitFailForInvalid(mAdapterConfig, mInterstitialManager).b()) {
			mActivity = activity;
			MediabrixAPI.getInstance().onResume(activity);
			// If the SDK has already started, init success is reported at once. Otherwise
			// onStarted reports it through mDidInitIS, which is set before initSDK because the SDK
			// may report its start during that call.
			if (mDidInitSuccess && mInterstitialManager != null)
				mInterstitialManager.c(this);
			// Set before initSDK so that an onStarted arriving during initialization still finds
			// the interstitial pending.
			mDidInitIS = true;
			initSDK(activity);
		}
	}

	@Override
	public void loadInterstitial() {
		String zone = mAdapterConfig.getISZone();
		// Set before the load starts so that a ready callback arriving during the load is
		// accepted; the timer is also started first.
		mDidCallLoadIS = true;
		startISLoadTimer(mInterstitialManager);
		MediabrixAPI.getInstance().load(mActivity, zone, new HashMap<>());
	}

	@Override
	public void showInterstitial() {}
	
	@Override
	public void showInterstitial(String placementName) {
		String zone = mAdapterConfig.getISZone();
		// Cleared before showing, so isInterstitialReady returns false until another requested
		// load reports ready.
		mIsISReady = false;
		MediabrixAPI.getInstance().show(mActivity, zone);
		
	}
	
	@Override
	public boolean isInterstitialReady() {
		return mIsISReady;
	}
	
	/**
	 * Private methods
	 */
	
	/**
	 * init SDK if credentials are valid
	 * 
	 * @param activity
	 */
	private synchronized void initSDK(Activity activity) {
		if (!mDidInit) {
			mDidInit = true;
			String appId = mAdapterConfig.getAppId();
			String baseUrl = mAdapterConfig.getBaseUrl();
			log(i.a_2.ADAPTER_API, getProviderName() + ":init(appId:" + appId + ", baseUrl:" + baseUrl, 1);
			// Passing this instance as the listener is what routes onStarted and every ad event
			// back into the handlers above.
			MediabrixAPI.getInstance().initialize(activity, baseUrl, appId, this);			
		}		
	}

	@Override
	public int getMaxRVAdsPerIteration() {
		return mAdapterConfig.getMaxRVAdsPerIteration();
	}

	@Override
	public int getMaxISAdsPerIteration() {
		return mAdapterConfig.getMaxISAdsPerIteration();
	}
}
