/*
 * Shows the image at imageUri in a crop view and writes the cropped result as the device
 * wallpaper. onCreate loads the image and an ad banner chosen by the first enabled ad status. The
 * floating button opens a bottom sheet with home, lock and both targets. Setting runs in
 * WallpaperSetTask: onPreExecute shows the shared progress dialog and stores the crop in
 * croppedBitmap, doInBackground hands it to WallpaperManager, and onPostExecute reports the result
 * and closes the activity on success. Leaving through the back icon or the toolbar home item may
 * first show an interstitial, with shared counters limiting how often.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities;

import ads.AdBannerHelper;
import ads.AdManager;
import ads.AppLovinHelper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.BothWallpapersClickListener;
import app.listeners.HomeWallpaperClickListener;
import app.listeners.LockWallpaperClickListener;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImageView;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads.MyPreference;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.R;

import java.util.Objects;

/**
 * Suppresses lint's WrongConstant check for the whole class.
 */
@SuppressLint("WrongConstant")
public class SetWallpaperActivity extends AppCompatActivity {

    /**
     * Static, so it must be assigned before this activity starts; onCreate reads it once to load
     * the crop view.
     */
    public static Uri imageUri;
    public CropImageView cropImageView;
    /**
     * Filled on the UI thread in onPreExecute and read by doInBackground on a worker thread, so
     * each task uses the crop taken when it started.
     */
    public Bitmap croppedBitmap;
    /**
     * Created once in onCreate and shared by every WallpaperSetTask; onDestroy dismisses it if it
     * is still showing.
     */
    public ProgressDialog progressDialog;
    public FloatingActionButton setWallpaperButton;
    /**
     * Replaced by a new dialog on each call to showSetOptionsSheet.
     */
    public BottomSheetDialog bottomSheetDialog;

    /**
     * Builds a fresh sheet each time the floating button is pressed, and hands this activity to
     * each row's listener.
     */
    public void showSetOptionsSheet(View view) {
        View inflate = getLayoutInflater().inflate(R.layout.layout_set_wall_op, (ViewGroup) null);
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(inflate);
        // Clears the background of the sheet's Material container so only the inflated layout's
        // own background shows.
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        bottomSheetDialog.show();

        LinearLayout home =  bottomSheetDialog.findViewById(R.id.tv_set_home);
        LinearLayout lock = bottomSheetDialog.findViewById(R.id.tv_set_lock);
        LinearLayout set_all = bottomSheetDialog.findViewById(R.id.tv_set_all);

        home.setOnClickListener(new HomeWallpaperClickListener(this));
        lock.setOnClickListener(new LockWallpaperClickListener(this));
        set_all.setOnClickListener(new BothWallpapersClickListener(this));
    }

