/* Stand-in for the Google Mobile Ads SDK (not served): ads load at once, a shown full-screen ad reports shown and then closed at once. */
package com.google.android.gms.ads;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
