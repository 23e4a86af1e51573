/*
 * Checks CTRMSystemInfo from the started app. Store install is reported only for the
 * com.android.vending installer name, not for no installer or another one. A non-matching
 * signature and the root check both return false.
 */
package com.zaldelix.ctrm;

import engine.StartedApp;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CTRMSystemInfoTest extends StartedApp {

    @Test
    public void storeInstallSignatureAndRootChecks() {
        start();
        CTRMSystemInfo info = part(CTRMSystemInfo.class);
        assertFalse(info.isInstalledFromStore());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.example.store");
        assertFalse(info.isInstalledFromStore());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        assertTrue(info.isInstalledFromStore());

        assertFalse(info.isSignatureMatches("2jmj7l5rSw0yVb/vlWAYkK/YBwk=\n"));
        assertFalse(info.isRooted());
    }
}
