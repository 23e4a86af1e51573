// Part of the MediaBrix SDK stand-in (no registry serves it): the SDK's events, each for a zone.
package com.mediabrix.android.api;

public interface IAdEventsListener {
    void onStarted(String status);

    void onAdReady(String zone);

    void onAdUnavailable(String zone);

    void onAdShown(String zone);

    void onAdClicked(String zone);

    void onAdClosed(String zone);

    void onAdRewardConfirmation(String zone);
}
