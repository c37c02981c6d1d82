/* Stand-in for the AppLovin MAX SDK (not served): the SDK initialises at once, ads load at once, a shown interstitial reports shown and then hidden at once, banners are blank views. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner: a blank view. */
public class MaxAdView extends View {
    public boolean loaded;

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
        loaded = true;
    }
}