    /**
     * Closes the activity, possibly after an interstitial. The first ad status that is on picks
     * the network, and only the first branch uses the shared frequency counters.
     */
    public void onBackButtonClicked(View view) {
        if (AdManager.isAdsEnabled(getApplicationContext())) {
            String adStatus = MyPreference.getGoogleStatus();
            // Any status string containing true passes here, while onCreate requires an exact
            // match.
            if (adStatus.contains("true")) {
                // An ad shows only while fewer than the allowed number have been shown and enough
                // plain closes have passed since the last one. With a required interval of 2 and
                // the counter at 0, two closes finish directly (counter 1, then 2) and the third
                // shows an ad.
                if (MyPreference.interstitialCount < MyPreference.getInterstitialCount() && MyPreference.interstitialInterval >= MyPreference.getInterstitialInterval()) {
                    AdManager.showInterstitial(this, new AdManager.AdCloseCallback() {
                        @Override
                        public void onAdClosed() {
                            // Finishing is deferred to the ad's close callback.
                            finish();
                        }
                    });
                    // Counted when the show is requested, and the interval restarts so the next ad
                    // needs a fresh run of plain closes.
                    MyPreference.interstitialCount++;
                    MyPreference.interstitialInterval = 0;
                } else {
                    finish();
                    // finish() does not end this method, so the increment still runs.
                    MyPreference.interstitialInterval++;
                }
            } else if (MyPreference.getFbgStatus().equals("true")) {
                // This network and the next show an ad every time; they neither read nor update
                // the counters.
                AdBannerHelper.showInterstitial(this, new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            } else if (MyPreference.getApplovinStatus().equals("true")) {
                AppLovinHelper.showInterstitial(this, new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * The three entry points differ only in the target string passed to the task.
     */
    public void setHomeWallpaper(View view) {
        new WallpaperSetTask().execute("home");
    }

    public void setLockWallpaper(View view) {
        new WallpaperSetTask().execute("lock");
    }

    public void setBothWallpapers(View view) {
        new WallpaperSetTask().execute("all");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setwallpaper);
        // At most one banner loads: the first status equal to true wins, and if none is, no banner
        // is loaded.
        if (AdManager.isAdsEnabled(getApplicationContext())) {
            String adStatus = MyPreference.getGoogleStatus();
            if (adStatus.equals("true")) {
                AdManager.loadBanner(this, (RelativeLayout) findViewById(R.id.adview));
            } else if (MyPreference.getFbgStatus().equals("true")) {
                AdBannerHelper.loadBanner(this, (RelativeLayout) findViewById(R.id.adview));
            } else if (MyPreference.getApplovinStatus().equals("true")) {
                AppLovinHelper.loadBanner((MaxAdView) findViewById(R.id.MaxAdView));
            }
        }
        // Lets the layout draw under the status and navigation bars; the status bar is then made
        // transparent so the image shows through.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.navigationbar_color));
        progressDialog = new ProgressDialog(this, R.style.DialogStyle);
        progressDialog.setMessage(getString(R.string.wallpaper_set_progress));
        ((ImageView) findViewById(R.id.iv_back_crop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SetWallpaperActivity.this.onBackButtonClicked(view);
            }
        });
        cropImageView = (CropImageView) findViewById(R.id.iv_crop);
        setWallpaperButton = (FloatingActionButton) findViewById(R.id.button_setwallpaper);
        // Loads the image off the UI thread from the static imageUri.
        cropImageView.setImageUriAsync(imageUri);
        cropImageView.setAutoZoomEnabled(true);
        Log.e("Scale", cropImageView.getMaxZoom() + "");
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SetWallpaperActivity.this.showSetOptionsSheet(view);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProgressDialog dialog = progressDialog;
        // A dialog still showing when its activity is destroyed leaks its window, which can happen
        // if a task is still running.
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar home item is handled here; every other item goes to the default
        // handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Mirrors onBackButtonClicked, including the shared counters, but leaves through
        // onBackPressed instead of finish.
        if (!AdManager.isAdsEnabled(getApplicationContext())) {
            onBackPressed();
        } else if (MyPreference.getGoogleStatus().contains("true")) {
            if (MyPreference.interstitialCount < MyPreference.getInterstitialCount() && MyPreference.interstitialInterval >= MyPreference.getInterstitialInterval()) {
                AdManager.showInterstitial(this, new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        SetWallpaperActivity.this.onBackPressed();
                    }
                });
                MyPreference.interstitialCount++;
                MyPreference.interstitialInterval = 0;
            } else {
                onBackPressed();
                MyPreference.interstitialInterval++;
            }
        } else if (MyPreference.getFbgStatus().equals("true")) {
            AdBannerHelper.showInterstitial(this, new AdManager.AdCloseCallback() {
                @Override
                public void onAdClosed() {
                    SetWallpaperActivity.this.onBackPressed();
                }
            });
        } else if (MyPreference.getApplovinStatus().equals("true")) {
            AppLovinHelper.showInterstitial(this, new AdManager.AdCloseCallback() {
                @Override
                public void onAdClosed() {
                    SetWallpaperActivity.this.onBackPressed();
                }
            });
        } else {
            onBackPressed();
        }
        // Returning true marks the home item as handled even while the ad is still pending.
        return true;
    }

    /**
     * Inner rather than static, so it can reach the activity's crop view, bitmap and dialog. Each
     * instance runs once, as AsyncTask requires.
     */
    public class WallpaperSetTask extends AsyncTask<String, Void, String> {
        private WallpaperSetTask() {
        }

        @Override
        public void onPostExecute(String str) {
            Log.e("TAG***", "onPostExecute: " + str);
            // doInBackground only ever returns 1 or 0, so str is never null here.
            if (str.equals("1")) {
                SetWallpaperActivity activity = SetWallpaperActivity.this;
                Toast.makeText(activity, activity.getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show();
                // Only success closes the activity; on failure the activity stays open.
                finish();
            } else {
                SetWallpaperActivity activity = SetWallpaperActivity.this;
                Toast.makeText(activity, activity.getString(R.string.err_set_wall), Toast.LENGTH_SHORT).show();
            }
            // Runs on both outcomes.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.onPostExecute(str);
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
            // Read on the UI thread before the background step starts, because the crop view is a
            // view and must be accessed from that thread.
            croppedBitmap = cropImageView.getCroppedImage();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strArr) {
            WallpaperManager instance = WallpaperManager.getInstance(getApplicationContext());
            // Stays 0 unless every setBitmap call returns without throwing.
            String s = "0";
            try {
                instance.setWallpaperOffsetSteps(0.0f, 0.0f);
                // Per-target flags exist from Android N; older versions have a single wallpaper,
                // set by the plain call below whatever the target.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String target = strArr[0];
                    // A null target throws here and, like any exception in this block, ends in
                    // result 0.
                    Objects.requireNonNull(target);
                    Log.e("TAG***", "doInBackground: " + target);
                    if (target.equalsIgnoreCase("home")) {
                        // A null hint uses the whole bitmap, and true allows the wallpaper to be
                        // backed up.
                        instance.setBitmap(croppedBitmap, (Rect) null, true, WallpaperManager.FLAG_SYSTEM);
                    } else if (target.equalsIgnoreCase("lock")) {
                        instance.setBitmap(croppedBitmap, (Rect) null, true, WallpaperManager.FLAG_LOCK);
                    } else {
                        instance.setBitmap(croppedBitmap, (Rect) null, true, WallpaperManager.FLAG_SYSTEM);
                        instance.setBitmap(croppedBitmap, (Rect) null, true, WallpaperManager.FLAG_LOCK);
                    }
                } else {
                    instance.setBitmap(croppedBitmap);
                }
                s = "1";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }
    }
}
