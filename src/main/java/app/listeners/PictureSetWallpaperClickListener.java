/*
 * Bound to the set dialog's wallpaper button. Mode must be set before loadPicture, because
 * loadPicture reads it to choose between opening SetWallpaperActivity and saving. Mode then stays
 * 1 until the download or set button puts it back to 0.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;

/**
 * Switches the picture screen to mode 1, loads the chosen path, then closes the dialog.
 */
public class PictureSetWallpaperClickListener implements View.OnClickListener {
    public final PictureActivity activity;
    public final String path;
    public final Dialog dialog;

    public PictureSetWallpaperClickListener(PictureActivity activity, String path, Dialog dialog) {
        this.activity = activity;
        this.path = path;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.mode = 1;
        activity.loadPicture(path);
        dialog.dismiss();
    }
}
