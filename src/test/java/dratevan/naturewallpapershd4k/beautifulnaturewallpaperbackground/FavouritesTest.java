/*
 * Drives the favourites screen from the main grid: each test writes FavouriteItem rows into the
 * default Realm, opens the screen through the ivFav button with startApp and follow from
 * AppHarness, then checks the list, the empty state and where taps and keys lead. Picture
 * addresses are built on VolleySingleton.BASE_URL, which the harness points at the local ApiServer
 * before each test, so the list's image loads go to that server.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import adapters.FavouritesAdapter;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.FavouritesActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.MainActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;
import models.FavouriteItem;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppHarness {
    /**
     * Stores one favourite in its own transaction. The time argument is what the screen sorts by,
     * so callers give distinct times to fix the order they expect.
     */
    private void save(int id, long time) {
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealm(
                new FavouriteItem(id, pictureUrl(id), "tags " + id, time)));
    }

    private static String pictureUrl(int id) {
        return network.VolleySingleton.BASE_URL + "pic_v/p" + id + ".png";
    }

    /**
     * Goes through the main screen instead of starting FavouritesActivity directly, so the intent
     * sent by the ivFav button is covered too. follow fails the test if no activity was started.
     */
    private FavouritesActivity openFavourites() {
        MainActivity main = startApp();
        main.findViewById(R.id.ivFav).performClick();
        return follow(main);
    }

    private FavouriteItem item(FavouritesActivity favourites, int position) {
        return (FavouriteItem) ((FavouritesAdapter) favourites.recyclerView.getAdapter()).getItem(position);
    }

    /**
     * With nothing saved, the list is empty and the empty-message text and image are shown.
     */
    @Test
    public void withNoneSavedTheEmptyMessageShows() {
        FavouritesActivity favourites = openFavourites();
        assertEquals(0, favourites.recyclerView.getAdapter().getItemCount());
        assertEquals(favourites.getString(R.string.message_favourites_empty), favourites.messageView.getText().toString());
        assertEquals(View.VISIBLE, favourites.emptyImage.getVisibility());
    }

    @Test
    public void theFavouritesAreListedNewestFirstWithTheirPictures() {
        // The rows are saved out of time order (1000, 3000, 2000), so a list kept in insertion
        // order would fail. Newest first gives ids 5, 3, 1.
        save(1, 1000);
        save(5, 3000);
        save(3, 2000);
        FavouritesActivity favourites = openFavourites();
        assertEquals(5, item(favourites, 0).getId());
        assertEquals(3, item(favourites, 1).getId());
        assertEquals(1, item(favourites, 2).getId());
        assertEquals(View.GONE, favourites.emptyImage.getVisibility());
        // The test takes the first row's progress bar turning GONE as the sign that its picture
        // loaded; waitFor fails after ten seconds otherwise.
        waitFor(() -> favourites.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void tappingAFavouriteOpensItAndTheListComesBackToIt() {
        save(1, 1000);
        save(2, 2000);
        FavouritesActivity favourites = openFavourites();
        // Newest first, position 1 holds id 1 (time 1000). The tap is expected to store 1 in the
        // static scrollPosition and to pass 1 as the "position" extra.
        favourites.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, FavouritesActivity.scrollPosition);
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("position", -1));
        PictureActivity picture = start(opened);
        assertEquals("tags 1", picture.infoView.getText().toString());
        // Pausing and resuming the list, as when coming back from the picture, must keep
        // scrollPosition at 1.
        controllers.get(favourites).pause().resume();
        assertEquals(1, FavouritesActivity.scrollPosition);
    }

    @Test
    public void backAndUpLeave() {
        FavouritesActivity favourites = openFavourites();
        favourites.onBackPressed();
        assertTrue(favourites.isFinishing());
        // A fresh instance checks that the toolbar's home item also finishes the screen and
        // reports the item as handled.
        FavouritesActivity again = start(new Intent(app, FavouritesActivity.class));
        assertTrue(again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(again.isFinishing());
    }

    @Test
    public void favouritesSurviveARestart() {
        // Id 7 is written before the default configuration is replaced, so the screen finds it
        // only if the store kept it.
        save(7, 1000);
        // a new start reads the store again from its files
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().build());
        FavouritesActivity favourites = openFavourites();
        assertEquals(1, favourites.recyclerView.getAdapter().getItemCount());
        assertEquals(7, item(favourites, 0).getId());
    }

    @Test
    public void theStoreSortsEitherWay() {
        // The time order is the reverse of the id order, so ascending puts id 2 first and
        // descending puts id 1 first. The count checks that id 2 is stored once.
        save(1, 2000);
        save(2, 1000);
        Realm realm = Realm.getDefaultInstance();
        assertEquals(2, realm.where(FavouriteItem.class).sort("time", Sort.ASCENDING).findAll().get(0).getId());
        assertEquals(1, realm.where(FavouriteItem.class).sort("time", Sort.DESCENDING).findAll().get(0).getId());
        assertEquals(1, realm.where(FavouriteItem.class).equalTo("id", 2).count());
    }
}
