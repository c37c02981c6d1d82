package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;

import response.PreviewsResponse;

/**
 * Takes the next page that the grid's scroll listener asked for: appends its previews and keeps
 * the response, whose count tells the scroll listener when to stop.
 */
public class LoadMoreCallback implements Response.Listener<String> {
    public final MainActivity.GridScrollListener scrollListener;

    public LoadMoreCallback(MainActivity.GridScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onResponse(String body) {
        MainActivity activity = scrollListener.activity;
        PreviewsResponse response;
        try {
            response = MainActivity.gson.fromJson(body, PreviewsResponse.class);
        } catch (JsonSyntaxException e) {
            // A body that is not JSON shows the error view, as a null one does.
            response = null;
        }
        activity.setLoaderVisible(false);
        activity.loadingMore = false;
        activity.handleResponse(response);
        if (response != null) {
            activity.response = response;
            activity.adapter.setPictures(response.previews);
        }
    }
}
