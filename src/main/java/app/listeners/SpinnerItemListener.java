/*
 * Category picker for the main screen: entries 0, 1 and 2 may show an interstitial ad and set the
 * activity's category to 10, 12 or 0, then every selection resets paging to page 1 and reloads the
 * list.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import ads.AdManager;
import ads.AppLovinHelper;
import ads.AdBannerHelper;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads.MyPreference;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.MainActivity;

public class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;

    public SpinnerItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions past 2 skip the ad and keep the current category, but they still reset the
        // page and reload below.
        if (position == 0) {
            showInterstitial();
            activity.category = 10;
        } else if (position == 1) {
            showInterstitial();
            activity.category = 12;
        } else if (position == 2) {
            showInterstitial();
            activity.category = 0;
        }
        // The page is reset before reloading so the new list starts from its first page.
        activity.page = 1;
        activity.reloadList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    // Shows an interstitial from the enabled ad network, if any.
    private void showInterstitial() {
        // Networks are tried in a fixed order and only the first whose status flag matches is
        // used; only that first branch counts and spaces out its ads.
        if (AdManager.isAdsEnabled(activity.getApplicationContext())) {
            if (MyPreference.getGoogleStatus().contains("true")) {
                // Static counters shared across calls: an ad shows only while fewer than the
                // allowed number have shown and enough selections have passed. For example, with a
                // required interval of 2, each ad is followed by two skipped selections before the
                // next one.
                if (MyPreference.interstitialCount < MyPreference.getInterstitialCount() && MyPreference.interstitialInterval >= MyPreference.getInterstitialInterval()) {
                    AdManager.showInterstitial(activity, new AdManager.AdCloseCallback() {
                        @Override
                        public void onAdClosed() {
                        }
                    });
                    MyPreference.interstitialCount++;
                    MyPreference.interstitialInterval = 0;
                } else {
                    MyPreference.interstitialInterval++;
                }
            } else if (MyPreference.getFbgStatus().equals("true")) {
                AdBannerHelper.showInterstitial(activity, new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                    }
                });
            } else if (MyPreference.getApplovinStatus().equals("true")) {
                AppLovinHelper.showInterstitial(activity, new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                    }
                });
            }
        }
    }
}
