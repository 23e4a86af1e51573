// Part of the Mintegral SDK stand-in: the one SDK instance.
package com.mintegral.msdk.out;

import com.mintegral.msdk.MIntegralSDK;

public class MIntegralSDKFactory {

    private static final MIntegralSDK s_sdk = new MIntegralSDK();

    public static MIntegralSDK getMIntegralSDK() {
        return s_sdk;
    }
}
