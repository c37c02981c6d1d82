/* Stand-in for the Google Mobile Ads SDK (not served): ads load at once, a shown full-screen ad reports shown and then closed at once. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner: a blank view. */
public class AdView extends View {
    public String adUnitId;
    public AdSize adSize;
    public boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }
}
