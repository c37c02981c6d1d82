/*
 * Forwards a click to SetWallpaperActivity.setLockWallpaper with the clicked view; the only state
 * it keeps is the activity.
 */
package app.listeners;

import android.view.View;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.SetWallpaperActivity;

/**
 * The click goes to setLockWallpaper, passing the clicked view.
 */
public class LockWallpaperClickListener implements View.OnClickListener {
    public final SetWallpaperActivity activity;

    public LockWallpaperClickListener(SetWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setLockWallpaper(view);
    }
}
