/* Stand-in for the Google Mobile Ads SDK (not served): ads load at once, a shown full-screen ad reports shown and then closed at once. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
