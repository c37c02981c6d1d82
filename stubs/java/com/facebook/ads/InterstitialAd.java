/* Stand-in for the Facebook Audience Network SDK (not served): ads load at once, a shown interstitial reports shown and then closed at once, banners are blank views. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    /** The ad shown last, as a device would show it on screen. */
    public static InterstitialAd lastShown;
    public final String placementId;
    public InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfigBuilder config) {
        listener = config.listener;
        listener.onAdLoaded(this);
    }

    public boolean show() {
        lastShown = this;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
        return true;
    }

    public static class LoadConfigBuilder {
        public InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfigBuilder build() {
            return this;
        }
    }
}
