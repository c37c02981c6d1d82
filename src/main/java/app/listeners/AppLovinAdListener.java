package app.listeners;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.MainActivity;

/**
 * Opens the favourites screen once the interstitial shown for the favourites button closes.
 */
public class AppLovinAdListener extends GoogleAdListener {
    public AppLovinAdListener(MainActivity activity) {
        super(activity);
    }
}
