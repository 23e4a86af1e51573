// Part of the Supersonic mediation SDK stand-in: the adapter config base. It holds the provider
// settings the host was given for the provider and validates the rewarded-video or interstitial
// settings through the config's own checks.
package com.supersonic.b.a;

import android.text.TextUtils;

import com.supersonic.b.e.ProviderSettings;
import com.supersonic.b.h.b;

import org.json.JSONObject;

import java.util.ArrayList;

public abstract class a_2 {

    private final String m_providerName;
    protected ProviderSettings mProviderSettings;

    public a_2(String providerName) {
        m_providerName = providerName;
        mProviderSettings = ProviderSettings.get(providerName);
    }

    protected abstract ArrayList<String> initializeMandatoryFields();

    protected abstract ArrayList<String> initializeOptionalFields();

    protected abstract void validateMandatoryField(JSONObject config, String key, c listener);

    protected abstract void validateOptionalField(JSONObject config, String key, c listener);

    protected abstract void adapterPostValidation(JSONObject config, c listener);

    public c validateRewardedVideo() {
        return validate(mProviderSettings.b());
    }

    public c validateInterstitial() {
        return validate(mProviderSettings.d());
    }

    private c validate(JSONObject settings) {
        c result = new c();
        for (String key : initializeMandatoryFields()) {
            validateMandatoryField(settings, key, result);
        }
        for (String key : initializeOptionalFields()) {
            if (settings.has(key)) {
                validateOptionalField(settings, key, result);
            }
        }
        adapterPostValidation(settings, result);
        return result;
    }

    protected void validateNonEmptyString(String key, String value, c listener) {
        if (TextUtils.isEmpty(value)) {
            listener.a(b.b(key, m_providerName, "value is empty"));
        }
    }

    protected void validateMaxVideos(int maxVideos, c listener) {
        if (maxVideos <= 0) {
            listener.a(b.b("maxAdsPerSession", m_providerName, "value must be positive"));
        }
    }

    /** Videos to present in a session; no limit when not set. */
    protected int getMaxVideosToPresent() {
        return mProviderSettings.b().optInt("maxAdsPerSession", Integer.MAX_VALUE);
    }

    protected int getMaxRVAdsPerIterationToPresent() {
        return mProviderSettings.b().optInt("maxAdsPerIteration", 1);
    }

    protected int getMaxISAdsPerIterationToPresent() {
        return mProviderSettings.d().optInt("maxAdsPerIteration", 1);
    }
}
