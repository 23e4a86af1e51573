// Stand-in for OneSignal's notification payload: d is its additional data, null when it has none.
package com.onesignal;

import org.json.JSONObject;

public class n {
    public JSONObject d;
}
