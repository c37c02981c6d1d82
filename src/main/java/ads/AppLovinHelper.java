/*
 * Requests AppLovin MAX ads: an interstitial made for the calling activity and shown as soon as it
 * loads, and a banner whose view the caller supplies. The end of an interstitial is reported
 * through AdManager.AdCloseCallback after a load failure, a display failure or hiding, just as the
 * other networks' helpers do.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * AppLovin's ads: interstitials and banners.
 */
public class AppLovinHelper {
    public static final String INTERSTITIAL_UNIT_ID = "YOUR_AD_UNIT_ID";

    /**
     * Loads an interstitial and shows it; without an activity the callback is told at once.
     */
    public static void showInterstitial(Context context, AdManager.AdCloseCallback callback) {
        if (!(context instanceof Activity)) {
            callback.onAdClosed();
            return;
        }
        // MaxInterstitialAd takes the activity itself, so the cast relies on the check above.
        MaxInterstitialAd ad = new MaxInterstitialAd(INTERSTITIAL_UNIT_ID, (Activity) context);
        ad.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd loaded) {
                ad.showAd();
            }

            @Override
            public void onAdDisplayed(MaxAd shown) {
            }

            @Override
            public void onAdHidden(MaxAd closed) {
                callback.onAdClosed();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                callback.onAdClosed();
            }

            @Override
            public void onAdDisplayFailed(MaxAd failed, MaxError error) {
                callback.onAdClosed();
            }
        });
        // Loading starts only after the listener is in place, so onAdLoaded reaches it.
        ad.loadAd();
    }

    /**
     * Unlike the other two helpers, this one creates no view; it loads into the one the caller
     * already holds.
     */
    public static void loadBanner(MaxAdView adView) {
        adView.loadAd();
    }
}
