// Stand-in for the Flurry analytics agent (no registry serves it): it records every session, user
// and event it is given, in the order given, and logs each while logging is enabled.
package b3;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AnalyticsAgent {

    public static class Builder {
        private boolean m_logEnabled;

        public Builder withLogEnabled(boolean enabled) {
            m_logEnabled = enabled;
            return this;
        }

        public void startSession(Context context, String apiKey) {
            s_context = context;
            s_loggingEnabled = m_logEnabled;
            record("startSession " + apiKey + " log=" + m_logEnabled);
        }
    }

    private static final List<String> s_records = new ArrayList<>();
    private static Context s_context;
    private static boolean s_loggingEnabled;

    public static void setLoggingEnabled(boolean enabled) {
        s_loggingEnabled = enabled;
        record("setLoggingEnabled " + enabled);
    }

    public static void setUserId(String id) {
        record("setUserId " + id);
    }

    /**
     * Only the name, id, quantity, price and currency are recorded here; the transaction id and
     * params are dropped, unlike the real agent, which reports them with the purchase.
     */
    public static void logPurchase(String productName, String productId, int quantity, double price,
                                   String currency, String transactionId, Map<String, String> params) {
        record("logPurchase " + productName + " " + productId + " " + quantity + " " + price + " " + currency);
    }

    public static void logEvent(String name) {
        record("logEvent " + name);
    }

    public static void logEvent(String name, Map<String, String> params) {
        record("logEvent " + name + " " + new TreeMap<>(params));
    }

    public static List<String> records() {
        return s_records;
    }

    public static Context sessionContext() {
        return s_context;
    }

    public static boolean isLoggingEnabled() {
        return s_loggingEnabled;
    }

    public static void reset() {
        s_records.clear();
        s_context = null;
    }

    private static void record(String call) {
        s_records.add(call);
        if (s_loggingEnabled) {
            Log.i("AnalyticsAgent", call);
        }
    }
}
