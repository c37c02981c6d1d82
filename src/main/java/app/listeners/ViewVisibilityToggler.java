/*
 * Gesture handler on the picture screen that hides the seven overlay controls on a long press
 * while they are shown and restores them on a click while they are hidden. The activity's
 * controlsVisible flag records this state, and any other gesture type or combination of type and
 * state changes nothing.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import gestures.ViewToggleListener;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;

public class ViewVisibilityToggler implements ViewToggleListener {
    public final PictureActivity activity;

    public ViewVisibilityToggler(PictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggle(String type) {
        boolean visible = activity.controlsVisible;
        // TextUtils.equals accepts a null type, which then matches neither branch.
        if (visible && TextUtils.equals(type, "long")) {
            activity.topBar.setVisibility(View.INVISIBLE);
            activity.bottomBar.setVisibility(View.INVISIBLE);
            activity.infoView.setVisibility(View.INVISIBLE);
            activity.downloadButton.setVisibility(View.INVISIBLE);
            activity.setButton.setVisibility(View.INVISIBLE);
            activity.ratingView.setVisibility(View.INVISIBLE);
            activity.shareButton.setVisibility(View.INVISIBLE);
            // The flag is kept in step with the views so that the next click can restore them.
            activity.controlsVisible = false;
        } else if (!visible && TextUtils.equals(type, "click")){
            activity.topBar.setVisibility(View.VISIBLE);
            activity.bottomBar.setVisibility(View.VISIBLE);
            activity.infoView.setVisibility(View.VISIBLE);
            activity.downloadButton.setVisibility(View.VISIBLE);
            activity.setButton.setVisibility(View.VISIBLE);
            activity.ratingView.setVisibility(View.VISIBLE);
            activity.shareButton.setVisibility(View.VISIBLE);
            activity.controlsVisible = true;
        }
    }
}
