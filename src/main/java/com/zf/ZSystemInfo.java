package com.zf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Device facts the game and its ad and analytics partners ask for.
 */
public class ZSystemInfo {

    protected Activity activity;

    public ZSystemInfo(Activity activity) {
        this.activity = activity;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isRooted() {
        return false;
    }

    /**
     * Null when the device holds no advertising id.
     */
    public String getAdvertisingId() {
        return Settings.Secure.getString(activity.getContentResolver(), "advertising_id");
    }

    /**
     * Package names of the installed apps that start with the prefix; all of them for a null prefix.
     */
    public String[] getInstalledApps(String prefix) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
            if (prefix == null || info.packageName.startsWith(prefix)) {
                names.add(info.packageName);
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * 0 when not connected, otherwise the active network's type plus one.
     */
    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() + 1;
    }
}
