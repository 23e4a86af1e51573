/*
 * Runs the base application setup first, then passes this application to d.c.
 */
package com.zaldelix.ctrm;

import com.zf.ZApplication;

import io.branch.referral.d;

public class CTRMApplication extends ZApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        d.c(this);
    }
}
