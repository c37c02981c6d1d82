/* Stand-in for the Facebook Audience Network SDK (not served): ads load at once, a shown interstitial reports shown and then closed at once, banners are blank views. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner: a blank view. */
public class AdView extends View implements Ad {
    public final String placementId;
    public boolean loaded;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public void loadAd() {
        loaded = true;
    }
}
