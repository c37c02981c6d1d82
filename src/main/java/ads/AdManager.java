/*
 * Wraps Google Mobile Ads: a connectivity check, an interstitial that is loaded and then shown at
 * once over the calling activity, and a banner added to a layout. AdCloseCallback, declared here,
 * is also what the Facebook and AppLovin helpers report to, so callers handle all three networks
 * the same way. For the interstitial, a load failure, a failure to show and a dismissal each end
 * in onAdClosed.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Google's ads: interstitials and banners.
 */
public class AdManager {
    public static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String BANNER_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

    /**
     * Told when an interstitial closes, fails, or could not be shown.
     */
    public interface AdCloseCallback {
        void onAdClosed();
    }

    /**
     * Ads need a network.
     */
    public static boolean isAdsEnabled(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and that reads as ads being
        // off.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Loads an interstitial and shows it over the activity; without an activity there is nothing
     * to show it on, and the callback is told at once.
     */
    public static void showInterstitial(Context context, AdCloseCallback callback) {
        if (!(context instanceof Activity)) {
            callback.onAdClosed();
            return;
        }
        // An empty AdRequest carries no extras; the loaded ad arrives on the load callback, not as
        // a return value.
        InterstitialAd.load(context, INTERSTITIAL_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The content callback is set before show, so a dismissal or a failure to show
                // still reaches the caller.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callback.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        callback.onAdClosed();
                    }
                });
                // The cast holds because the instanceof check above returned early for any other
                // context.
                ad.show((Activity) context);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                callback.onAdClosed();
            }
        });
    }

    /**
     * The unit id and size must both be set before loadAd; the view is added first, so it is
     * already in the layout when the ad fills in.
     */
    public static void loadBanner(Activity activity, RelativeLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(BANNER_UNIT_ID);
        adView.setAdSize(AdSize.BANNER);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
