/*
 * Submit handler of the rating dialog that routes on the star value: zero shows a reminder and
 * keeps the dialog open, under five swaps it for a feedback message, and five closes it and opens
 * the store page.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.R;

public class RatingSubmitClickListener implements View.OnClickListener {

    public final RatingBar ratingBar;
    public final Activity activity;
    public final Dialog dialog;

    public RatingSubmitClickListener(RatingBar ratingBar, Activity activity, Dialog dialog) {
        this.ratingBar = ratingBar;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RatingBar stars = this.ratingBar;
        Context context = this.activity;
        Dialog dialog = this.dialog;
        float rating = stars.getRating();
        int mode = -1;
        // Three-way sign of the rating; a negative or NaN rating leaves mode at -1, and because
        // every later branch then fails, the click does nothing.
        if ((rating > 0.0F ? 1 : rating == 0.0F ? 0 : -1) > 0) {
            mode = 1;
        } else if (rating == 0.0F) {
            mode = 0;
        }
        if (mode == 0) {
            Toast.makeText(context, "Please select Stars", Toast.LENGTH_LONG).show();
            return;
        } else if (mode > 0 && rating < 5.0F) {
            dialog.cancel();
            Dialog dialogFeedback = new Dialog(context);
            dialogFeedback.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFeedback.setCancelable(true);
            dialogFeedback.setContentView(R.layout.dialog_rating_message);
            ((TextView) dialogFeedback.findViewById(R.id.tvOK)).setOnClickListener(new DialogCancelClickListener(dialogFeedback));
            dialogFeedback.show();
            // Applied after show(), this makes the feedback window full width and only as tall as
            // its content.
            dialogFeedback.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogFeedback.getWindow().setGravity(Gravity.CENTER);
            return;
        } else if (rating > 4.0F) {
            dialog.cancel();
            Toast.makeText(context, "Thanks for your 5-star rating!", Toast.LENGTH_SHORT).show();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Unable to find market app", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
