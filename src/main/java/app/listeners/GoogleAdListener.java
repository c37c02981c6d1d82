/*
 * Carries on after an interstitial: when the ad closes, fails or is skipped, it starts
 * FavouritesActivity from the held MainActivity through startActivityLogged. The Facebook and
 * AppLovin listeners extend it unchanged.
 */
package app.listeners;

import android.content.Intent;

import ads.AdManager;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.FavouritesActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.MainActivity;

/**
 * Opens the favourites screen once the interstitial shown for the favourites button closes.
 */
public class GoogleAdListener implements AdManager.AdCloseCallback {
    public final MainActivity activity;

    public GoogleAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        MainActivity.startActivityLogged(activity, new Intent(activity, FavouritesActivity.class));
    }
}
