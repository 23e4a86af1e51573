// Part of the Mintegral SDK stand-in (no registry serves it): the SDK's load status, COMPLETED
// unless a test sets another.
package com.mintegral.msdk;

public class MIntegralSDK {

    public enum PLUGIN_LOAD_STATUS { LOADING, COMPLETED }

    private PLUGIN_LOAD_STATUS m_status = PLUGIN_LOAD_STATUS.COMPLETED;

    public PLUGIN_LOAD_STATUS getStatus() {
        return m_status;
    }

    public void setStatus(PLUGIN_LOAD_STATUS status) {
        m_status = status;
    }
}
