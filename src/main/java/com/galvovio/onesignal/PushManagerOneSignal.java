/*
 * Sets up the push service at startup and offers tag and notification-toggle calls through the
 * shared push manager interface. initialize() runs the chained r calls with an opened-notification
 * handler, then publishes the single static instance to PushManagerStorage, so other code reaches
 * this class through the storage only after initialize() has run. When a notification is opened,
 * the handler collects its data and hands it to native code on the GL thread.
 */
package com.galvovio.onesignal;

import android.opengl.GLSurfaceView;

import com.onesignal.m;
import com.onesignal.o;
import com.onesignal.r;
import com.galvovio.core.PushManagerInterface;
import com.galvovio.core.PushManagerStorage;
import com.zf.PlatformServiceLocator;
import com.zf.ZServiceLocator;
import com.zf.logging.Logger;

import org.json.JSONObject;

public class PushManagerOneSignal implements PushManagerInterface {

    private static final String TAG = "PushManager";

    public static void initialize() {
        Logger.debug(TAG, "Initialize One signal manager");

        r.a(PlatformServiceLocator.instance().getGlobalContext())
                .a(new OneSignalNotificationOpenedHandler())
                .a(true)
                .a(r.g.None)
                .a();

        // s_instance is already set here: calling this static method first initialises the class,
        // which runs the field initialiser at the bottom of the class.
        PushManagerStorage.setPushManagerInstance(s_instance);
    }

    @Override
    public void setTag(String key, String value) {
        Logger.debug(TAG, "Send Tag: " + key + "=" + value);
        r.a(key, value);
    }

    @Override
    public void setTags(String tagsJson) {
        Logger.debug(TAG, "Send Tags: " + tagsJson);
        r.a(tagsJson);
    }

    @Override
    public void enableNotifications(boolean enable) {
        r.b(enable);
    }

    private static native void onNotificationReceived(String additionalData, boolean isAppInFocus);

    /**
     * Callback to execute when the user responds to a notification.
     * */
    private static class OneSignalNotificationOpenedHandler implements r.e {
        @Override
        public void notificationOpened(o result) {
            final m notification = result.a;
            JSONObject jsonObject = notification.d.d;
            // A null JSON object becomes an empty string, so native code never receives null for
            // the data.
            final String additionalData = jsonObject != null ? jsonObject.toString() : "";
            final boolean isAppInFocus = notification.a;

            // The native callback is queued on the GLSurfaceView taken from the service locator so
            // it runs on the GL thread; both values are read here and captured as finals.
            ZServiceLocator.instance().get(GLSurfaceView.class).queueEvent(new Runnable() {
                @Override
                public void run() {
                    onNotificationReceived(additionalData, isAppInFocus);
                }
            });
        }
    }

    private static PushManagerOneSignal s_instance = new PushManagerOneSignal();
}
