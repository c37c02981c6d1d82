/* Stand-in for the Facebook Audience Network SDK (not served): ads load at once, a shown interstitial reports shown and then closed at once, banners are blank views. */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
