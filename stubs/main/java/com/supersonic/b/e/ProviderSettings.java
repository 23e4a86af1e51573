// Part of the Supersonic mediation SDK stand-in: each provider's settings as the mediation server
// would send them (given here by the example or a test): b() rewarded video, d() interstitial.
package com.supersonic.b.e;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ProviderSettings {

    private static final Map<String, ProviderSettings> s_settings = new HashMap<>();

    private final JSONObject m_rewardedVideo;
    private final JSONObject m_interstitial;

    private ProviderSettings(JSONObject rewardedVideo, JSONObject interstitial) {
        m_rewardedVideo = rewardedVideo;
        m_interstitial = interstitial;
    }

    public static void set(String providerName, JSONObject rewardedVideo, JSONObject interstitial) {
        s_settings.put(providerName, new ProviderSettings(rewardedVideo, interstitial));
    }

    /** Empty settings for a provider the server sent nothing for. */
    public static ProviderSettings get(String providerName) {
        ProviderSettings settings = s_settings.get(providerName);
        return settings != null ? settings : new ProviderSettings(new JSONObject(), new JSONObject());
    }

    public JSONObject b() {
        return m_rewardedVideo;
    }

    public JSONObject d() {
        return m_interstitial;
    }
}
