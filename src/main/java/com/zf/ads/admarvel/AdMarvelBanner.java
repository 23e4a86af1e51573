/*
 * Wraps one AdMarvelView as a banner of a single AdType. requestBanner merges shared targeting
 * from the controller with this banner's ADTYPE and asks the view for an ad on the UI thread.
 * Listener callbacks then move the requesting and loaded flags, and forward loads, failures,
 * clicks and closes to native code on the GL thread. showAd and hideAd add and remove the view in
 * the container. A "hoverads" click marks the banner as RichMedia, which changes its layout, skips
 * resume in onResume and makes hideAd destroy and recreate the view.
 */
package com.zf.ads.admarvel;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.zf.ads.banner.AdBanner;
import com.zf.Prefs;

import java.util.HashMap;
import java.util.Map;

public class AdMarvelBanner extends AdBanner {

    private static final String TAG = AdMarvelBanner.class.getSimpleName();

    /**
     * Volatile because these flags are written by caller threads and by listener callbacks, and
     * read from both.
     */
    protected volatile boolean isShowing = false;
    protected volatile boolean isLoaded = false;
    protected volatile boolean isPaused = false;

    protected AdMarvelView adView;
    protected BannerListener listener;
    private String adUnitId;
    private String publisherId;
    /**
     * Reset to false by onRequestAd for each new ad, and set to true only by a "hoverads" click
     * URL.
     */
    private boolean isRichMedia;
    /**
     * Guards against overlapping requests: it is set in requestBanner and cleared only by
     * onReceiveAd or onFailedToReceiveAd.
     */
    private boolean isRequesting;
    protected Prefs prefs;
    protected Map<String, Object> targetParams;

    /**
     * @see AdBanner#AdBanner(Activity, AdType)
     */
    public AdMarvelBanner(Activity container, AdType type, String publID, String adUnitId, Prefs prefs) {
        super(container, type);

        this.prefs = prefs;

        isRichMedia = false;
        isRequesting = false;

        targetParams = new HashMap<>();
        // The listener must exist before createAdView runs, because createAdView attaches it to
        // the new view.
        listener = new BannerListener();
        adView = createAdView();

        // Only DIRECT and NETWORK banners tag their requests with ADTYPE; other types add no key.
        switch (type)
        {
            case DIRECT:    targetParams.put("ADTYPE", "DIRECT"); break;
            case NETWORK:   targetParams.put("ADTYPE", "NETWORK"); break;
            default:
                break;
        }

        this.adUnitId = adUnitId;
        this.publisherId = publID;
    }

    protected AdMarvelView createAdView() {
        AdMarvelView view = new AdMarvelView(activity);

        view.setListener(listener);
        view.setEnableClickRedirect(true);

        return view;
    }

