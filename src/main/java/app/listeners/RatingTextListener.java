/*
 * Rating listener that shows a word label for the whole-star values one to five, read from the
 * activity's string resources. Any other value, such as 0 or 2.5, returns early and leaves the
 * label's previous text in place.
 */
package app.listeners;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.RatingBar;
import android.widget.TextView;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.R;

public class RatingTextListener implements RatingBar.OnRatingBarChangeListener {
    public final TextView label;
    public final Activity activity;

    public RatingTextListener(TextView label, Activity activity) {
        this.label = label;
        this.activity = activity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        TextView textView = this.label;
        Activity activity = this.activity;
        String text = "";
        Resources resources = activity.getResources();
        if (rating == 1.0F) {
            text = resources.getString(R.string.very_bad);
        } else if (rating == 2.0F) {
            text = resources.getString(R.string.poor);
        } else if (rating == 3.0F) {
            text = resources.getString(R.string.just_okay);
        } else if (rating == 4.0F) {
            text = resources.getString(R.string.good);
        } else if (rating == 5.0F) {
            text = resources.getString(R.string.excellent);
        } else {
            return;
        }
        // Reached only when one of the five exact values matched, so the empty initial text is
        // never shown.
        textView.setText(text);
    }


}
