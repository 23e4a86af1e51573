/*
 * Reads and validates the InMobi provider's settings. accountId comes from mProviderSettings.b(),
 * while placementId is read as a number from either b() or d(), so the same key name yields two
 * separate values. Mandatory keys accountId and placementId are checked as non-empty strings. Of
 * the optional keys only maxAdsPerSession is checked, through validateMaxVideos, and requestUrl is
 * optional here. The per-session and per-iteration limits are delegated to the base class.
 */
package com.ironsource.adapters.inmobi;

import android.text.TextUtils;

import com.ironsource.b.a.a_2;
import com.ironsource.b.a.c_2;
import com.ironsource.b.h.b_2;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This class will be responsible for retrieving all needed data get/ set data
 * Will represent all needed data from the configuration
 */
@SuppressWarnings("WeakerAccess")
public class InMobiConfig extends a_2 {

    private static final String PROVIDER_NAME = "InMobi";
    private final String ACCOUNT_ID = "accountId";
    private final String PLACEMENT_ID = "placementId";

    InMobiConfig() {
        super(PROVIDER_NAME);
    }

    public String getAccountId() {
        return mProviderSettings.b().optString(ACCOUNT_ID);
    }

    public long getRVPlacementId() {
        String placementId = mProviderSettings.b().optString(PLACEMENT_ID);

        // Returns 0 for anything not made only of digits: "12345" gives 12345, while "", "12a" or
        // "-5" give 0 because the minus sign is not a digit. A digits-only string beyond the long
        // range, such as twenty nines, still reaches parseLong and throws NumberFormatException.
        if (TextUtils.isEmpty(placementId) || !TextUtils.isDigitsOnly(placementId)) {
            return 0;
        }

        return Long.parseLong(placementId);
    }

    public long getISPlacementId() {
        String placementId = mProviderSettings.d().optString(PLACEMENT_ID);

        // Same rule as getRVPlacementId, applied to the settings returned by d().
        if (TextUtils.isEmpty(placementId) || !TextUtils.isDigitsOnly(placementId)) {
            return 0;
        }

        return Long.parseLong(placementId);
    }

    /**
     * @return Max videos per session
     */
    int getMaxVideos() {
        return getMaxVideosToPresent();
    }

    /**
     * @return Max videos to present per iteration
     */
    int getMaxRVAdsPerIteration() {
        return getMaxRVAdsPerIterationToPresent();
    }

    /**
     * @return Max videos to present per iteration
     */
    int getMaxISAdsPerIteration() {
        return getMaxISAdsPerIterationToPresent();
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        ArrayList<String> mandatoryFields = new ArrayList<>();
        mandatoryFields.add(ACCOUNT_ID);
        mandatoryFields.add(PLACEMENT_ID);
        return mandatoryFields;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {
        ArrayList<String> optionalFields = new ArrayList<>();
        optionalFields.add("maxAdsPerSession");
        optionalFields.add("maxAdsPerIteration");
        optionalFields.add("requestUrl");
        return optionalFields;
    }

    @Override
    protected void validateOptionalField(JSONObject providerSettings, String optionalField, c_2 validationListener) {
        try {
            if ("maxAdsPerSession".equals(optionalField)) {
                // optInt yields 0 when the key is missing or not numeric, so that case reaches
                // validateMaxVideos as 0 instead of raising.
                int maxVideo = providerSettings.optInt(optionalField);
                validateMaxVideos(maxVideo, validationListener);
            }
        } catch (Throwable t) {
            validationListener.a(b_2.b(optionalField, PROVIDER_NAME, null));
        }
    }

    @Override
    protected void validateMandatoryField(JSONObject providerSettings, String mandatoryField, c_2 validationListener) {
        try {
            // Both mandatory keys are read with optString, so a missing key is validated as an
            // empty string.
            String value = providerSettings.optString(mandatoryField);
            if (ACCOUNT_ID.equals(mandatoryField)) {
                validateAccountId(value, validationListener);
            } else if (PLACEMENT_ID.equals(mandatoryField)) {
                validatePlacementId(value, validationListener);
            }

        } catch (Throwable t) {
            // Exceptions are not propagated; the listener's a method receives what b_2.b builds
            // from the field and provider name.
            validationListener.a(b_2.b(mandatoryField, PROVIDER_NAME, null));
        }
    }

    private void validateAccountId(String value, c_2 validationListener) {
        validateNonEmptyString(ACCOUNT_ID, value, validationListener);
    }

    private void validatePlacementId(String value, c_2 validationListener) {
        validateNonEmptyString(PLACEMENT_ID, value, validationListener);
    }

    @Override
    protected void adapterPostValidation(JSONObject providerSettings, c_2 validationListener) {

    }
}
