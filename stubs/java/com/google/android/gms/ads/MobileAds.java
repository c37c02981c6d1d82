/* Stand-in for the Google Mobile Ads SDK (not served): ads load at once, a shown full-screen ad reports shown and then closed at once. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus ready = new AdapterStatus() {
            @Override public String getDescription() { return "stand-in, ready"; }
            @Override public int getLatency() { return 0; }
        };
        InitializationStatus status = () -> Collections.singletonMap(MobileAds.class.getName(), ready);
        listener.onInitializationComplete(status);
    }
}
