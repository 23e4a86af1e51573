// Stand-in for the Branch deep-link and referral SDK's entry class (no registry serves it). The
// session's referring params are the deep link's query parameters; credits are kept per bucket and
// granted by the example or a test with grantCredits(), in the Branch server's place. Without a
// network connection every call that would reach the server reports an error.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class d {

    public interface e {
        void a(JSONObject referringParams, io.branch.referral.f error);
    }

    public interface f {
        void a(boolean changed, io.branch.referral.f error);
    }

    private static d s_instance;

    private final Context m_context;
    private String m_identity;
    private final Map<String, Integer> m_credits = new HashMap<>();
    private Map<String, Integer> m_loadedCredits = new HashMap<>();
    private final List<String> m_actions = new ArrayList<>();

    private d(Context context) {
        m_context = context.getApplicationContext();
    }

    /** The auto instance, made once for the application. */
    public static d c(Context context) {
        if (s_instance == null) {
            s_instance = new d(context);
        }
        return s_instance;
    }

    public static d a(Context context) {
        return c(context);
    }

    public static d b() {
        return s_instance;
    }

    public boolean a(e callback, Uri data, Activity activity) {
        if (!isOnline()) {
            callback.a(null, new io.branch.referral.f("Trouble initializing Branch: no network connection."));
            return false;
        }
        JSONObject params = new JSONObject();
        try {
            if (data != null && data.isHierarchical()) {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            }
        } catch (JSONException ex) {
            callback.a(null, new io.branch.referral.f(ex.getMessage()));
            return false;
        }
        callback.a(params, null);
        return true;
    }

    public boolean f() {
        return m_identity != null;
    }

    public void a(String userId) {
        m_identity = userId;
    }

    public void a(d.f callback) {
        if (!isOnline()) {
            callback.a(false, new io.branch.referral.f("Trouble loading rewards: no network connection."));
            return;
        }
        boolean changed = !m_credits.equals(m_loadedCredits);
        m_loadedCredits = new HashMap<>(m_credits);
        callback.a(changed, null);
    }

    /** Credits of the bucket as of the last load. */
    public int b(String bucket) {
        Integer credits = m_loadedCredits.get(bucket);
        return credits == null ? 0 : credits;
    }

    /** Takes no more than the bucket holds. */
    public void a(String bucket, int count) {
        Integer credits = m_credits.get(bucket);
        int have = credits == null ? 0 : credits;
        m_credits.put(bucket, have - Math.min(have, count));
    }

    public void c(String action) {
        m_actions.add(action);
    }

    public void grantCredits(String bucket, int count) {
        Integer credits = m_credits.get(bucket);
        m_credits.put(bucket, (credits == null ? 0 : credits) + count);
    }

    public String identity() {
        return m_identity;
    }

    public List<String> actions() {
        return m_actions;
    }

    public static void reset() {
        s_instance = null;
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