    protected RelativeLayout.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Non-RichMedia banners are pinned bottom-centre; RichMedia banners get plain wrap_content
        // with no rules.
        if (!isRichMedia) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.alignWithParent = true;
        }
        return lp;
    }

    protected void requestBanner() {
        Log.d(TAG, "Requesting new banner");

        // A request is skipped while an ad is loaded or one is already in flight, so refresh
        // clears isLoaded first.
        if (!isLoaded && !isRequesting) {
            isRequesting = true;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getTargetParams builds a new map on each call, so putAll leaves the shared
                    // defaults untouched. This banner's own keys, such as ADTYPE, override any
                    // controller key with the same name.
                    Map<String, Object> targetParams = AdMarvelBannerController.getTargetParams();
                    targetParams.putAll(AdMarvelBanner.this.targetParams);
                    adView.requestNewAd(targetParams, publisherId, adUnitId);
                }
            }); // runOnUi

        } else {
            Log.w(TAG, "New banner is already being requested.");
        }
    }

    @Override
    public void refresh() {
        isLoaded = false;
        requestBanner();
    }

    /**
     * Returns false only when nothing is loaded. An already-showing banner returns true without
     * adding the view again, which would fail because the view already has a parent.
     */
    public boolean showAd() {
        boolean result = true;

        Log.d(TAG, "Showing banner.");

        if (!isLoaded) {
            Log.w(TAG, "Trying to show banners, but it is not loaded.");
            result = false;
        } else if (isShowing) {
            Log.w(TAG, "Trying to show banners, but it is already being shown.");
        } else {
            // The flag is set here, before the posted runnable adds the view, so a second call
            // arriving meanwhile is treated as already showing.
            isShowing = true;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    container.addView(adView);

                    adView.updateCurrentActivity(activity);

                    adView.resume(activity);
                    adView.focus();
                }
            }); // runOnUi
        }

        return result;
    }

    public void hideAd() {
        Log.d(TAG, "Hiding banner.");

        // Cleared at once, while the view's removal runs later on the UI thread.
        isShowing = false;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                container.removeView(adView);

                // For RichMedia, the old view is torn down and replaced by a new one with the same
                // listener attached, so the next showAd adds a different view instance.
                if (isRichMedia) {
                    Log.d(TAG, "Recreated AdMarvelView for RichMedia banner.");
                    adView.internalDestroy();
                    adView = createAdView();
                }
            }
        }); // runOnUi
    }

    public boolean isRichMedia() {
        return isRichMedia;
    }

    @Override
    public void onPause() {
        Log.d(TAG, "Pausing banner.");

        isPaused = true;
        adView.pause(activity);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "Resuming banner.");

        isPaused = false;
        // RichMedia views are left paused here; showAd still resumes the view when it is added.
        if (!isRichMedia) {
            adView.resume(activity);
        } else {
            Log.d(TAG, "Won't resume banner, because it is a RichMedia.");
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Destroying banner.");

        adView.destroy();
    }

    /**
     * Each notify method posts its native call to the GL thread through glView, so setGlView must
     * have been called before any listener callback fires.
     */
    protected void notifyClickAd() {
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeOnClickAd();
            }
        }); // inGlThread
    }

    protected void notifyActualClickAd() {
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // Passes true only for DIRECT banners.
                nativeOnActuallyClickAd(type == AdType.DIRECT);
            }
        }); // inGlThread
    }

    protected void notifyClose() {
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // Passes the banner type's enum ordinal.
                nativeOnClose(type.ordinal());
            }
        }); // inGlThread
    }

    protected void suspendRefresh() {
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeSuspendRefresh();
            }
        }); // inGlThread
    }

    protected static native void nativeOnActuallyClickAd(boolean isDirect);

    protected static native void nativeOnClickAd();

    protected static native void nativeOnClose(int adType);

    protected static native void nativeSuspendRefresh();

    private class BannerListener implements AdMarvelView.AdMarvelViewListener {

        /**
         * Counts expansions since the last successful load; onReceiveAd resets it to 0.
         */
        private int expandCount = 0;

        /**
         * <p>This callback is invoked when an ad is clicked. The URL is passed as a parameter in this callback.</p>
         * <p>Also, this callback is used to detect 'HoverAds' (RichMedia banners).</p>
         */
        @Override
        public void onClickAd(AdMarvelView view, String aUrl) {
            // A null URL falls through to the final branch and is reported as an actual click.
            // "hoverads" is reported only through nativeOnClickAd, and "audiooff" is logged
            // without notifying native code.
            if (aUrl != null && aUrl.equals("hoverads")) {
                Log.d(TAG, "Banner was recognized as RichMedia banner.");
                isRichMedia = true;
                notifyClickAd();
            } else if (aUrl != null && aUrl.equals("audiooff")) {
                Log.d(TAG, "Got 'audiooff' flag on banner.");
            } else {
                Log.d(TAG, "Banner was clicked:");
                Log.d(TAG, "----> url = " + aUrl);
                notifyActualClickAd();
            }
        }

        /**
         * <p>This callback is invoked when an ad is closed.</p>
         */
        @Override
        public void onClose(AdMarvelView view) {
            Log.d(TAG, "Banner was closed.");
            notifyClose();
        }

        /**
         * <p>This callback is invoked when an ad is expanded.</p>
         */
        @Override
        public void onExpand(AdMarvelView view) {
            Log.d(TAG, "Banner was expanded.");
            // The first expansion (count 1) does nothing. The second (count 2) and every later one
            // (3, 4, ...) suspend refresh and report an actual click.
            if (++expandCount >= 2) {
                Log.d(TAG, "Banner was clicked (because it was expanded two times).");
                suspendRefresh();
                notifyActualClickAd();
            }
        }

        /**
         * <p>This callback is invoked when Ad fails to received.</p>
         *
         * @param view - The AdMarvel view on which the ad was to be received
         * @param errorCode - Error code
         * @param errorReason - The ErrorReason describing the error
         */
        @Override
        public void onFailedToReceiveAd(AdMarvelView view, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
            // Results that arrive with no request in flight are logged and ignored, so they leave
            // isLoaded unchanged.
            if (!isRequesting) {
                Log.w(TAG, "Failed to receive banner, but it wasn't requested. Some logic error?");
            } else {
                Log.d(TAG, "Failed to receive banner.");
                isLoaded = false;
                isRequesting = false;
                notifyFailed();
            }
        }

        /**
         *<p>This callback is invoked when a new ad is received and ready to be shown.</p>
         */
        @Override
        public void onReceiveAd(AdMarvelView view) {
            if (!isRequesting) {
                Log.w(TAG, "Successfully fetched banner, but it wasn't requested. Some logic error?");
            } else {
                Log.d(TAG, "Successfully fetched banner.");
                isLoaded = true;
                isRequesting = false;
                expandCount = 0;

                // Layout params are rebuilt on each load from the current isRichMedia value; only
                // non-RichMedia views are switched to a software layer.
                if (adView != null) {
                    adView.setLayoutParams(createLayoutParams());
                    if (!isRichMedia) {
                        adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                }
                notifyLoaded();
            }
        }

        /**
         * <p>This callback is invoked when a new ad is requested for the {@link AdMarvelView}</p>
         **/
        @Override
        public void onRequestAd(AdMarvelView adView) {
            Log.d(TAG, "Requested banner from AdMarvel.");
            // Each new request starts the ad as non-RichMedia until a "hoverads" click says
            // otherwise.
            isRichMedia = false;
        }
    }
}
