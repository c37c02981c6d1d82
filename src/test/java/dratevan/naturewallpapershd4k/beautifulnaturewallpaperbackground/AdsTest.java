/*
 * Robolectric tests of the app's ads, built on AppHarness, which starts activities and keeps their
 * controllers. Each test sets networks and counters through MyPreference before startApp, then
 * drives taps, back and up presses or lifecycle steps. It then reads the lastShown fields, which
 * tell which interstitial or app-open ad was shown and on which activity. Together the tests check
 * the app-open ad's timing and expiry, the Google interstitial's interval, that the next screen
 * still opens around an ad, and which network supplies each banner.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads.MyPreference;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.FavouritesActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.MainActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.SettingActivity;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppHarness {
    @Before
    public void noAdShownYet() {
        // The lastShown fields are static and outlive a test, so each test starts with no ad
        // recorded for any of the three networks.
        FullScreenAd.lastShown = null;
        com.facebook.ads.InterstitialAd.lastShown = null;
        MaxInterstitialAd.lastShown = null;
    }

    /**
     * Taps the settings button and tells whether the Google interstitial showed; settings opens
     * either way.
     */
    private boolean settingsShowsAnAd(MainActivity main) {
        // Cleared here, so the result reflects only this tap.
        FullScreenAd.lastShown = null;
        main.findViewById(R.id.ivSettings).performClick();
        // Settings must be the next started activity whether or not an ad showed.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return FullScreenAd.lastShown != null;
    }

    @Test
    public void theStartSetsUpEverything() {
        MainActivity main = startApp();
        assertNotNull(MyPreference.prefs);
        assertSame(app, Realm.getApplicationContext());
        // Only the first line logged under MyApp is checked, and only its prefix.
        assertTrue(ShadowLog.getLogsForTag("MyApp").get(0).msg.startsWith("Adapter name: "));
        assertSame(main, app.currentActivity);
        // The app-open ad has already been requested during start.
        assertNotNull(app.appOpenAdManager.appOpenAd);
    }

    @Test
    public void theAppOpenAdShowsOnTheNextForegroundThenLoadsTheNext() {
        // Written before start, so the very first app-open load uses this unit id.
        MyPreference.prefsEditor.putString("gappeopn", "unit-from-settings").commit();
        MainActivity main = startApp();
        AppOpenAd loaded = app.appOpenAdManager.appOpenAd;
        assertEquals("unit-from-settings", loaded.adUnitId);
        assertNull(FullScreenAd.lastShown);
        ActivityController<?> controller = controllers.get(main);
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returning through restart, start and resume is what shows the waiting ad, on the resumed
        // activity.
        controller.stop().restart().start().resume();
        assertSame(loaded, FullScreenAd.lastShown);
        assertSame(main, loaded.shownOn);
        assertNotNull(app.appOpenAdManager.appOpenAd);
        // Once shown, the ad is replaced by a freshly loaded instance for the next foreground.
        assertNotSame(loaded, app.appOpenAdManager.appOpenAd);
    }

    @Test
    public void anOldAdIsNotReadyAndOneShowingBlocksTheNext() {
        MainActivity main = startApp();
        MyPreference.AppOpenAdManager manager = app.appOpenAdManager;
        assertTrue(manager.isAdAvailable());
        // The limit is 4*60*60*1000 = 14,400,000 ms: an ad loaded 14,399,000 ms ago is still
        // available, but one loaded 14,400,001 ms ago is not.
        manager.loadTime = System.currentTimeMillis() - 4 * 60 * 60 * 1000 + 1000;
        assertTrue(manager.isAdAvailable());
        manager.loadTime = System.currentTimeMillis() - 4 * 60 * 60 * 1000 - 1;
        assertFalse(manager.isAdAvailable());
        boolean[] closed = {false};
        manager.isShowing = true;
        // While isShowing is true, the request is dropped without calling the callback.
        manager.showAdIfAvailable(main, () -> closed[0] = true);
        assertFalse(closed[0]);
        FavouritesActivity favourites = start(new Intent(app, FavouritesActivity.class));
        assertSame(main, app.currentActivity);
        manager.isShowing = false;
        // With nothing showing and the only ad expired, the callback runs at once and no ad is
        // shown.
        manager.showAdIfAvailable(favourites, () -> closed[0] = true);
        assertTrue(closed[0]);
        assertNull(FullScreenAd.lastShown);
    }

    @Test
    public void googleInterstitialsFollowTheCountAndInterval() {
        MyPreference.setGoogleStatus("true");
        MyPreference.setInterstitialCount(1);
        MyPreference.setInterstitialInterval(2);
        MainActivity main = startApp();
        // the spinner's first selection counted one step
        assertEquals(1, MyPreference.interstitialInterval);
        // Starting the counter at 0, the first two taps only advance it, and the third shows the
        // ad and returns it to 0 with the count at 1. Two more taps bring the counter to 2 again,
        // yet the next tap shows nothing.
        MyPreference.interstitialInterval = 0;
        assertFalse(settingsShowsAnAd(main));
        assertFalse(settingsShowsAnAd(main));
        assertTrue(settingsShowsAnAd(main));
        // The ad is shown on main, the activity that was tapped.
        assertSame(main, FullScreenAd.lastShown.shownOn);
        assertEquals(1, MyPreference.interstitialCount);
        assertEquals(0, MyPreference.interstitialInterval);
        assertFalse(settingsShowsAnAd(main));
        assertFalse(settingsShowsAnAd(main));
        assertEquals(2, MyPreference.interstitialInterval);
        assertFalse(settingsShowsAnAd(main));
    }

    @Test
    public void aClosedInterstitialCarriesOn() {
        MyPreference.setGoogleStatus("true");
        MyPreference.setInterstitialCount(5);
        MainActivity main = startApp();
        FavouritesActivity favourites = start(new Intent(app, FavouritesActivity.class));
        favourites.onBackPressed();
        // The back press shows the ad on favourites and still finishes the screen, so leaving is
        // not lost behind the ad.
        assertSame(favourites, FullScreenAd.lastShown.shownOn);
        assertTrue(favourites.isFinishing());
        FullScreenAd.lastShown = null;
        // Counted from here, after the back press's ad.
        int count = MyPreference.interstitialCount;
        main.findViewById(R.id.ivFav).performClick();
        assertSame(main, FullScreenAd.lastShown.shownOn);
        // The favourites screen still opens from main after the ad is shown there.
        assertEquals(FavouritesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SettingActivity settings = start(new Intent(app, SettingActivity.class));
        // The up button, android.R.id.home, is handled: it shows an ad on settings and finishes
        // the screen.
        assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertSame(settings, FullScreenAd.lastShown.shownOn);
        assertTrue(settings.isFinishing());
        // one ad a click and one a press of up
        assertEquals(count + 2, MyPreference.interstitialCount);
    }

    @Test
    public void facebookAndAppLovinShowOnEachAction() {
        // With Facebook alone on, the settings tap shows its interstitial; with AppLovin alone,
        // the next tap shows a MAX interstitial; Google's stays unset through both.
        MyPreference.setFbgStatus("true");
        MainActivity main = startApp();
        main.findViewById(R.id.ivSettings).performClick();
        assertNotNull(com.facebook.ads.InterstitialAd.lastShown);
        MyPreference.setFbgStatus("false");
        MyPreference.setApplovinStatus("true");
        main.findViewById(R.id.ivSettings).performClick();
        assertNotNull(MaxInterstitialAd.lastShown);
        assertNull(FullScreenAd.lastShown);
    }

    @Test
    public void withEveryNetworkOffNoAdShows() {
        MainActivity main = startApp();
        assertFalse(settingsShowsAnAd(main));
        main.findViewById(R.id.ivFav).performClick();
        assertEquals(FavouritesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(com.facebook.ads.InterstitialAd.lastShown);
        assertNull(MaxInterstitialAd.lastShown);
        // The banner container has no child when no network is on.
        assertEquals(0, ((RelativeLayout) main.findViewById(R.id.adview)).getChildCount());
    }

    @Test
    public void eachScreenLoadsTheBannerOfTheFirstNetworkOn() {
        // With Google and Facebook on, main's first banner child is Google's AdView. With Google
        // off, a new settings screen takes Facebook's banner, and with only AppLovin on,
        // favourites loads its MaxAdView.
        MyPreference.setGoogleStatus("true");
        MyPreference.setFbgStatus("true");
        MainActivity main = startApp();
        assertTrue(((AdView) ((RelativeLayout) main.findViewById(R.id.adview)).getChildAt(0)).loaded);
        MyPreference.setGoogleStatus("false");
        SettingActivity settings = start(new Intent(app, SettingActivity.class));
        assertTrue(((com.facebook.ads.AdView) ((RelativeLayout) settings.findViewById(R.id.adview)).getChildAt(0)).loaded);
        MyPreference.setFbgStatus("false");
        MyPreference.setApplovinStatus("true");
        FavouritesActivity favourites = start(new Intent(app, FavouritesActivity.class));
        assertTrue(((MaxAdView) favourites.findViewById(R.id.MaxAdView)).loaded);
    }
}
