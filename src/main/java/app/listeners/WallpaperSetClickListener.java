package app.listeners;

import android.view.View;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.SetWallpaperActivity;

/**
 * Despite the class name, the click goes to setLockWallpaper, passing the clicked view.
 */
public class WallpaperSetClickListener implements View.OnClickListener {
    public final SetWallpaperActivity activity;

    public WallpaperSetClickListener(SetWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setLockWallpaper(view);
    }
}
