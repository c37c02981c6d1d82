/*
 * Forwards a click to SetWallpaperActivity.setHomeWallpaper with the clicked view; the only state
 * it keeps is the activity.
 */
package app.listeners;

import android.view.View;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.SetWallpaperActivity;

/**
 * The click goes to setHomeWallpaper with the clicked view.
 */
public class HomeWallpaperClickListener implements View.OnClickListener {
    public final SetWallpaperActivity activity;

    public HomeWallpaperClickListener(SetWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setHomeWallpaper(view);
    }
}
