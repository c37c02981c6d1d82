/*
 * Shows full-size pictures in a ViewPager built from the JSON list that open passed in, and acts
 * on whichever page is current. All five buttons go through onClick. The download and set buttons
 * end in loadPicture with the current page's cached file, either directly or through a dialog
 * whose listeners set mode first. updatePicture refreshes the caption and the favourite state from
 * Realm, at start and after each favourite toggle. The Realm instance opened in onCreate is closed
 * in onDestroy.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;

import adapters.PicturePagerAdapter;
import app.listeners.ErrorResponseListener;
import app.listeners.IncrementLoadsRequest;
import app.listeners.PicturePageChangeListener;
import app.listeners.PictureSaveClickListener;
import app.listeners.PictureSetWallpaperClickListener;
import app.listeners.PreviewArrayTask;
import app.listeners.StringResponseListener;
import app.listeners.ViewVisibilityToggler;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.R;

import io.realm.Realm;
import io.realm.RealmResults;

import models.FavouriteItem;

import network.VolleySingleton;

import preview.Preview2;

import storage.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * One picture at a time, full size, swiping through the list it was opened with: save it, set it
 * as the wallpaper, share it, keep it as a favourite or rate the app.
 */
public class PictureActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * What loadPicture does with a picture: 0 saves it, 1 opens it on the set-wallpaper screen.
     */
    public int mode = 0;
    public boolean controlsVisible = true;
    public View topBar, bottomBar;
    public TextView infoView;
    public ImageView downloadButton, setButton, ratingView, shareButton, favouriteButton;
    public ViewPager pager;
    public PicturePagerAdapter adapter;
    /**
     * Opened in onCreate and closed in onDestroy; favourites are read and written through it on
     * the main thread.
     */
    public Realm realm;

    /**
     * Opens the list in json (previews with full-size addresses) on the picture at position; url
     * is that picture's address, which json and position already give.
     */
    public static void open(Context context, String url, String json, int position) {
        // Only json and position go into the intent, and onCreate reads both back.
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra("json", json);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        // Realm is opened before updatePicture, at the end of onCreate, queries it.
        realm = Realm.getDefaultInstance();
        pager = findViewById(R.id.pager);
        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        infoView = findViewById(R.id.info);
        downloadButton = findViewById(R.id.download_button);
        setButton = findViewById(R.id.set_button);
        ratingView = findViewById(R.id.rating_button);
        shareButton = findViewById(R.id.share_button);
        favouriteButton = findViewById(R.id.favourite_button);
        // The five buttons share this activity as their listener, and onClick tells them apart by
        // identity.
        for (View button : new View[]{downloadButton, setButton, ratingView, shareButton, favouriteButton}) {
            button.setOnClickListener(this);
        }

        Preview2[] pictures = MainActivity.gson.fromJson(getIntent().getStringExtra("json"), new PreviewArrayTask(this).getType());
        adapter = new PicturePagerAdapter(this, R.layout.item_picture, new ViewVisibilityToggler(this));
        adapter.items.addAll(Arrays.asList(pictures));
        // currentPicture indexes pictures with the pager's position, so this list must match the
        // pages one for one and in the same order.
        adapter.pictures.addAll(Arrays.asList(pictures));
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new PicturePageChangeListener(this));
        // false skips the scroll animation, and a missing position opens the first picture;
        // updatePicture then matches the caption and favourite state to that page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
        updatePicture();
    }

    public Preview2 currentPicture() {
        // The pager's current index picks the picture, so every action follows the page on screen.
        return adapter.pictures.get(pager.getCurrentItem());
    }

    /**
     * Where the current page keeps its loaded picture (see PicturePagerAdapter.PageImageTarget).
     */
    public String picturePath() {
        // Example: an address ending /ico_v/abc.jpg becomes /pic_v/abc.jpg, and the file is
        // abc.jpg in the cache folder, since only the last path segment names the file.
        String url = currentPicture().url.replace("/ico_v/", "/pic_v/");
        return new File(StorageUtils.getCacheFolder(this), url.substring(url.lastIndexOf('/') + 1)).getAbsolutePath();
    }

    /**
     * Shows the current picture's tags and whether it is a favourite.
     */
    public void updatePicture() {
        Preview2 picture = currentPicture();
        infoView.setText(picture.tags);
        // A picture counts as a favourite when any stored FavouriteItem has its id; the button's
        // selected state shows this.
        favouriteButton.setSelected(realm.where(FavouriteItem.class).equalTo("id", picture.id).count() > 0);
    }

    /**
     * Saves the loaded picture among the downloads (mode 0) or opens it on the set-wallpaper
     * screen (mode 1), and counts a load of it on the server.
     */
    public void loadPicture(String path) {
        File picture = new File(path);
        // A missing file means the page has not loaded the picture yet; returning here also skips
        // the server count, so only pictures that were saved or opened get counted.
        if (!picture.exists()) {
            Toast.makeText(this, R.string.message_not_loaded, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mode == 1) {
            // The picture is handed over through a static field rather than the intent, so the
            // field must be set before the activity starts.
            SetWallpaperActivity.imageUri = Uri.fromFile(picture);
            startActivity(new Intent(this, SetWallpaperActivity.class));
        } else {
            // The copy keeps the cached file's name; REPLACE_EXISTING overwrites an earlier save
            // of the same picture instead of failing.
            File saved = new File(StorageUtils.getDirectory(getString(R.string.directory_name)), picture.getName());
            try {
                Files.copy(picture.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // A failed copy shows the exception text and skips the count request.
                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this, getString(R.string.message_saved, saved.getAbsolutePath()), Toast.LENGTH_LONG).show();
        }
        // The count request sends the current page's picture id as a POST to the API address, with
        // listeners built on this activity.
        VolleySingleton.getInstance(this).requestQueue.add(new IncrementLoadsRequest(this, Request.Method.POST, VolleySingleton.BASE_URL,
                new StringResponseListener(this), new ErrorResponseListener(this), currentPicture().id));
    }

    @Override
    public void onClick(View view) {
        if (view == downloadButton) {
            // Mode is reset because the dialog's wallpaper button leaves it at 1.
            mode = 0;
            loadPicture(picturePath());
        } else if (view == setButton) {
            // Back to 0 so the dialog's save button saves, while its wallpaper button sets 1
            // itself.
            mode = 0;
            // The path is fixed now and shared by both dialog buttons.
            String path = picturePath();
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_set_picture);
            dialog.findViewById(R.id.set_as_wallpaper).setOnClickListener(new PictureSetWallpaperClickListener(this, path, dialog));
            dialog.findViewById(R.id.save).setOnClickListener(new PictureSaveClickListener(this, path, dialog));
            dialog.show();
        } else if (view == shareButton) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // Only the picture's address is shared, as plain text, not the image file.
            send.putExtra(Intent.EXTRA_TEXT, currentPicture().url);
            startActivity(Intent.createChooser(send, getString(R.string.share)));
        } else if (view == favouriteButton) {
            Preview2 picture = currentPicture();
            // A single transaction toggles the favourite: every stored entry with this id is
            // removed, or, when there is none, one is stored with the tags as its name and the
            // current time.
            realm.executeTransaction(store -> {
                RealmResults<FavouriteItem> saved = store.where(FavouriteItem.class).equalTo("id", picture.id).findAll();
                if (saved.isEmpty()) {
                    store.copyToRealm(new FavouriteItem(picture.id, picture.url, picture.tags, System.currentTimeMillis()));
                } else {
                    saved.deleteAllFromRealm();
                }
            });
            // Runs after the transaction, so the button shows the new state.
            updatePicture();
        } else if (view == ratingView) {
            SettingActivity.showRatingDialog(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed after super; the instance must not be used after this point.
        realm.close();
    }
}
