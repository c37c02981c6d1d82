/*
 * Robolectric tests of the settings screen, opened from the main screen's settings icon. click
 * finds the list row whose item is the preference with a given key and taps it, as a user would.
 * started reads the next activity the settings screen launched. The tests cover the notification
 * switch, feedback mail, the rating dialog and its three outcomes, sharing the app, cache clearing
 * with its size message, the storage path, more apps, the version, ad removal, and leaving the
 * screen. Shadow checkActivities(true) is used to test the fallbacks when no app can take an
 * intent.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.SwitchPreference;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads.MyPreference;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.MainActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.SettingActivity;
import storage.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppHarness {
    private SettingActivity settings;
    private SettingActivity.SettingsFragment fragment;

    private void openSettings() {
        MainActivity main = startApp();
        main.findViewById(R.id.ivSettings).performClick();
        settings = follow(main);
        // The fragment is the platform android.preference kind, looked up by the tag "settings" in
        // the activity's platform FragmentManager.
        fragment = (SettingActivity.SettingsFragment) settings.getFragmentManager().findFragmentByTag("settings");
    }

    /**
     * Taps the preference's row in the list, as a user does.
     */
    private void click(String key) {
        ListView list = fragment.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    private Intent started() {
        // Each call takes the next launch from the shadow's queue, so calls in a row see launches
        // in the order they happened.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void theNotificationSwitchSavesItsState() {
        openSettings();
        // The switch starts checked, and each tap flips it. The defaults given to getBoolean are
        // the opposite of the expected value, so a missing PREF_NOTIFICATION_STATE also fails the
        // check.
        SwitchPreference notification = (SwitchPreference) fragment.findPreference("Pref.Key.Notification");
        assertTrue(notification.isChecked());
        click("Pref.Key.Notification");
        assertFalse(MyPreference.settings.preferences.getBoolean("PREF_NOTIFICATION_STATE", true));
        assertEquals(settings.getString(R.string.message_notification_off), ShadowToast.getTextOfLatestToast());
        click("Pref.Key.Notification");
        assertTrue(MyPreference.settings.preferences.getBoolean("PREF_NOTIFICATION_STATE", false));
        assertEquals(settings.getString(R.string.message_notification_on), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWritesAMail() {
        openSettings();
        click("Pref.Key.Feedback");
        assertEquals("mailto:developer@mail.example?subject=Feedback (PRO - Nature Wallpapers)", started().getDataString());
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves an intent. The second tap therefore reaches the screen's "no email
        // applications" toast.
        shadowOf(app).checkActivities(true);
        click("Pref.Key.Feedback");
        assertEquals("There are no email applications installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateLabelsTheStarsAndLaterCloses() {
        openSettings();
        // The window is given focus before the rating dialog is opened.
        controllers.get(settings).windowFocusChanged(true);
        click("Pref.Key.Rate");
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar stars = dialog.findViewById(R.id.ratingBar);
        TextView label = dialog.findViewById(R.id.tvRating);
        int[] labels = {R.string.very_bad, R.string.poor, R.string.just_okay, R.string.good, R.string.excellent};
        // Stars map to labels in order: 1 star shows very_bad, and so on up to 5 stars, which
        // shows excellent.
        for (int i = 0; i < 5; i++) {
            stars.setRating(i + 1);
            assertEquals(settings.getString(labels[i]), label.getText().toString());
        }
        dialog.findViewById(R.id.tvLater).performClick();
        assertFalse(dialog.isShowing());
    }

    private Dialog submit(float rating) {
        // Each call opens a new rating dialog, sets the stars, taps submit and returns that
        // dialog, so the caller can check whether it is still showing.
        click("Pref.Key.Rate");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(rating);
        dialog.findViewById(R.id.tvSubmit).performClick();
        return dialog;
    }

    @Test
    public void submitAsksForStarsAsksForFeedbackOrOpensTheStore() {
        openSettings();
        controllers.get(settings).windowFocusChanged(true);
        // 0 stars keeps the dialog open with a toast. 3 stars closes it and opens a message dialog
        // that tvOK dismisses. 5 stars opens the store by a market: URI, or toasts when no app
        // resolves it.
        assertTrue(submit(0).isShowing());
        assertEquals("Please select Stars", ShadowToast.getTextOfLatestToast());
        Dialog rating = submit(3);
        assertFalse(rating.isShowing());
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        message.findViewById(R.id.tvOK).performClick();
        assertFalse(message.isShowing());
        submit(5);
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
        shadowOf(app).checkActivities(true);
        submit(5);
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendSharesTheApp() {
        openSettings();
        click("Pref.Key.Recommend");
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        assertEquals(settings.getString(R.string.app_label), send.getStringExtra(Intent.EXTRA_TITLE));
    }

    /**
     * The bytes are split over both cache folders, for example 999 as 499 bytes in StorageUtils'
     * cache folder and 500 in the app cache dir. Both folders must be empty afterwards. The toast
     * is returned so the caller can check the reported size.
     */
    private String clearCacheHolding(int bytes) throws IOException {
        Files.write(new File(StorageUtils.getCacheFolder(app), "a").toPath(), new byte[bytes / 2]);
        Files.write(new File(app.getCacheDir(), "b").toPath(), new byte[bytes - bytes / 2]);
        click("Pref.Key.Cache");
        assertEquals(0, StorageUtils.getSize(StorageUtils.getCacheFolder(app)) + StorageUtils.getSize(app.getCacheDir()));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void clearCacheClearsBothFoldersAndSaysHowMuch() throws IOException {
        openSettings();
        // The first call, with 1 byte, empties whatever the folders already held, and its toast is
        // not checked.
        clearCacheHolding(1);
        // The expected labels use steps of 1000: 999 bytes reads 999 B, 1500 reads 1.5 kB, and
        // 2,500,000 reads 2.5 MB, where steps of 1024 would give about 2.4.
        assertEquals(settings.getString(R.string.message_cache_clear, "999 B"), clearCacheHolding(999));
        assertEquals(settings.getString(R.string.message_cache_clear, "1.5 kB"), clearCacheHolding(1500));
        assertEquals(settings.getString(R.string.message_cache_clear, "2.5 MB"), clearCacheHolding(2_500_000));
        // A tap when both folders are already empty gives message_cache_not_available instead of a
        // size.
        click("Pref.Key.Cache");
        assertEquals(settings.getString(R.string.message_cache_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageMoreVersionAndRemoveAds() {
        openSettings();
        click("Pref.Key.Storage");
        File directory = StorageUtils.getDirectory(settings.getString(R.string.directory_name));
        assertEquals("Downloaded wallpapers are saved to " + directory.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        click("Pref.Key.More");
        assertTrue(started().getDataString().contains("/store/apps/developer?id="));
        assertEquals("1.0", fragment.findPreference("Pref.Key.Version").getSummary());
        assertTrue(MainActivity.isPremium);
        // The main looper runs its tasks due within the next 500 ms. Only after that must the
        // Remove_Ads row be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(fragment.findPreference("Pref.Key.Remove_Ads"));
    }

    @Test
    public void backAndUpLeave() {
        openSettings();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // This second instance is started directly by intent, to check that the home item returns
        // true and finishes.
        SettingActivity again = start(new Intent(app, SettingActivity.class));
        assertTrue(again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(again.isFinishing());
    }
}
