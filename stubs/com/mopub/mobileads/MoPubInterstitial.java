// Stand-in for the MoPub SDK's full-screen ad (an ad service that is not rebuilt here): the
// members the app calls; each load is logged under the tag "MoPub", and no ad ever fills, so
// isReady() stays false and show() has nothing to show.
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

public class MoPubInterstitial {
    private final String adUnitId;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The listener is dropped here, whereas the real SDK keeps it for its callbacks.
     */
    public void setInterstitialAdListener(InterstitialAdListener listener) {
    }

    /** No ad service is reached, so nothing fills and the listener is never called. */
    public void load() {
        Log.d("MoPub", "interstitial load: " + adUnitId);
    }

    public boolean isReady() {
        return false;
    }

    public boolean show() {
        return isReady();
    }

    /**
     * This does nothing here, whereas the real SDK releases the ad.
     */
    public void destroy() {
    }
}
