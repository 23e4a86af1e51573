/*
 * Adds install-source, signing-certificate and root checks to the base system info, each using the
 * activity held by the base class. isInstalledFromStore and isSignatureMatches fall back to false
 * when the data they need is missing or cannot be read.
 */
package com.zaldelix.ctrm;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.zf.ZSystemInfo;

import java.io.File;
import java.security.MessageDigest;

public class CTRMSystemInfo extends ZSystemInfo {

    public CTRMSystemInfo(Activity activity) {
        super(activity);
    }

    public boolean isInstalledFromStore() {
        boolean fromStore = false;

        PackageManager pm = activity.getPackageManager();
        String installerPackageName = pm.getInstallerPackageName(activity.getPackageName());

        // A null installer name counts as not from the store; otherwise the name only has to start
        // with the given prefix.
        if (installerPackageName != null) {
            fromStore = installerPackageName.startsWith("com.android.vending");
        }

        return fromStore;
    }

    public boolean isSignatureMatches(String sha1sign) {
        boolean valid = false;

        try {
            final int GET_SIGNATURES = 64;
            PackageManager pm = activity.getPackageManager();
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), GET_SIGNATURES);

            // Only a package with exactly one signature can match; with several, the result stays
            // false.
            if (info.signatures.length == 1) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(info.signatures[0].toByteArray());
                byte[] digest = md.digest();
                // A SHA digest is 20 bytes, which Base64 encodes to 28 characters; flag 0 is the
                // default mode, which also appends a line break, and the comparison below is
                // exact, so sha1sign must be in this same form.
                String sign = Base64.encodeToString(digest, 0);

                valid = sha1sign.equals(sign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return valid;
    }

    @Override
    public boolean isRooted() {
        final String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };

        // Returns true on the first of the eight directories that holds a file named su, and false
        // only if none does.
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }

        return false;
    }
}
