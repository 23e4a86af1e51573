// Stand-in for the OneSignal push SDK's entry class (no registry serves it). It keeps what the
// game hands it: the opened-notification handler, the tags and the subscription. In the push
// service's place, the example or a test delivers an opened notification with openNotification().
package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class r {

    public enum g { None, InAppAlert }

    public interface e {
        void notificationOpened(o result);
    }

    /** Init builder. */
    public static class c {
        private final Context m_context;
        private e m_handler;
        private boolean m_unsubscribeWhenDisabled;
        private g m_displayOption = g.InAppAlert;

        c(Context context) {
            m_context = context;
        }

        public c a(e handler) {
            m_handler = handler;
            return this;
        }

        public c a(boolean unsubscribeWhenNotificationsAreDisabled) {
            m_unsubscribeWhenDisabled = unsubscribeWhenNotificationsAreDisabled;
            return this;
        }

        public c a(g displayOption) {
            m_displayOption = displayOption;
            return this;
        }

        public void a() {
            s_started = this;
        }
    }

    private static c s_started;
    private static final Map<String, String> s_tags = new TreeMap<>();
    private static boolean s_subscribed = true;

    public static c a(Context context) {
        return new c(context);
    }

    public static void a(String key, String value) {
        s_tags.put(key, value);
    }

    public static void a(String tagsJson) {
        try {
            JSONObject tags = new JSONObject(tagsJson);
            for (Iterator<String> keys = tags.keys(); keys.hasNext(); ) {
                String key = keys.next();
                s_tags.put(key, tags.getString(key));
            }
        } catch (JSONException e) {
            android.util.Log.e("OneSignal", "Bad tags: " + tagsJson);
        }
    }

    public static void b(boolean subscribe) {
        s_subscribed = subscribe;
    }

    /** The user opened a notification; additionalData may be null. */
    public static void openNotification(JSONObject additionalData, boolean isAppInFocus) {
        m notification = new m();
        notification.a = isAppInFocus;
        notification.d = new n();
        notification.d.d = additionalData;
        o result = new o();
        result.a = notification;
        s_started.m_handler.notificationOpened(result);
    }

    public static Context startedContext() {
        return s_started == null ? null : s_started.m_context;
    }

    public static boolean unsubscribesWhenDisabled() {
        return s_started.m_unsubscribeWhenDisabled;
    }

    public static g displayOption() {
        return s_started.m_displayOption;
    }

    public static Map<String, String> tags() {
        return s_tags;
    }

    public static boolean isSubscribed() {
        return s_subscribed;
    }

    public static void reset() {
        s_started = null;
        s_tags.clear();
        s_subscribed = true;
    }
}
