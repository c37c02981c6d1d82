package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.MainActivity;

/**
 * The README's start command: starts the stand-in API server and the app, as AppHarness does, and
 * prints what the main screen shows once the grid has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppHarness {
    @Test
    public void start() {
        MainActivity main = startApp();
        StringBuilder screen = new StringBuilder("Main screen\n");
        screen.append("  category: ").append(main.categorySpinner.getSelectedItem()).append('\n');
        if (main.errorLayout.isShown()) {
            screen.append("  error: ").append(main.errorMessage.getText()).append('\n');
        } else {
            screen.append("  pictures in the grid: ").append(main.adapter.getItemCount())
                    .append(" of ").append(main.response.count).append('\n');
            for (int i = 0; i < Math.min(5, main.adapter.pictures.size()); i++) {
                screen.append("  ").append(main.adapter.pictures.get(i).url).append('\n');
            }
        }
        System.out.print(screen);
    }
}
