// Part of the AdMarvel SDK stand-in (no registry serves it): error reasons, ad networks and the
// tablet check.
package com.admarvel.android.ads;

import android.content.Context;
import android.content.res.Configuration;

public class AdMarvelUtils {

    public static final int NO_AD_FOUND_CODE = 204;

    public enum ErrorReason { NO_AD_FOUND }

    public enum SDKAdNetwork { ADMARVEL }

    public enum AdMArvelErrorReason {
        NO_AD_FOUND(NO_AD_FOUND_CODE);

        private final int m_code;

        AdMArvelErrorReason(int code) {
            m_code = code;
        }

        public int getErrorCode() {
            return m_code;
        }
    }

    /** A tablet has a large or extra-large screen. */
    public static boolean isTabletDevice(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
