/* Stand-in for the AppLovin MAX SDK (not served): the SDK initialises at once, ads load at once, a shown interstitial reports shown and then hidden at once, banners are blank views. */
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
