/*
 * Answers whether the device is online from the network type of the ZSystemInfo it wraps.
 */
package com.ixvotix.core;

import com.zf.ZSystemInfo;

public class ZAdContext {

    private final ZSystemInfo m_systemInfo;

    public ZAdContext(ZSystemInfo systemInfo) {
        m_systemInfo = systemInfo;
    }

    public boolean hasInternetConnection() {
        // network type 0 means no connection
        return m_systemInfo.getNetworkType() != 0;
    }
}
