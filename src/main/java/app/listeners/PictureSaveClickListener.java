/*
 * Bound to the set dialog's save button. The path is captured when the dialog is built, so swiping
 * pages while the dialog is open does not change which file is used. The set button has already
 * reset mode to 0, so loadPicture saves the file.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;

/**
 * Loads the given path without changing the activity's mode, then closes the dialog.
 */
public class PictureSaveClickListener implements View.OnClickListener {
    public final PictureActivity activity;
    public final String path;
    public final Dialog dialog;

    public PictureSaveClickListener(PictureActivity activity, String path, Dialog dialog) {
        this.activity = activity;
        this.path = path;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.loadPicture(path);
        dialog.dismiss();
    }
}
