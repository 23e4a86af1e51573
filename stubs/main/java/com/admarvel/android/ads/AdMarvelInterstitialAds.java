// Part of the AdMarvel SDK stand-in: interstitials. A request succeeds when the inventory holds an
// ad for the site id; displaying uses the ad up and reports its activity; the user's click and
// close are played through the listener of displayed().
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class AdMarvelInterstitialAds {

    public interface AdMarvelInterstitialAdListener {
        void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity activity, AdMarvelInterstitialAds ads);

        void onAdmarvelActivityLaunched(AdMarvelActivity activity, AdMarvelInterstitialAds ads);

        void onClickInterstitialAd(String url, AdMarvelInterstitialAds ads);

        void onCloseInterstitialAd(AdMarvelInterstitialAds ads);

        void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, AdMarvelInterstitialAds ads,
                                             int errorCode, AdMarvelUtils.ErrorReason errorReason);

        void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, AdMarvelInterstitialAds ads, AdMarvelAd ad);

        void onRequestInterstitialAd(AdMarvelInterstitialAds ads);

        void onInterstitialDisplayed(AdMarvelInterstitialAds ads);
    }

    private static AdMarvelInterstitialAds s_displayed;

    private AdMarvelInterstitialAdListener m_listener;
    private String m_siteId;
    private Map<String, Object> m_targetParams;
    private AdMarvelAd m_ad;
    private AdMarvelActivity m_activity;

    public AdMarvelInterstitialAds(Context context) {
    }

    public static void setEnableClickRedirect(boolean enable) {
    }

    public void setListener(AdMarvelInterstitialAdListener listener) {
        m_listener = listener;
    }

    public AdMarvelInterstitialAdListener getListener() {
        return m_listener;
    }

    public String getSiteId() {
        return m_siteId;
    }

    public Map<String, Object> getTargetParams() {
        return m_targetParams;
    }

    public boolean isInterstitialAdAvailable() {
        return m_ad != null;
    }

    /**
     * The listener hears onRequestInterstitialAd and then the result within this call, with
     * nothing fetched, while the real SDK asks its ad server and answers later.
     */
    public void requestNewInterstitialAd(Context context, Map<String, Object> targetParams, String partnerId, String siteId) {
        m_siteId = siteId;
        m_targetParams = targetParams;
        m_listener.onRequestInterstitialAd(this);
        if (AdInventory.get(siteId) != null) {
            m_ad = new AdMarvelAd(siteId);
            m_listener.onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, this, m_ad);
        } else {
            m_listener.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, this,
                    AdMarvelUtils.NO_AD_FOUND_CODE, AdMarvelUtils.ErrorReason.NO_AD_FOUND);
        }
    }

    public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork network, String siteId, AdMarvelAd ad) {
        if (ad == null || ad != m_ad) {
            throw new IllegalStateException("No interstitial loaded for site " + siteId);
        }
        m_ad = null;
        s_displayed = this;
        // The activity is only constructed here and never started, so none of its lifecycle
        // methods run; the real SDK launches it to show the ad.
        m_activity = new AdMarvelActivity();
        m_listener.onAdmarvelActivityLaunched(m_activity, this);
        m_listener.onInterstitialDisplayed(this);
    }

    /** The activity the last display launched. */
    public AdMarvelActivity displayActivity() {
        return m_activity;
    }

    /** The interstitials that displayed an ad last. */
    public static AdMarvelInterstitialAds displayed() {
        return s_displayed;
    }
}
