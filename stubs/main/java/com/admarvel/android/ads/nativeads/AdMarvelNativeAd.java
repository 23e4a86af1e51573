// Part of the AdMarvel SDK stand-in: native ads. A request succeeds when the inventory holds an
// entry for the site id (title, message, icon URL, call to action); views registered as clickable
// report the user's click to the listener.
package com.admarvel.android.ads.nativeads;

import android.content.Context;
import android.view.View;

import com.admarvel.android.ads.AdInventory;
import com.admarvel.android.ads.AdMarvelUtils;

import java.util.Map;

public class AdMarvelNativeAd {

    public interface AdMarvelNativeAdListener {
        void onFailedToReceiveNativeAd(int code, AdMarvelUtils.AdMArvelErrorReason reason, AdMarvelNativeAd nativeAd);

        void onReceiveNativeAd(AdMarvelNativeAd nativeAd);

        void onRequestNativeAd(AdMarvelNativeAd nativeAd);

        void onClickNativeAd(AdMarvelNativeAd nativeAd, String handler);
    }

    public static class RequestParameters {
        private String m_siteId;

        public static class Builder {
            private final RequestParameters m_params = new RequestParameters();

            /**
             * partnerId, targetParams and context are dropped in this stub, so only the site id
             * reaches the request, whereas the real builder hands them all to the ad request.
             */
            public Builder partnerId(String partnerId) {
                return this;
            }

            public Builder siteId(String siteId) {
                m_params.m_siteId = siteId;
                return this;
            }

            public Builder targetParams(Map<String, Object> targetParams) {
                return this;
            }

            public Builder context(Context context) {
                return this;
            }

            public RequestParameters build() {
                return m_params;
            }
        }
    }

    public static class Image {
        private final String m_url;

        Image(String url) {
            m_url = url;
        }

        public String getImageUrl() {
            return m_url;
        }
    }

    public static class Cta {
        private final String m_title;

        Cta(String title) {
            m_title = title;
        }

        public String getTitle() {
            return m_title;
        }
    }

    private AdMarvelNativeAdListener m_listener;
    private String m_displayName;
    private String m_fullMessage;
    private Image m_icon;
    private Cta m_cta;
    private View[] m_clickableViews = new View[0];

    public void setListener(AdMarvelNativeAdListener listener) {
        m_listener = listener;
    }

    /**
     * The inventory is read and the answer given within this call, while the real SDK fetches the
     * ad and answers later. An entry with fewer than four fields counts as no ad here, and a null
     * icon URL or call to action gives a null Image or Cta.
     */
    public void requestNativeAd(RequestParameters params) {
        if (m_listener == null) {
            throw new IllegalStateException("No listener set");
        }
        m_listener.onRequestNativeAd(this);
        String[] entry = AdInventory.get(params.m_siteId);
        if (entry == null || entry.length < 4) {
            m_listener.onFailedToReceiveNativeAd(AdMarvelUtils.NO_AD_FOUND_CODE, AdMarvelUtils.AdMArvelErrorReason.NO_AD_FOUND, this);
            return;
        }
        m_displayName = entry[0];
        m_fullMessage = entry[1];
        m_icon = entry[2] != null ? new Image(entry[2]) : null;
        m_cta = entry[3] != null ? new Cta(entry[3]) : null;
        m_listener.onReceiveNativeAd(this);
    }

    public String getDisplayName() {
        return m_displayName;
    }

    public String getFullMessage() {
        return m_fullMessage;
    }

    public Image getIcon() {
        return m_icon;
    }

    public Cta getCta() {
        return m_cta;
    }

    public void registerContainerView(View container) {
    }

    public void registerClickableViews(View[] views, final String handler) {
        m_clickableViews = views;
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_listener.onClickNativeAd(AdMarvelNativeAd.this, handler);
                }
            });
        }
    }

    public void unregisterView() {
        for (View view : m_clickableViews) {
            view.setOnClickListener(null);
        }
        m_clickableViews = new View[0];
    }
}
