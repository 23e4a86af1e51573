/*
 * Reads MediaBrix settings from the inherited provider settings. The app id, base URL and
 * rewarded-video zone come from the object returned by mProviderSettings.b(), and the interstitial
 * zone comes from mProviderSettings.d(), both under the key "zone". It declares three mandatory
 * and three optional keys and validates each one as a JSON value, reporting any bad value to the
 * listener passed in.
 */
package com.supersonic.adapters.mediabrix;

import com.supersonic.b.a.a_2;
import com.supersonic.b.a.c;
import com.supersonic.b.h.b;

import java.util.ArrayList;

import org.json.JSONObject;

public class MediaBrixConfig extends a_2 {
	private static final String PROVIDER_NAME = "MediaBrix"; 
	private static final String APP_ID = "appId";
	private static final String BASE_URL = "baseUrl";
	private static final String ZONE = "zone";
	
	/**
	 * Constructor
	 */
	MediaBrixConfig() {
		super(PROVIDER_NAME);
	}
	
	public String getAppId() {
		// optString returns an empty string when the key is absent, so a missing value reaches
		// callers as "" rather than null.
		return mProviderSettings.b().optString(APP_ID);
	}
	
	public String getBaseUrl() {
		return mProviderSettings.b().optString(BASE_URL);
	}
	
	public String getRVZone() {
		return mProviderSettings.b().optString(ZONE);
	}
	
	public String getISZone() {
		// Uses the same "zone" key as getRVZone but reads another settings object, so the two
		// zones can differ.
		return mProviderSettings.d().optString(ZONE);
	}

	int getMaxVideos() {
		return getMaxVideosToPresent();
	}

	int getMaxRVAdsPerIteration() {
		return getMaxRVAdsPerIterationToPresent();
	}

	int getMaxISAdsPerIteration() {
		return getMaxISAdsPerIterationToPresent();
	}

	@Override
	protected ArrayList<String> initializeMandatoryFields() {
		// "zone" is listed once, but it is read from two objects by the getters above.
		ArrayList<String> mandatoryFields = new ArrayList<String>();
		mandatoryFields.add(APP_ID);
		mandatoryFields.add(BASE_URL);
		mandatoryFields.add(ZONE);
		
		return mandatoryFields;
	}

	@Override
	protected ArrayList<String> initializeOptionalFields() {
		ArrayList<String> optionalFields = new ArrayList<String>();
		// Of these optional keys, only maxAdsPerSession is checked in validateOptionalField; the
		// other two are accepted as they are.
		optionalFields.add("maxAdsPerSession");
		optionalFields.add("maxAdsPerIteration");
		optionalFields.add("requestUrl");
		return optionalFields;
	}

	@Override
	protected void validateOptionalField(JSONObject jsonObject, String key,  c adapterParamValidationResultListener) {
		try {
			if ("maxAdsPerSession".equals(key)) {
				// getInt throws for a value it cannot read as a number, for example "abc", and the
				// catch below then reports the key as invalid.
				int value = jsonObject.getInt(key);
				validateMaxVideos(value, adapterParamValidationResultListener);
			}	
		}
		catch (Throwable thr) {	//an exception can be thrown if value does not exist or is invalid
			adapterParamValidationResultListener.a(b.b(key, PROVIDER_NAME, null));
		}

	}
	
	@Override
	protected void validateMandatoryField(JSONObject jsonObject, String key, c adapterParamValidationResultListener) {
		try {
			// A value that is not a String, such as a numeric appId of 123, fails this cast, and
			// the catch reports the key as invalid; a missing key makes get throw as well.
			String value = (String) jsonObject.get(key);
			
			if (APP_ID.equals(key)) {
				validateAppId(value, adapterParamValidationResultListener);
			} else if (BASE_URL.equals(key)) {
				validateBaseUrl(value, adapterParamValidationResultListener);
			} else if (ZONE.equals(key)) {
				validateZone(value, adapterParamValidationResultListener);
			} 
			
		}
		catch (Throwable thr) {	//an exception can be thrown if value does not exist or is invalid
			adapterParamValidationResultListener.a(b.b(key, PROVIDER_NAME, null));
		}
	}

	private void validateAppId(String appId,	c adapterParamValidationResultListener) {		
			validateNonEmptyString(APP_ID, appId, adapterParamValidationResultListener);
	}
	
	private void validateBaseUrl(String baseUrl,	c adapterParamValidationResultListener) {		
			validateNonEmptyString(BASE_URL, baseUrl, adapterParamValidationResultListener);
	}
	
	private void validateZone(String zone, c adapterParamValidationResultListener) {
		validateNonEmptyString(ZONE, zone, adapterParamValidationResultListener);
	}
	
	@Override
	protected void adapterPostValidation(JSONObject config, c adapterParamValidationResultListener) {}

}
