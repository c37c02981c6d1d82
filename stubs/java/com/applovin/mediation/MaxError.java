/* Stand-in for the AppLovin MAX SDK (not served): the SDK initialises at once, ads load at once, a shown interstitial reports shown and then hidden at once, banners are blank views. */
package com.applovin.mediation;

public interface MaxError {
}
