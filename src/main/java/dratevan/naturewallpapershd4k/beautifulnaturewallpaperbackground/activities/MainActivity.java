/*
 * Shows a grid of picture previews that a server returns one page at a time, with pull-to-refresh,
 * a category spinner, an error view and buttons that may show an interstitial ad before opening
 * favourites or settings. onCreate measures the cells, builds the views and reads the saved page.
 * Requests start in reloadList, onRefresh and onResume. Each sends a GET to
 * VolleySingleton.BASE_URL with a query built by buildParams and buildQuery. Success is parsed
 * with the static Gson into a PreviewsResponse and passed to GridAdapter. Failures go through
 * onErrorResponse or handleResponse, which show the error layout with a message chosen by the
 * network state.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ads.AdBannerHelper;
import ads.AdManager;
import ads.AppLovinHelper;

import app.listeners.AppLovinAdListener;
import app.listeners.FacebookAdListener;
import app.listeners.GoogleAdListener;
import app.listeners.GridSpanSizeLookup;
import app.listeners.SpinnerItemListener;

import adapters.EndlessScrollListener;
import adapters.GridAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.safedk.android.utils.Logger;

import drawables.ProgressSpinnerDrawable;

import filters.CompositeFilter;
import filters.ApiRequestFilter;
import filters.GetRequestFilter;

import network.VolleySingleton;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads.MyPreference;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.R;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.util.NDSpinner;

import com.google.gson.Gson;

import preview.PictureType;
import response.PreviewsResponse;

import connectivity.NetworkUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Main screen: a grid of previews fetched through Volley, with pull-to-refresh, a category
 * spinner, an error view and the favourites and settings buttons.
 */
