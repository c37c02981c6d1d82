/*
 * Shows the stored favourite wallpapers in a grid and routes leaving the screen through optional
 * interstitial ads. onCreate opens the Realm, sizes the grid cells from the screen width and
 * orientation, then loads the list. onResume reloads it, and onDestroy closes the Realm. Up and
 * Back both run the same ad selection, which reads provider flags and static counters from
 * MyPreference. itemWidth and itemHeight must be set before loadFavourites runs, because each new
 * adapter receives them.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities;

import ads.AdBannerHelper;
import ads.AdManager;
import ads.AppLovinHelper;

import adapters.FavouritesAdapter;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;

import models.FavouriteItem;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads.MyPreference;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Objects;

public class FavouritesActivity extends AppCompatActivity {
    /**
     * Static, so the value outlives any one instance of this activity; every loadFavourites call
     * scrolls the grid back to it, and it defaults to 0.
     */
    public static int scrollPosition;
    /**
     * Cell width in pixels including gridPadding on both sides, computed once in onCreate and
     * handed to each adapter.
     */
    public int itemWidth;
    public RecyclerView recyclerView;
    public TextView messageView;
    /**
     * Opened in onCreate and closed in onDestroy; the query results given to the adapter come from
     * this instance.
     */
    public Realm realm;
    public ImageView emptyImage;

    /**
     * Builds a fresh adapter and grid layout manager on every call, so calling it again replaces
     * the whole list rather than updating it.
     */
    @SuppressLint("WrongConstant")
    public final void loadFavourites() {
        // Sorted by "time", descending, so the newest favourites are listed first.
        RealmResults<FavouriteItem> results = realm.where(FavouriteItem.class).sort("time", Sort.DESCENDING).findAll();

        FavouritesAdapter favouritesAdapter = new FavouritesAdapter(results, true,
                itemWidth, itemHeight);

        // Uses the same columns_favorites integer that onCreate divides the width by, so the cell
        // sizes match the column count.
        recyclerView.setLayoutManager(new GridLayoutManager(this,
                getResources().getInteger(R.integer.columns_favorites)));
        recyclerView.setAdapter(favouritesAdapter);
        // Tells RecyclerView that changes to the adapter's contents do not change its own size.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A layout manager was set just above, so this only throws if that step is removed.
        Objects.requireNonNull(layoutManager);
        layoutManager.scrollToPosition(scrollPosition);

        // Show the empty message when no favourites are stored
        // A separate unsorted query decides whether the empty message and image are shown.
        if (realm.where(FavouriteItem.class).count() == 0) {
            messageView.setText(R.string.message_favourites_empty);
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

    public int itemHeight;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);

        // Ads
        if (AdManager.isAdsEnabled(getApplicationContext())) {
            if (MyPreference.getGoogleStatus().equals("true")) {
                AdManager.loadBanner(this, findViewById(R.id.adview));
            } else if (MyPreference.getFbgStatus().equals("true")) {
                AdBannerHelper.loadBanner(this, findViewById(R.id.adview));
            } else if (MyPreference.getApplovinStatus().equals("true")) {
                AppLovinHelper.loadBanner(findViewById(R.id.MaxAdView));
            }
        }
        // Ads

        realm = Realm.getDefaultInstance();

        recyclerView = findViewById(R.id.recycler_view);
        messageView = findViewById(R.id.message);
        emptyImage = findViewById(R.id.ivFav);

        int orientation = getResources().getConfiguration().orientation;
        Resources resources = getResources();
        int columnCount = resources.getInteger(R.integer.columns_favorites);
        int gridPadding = resources.getDimensionPixelSize(R.dimen.half_side_padding);
        // Example: width 1080, side_padding 16, half_side_padding 8, 3 columns gives 1080 - 32 -
        // 24 = 1024.
        int recyclerWidth = resources.getDisplayMetrics().widthPixels
                - resources.getDimensionPixelSize(R.dimen.side_padding) * 2
                - gridPadding * columnCount;
        // Integer division: 1024 / 3 = 341.
        int viewWidth = recyclerWidth / columnCount;
        // Multiplying before dividing keeps precision. Portrait gives 341*16/9 = 606, landscape
        // gives 341*9/16 = 191.
        int viewHeight = orientation == Configuration.ORIENTATION_LANDSCAPE ? viewWidth * 9 / 16 : viewWidth * 16 / 9;
        // With padding on both sides the example cell becomes 357 x 622 in portrait.
        itemWidth = viewWidth + gridPadding * 2;
        itemHeight = viewHeight + gridPadding * 2;

        loadFavourites();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.menu_favourites);
            getSupportActionBar().setIcon(R.drawable.ic_favorite_24dp);
        }

        // Flexible status bar height
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false); // API Level >= 30
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        int statusBarHeight = 0;
        // Looks up the platform dimen by name. If it is not found the id is 0 and the margin stays
        // 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // These new params replace whatever the layout XML gave the toolbar, keeping only full
        // width, wrap height and the top margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, statusBarHeight, 0, 0);

        toolbar.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button runs the same ad logic as onBackPressed. Calling super.onBackPressed skips
        // this class's override, so the ads are not evaluated twice.
        if (id == android.R.id.home) {
            if (AdManager.isAdsEnabled(getApplicationContext())) {
                if (MyPreference.getGoogleStatus().contains("true")) {
                    // No ad is shown once the shown-count cap is reached or while the interval is
                    // still below the target. Example with a target of 2: the interval goes 0→1,
                    // then 1→2, and the third press shows an ad and resets it to 0.
                    if (MyPreference.interstitialCount >= MyPreference.getInterstitialCount()||MyPreference.interstitialInterval< MyPreference.getInterstitialInterval()) {
                        super.onBackPressed();
                        MyPreference.interstitialInterval += 1;
                    } else {
                        AdManager.showInterstitial(this, new AdManager.AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                // FavouritesActivity.super is needed inside the anonymous class.
                                // It finishes through the base class only after the ad closes.
                                FavouritesActivity.super.onBackPressed();
                            }
                        });
                        MyPreference.interstitialCount++;
                        MyPreference.interstitialInterval=0;

                    }

                } else {
                    // These providers show an interstitial on every press, with no counters
                    // involved.
                    if (MyPreference.getFbgStatus().equals("true")) {
                        AdBannerHelper.showInterstitial(this, new AdManager.AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                FavouritesActivity.super.onBackPressed();
                            }
                        });
                    } else if (MyPreference.getApplovinStatus().equals("true")) {
                        AppLovinHelper.showInterstitial(this, new AdManager.AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                FavouritesActivity.super.onBackPressed();
                            }
                        });
                    } else {
                        super.onBackPressed();
                    }
                }
            } else {
                super.onBackPressed();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Results handed to the adapter from this Realm are unusable after closing.
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list so changes made on other screens appear. This also runs right after
        // onCreate, so the first launch loads twice.
        loadFavourites();
    }
    @Override
    public void onBackPressed() {
        // Mirrors the Up handling. Google is matched with contains("true"), while the other flags
        // need an exact "true".
        if (AdManager.isAdsEnabled(getApplicationContext())) {
            if (MyPreference.getGoogleStatus().contains("true")) {
                if (MyPreference.interstitialCount >= MyPreference.getInterstitialCount()||MyPreference.interstitialInterval< MyPreference.getInterstitialInterval()) {
                    super.onBackPressed();
                    MyPreference.interstitialInterval += 1;
                } else {
                    AdManager.showInterstitial(this, new AdManager.AdCloseCallback() {
                        @Override
                        public void onAdClosed() {
                            FavouritesActivity.super.onBackPressed();
                        }
                    });
                    MyPreference.interstitialCount++;
                    MyPreference.interstitialInterval=0;

                }

            } else {
                if (MyPreference.getFbgStatus().equals("true")) {
                    AdBannerHelper.showInterstitial(this, new AdManager.AdCloseCallback() {
                        @Override
                        public void onAdClosed() {
                            FavouritesActivity.super.onBackPressed();
                        }
                    });
                } else if (MyPreference.getApplovinStatus().equals("true")) {
                    AppLovinHelper.showInterstitial(this, new AdManager.AdCloseCallback() {
                        @Override
                        public void onAdClosed() {
                            FavouritesActivity.super.onBackPressed();
                        }
                    });
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }

    }
}
