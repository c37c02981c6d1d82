/*
 * Span lookup for the main grid that gives every position a span of one, so each item fills
 * exactly one column whatever the adapter holds.
 */
package app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import adapters.GridAdapter;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.MainActivity;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final MainActivity activity;

    public GridSpanSizeLookup(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        GridAdapter adapter = activity.adapter;
        return 1;
    }

}
