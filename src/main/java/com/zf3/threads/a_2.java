package com.zf3.threads;

import com.zf.PlatformServiceLocator;

/**
 * Thread manager: a() runs a task on the UI thread, b() on the engine's GL thread.
 */
public class a_2 {

    public void a(Runnable runnable) {
        PlatformServiceLocator.instance().getActivity().runOnUiThread(runnable);
    }

    public void b(Runnable runnable) {
        PlatformServiceLocator.instance().runOnWorkerThread(runnable);
    }
}
