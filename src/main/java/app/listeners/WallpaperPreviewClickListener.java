package app.listeners;

import android.view.View;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.SetWallpaperActivity;

/**
 * Despite the class name, the click goes to setBothWallpapers with the clicked view.
 */
public class WallpaperPreviewClickListener implements View.OnClickListener {
    public final SetWallpaperActivity activity;

    public WallpaperPreviewClickListener(SetWallpaperActivity activity) {this.activity = activity;}

    @Override
    public final void onClick(View view) {
        activity.setBothWallpapers(view);
    }
}
