/*
 * Runs tasks on the activity's UI thread, or on the GL thread through
 * PlatformServiceLocator.runOnWorkerThread.
 */
package com.zf3.threads;

import com.zf.PlatformServiceLocator;

public class ThreadManager {

    public void runOnUiThread(Runnable runnable) {
        PlatformServiceLocator.instance().getActivity().runOnUiThread(runnable);
    }

    public void runOnGLThread(Runnable runnable) {
        PlatformServiceLocator.instance().runOnWorkerThread(runnable);
    }
}
