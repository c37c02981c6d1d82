/*
 * Forwards a click to the activity's setBothWallpapers with the clicked view; the only state it
 * keeps is the activity.
 */
package app.listeners;

import android.view.View;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.SetWallpaperActivity;

/**
 * The click goes to setBothWallpapers with the clicked view.
 */
public class BothWallpapersClickListener implements View.OnClickListener {
    public final SetWallpaperActivity activity;

    public BothWallpapersClickListener(SetWallpaperActivity activity) {this.activity = activity;}

    @Override
    public final void onClick(View view) {
        activity.setBothWallpapers(view);
    }
}
