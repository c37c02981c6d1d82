package app.listeners;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.model.entities.Preview;

/**
 * Has only a constructor, and the activity argument is not kept.
 */
public class PreviewArrayTask extends v0.a_2<Preview[]> {

    public PreviewArrayTask(PictureActivity activity) {
    }
}
