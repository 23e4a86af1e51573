// Part of the AdMarvel SDK stand-in: a received interstitial ad.
package com.admarvel.android.ads;

public class AdMarvelAd {
    private final String m_siteId;

    AdMarvelAd(String siteId) {
        m_siteId = siteId;
    }

    public String getSiteId() {
        return m_siteId;
    }
}
