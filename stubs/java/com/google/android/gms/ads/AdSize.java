/* Stand-in for the Google Mobile Ads SDK (not served): ads load at once, a shown full-screen ad reports shown and then closed at once. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
