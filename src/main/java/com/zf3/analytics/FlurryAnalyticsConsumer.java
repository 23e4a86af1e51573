/*
 * Starts an analytics session through AnalyticsAgent using the platform's global context, then
 * forwards user ids, purchases and custom events to the agent's static methods.
 */
package com.zf3.analytics;

import b3.AnalyticsAgent;
import com.zf.PlatformServiceLocator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FlurryAnalyticsConsumer {
	public static void initializeSdk() {
	    new AnalyticsAgent.Builder()
            .withLogEnabled(true)
            .startSession(PlatformServiceLocator.instance().getGlobalContext(), "YOUR_FLURRY_API_KEY");
        AnalyticsAgent.setLoggingEnabled(false);
	}
	
	public void setUserId(String id) {
		AnalyticsAgent.setUserId(id);
	}

    public void postPurchase(String productID, double price, String currency) {
        // Each purchase is logged as one unit, with the product id in both id arguments.
        AnalyticsAgent.logPurchase(productID, productID, 1, price, currency, "", null);
    }

	public void track(String eventName, HashMap<String,Object> props) {
        // props must be non-null; an empty map logs the bare event name.
        if(props.isEmpty())
        {
            AnalyticsAgent.logEvent(eventName);
        }
        else
        {
            Map<String, String> params = new HashMap<String,String>();
            Iterator<Map.Entry<String, Object>> it = props.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> pair = it.next();
                // Values become strings via toString, so an Integer 3 is sent as "3"; each value
                // must be non-null.
                params.put(pair.getKey(), pair.getValue().toString() );
            }
            AnalyticsAgent.logEvent(eventName, params);
        }


	}
}
