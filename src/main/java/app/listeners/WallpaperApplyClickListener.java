package app.listeners;

import android.view.View;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.SetWallpaperActivity;

/**
 * Despite the class name, the click goes to setHomeWallpaper with the clicked view.
 */
public class WallpaperApplyClickListener implements View.OnClickListener {
    public final SetWallpaperActivity activity;

    public WallpaperApplyClickListener(SetWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setHomeWallpaper(view);
    }
}
