/*
 * Starts the app through the harness and checks the first grid load: category 10 is chosen, 24 of
 * the 30 counted pictures are shown, and the first thumbnail comes from the small-image /ico_v/
 * path.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {
    @Test
    public void theAppStartsOnTheFirstPageOfItsFirstCategory() {
        MainActivity main = startApp();
        assertEquals(10, main.category);
        assertEquals(24, main.adapter.getItemCount());
        assertEquals(30, main.response.count);
        assertTrue(main.adapter.pictures.get(0).url.endsWith("/ico_v/p1.png"));
    }
}
