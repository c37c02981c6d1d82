/*
 * Robolectric tests of the full-size picture screen. Each test opens PictureActivity on the third
 * grid picture through the harness's openPicture, then taps its views and checks the results: the
 * pager, the controls, saving, setting as wallpaper, sharing, favourites and the rating dialog.
 * Several checks read the harness's server. Its picture list gives the expected tags, and its load
 * counter is polled with waitFor rather than read once.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import adapters.PicturePagerAdapter;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.FavouritesActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.SetWallpaperActivity;
import storage.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class PictureTest extends AppHarness {
    /**
     * Set by openThirdPicture, which every test calls first; currentPage reads it, so it cannot
     * run before that call.
     */
    private PictureActivity picture;

    /**
     * Index 2 is zero-based; the assertions below expect it to show p3.png and the tags of
     * server.pictures.get(2).
     */
    private PictureActivity openThirdPicture() {
        return picture = openPicture(2);
    }

    /**
     * The pager keeps neighbouring pages as children too, so child order does not tell which page
     * is current. Each page's image tag is matched against the file name of picturePath(). With no
     * match, for example before any page is laid out, the helper fails the test.
     */
    private ImageView currentPage() {
        for (int i = 0; i < picture.pager.getChildCount(); i++) {
            ImageView image = picture.pager.getChildAt(i).findViewById(R.id.image_view);
            // The tag must be a PicturePagerAdapter.PageImageTarget, whose name is compared with
            // the bare file name, such as p3.png.
            if (((PicturePagerAdapter.PageImageTarget) image.getTag()).name.equals(new File(picture.picturePath()).getName())) {
                return image;
            }
        }
        throw new AssertionError("no page for the current picture");
    }

    @Test
    public void opensOnTheTappedPictureFullSizeAndSwipes() {
        openThirdPicture();
        assertEquals(2, picture.pager.getCurrentItem());
        assertTrue(picture.picturePath().endsWith("/p3.png"));
        assertEquals(server.pictures.get(2).tags, picture.infoView.getText().toString());
        // The image's parent is the page layout that also holds the progress bar; GONE there means
        // the page finished loading.
        View page = (View) currentPage().getParent();
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(currentPage().getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        picture.pager.setCurrentItem(3);
        // the pager settles as it is drawn
        waitFor(() -> {
            // Calling computeScroll by hand moves the scroll on. The check then holds until the
            // info view shows the fourth picture's tags, which proves the page change reached the
            // activity.
            picture.pager.computeScroll();
            return picture.infoView.getText().toString().equals(server.pictures.get(3).tags);
        });
    }

    @Test
    public void aLongPressHidesTheControlsAndATapShowsThem() {
        openThirdPicture();
        currentPage().performLongClick();
        assertFalse(picture.controlsVisible);
        for (View control : new View[]{picture.topBar, picture.bottomBar, picture.infoView, picture.shareButton}) {
            assertEquals(View.INVISIBLE, control.getVisibility());
        }
        // A second long press leaves the controls hidden, so a long press only hides and does not
        // toggle. Likewise the second tap below leaves them shown.
        currentPage().performLongClick();
        assertFalse(picture.controlsVisible);
        currentPage().performClick();
        assertTrue(picture.controlsVisible);
        assertEquals(View.VISIBLE, picture.bottomBar.getVisibility());
        currentPage().performClick();
        assertTrue(picture.controlsVisible);
    }

    @Test
    public void downloadSavesThePictureAndCountsALoad() {
        openThirdPicture();
        picture.downloadButton.performClick();
        // The saved file keeps the served name p3.png inside the folder named by the
        // directory_name string. The toast must contain its absolute path.
        File saved = new File(StorageUtils.getDirectory(picture.getString(R.string.directory_name)), "p3.png");
        assertTrue(saved.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.getAbsolutePath()));
        // getOrDefault gives 0 until the server has counted a load for id 3; the wait ends at
        // exactly one.
        waitFor(() -> server.loads.getOrDefault(3, 0) == 1);
    }

    @Test
    public void setAsWallpaperHandsThePictureToTheCropScreen() {
        openThirdPicture();
        picture.setButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.set_as_wallpaper).performClick();
        // After choosing set_as_wallpaper, mode is 1 and the static SetWallpaperActivity.imageUri
        // holds the file URI of the shown picture. Only then is the crop screen started.
        assertEquals(1, picture.mode);
        assertEquals(Uri.fromFile(new File(picture.picturePath())), SetWallpaperActivity.imageUri);
        assertEquals(SetWallpaperActivity.class.getName(), shadowOf(picture).getNextStartedActivity().getComponent().getClassName());
        // The second pass picks save instead. The file must exist and the dialog must close. The
        // wait for 2 shows that the wallpaper choice and the save each count one load.
        picture.setButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        assertTrue(new File(StorageUtils.getDirectory(picture.getString(R.string.directory_name)), "p3.png").exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> server.loads.getOrDefault(3, 0) == 2);
    }

    @Test
    public void loadPictureWithoutALoadedPictureSavesNothing() {
        openThirdPicture();
        // Appending .missing names a file that was never loaded, so the activity only toasts
        // message_not_loaded and starts no activity.
        picture.loadPicture(picture.picturePath() + ".missing");
        assertEquals(picture.getString(R.string.message_not_loaded), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(picture).getNextStartedActivity() == null);
    }

    @Test
    public void shareSendsThePicturesAddress() {
        openThirdPicture();
        picture.shareButton.performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND. Its text ends with the full-size
        // /pic_v/ address, not the /ico_v/ thumbnail that the grid uses.
        Intent chooser = shadowOf(picture).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/pic_v/p3.png"));
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheFavourite() {
        openThirdPicture();
        picture.favouriteButton.performClick();
        assertTrue(picture.favouriteButton.isSelected());
        // A count of 1 in a freshly started FavouritesActivity shows that the favourite was stored
        // where that screen reads it.
        FavouritesActivity favourites = start(new Intent(app, FavouritesActivity.class));
        assertEquals(1, favourites.recyclerView.getAdapter().getItemCount());
        picture.favouriteButton.performClick();
        assertFalse(picture.favouriteButton.isSelected());
        // The open favourites screen is paused and resumed before the count is checked again. The
        // test expects 0 only after that step.
        controllers.get(favourites).pause().resume();
        assertEquals(0, favourites.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void rateOpensTheRatingDialog() {
        openThirdPicture();
        // The window is given focus before the rating tap, the same step SettingsTest takes before
        // opening its rating dialog.
        controllers.get(picture).windowFocusChanged(true);
        picture.ratingView.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
