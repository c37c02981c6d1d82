package app.listeners;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;

import com.google.gson.reflect.TypeToken;

import preview.Preview2;

/**
 * The type of the JSON list the picture screen is opened with. Has only a constructor, and the
 * activity argument is not kept.
 */
public class PreviewArrayTask extends TypeToken<Preview2[]> {

    public PreviewArrayTask(PictureActivity activity) {
    }
}
