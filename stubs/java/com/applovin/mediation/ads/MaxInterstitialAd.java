/* Stand-in for the AppLovin MAX SDK (not served): the SDK initialises at once, ads load at once, a shown interstitial reports shown and then hidden at once, banners are blank views. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd implements MaxAd {
    /** The ad shown last, as a device would show it on screen. */
    public static MaxInterstitialAd lastShown;
    public final String adUnitId;
    public MaxAdListener listener;
    public boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        listener.onAdLoaded(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        lastShown = this;
        listener.onAdDisplayed(this);
        listener.onAdHidden(this);
    }
}
