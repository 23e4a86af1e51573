/*
 * Reads and validates MediaBrix settings: appId and baseUrl come from mProviderSettings.b(), and
 * zone is read separately from b() and d(). All three keys are mandatory and must be non-empty
 * strings; of the optional keys only maxAdsPerSession is checked. Unlike the optString lookups in
 * the getters, validation reads with get and getInt, so a missing or wrongly typed value raises an
 * exception that the catch blocks turn into a listener report.
 */
package com.ironsource.adapters.mediabrix;

import com.ironsource.b.a.a_2;
import com.ironsource.b.a.c_2;
import com.ironsource.b.h.b_2;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class MediaBrixConfig extends a_2 {


    private final static String PROVIDER_NAME = "MediaBrix";
    private final static String APP_ID = "appId";
    private final static String BASE_URL = "baseUrl";
    private final static String ZONE = "zone";

    MediaBrixConfig() {
        super(PROVIDER_NAME);
    }

    public String getAppId() {
        return mProviderSettings.b().optString(APP_ID);
    }

    public String getBaseUrl() {
        return mProviderSettings.b().optString(BASE_URL);
    }

    public String getRVZone() {
        // Both zone getters use the same key on different settings objects; optString returns ""
        // when it is absent.
        return mProviderSettings.b().optString(ZONE);
    }

    public String getISZone() {
        return mProviderSettings.d().optString(ZONE);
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
        ArrayList<String> mandatoryParams = new ArrayList<>();
        mandatoryParams.add(APP_ID);
        mandatoryParams.add(BASE_URL);
        mandatoryParams.add(ZONE);
        return mandatoryParams;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {
        ArrayList<String> optionalParams = new ArrayList<>();
        optionalParams.add("maxAdsPerSession");
        optionalParams.add("maxAdsPerIteration");
        optionalParams.add("requestUrl");
        return optionalParams;
    }

    @Override
    protected void validateOptionalField(JSONObject providerSettings, String optionalField, c_2 validationListener) {
        try {
            if ("maxAdsPerSession".equals(optionalField)) {
                // getInt throws when the key is missing or its value cannot be read as an int,
                // such as "abc"; a numeric string such as "3" is accepted as 3.
                int maxVideo = providerSettings.getInt(optionalField);
                validateMaxVideos(maxVideo, validationListener);
            }
        } catch (Throwable t) {
            validationListener.a(b_2.b(optionalField, PROVIDER_NAME, null));
        }
    }

    @Override
    protected void validateMandatoryField(JSONObject providerSettings, String mandatoryField, c_2 validationListener) {
        try {
            // get throws on a missing key, and the cast throws ClassCastException for a non-string
            // value such as a number, so both cases reach the catch block rather than
            // validateNonEmptyString.
            String value = (String) providerSettings.get(mandatoryField);
            if (APP_ID.equals(mandatoryField)) {
                validateAppId(value, validationListener);
            } else if (BASE_URL.equals(mandatoryField)) {
                validateBaseUrl(value, validationListener);
            } else if (ZONE.equals(mandatoryField)) {
                validateZone(value, validationListener);
            }

        } catch (Throwable t) {
            // The failure is reported through the listener's a method with what b_2.b builds from
            // the field and provider name.
            validationListener.a(b_2.b(mandatoryField, PROVIDER_NAME, null));
        }
    }

    private void validateAppId(String value, c_2 validationListener) {
        validateNonEmptyString(APP_ID, value, validationListener);
    }

    private void validateBaseUrl(String value, c_2 validationListener) {
        validateNonEmptyString(BASE_URL, value, validationListener);
    }

    private void validateZone(String value, c_2 validationListener) {
        validateNonEmptyString(ZONE, value, validationListener);
    }

    @Override
    protected void adapterPostValidation(JSONObject providerSettings, c_2 validationListener) {

    }

}