public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener, View.OnClickListener, GridAdapter.ItemClickListener {
    /**
     * A single static parser, used both by responseListener and by the reload lambda in onResume.
     */
    public static final Gson gson = new Gson();
    /**
     * When above zero, onResume scrolls the grid to this position instead of reloading an empty
     * grid; this class only reads it.
     */
    public static int savedScrollPosition = 0;

    /**
     * onCreate stores true under premium in PREF_PREMIUM and then reads this field back from those
     * preferences.
     */
    public static boolean isPremium = false;

    public EndlessScrollListener scrollListener;
    public SwipeRefreshLayout swipeRefresh;

    public RecyclerView recyclerView;

    public LinearLayout loaderContainer;

    public GridAdapter adapter;

    public RelativeLayout errorLayout;
    public TextView errorMessage;

    public Dialog exitDialog;

    /**
     * The configuration orientation, read in onCreate; it picks pictureType and whether a cell is
     * 16:9 or 9:16. It is written to the saved state, but onCreate takes it from the
     * configuration, not from the bundle.
     */
    public int orientation;
    public boolean opened;
    /**
     * An even count means the next back press only warns; an odd count means it exits.
     */
    public int backPressCount = 0;
    /**
     * pictureType is 2 (landscape) in a landscape orientation and 1 (portrait) otherwise; its only
     * use is as the argument passed to PictureType.nameOf. onCreate sizes the grid from a local
     * columns read from R.integer.columns_count.
     */
    public int pictureType, page;
    public CharSequence searchText;
    /**
     * Stays -1 until a category is chosen; onResume reloads an empty grid only when this is 0 or
     * more, and every request sends it as the category parameter.
     */
    public int category = -1;
    /**
     * Sent as the limit parameter, so one page asks for 24 previews.
     */
    public int pageSize = 24;
    /**
     * Cell size including margins, computed once in onCreate and passed to GridAdapter.
     */
    public int itemWidth, itemHeight;
    /**
     * When set, onResume requests the current page again; its listener clears the flag when a
     * response arrives.
     */
    public boolean needsReload = false;
    /**
     * The loader container's own params object, kept so reloadList and onRefresh can re-centre the
     * loader by changing its rules.
     */
    public RelativeLayout.LayoutParams loaderLayoutParams;
    public NDSpinner categorySpinner;
    /**
     * The last page's response; its count tells the scroll listener when to stop.
     */
    public PreviewsResponse response;
    /**
     * True while a next page is on its way.
     */
    public boolean loadingMore;

    @Override
    public void onItemClick(int position, String url, String json) {

        // Only the scroll listener's loading flag is reset before the picture screen opens with
        // the tapped item's position, URL and JSON.
        this.scrollListener.loading = false;
        PictureActivity.open(this, url, json, position);
    }

    /**
     * Shared by reloadList and onRefresh. Once any step throws, as for a body that is not JSON or
     * parses to null, the error view shows and the loader and the refresh spinner stop.
     */
    public Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                // A body that is not JSON throws here and goes straight to the catch; a body may
                // also parse to null.
                PreviewsResponse previewsResponse = gson.fromJson(response, PreviewsResponse.class);

                // Acts only on null: it hides the list and shows the error view, so the catch
                // below must not show it a second time.
                MainActivity.this.handleResponse(previewsResponse);

                // The old items are dropped before the null check, so a null parse leaves an empty
                // grid behind the error view.
                if (MainActivity.this.adapter.getItemCount() > 0) {
                    MainActivity.this.adapter.clear();
                }

                Objects.requireNonNull(previewsResponse);
                MainActivity.this.response = previewsResponse;
                // The offset goes back to 0 before the new previews are set, because this response
                // replaces the whole list.
                MainActivity.this.adapter.itemOffset = 0;
                MainActivity.this.adapter.setPictures(previewsResponse.previews);

                // On success both the centred loader and the pull spinner stop, and the grid
                // becomes visible.
                MainActivity.this.setLoaderVisible(false);
                MainActivity.this.setListVisible(true);
                MainActivity.this.swipeRefresh.setRefreshing(false);
            } catch (Exception e) {
                // handleResponse has already shown the error for a null body.
                if (MainActivity.this.errorLayout.getVisibility() != View.VISIBLE) {
                    MainActivity.this.handleResponse(null);
                }
                MainActivity.this.setLoaderVisible(false);
                MainActivity.this.swipeRefresh.setRefreshing(false);
            }
        }
    };

    /**
     * Reloads the page held in page, which is 1 unless restored from saved state, while onRefresh
     * forces page 1. Old items are cleared and the grid scrolls to the top before the request goes
     * out, and the result arrives in responseListener.
     */
    public void reloadList() {
        setErrorVisible(false);

        // For example, portrait, page 1 and category 3 give action=previews, page=1, type set to
        // nameOf(1) in lower case, limit=24 and category=3, in whatever order the HashMap
        // iterates.
        Map<String, String> params = buildParams(PictureType.nameOf(this.pictureType).toLowerCase(), this.pageSize, this.page, this.category);
        String apiUrl = String.format("%s?%s", VolleySingleton.BASE_URL, buildQuery(params));

        this.adapter.clear();
        // Any bottom alignment is removed and the loader is centred in its parent, the position
        // used for a full reload.
        this.loaderLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.loaderLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.loaderContainer.setLayoutParams(this.loaderLayoutParams);
        setLoaderVisible(true);

        this.recyclerView.scrollToPosition(0);

        requestUrl(apiUrl, this.responseListener);
    }

    /**
     * Serves reloadList and the needsReload path of onResume; onRefresh builds its own request
     * with the same settings.
     */
    public void requestUrl(String apiUrl, Response.Listener<String> responseListener) {
        // NetworkUtil.isConnected decides whether to send at all, and isNetworkAvailable then
        // picks the message. A device that has a network but fails the first check is told that
        // the server is down.
        if (!NetworkUtil.isConnected(this)) {
            setLoaderVisible(false);
            setErrorVisible(true);
            setRefreshVisible(false);

            if (isNetworkAvailable()) {
                this.errorMessage.setText(getApplication().getString(R.string.server_down));
                Toast.makeText(this, R.string.server_downT, Toast.LENGTH_SHORT).show();
            } else {
                this.errorMessage.setText(getApplication().getString(R.string.message_error_connection));
                Toast.makeText(this, R.string.bad_connection, Toast.LENGTH_SHORT).show();
            }

            return;
        }


        StringRequest request = new StringRequest(Request.Method.GET, apiUrl, responseListener, this);
        // With fullExpire true, the cached entry for this URL is marked fully expired, so the
        // answer has to come from the network.
        VolleySingleton.getInstance(this).getCache().invalidate(request.getCacheKey(), true);
        // Because this activity is the error listener, every failure comes back to
        // onErrorResponse, including one after the retry.
        VolleySingleton.getInstance(this).requestQueue.add(request);
        // A 20000 ms timeout with one retry; Volley adds timeout times the 1.0 multiplier, so the
        // retry waits up to 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
    }

    /**
     * Does nothing for a non-null response; callers still apply it to the adapter themselves.
     */
    public void handleResponse(PreviewsResponse previewsResponse) {
        if (previewsResponse == null) {
            // Unlike the offline path in requestUrl, this hides the list and leaves the loader to
            // the caller.
            this.recyclerView.setVisibility(View.GONE);
            setErrorVisible(true);
            setRefreshVisible(false);

            if (isNetworkAvailable()) {
                this.errorMessage.setText(getApplication().getString(R.string.server_down));
                Toast.makeText(this, R.string.server_downT, Toast.LENGTH_SHORT).show();
            } else {
                this.errorMessage.setText(getApplication().getString(R.string.message_error_connection));
                Toast.makeText(this, R.string.bad_connection, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Toggles the whole SwipeRefreshLayout, not just its spinner. The error paths pass false and
     * only onCreate passes true, so after an error the layout returns only when the activity is
     * rebuilt.
     */
    public void setRefreshVisible(boolean visible) {
        this.swipeRefresh.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setErrorVisible(boolean visible) {
        this.errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setListVisible(boolean visible) {
        this.recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLoaderVisible(boolean visible) {
        this.loaderContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_button_retry:
                if (isNetworkAvailable()) {
                    // recreate rebuilds the activity, so onCreate runs again with the saved page,
                    // text and opened flag.
                    recreate();
                } else {
                    Toast.makeText(this, R.string.bad_connection, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ivFav:
                if (AdManager.isAdsEnabled(MainActivity.this)) {
                    if (MyPreference.getGoogleStatus().contains("true")) {
                        // Frequency cap with counters in MyPreference. For example, with a cap of
                        // 3, a threshold of 2 and the interval counter at 2, the ad shows and the
                        // counter resets to 0. The next two taps open favourites directly and
                        // raise the counter to 1 and then 2, and the third shows the ad again,
                        // until 3 ads have shown.
                        if (MyPreference.interstitialCount < MyPreference.getInterstitialCount() && MyPreference.interstitialInterval >= MyPreference.getInterstitialInterval()) {
                            // When the ad is shown, favourites is not started here; the listener
                            // gets the activity.
                            AdManager.showInterstitial(MainActivity.this, new GoogleAdListener(MainActivity.this));
                            MyPreference.interstitialCount++;
                            MyPreference.interstitialInterval = 0;
                        } else {
                            startActivityLogged(MainActivity.this, new Intent(MainActivity.this, FavouritesActivity.class));
                            MyPreference.interstitialInterval = MyPreference.interstitialInterval + 1;
                        }
                    } else if (MyPreference.getFbgStatus().equals("true")) {
                        // The second and third ad branches show their interstitial on every tap,
                        // with no counter.
                        AdBannerHelper.showInterstitial(MainActivity.this, new FacebookAdListener(MainActivity.this));

                    } else if (MyPreference.getApplovinStatus().equals("true")) {

                        AppLovinHelper.showInterstitial(MainActivity.this, new AppLovinAdListener(MainActivity.this));
                    } else {
                        // With ads enabled but none of the three statuses "true", favourites opens
                        // directly.
                        Intent intent = new Intent(MainActivity.this, FavouritesActivity.class);
                        startActivityLogged(MainActivity.this, intent);
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, FavouritesActivity.class);
                    startActivityLogged(MainActivity.this, intent);
                }
                break;

            case R.id.ivSettings:
                // Settings opens after this block whether or not an ad was shown, and the ad
                // callbacks here are empty.
                if (AdManager.isAdsEnabled(getApplicationContext())) {
                    if (MyPreference.getGoogleStatus().contains("true")) {
                        if (MyPreference.interstitialCount < MyPreference.getInterstitialCount() && MyPreference.interstitialInterval >= MyPreference.getInterstitialInterval()) {
                            AdManager.showInterstitial(this, () -> {

                            });
                            MyPreference.interstitialCount++;
                            MyPreference.interstitialInterval = 0;
                        } else {
                            // Below the cap or before the threshold, only the interval counter
                            // grows, one per tap.
                            MyPreference.interstitialInterval++;
                        }
                    } else if (MyPreference.getFbgStatus().equals("true")) {
                        AdBannerHelper.showInterstitial(MainActivity.this, () -> {

                        });
                    } else if (MyPreference.getApplovinStatus().equals("true")) {
                        AppLovinHelper.showInterstitial(MainActivity.this, () -> {

                        });

                    }
                }
                startActivityLogged(MainActivity.this, new Intent(MainActivity.this, SettingActivity.class));
                break;
            case R.id.ivSpinnerArrow:
                // Tapping the arrow image opens the spinner's dropdown, as if the spinner itself
                // were tapped.
                this.categorySpinner.performClick();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // A transparent status bar and translucent navigation, together with the decor-fit setting
        // below, let content draw behind the system bars. The top layout later gets a
        // status-bar-height margin to stay clear of them.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // Only the first banner whose status is "true" loads, checked in the order shown; the last
        // one loads into MaxAdView instead of adview.
        if (AdManager.isAdsEnabled(getApplicationContext())) {
            if (MyPreference.getGoogleStatus().equals("true")) {
                AdManager.loadBanner(this, findViewById(R.id.adview));
            } else if (MyPreference.getFbgStatus().equals("true")) {
                AdBannerHelper.loadBanner(this, findViewById(R.id.adview));
            } else if (MyPreference.getApplovinStatus().equals("true")) {
                AppLovinHelper.loadBanner(findViewById(R.id.MaxAdView));
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30 and later use setDecorFitsSystemWindows; older releases use the
            // layout-fullscreen flag for the same effect.
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // An empty bundle in place of null lets the reads below fall back to page 1, no text and
        // opened false.
        if (savedInstanceState == null)
            savedInstanceState = new Bundle();

        this.orientation = getResources().getConfiguration().orientation;
        this.pictureType = this.orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
        this.page = savedInstanceState.getInt("page", 1);
        this.searchText = savedInstanceState.getCharSequence("text", null);
        this.opened = savedInstanceState.getBoolean("opened", false);

        Resources r = getResources();
        int columns = r.getInteger(R.integer.columns_count);
        int pictureMargin = r.getDimensionPixelSize(R.dimen.half_side_padding);
        int pictureSideMargin = r.getDimensionPixelSize(R.dimen.side_padding) * 2;
        int screenWidth = r.getDisplayMetrics().widthPixels;
        // Example: a width of 1080, side_padding 16 (32 for both sides), half_side_padding 8 and 3
        // columns give (1080 - 32 - 24) / 3 = 341 in integer division.
        int pictureWidth = (screenWidth - pictureSideMargin - columns * pictureMargin) / columns;
        // Portrait cells are tall, 341 * 16 / 9 = 606; landscape cells are wide, 341 * 9 / 16 =
        // 191.
        int pictureHeight = this.orientation == Configuration.ORIENTATION_LANDSCAPE ? pictureWidth * 9 / 16 : pictureWidth * 16 / 9;
        // The margin is added on both sides, so the example cell is 357 by 622 in portrait.
        this.itemWidth = pictureWidth + pictureMargin * 2;
        this.itemHeight = pictureHeight + pictureMargin * 2;

        final RelativeLayout topLayout = findViewById(R.id.llTop);


        topLayout.bringToFront();


        // The platform's status_bar_height dimen is looked up by name; getIdentifier returns 0
        // when it is absent, and then the margin stays 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, statusBarHeight, 0, 0); // substitute parameters for left, top, right, bottom
        topLayout.setLayoutParams(params);

        this.categorySpinner = findViewById(R.id.spnCategory);
        this.categorySpinner.bringToFront();

        // Entries come from R.array.spinner_category, and selections go to SpinnerItemListener,
        // which gets this activity.
        ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter.createFromResource(this, R.array.spinner_category, R.layout.spinner_text);
        sortAdapter.setDropDownViewResource(R.layout.spinner_text);
        this.categorySpinner.setAdapter(sortAdapter);

        this.categorySpinner.setOnItemSelectedListener(new SpinnerItemListener(this));
        this.exitDialog = new Dialog(this);
        this.errorLayout = findViewById(R.id.layout_error_connection);
        Button button = findViewById(R.id.error_button_retry);
        this.errorMessage = findViewById(R.id.error_message);

        // Sets the message before any request; onErrorResponse keeps this text when none of its
        // cases match.
        if (NetworkUtil.isConnected(this)) {
            this.errorMessage.setText(getApplication().getString(R.string.server_down));
        } else {
            this.errorMessage.setText(getApplication().getString(R.string.message_error_connection));
        }

        setErrorVisible(false);
        button.setOnClickListener(this);

        try {
            // apply updates the in-memory preferences at once, so the read of PREF_PREMIUM at the
            // end of onCreate sees this true.
            MainActivity.isPremium = true;
            SharedPreferences preferences = getSharedPreferences("PREF_PREMIUM", 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("premium", MainActivity.isPremium);
            editor.apply();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        this.swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        setRefreshVisible(true);
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeColors(Color.CYAN, Color.GREEN, Color.BLUE);
        this.swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.background2_color));
        // A pull of 20 pixels is enough to call onRefresh.
        this.swipeRefresh.setDistanceToTriggerSync(20);
        this.swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        this.loaderContainer = findViewById(R.id.loader_container);
        this.recyclerView = findViewById(R.id.recycler_grid);
        ProgressBar progressBar = findViewById(R.id.grid_loader);
        progressBar.setIndeterminateDrawable(new ProgressSpinnerDrawable());
        // The adapter gets the computed size, so every cell has the same dimensions.
        this.adapter = new GridAdapter(this, this.itemWidth, this.itemHeight);
        this.recyclerView.setAdapter(this.adapter);
        // The column count comes from the same resource used for the width math, so the cells fill
        // the row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.columns_count));
        gridLayoutManager.setInitialPrefetchItemCount(12);
        GridSpanSizeLookup gridSpanSizeLookup = new GridSpanSizeLookup(this);
        gridLayoutManager.setSpanSizeLookup(gridSpanSizeLookup);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.scrollListener = new GridScrollListener(gridLayoutManager);

        this.scrollListener.visibleThreshold = 9;
        this.recyclerView.addOnScrollListener(this.scrollListener);
        // Hidden until responseListener gets a successful response and shows it.
        setListVisible(false);
        // getLayoutParams returns the container's own object, so later rule changes followed by
        // setLayoutParams edit it in place.
        this.loaderLayoutParams = (RelativeLayout.LayoutParams) this.loaderContainer.getLayoutParams();

        ((ImageView) findViewById(R.id.ivSpinnerArrow)).setOnClickListener(this);

        ((ImageView) findViewById(R.id.ivFav)).setOnClickListener(this);

        ((ImageView) findViewById(R.id.ivSettings)).setOnClickListener(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        MainActivity.isPremium = getSharedPreferences("PREF_PREMIUM", 0).getBoolean("premium", false);


        if (!MainActivity.isPremium) {
            new Handler().postDelayed(() -> {
            }, 1200);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        String errorMessage;
        Log.e("MainActivity", String.format("VOLLEY ERROR: %s", volleyError));

        if (volleyError != null) {
            volleyError.printStackTrace();
            NetworkResponse networkResponse = volleyError.networkResponse;
            // For example, an HTTP 503 logs "Error code: 503"; a timeout or a lost connection
            // usually carries no network response.
            errorMessage = networkResponse != null ? String.format("Error code: %d", networkResponse.statusCode) : "NETWORK RESPONSE IN ERROR IS NULL";
        } else errorMessage = "VOLLEY_ERROR IS NULL";

        Log.e("MainActivity", errorMessage);

        // Stops the pull spinner only if it is running.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        setErrorVisible(true);
        setRefreshVisible(false);
        setLoaderVisible(false);

        // A timeout or a lost connection counts as a connection problem even when a network is up.
        // Any other error shows server-down only when a network is available; otherwise the
        // earlier message stays and no toast appears.
        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
            this.errorMessage.setText(getApplication().getString(R.string.message_error_connection));
            Toast.makeText(this, R.string.bad_connection, Toast.LENGTH_SHORT).show();
        } else if (isNetworkAvailable()) {
            this.errorMessage.setText(getApplication().getString(R.string.server_down));
            Toast.makeText(this, R.string.server_downT, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Returns five pairs with every value as a string, so the unset category -1 is sent as "-1".
     */
    public Map buildParams(String type, int limit, int page, int category) {
        Map<String, String> params = new HashMap(5);
        params.put("action", "previews");
        params.put("page", String.valueOf(page));
        params.put("type", type);
        params.put("limit", String.valueOf(limit));
        params.put("category", String.valueOf(category));
        return params;
    }

    /**
     * Joins the pairs as key=value with "&". The array is sized to the entry count and the index
     * moves one per entry, so every slot is filled. For example, page 1 and limit 24 give
     * "page=1&limit=24", or the two swapped, as HashMap order decides; an empty map gives an empty
     * query.
     */
    public static String buildQuery(Map<String, String> params) {
        Set<Map.Entry<String, String>> set = params.entrySet();
        String[] queryParts = new String[set.size()];
        int i = 0;
        for (Map.Entry<String, String> param : set) {
            String str = String.format("%s=%s", param.getKey(), param.getValue());
            int i2 = i + 1;
            queryParts[i] = str;
            i = i2;
        }
        return TextUtils.join("&", queryParts);
    }

    /**
     * True only when there is an active network and it reports connected; with no active network
     * it is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void onBackPressed() {
        // An open dialog is dismissed, and the press still counts toward exiting.
        if (this.exitDialog.isShowing())
            this.exitDialog.dismiss();
        // First press: 0 is even, so the count becomes 1, a toast shows and the screen stays.
        // Second press: 1 is odd, so the activity exits.
        if (this.backPressCount % 2 == 0) {
            this.backPressCount++;
            Toast.makeText(this, "Press back again to exit.", Toast.LENGTH_SHORT).show();
            return;
        }

        super.onBackPressed();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending requests matched by the two combined filters are cancelled, and Volley delivers
        // neither a response nor an error for a cancelled request. The loader is therefore hidden
        // here rather than in a callback.
        VolleySingleton.getInstance(this).requestQueue.cancelAll(new CompositeFilter(new ApiRequestFilter(), new GetRequestFilter()));
        setLoaderVisible(false);
        // Fades in and out instead of using the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onRefresh() {
        // The same offline handling as requestUrl: the error view shows, and the message depends
        // on isNetworkAvailable.
        if (!NetworkUtil.isConnected(this)) {
            setLoaderVisible(false);
            setErrorVisible(true);
            setRefreshVisible(false);

            if (isNetworkAvailable()) {
                this.errorMessage.setText(getApplication().getString(R.string.server_down));
                Toast.makeText(this, R.string.server_downT, Toast.LENGTH_SHORT).show();
            } else {
                this.errorMessage.setText(getApplication().getString(R.string.message_error_connection));
                Toast.makeText(this, R.string.bad_connection, Toast.LENGTH_SHORT).show();
            }

            return; // не продолжаем выполнение
        }

        // Pull-to-refresh always starts again at page 1, while reloadList keeps the current page.
        this.page = 1;

        setErrorVisible(false);

        Map<String, String> params = buildParams(
                PictureType.nameOf(pictureType).toLowerCase(),
                pageSize,
                page,
                this.category
        );
        String apiUrl = String.format("%s?%s", VolleySingleton.BASE_URL, buildQuery(params));

        this.adapter.clear();
        this.loaderLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.loaderLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.loaderContainer.setLayoutParams(this.loaderLayoutParams);
        setLoaderVisible(true);

        this.recyclerView.scrollToPosition(0);

        // Set up like requestUrl: the cache entry is expired, the timeout is 20000 ms with one
        // retry, success goes to responseListener and errors go to onErrorResponse.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, apiUrl, this.responseListener, this);
        VolleySingleton.getInstance(this).getCache().invalidate(stringRequest.getCacheKey(), true);
        VolleySingleton.getInstance(this).requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A saved scroll position takes priority over the empty-grid check, so that branch then
        // sends no reload.
        if (savedScrollPosition > 0) {
            recyclerView.getLayoutManager().scrollToPosition(savedScrollPosition);
        } else if (this.adapter != null && this.adapter.getItemCount() == 0) {
            // With category still -1, an empty grid is not reloaded here.
            if (category >= 0) reloadList();
        }
        // Runs whatever the branch above did, so both paths may send a request in the same resume.
        if (this.needsReload) {
            Map<String, String> params = buildParams(PictureType.nameOf(this.pictureType).toLowerCase(), this.pageSize, this.page, this.category);
            String apiUrl = String.format("%s?%s", VolleySingleton.BASE_URL, buildQuery(params));

            setLoaderVisible(true);
            // Unlike responseListener, this listener hides the loader and clears needsReload
            // first, then sets the pictures without clearing the adapter.
            requestUrl(apiUrl, (response) -> {
                setLoaderVisible(false);
                this.needsReload = false;

                PreviewsResponse previewsResponse = gson.fromJson(response, PreviewsResponse.class);
                Objects.requireNonNull(previewsResponse);
                this.response = previewsResponse;
                adapter.itemOffset = 0;
                adapter.setPictures(previewsResponse.previews);


            });
        }
    }


    /**
     * Static so any Context can use it. A fixed line is logged before the null check, and a null
     * intent then starts nothing.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate takes orientation from the current configuration, not from this key; page, text
        // and opened are read back.
        outState.putInt("orientation", this.orientation);
        outState.putInt("page", this.page);
        outState.putCharSequence("text", this.searchText);
        outState.putBoolean("opened", this.opened);
    }

    /**
     * Gives EndlessScrollListener this screen. onCreate sets its threshold after construction.
     */
    public class GridScrollListener extends EndlessScrollListener {
        /**
         * Holds the enclosing screen, so the listener's code can reach its fields.
         */
        public final MainActivity activity = MainActivity.this;

        public GridScrollListener(GridLayoutManager manager) {
            super(manager);
        }
    }
}
