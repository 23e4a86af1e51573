package com.zf;

/**
 * Parts that follow the main activity's lifecycle.
 */
public interface d_2 {
    void zOnResume();

    void zOnPause();

    void zOnDestroy();
}
