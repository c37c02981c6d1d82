package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api.ApiServer;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads.MyPreference;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.FavouritesActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.MainActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;
import network.VolleySingleton;

/**
 * Starts the app as the platform does, against the stand-in API server: the manifest's
 * Application (Robolectric), its providers, then the launcher's activity. Robolectric keeps
 * static state from one test to the next, so the singletons the app and its libraries hold are
 * reset before each test.
 */
public abstract class AppHarness {
    public static ApiServer server;
    public static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    public MyPreference app;

    @Before
    public void startServerAndProviders() throws Exception {
        if (server == null) {
            server = new ApiServer(0);
        }
        server.down = false;
        server.loads.clear();
        controllers.clear();
        if (VolleySingleton.instance != null) {
            VolleySingleton.instance.requestQueue.stop();
            VolleySingleton.instance = null;
        }
        VolleySingleton.BASE_URL = "http://localhost:" + server.port() + "/";
        setStatic(Picasso.class, "singleton", null);
        MainActivity.savedScrollPosition = 0;
        MyPreference.interstitialCount = 0;
        MyPreference.interstitialInterval = 0;
        FavouritesActivity.scrollPosition = 0;
        app = (MyPreference) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void resetProcessLifecycle() throws Exception {
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        owner.getLifecycle().removeObserver(app);
        for (String counter : new String[]{"mStartedCounter", "mResumedCounter"}) {
            setField(owner, counter, 0);
        }
        setField(owner, "mPauseSent", true);
        setField(owner, "mStopSent", true);
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
    }

    /**
     * Opens the app as the launcher does and waits until the grid holds its first page.
     */
    public MainActivity startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = start(launch);
        waitFor(() -> main.adapter.getItemCount() > 0 || main.errorLayout.isShown());
        return main;
    }

    /**
     * Opens the picture screen from the grid's picture at that position, and waits until the
     * picture has loaded.
     */
    public PictureActivity openPicture(int position) {
        MainActivity main = startApp();
        main.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        PictureActivity picture = follow(main);
        waitFor(() -> new File(picture.picturePath()).exists());
        return picture;
    }

    /**
     * Sets up the activity an intent names, as the platform would on startActivity.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the screen that the activity started last.
     */
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started", next != null);
        return start(next);
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds; the clock moves on
     * too, for the handlers that wait on it (Picasso batches its results).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void setField(Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
