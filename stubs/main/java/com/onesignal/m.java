// Stand-in for OneSignal's notification: a tells whether the app was in focus, d is the payload.
package com.onesignal;

public class m {
    public boolean a;
    public n d;
}
