/*
 * Describes the HyprMX provider's settings and the rules used to validate them, on top of the base
 * class a_2. Getters read keys from the JSONObject returned by mProviderSettings.b(), using
 * optString so a missing key yields an empty string. The two initialize methods supply key names,
 * and the validate methods check one key at a time. Only mandatory fields get checks; optional
 * fields and post-validation do nothing.
 */
package com.ironsource.adapters.hyprmx;

import com.ironsource.b.a.a_2;
import com.ironsource.b.a.c_2;
import com.ironsource.b.h.b_2;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class HyprMXConfig extends a_2 {
    public static final String PROVIDER_NAME = "HyprMX";


    private final String KEY_PROPERTY_ID = "propertyId";
    private final String KEY_DISTRIBUTOR_ID = "distributorId";

    HyprMXConfig() {
        super(PROVIDER_NAME);
    }

    public String getPropertyId() {
        return mProviderSettings.b().optString(KEY_PROPERTY_ID);
    }

    public String getDistributorId() {
        return mProviderSettings.b().optString(KEY_DISTRIBUTOR_ID);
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
    int getMaxAdsPerIteration() {
        return getMaxRVAdsPerIterationToPresent();
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        // requestUrl is listed as mandatory but matches neither branch in validateMandatoryField,
        // so it receives no value check there.
        ArrayList<String> mandatoryParams = new ArrayList<>();
        mandatoryParams.add(KEY_PROPERTY_ID);
        mandatoryParams.add(KEY_DISTRIBUTOR_ID);
        mandatoryParams.add("requestUrl");
        return mandatoryParams;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {
        ArrayList<String> optionalParams = new ArrayList<>();
        optionalParams.add("maxAdsPerSession");
        optionalParams.add("maxAdsPerIteration");
        return optionalParams;
    }

    @Override
    protected void validateOptionalField(JSONObject providerSettings, String optionalField, c_2 validationListener) {
        // NO OP
    }

    @Override
    protected void validateMandatoryField(JSONObject providerSettings, String mandatoryField, c_2 validationListener) {
        try {
            String value = providerSettings.optString(mandatoryField);
            // optString turns a missing or null key into an empty string, so absence reaches
            // validateNonEmptyString as "" rather than throwing.
            if (KEY_DISTRIBUTOR_ID.equals(mandatoryField)) {
                validateNonEmptyString(KEY_DISTRIBUTOR_ID, value, validationListener);
            } else if (KEY_PROPERTY_ID.equals(mandatoryField)) {
                validateNonEmptyString(KEY_PROPERTY_ID, value, validationListener);
            }

        } catch (Throwable t) {
            // Any exception from the check is not propagated; instead the listener's a method
            // receives what b_2.b builds from the field name and provider name.
            validationListener.a(b_2.b(mandatoryField, PROVIDER_NAME, null));
        }
    }

    @Override
    protected void adapterPostValidation(JSONObject providerSettings, c_2 validationListener) {
        //NO OP
    }
}
