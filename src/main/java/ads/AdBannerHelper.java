/*
 * Requests Facebook Audience Network ads: an interstitial that is shown as soon as it has loaded,
 * and a banner placed in a given layout. The interstitial reports back through
 * AdManager.AdCloseCallback, so callers can treat every network alike. A load error, a dismissal
 * or a context that is not an activity each end in onAdClosed, and the caller continues from that
 * call.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook's ads: interstitials and banners.
 */
public class AdBannerHelper {
    public static final String INTERSTITIAL_PLACEMENT_ID = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static final String BANNER_PLACEMENT_ID = "IMG_16_9_APP_INSTALL#YOUR_BANNER_PLACEMENT_ID";

    /**
     * Loads an interstitial and shows it; without an activity the callback is told at once.
     */
    public static void showInterstitial(Context context, AdManager.AdCloseCallback callback) {
        if (!(context instanceof Activity)) {
            callback.onAdClosed();
            return;
        }
        InterstitialAd ad = new InterstitialAd(context, INTERSTITIAL_PLACEMENT_ID);
        // The listener is built inside the load call and captures ad, so show runs on the same
        // instance once loading completes.
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                ad.show();
            }

            @Override
            public void onError(Ad failed, AdError error) {
                // A failed load still reports closed, so the action waiting on the ad is not lost.
                callback.onAdClosed();
            }

            @Override
            public void onInterstitialDisplayed(Ad shown) {
            }

            @Override
            public void onInterstitialDismissed(Ad closed) {
                callback.onAdClosed();
            }
        }).build());
    }

    /**
     * The view joins the container before loading starts; each call adds one more view to the
     * container.
     */
    public static void loadBanner(Activity activity, RelativeLayout container) {
        AdView adView = new AdView(activity, BANNER_PLACEMENT_ID, AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }
}
