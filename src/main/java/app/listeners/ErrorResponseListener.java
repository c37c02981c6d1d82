/*
 * Volley error callback for the picture screen; the constructor keeps no activity reference and an
 * error leads to no action.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;

public class ErrorResponseListener implements Response.ErrorListener {
    public ErrorResponseListener(PictureActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
