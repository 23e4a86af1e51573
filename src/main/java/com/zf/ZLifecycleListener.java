package com.zf;

/**
 * Parts that follow the main activity's lifecycle.
 */
public interface ZLifecycleListener {
    void zOnResume();

    void zOnPause();

    void zOnDestroy();
}
