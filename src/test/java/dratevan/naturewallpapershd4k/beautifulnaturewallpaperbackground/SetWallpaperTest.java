/*
 * Robolectric tests of the wallpaper crop screen. openCropScreen reaches it the way a user does,
 * through the picture screen's set-as-wallpaper choice, and waits for the crop view to get its
 * image. setFrom then taps the set button, picks home, lock or both, and waits for the progress
 * dialog to close. The tests check which wallpaper slots the shadow WallpaperManager received. One
 * test swaps in a manager that throws, to check the failure path.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;


import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.SetWallpaperActivity;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperTest extends AppHarness {
    /**
     * Set by openCropScreen and read by setFrom and the assertions, so openCropScreen must run
     * first in each test.
     */
    private SetWallpaperActivity screen;

    /**
     * Opens the crop screen through the picture screen's "set as wallpaper", and waits for the
     * picture to show in the crop view.
     */
    private SetWallpaperActivity openCropScreen() {
        PictureActivity picture = openPicture(0);
        picture.setButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.set_as_wallpaper).performClick();
        // The crop screen is the activity the picture screen started. Cropping needs its drawable,
        // so the wait holds until the crop view has one.
        screen = follow(picture);
        waitFor(() -> screen.cropImageView.getDrawable() != null);
        return screen;
    }

    /**
     * option is the id of one of the dialog rows tv_set_home, tv_set_lock or tv_set_all. The
     * progress dialog closes on success and on failure, so the wait ends either way. The returned
     * manager's shadow keeps one bitmap per flag.
     */
    private WallpaperManager setFrom(int option) {
        screen.findViewById(R.id.button_setwallpaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        waitFor(() -> !screen.progressDialog.isShowing());
        return WallpaperManager.getInstance(screen);
    }

    @Test
    public void homeSetsTheHomeScreenAndLeaves() {
        openCropScreen();
        WallpaperManager wallpapers = setFrom(R.id.tv_set_home);
        // Home only: FLAG_SYSTEM holds a bitmap while FLAG_LOCK stays null. The screen then toasts
        // wallpaper_set and finishes.
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
        assertEquals(screen.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lockSetsTheLockScreen() {
        openCropScreen();
        WallpaperManager wallpapers = setFrom(R.id.tv_set_lock);
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void bothSetsBoth() {
        openCropScreen();
        WallpaperManager wallpapers = setFrom(R.id.tv_set_all);
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /**
     * A WallpaperManager that refuses every picture.
     */
    @Implements(WallpaperManager.class)
    public static class RefusingWallpaperManager extends ShadowWallpaperManager {
        /**
         * Every setBitmap call throws. The Config on aFailureToastsAndStays installs this shadow
         * in place of the default one, so the screen must toast err_set_wall and stay open.
         */
        @Implementation
        @Override
        protected int setBitmap(Bitmap image, Rect hint, boolean allowBackup, int which) {
            throw new IllegalStateException("refused");
        }
    }

    @Test
    @Config(shadows = RefusingWallpaperManager.class)
    public void aFailureToastsAndStays() {
        openCropScreen();
        setFrom(R.id.tv_set_home);
        assertEquals(screen.getString(R.string.err_set_wall), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theBackArrowAndUpLeave() {
        openCropScreen();
        screen.findViewById(R.id.iv_back_crop).performClick();
        assertTrue(screen.isFinishing());
        // This second instance is started directly by intent, to check that the home item returns
        // true and finishes.
        SetWallpaperActivity again = start(new android.content.Intent(app, SetWallpaperActivity.class));
        assertTrue(again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(again.isFinishing());
    }
}
