/*
 * Acts as the Application subclass that, on creation, opens a private SharedPreferences file, sets
 * up Realm, registers itself for activity and process lifecycle events, starts three ad SDKs and
 * creates the app open ad manager. onActivityStarted remembers the latest started activity while
 * no ad is showing, and the process ON_START event hands that activity to
 * AppOpenAdManager.showAdIfAvailable. The manager holds one app open ad at a time, shows it only
 * while it is under four hours old, and reloads after it is dismissed or fails to show. The static
 * getters and setters keep ad counters and network status flags in that same preference file
 * through one shared editor.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import storage.PreferenceStore;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Date;

public class MyPreference extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Assigned in initializeApp, so it is null until onCreate has run, like prefs and prefsEditor.
     */
    public static PreferenceStore settings;
    public static SharedPreferences prefs;
    /**
     * One editor shared by every static setter below; each setter commits right away.
     */
    public static SharedPreferences.Editor prefsEditor;
    public AppOpenAdManager appOpenAdManager;
    /**
     * Last activity started while no app open ad was showing; it becomes the ad host on the next
     * foreground event and stays null until the first activity starts.
     */
    public Activity currentActivity;
    public static int interstitialInterval;
    public static int interstitialCount;

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lfreeandroidapp/naturewallpapershd4k/beautifulnaturewallpaperbackground/Ads/MyPreference;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        // super.onCreate() is not called directly here; initializeApp reaches it through
        // superOnCreate after Realm has been set up.
        initializeApp(this);
    }


    /**
     * appOpenAdManager is assigned last, after the activity callbacks and the process observer are
     * registered, and both onActivityStarted and onMoveToForeground read it; prefs must be set
     * before anything reads it, such as loadAd.
     */
    public static void initializeApp(MyPreference app) {
        // Every static getter and setter in this class uses this one private file.
        prefs = app.getSharedPreferences("babaji", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        String androidID = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);


        settings = new PreferenceStore(app);
        boolean enabled = settings.preferences.getBoolean("PREF_NOTIFICATION_STATE", true);


        /* * * * * * * * Database initialization
         */
        Context applicationContext = app.getApplicationContext();
        // Realm has to be initialized with a context before a default configuration can be built
        // and set.
        Realm.init(applicationContext);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().build());

        // Runs Application.onCreate through a private helper, because a static method cannot call
        // super.
        app.superOnCreate();
        // The app serves as its own ActivityLifecycleCallbacks, so onActivityStarted sees every
        // activity start.
        app.registerActivityLifecycleCallbacks(app);

        //* * * * * * * * For AdMob
        MobileAds.initialize(app, new InitializationLogger(app));
        //* * * * * * * * For Facebook
        AudienceNetworkAds.initialize(app);
        //* * * * * * * * For ApplovinMax
        AppLovinSdk.getInstance(app.getApplicationContext()).setMediationProvider("max");
        // SdkInitListener ignores the result, and nothing here waits for initialization to finish.
        AppLovinSdk.initializeSdk(app.getApplicationContext(), new SdkInitListener(app));

        // ON_START events for the whole process reach onMoveToForeground through the annotation
        // and the matching MyPreference_LifecycleAdapter.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(app);

        // Create the app open ad manager
        app.appOpenAdManager = app.new AppOpenAdManager();
    }

    /**
     * Wrapper that lets the static initializeApp invoke Application.onCreate on the instance.
     */
    private void superOnCreate() {
        super.onCreate();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Activities started while an ad is displayed, such as one the ad itself opens, do not
        // replace the remembered host activity.
        if (!appOpenAdManager.isShowing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        appOpenAdManager.showAdIfAvailable(currentActivity, new AppOpenDismissListener(appOpenAdManager));
    }


    /**
     * Holds at most one loaded ad; its public fields change inside the load and full-screen
     * callbacks.
     */
    public class AppOpenAdManager {
        private static final String TAG = "AppOpenAdManager";
        /**
         * Read again from preferences on each load attempt that is not skipped.
         */
        public String AOA_AD_UNIT_ID;
        public AppOpenAd appOpenAd = null;
        /**
         * Guards against overlapping load requests; either load callback clears it.
         */
        public boolean isLoading = false;

        /**
         * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
         */
        public long loadTime = 0;
        /**
         * True from just before show until dismissal or a show failure; onActivityStarted also
         * checks it.
         */
        public boolean isShowing = false;

        /**
         * Returns early while a load is pending or a fresh ad is held, so repeated calls start at
         * most one request.
         */
        public final void loadAd(Context context) {
//       Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || isAdAvailable()) {
                return;
            }
            // The ad unit id comes from the preference key gappeopn, and the given fallback is
            // used when that key is unset.
            AOA_AD_UNIT_ID = prefs.getString("gappeopn", "ca-app-pub-3940256099942544/3419835294ab");
            // Set before the asynchronous load, so a second call made before any callback sees the
            // pending request and returns.
            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            // Requests a portrait app open ad; the result arrives in exactly one of the two
            // callbacks below.
            AppOpenAd.load(
                    context, AOA_AD_UNIT_ID, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoading = false;
                            // Epoch milliseconds that isAdAvailable compares against the current
                            // time.
                            loadTime = (new Date()).getTime();
                            Log.d(TAG, "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Only the flag is cleared on failure; no retry is scheduled here, and
                            // the next loadAd call tries again.
                            isLoading = false;
                            Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        /**
         * 14400000 ms is 4 × 3600 × 1000; an ad loaded 3 h 59 min ago is still available, one
         * loaded exactly 4 h ago is not, and a null ad is never available whatever loadTime holds.
         */
        public final boolean isAdAvailable() {
            // An ad counts as available for 4 hours after it was loaded.
            return appOpenAd != null && (new Date()).getTime() - loadTime < 14400000L;
        }

        /**
         * Never shows two ads at once; with no fresh ad it reports closed right away and starts a
         * load, otherwise it attaches handlers and then calls show.
         */
        public final void showAdIfAvailable(@NonNull final Activity activity, @NonNull final AdClosedCallback onAdClosedCallback) {
            if (isShowing) {
                Log.d(TAG, "The app open ad is already showing.");
                return;
            }
            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d(TAG, "The app open ad is not ready yet.");
                // The callback fires before loadAd, so the caller can go on without waiting for a
                // load.
                onAdClosedCallback.onAdClosed();
                loadAd(activity);
                return;
            }
            Log.d(TAG, "Will show ad.");
            // Handlers are attached before show so that dismissal and failure are both caught.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dropping the used ad makes isAdAvailable false, so the loadAd call
                            // below can start a fresh request.
                            appOpenAd = null;
                            isShowing = false;
                            Log.d(TAG, "onAdDismissedFullScreenContent.");
                            onAdClosedCallback.onAdClosed();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowing = false;
                            Log.d(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            Toast.makeText(activity, "onAdFailedToShowFullScreenContent", Toast.LENGTH_SHORT).show();
                            onAdClosedCallback.onAdClosed();
                            loadAd(activity);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(TAG, "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before show, so onActivityStarted ignores activities started while the ad is up.
            isShowing = true;
            appOpenAd.show(activity);
        }
    }

    /**
     * Interface definition for a callback to be invoked when an app open ad is closed or could not be shown.
     */
    public interface AdClosedCallback {
        void onAdClosed();
    }


    /**
     * Returns 0 when nothing has been stored under InterstitialCount.
     */
    public static int getInterstitialCount() {
        return prefs.getInt("InterstitialCount", 0);
    }

    //    Common Methods
    public static void setInterstitialCount(int loadInterstitialCount) {
        // commit writes synchronously and returns a success flag, which is discarded here.
        prefsEditor.putInt("InterstitialCount", loadInterstitialCount).commit();
    }

    public static int getInterstitialInterval() {
        // The key IntertialInterval is shared with setInterstitialInterval; both must keep the
        // same spelling or stored values will not be found.
        return prefs.getInt("IntertialInterval", 0);
    }


    public static void setInterstitialInterval(int interval) {
        prefsEditor.putInt("IntertialInterval", interval).commit();
    }

    public static String getGoogleStatus() {
        // Status flags are stored as strings, and a missing key reads as "false".
        return prefs.getString("google", "false");
    }


    public static void setGoogleStatus(String googleStatus) {
        prefsEditor.putString("google", googleStatus).commit();
    }

    public static String getFbgStatus() {
        return prefs.getString("fbg", "false");
    }


    public static void setFbgStatus(String status) {
        prefsEditor.putString("fbg", status).commit();
    }


    public static void setUnityStatus(String status) {
        prefsEditor.putString("Unity", status).commit();
    }


    public static String getApplovinStatus() {
        return prefs.getString("Applovin", "false");
    }

    public static void setApplovinStatus(String status) {
        prefsEditor.putString("Applovin", status).commit();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before onCreate, so classes in
        // secondary dex files can load on older platforms.
        MultiDex.install(this);
    }
}
