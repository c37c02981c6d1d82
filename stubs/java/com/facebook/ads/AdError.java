/* Stand-in for the Facebook Audience Network SDK (not served): ads load at once, a shown interstitial reports shown and then closed at once, banners are blank views. */
package com.facebook.ads;

public class AdError {
    public final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
