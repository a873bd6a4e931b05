// Stand-in for the MoPub SDK's banner view (an ad service that is not rebuilt here): the members
// the app calls; each load is logged under the tag "MoPub", and no ad ever fills.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private String adUnitId;

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * This does nothing here, whereas the real SDK switches automatic banner refresh.
     */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    /**
     * The listener is dropped here, whereas the real SDK keeps it.
     */
    public void setBannerAdListener(BannerAdListener listener) {
    }

    /** No ad service is reached, so nothing fills and the listener is never called. */
    public void loadAd() {
        Log.d("MoPub", "banner load: " + adUnitId);
    }

    public void destroy() {
    }
}
