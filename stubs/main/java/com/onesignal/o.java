// Stand-in for OneSignal's opened-notification result: a is the notification.
package com.onesignal;

public class o {
    public m a;
}
