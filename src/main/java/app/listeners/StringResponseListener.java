/*
 * Volley success callback for the picture screen; it keeps no activity reference and takes no
 * action on the response.
 */
package app.listeners;

import com.android.volley.Response;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;

public class StringResponseListener implements Response.Listener<String> {
    public StringResponseListener(PictureActivity activity) {
    }

    @Override
    public void onResponse(String response) {
    }
}
