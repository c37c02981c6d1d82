/*
 * Starts the next page load for the main screen's grid as the user scrolls. Each scroll event
 * finds the last visible position and compares it with the adapter's item count. Once fewer than
 * visibleThreshold items remain past it and no load is pending, it builds a request from the
 * MainActivity behind the listener. page, previousTotal and loading carry state between events:
 * loading stays true from a trigger until the item count grows past previousTotal. Without a
 * connection it shows an error message and a toast instead of requesting.
 */
package adapters;

import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.R;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.LoadMoreCallback;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.MainActivity;

import java.util.Map;

import connectivity.NetworkUtil;
import network.VolleySingleton;
import preview.PictureType;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Number of items from the end at which the next page is requested; the constructor replaces
     * the default 3 with three rows, so a span count of 2 gives 6.
     */
    public int visibleThreshold = 3;
    public int page = 0;
    /**
     * Item count when the last load was seen to finish; a larger count ends the pending load, and
     * a smaller one restarts paging.
     */
    public int previousTotal = 0;
    /**
     * Starts true so the first batch of items counts as a finished load and sets previousTotal
     * before any trigger can fire.
     */
    public boolean loading = true;
    public RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        this.visibleThreshold = layoutManager.getSpanCount() * 3;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = this.layoutManager.getItemCount();
        int lastVisibleItem = 0;
        int[] lastVisibleItemPositions;
        int i;
        // A staggered grid reports one last position per span, and the largest is used, so {17,
        // 19} gives 19.
        if (this.layoutManager instanceof StaggeredGridLayoutManager) {
            lastVisibleItemPositions = ((StaggeredGridLayoutManager) this.layoutManager).findLastVisibleItemPositions(null);
            for (i = 0; i < lastVisibleItemPositions.length; i++) {
                if (i == 0) {
                    lastVisibleItem = lastVisibleItemPositions[i];
                } else if (lastVisibleItemPositions[i] > lastVisibleItem) {
                    lastVisibleItem = lastVisibleItemPositions[i];
                }
            }
        } else if (this.layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) this.layoutManager).findLastVisibleItemPosition();
        } else if (this.layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) this.layoutManager).findLastVisibleItemPosition();
        }
        // A count below previousTotal means the list was emptied or refilled, so paging restarts
        // from 0.
        if (totalItemCount < this.previousTotal) {
            this.page = 0;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        if (this.loading && totalItemCount > this.previousTotal) {
            this.loading = false;
            this.previousTotal = totalItemCount;
        }
        // With 30 items and a threshold of 6, last visible position 25 gives 31 > 30 and triggers;
        // position 24 gives exactly 30 and does not.
        if (!this.loading && lastVisibleItem + this.visibleThreshold > totalItemCount) {
            this.page++;
            // the main screen's listener is the only subclass; load its next page
            MainActivity.GridScrollListener scrollListener = (MainActivity.GridScrollListener) this;
            MainActivity activity = scrollListener.activity;
            // Requests only when at least a full page is loaded and the server's reported total,
            // response.count, is larger than what is loaded.
            if (totalItemCount >= activity.pageSize && totalItemCount < activity.response.count) {
                activity.loaderLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                activity.loaderLayoutParams.setMargins(20, 20, 20, 200);
                activity.loaderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                activity.loaderLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                activity.loaderContainer.setLayoutParams(activity.loaderLayoutParams);
                activity.setLoaderVisible(true);
                // The first trigger raises page to 1 and requests page 2, and activity.page is set
                // to the number requested.
                int nextPage = this.page + 1;
                activity.page = nextPage;
                String query = PictureType.nameOf(activity.pictureType).toLowerCase();
                Map map = activity.buildParams(query, activity.pageSize, nextPage, activity.category);
                activity.loadingMore = true;
                if (NetworkUtil.isConnected(activity)) {
                    activity.requestUrl(String.format("%s?%s", VolleySingleton.BASE_URL, MainActivity.buildQuery(map)),
                            new LoadMoreCallback(scrollListener));
                } else {
                    activity.setErrorVisible(true);
                    activity.setListVisible(false);
                    activity.setLoaderVisible(false);
                    int message;
                    // When activity.isNetworkAvailable() still reports a network, the text says
                    // the server is down; otherwise it reports a bad connection.
                    if (activity.isNetworkAvailable()) {
                        activity.errorMessage.setText(activity.getApplication().getString(R.string.server_down));
                        message = R.string.server_downT;
                    } else {
                        activity.errorMessage.setText(activity.getApplication().getString(R.string.message_error_connection));
                        message = R.string.bad_connection;
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            }
            // Set even when no request was sent, so nothing more triggers until the item count
            // grows past previousTotal or the list shrinks.
            this.loading = true;
        }
    }
}
