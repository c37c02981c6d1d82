/* Stand-in for the Google Mobile Ads SDK (not served): ads load at once, a shown full-screen ad reports shown and then closed at once. */
package com.google.android.gms.ads;

import android.app.Activity;

/** What the stand-in's full-screen ads share: shown over an activity, then closed at once. */
public abstract class FullScreenAd {
    /** The ad shown last, as a device would show it on screen. */
    public static FullScreenAd lastShown;
    public FullScreenContentCallback callback;
    public Activity shownOn;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        shownOn = activity;
        lastShown = this;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
