/*
 * Exercises the main grid screen against the local ApiServer. startApp launches MainActivity and
 * waits for the first page or the error view; tests then change the category, refresh, scroll, or
 * alter the network or server state, and check the adapter, page counters, messages and toasts.
 * Later tests call the helpers the screen uses directly: request parameters and query building,
 * the adapter's address switch, request filters, the loader spinner, NumericProperty and ripple
 * colour checks. AppHarness resets the Volley queue, Picasso and the static scroll and
 * interstitial fields before each test.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import adapters.GridAdapter;
import animation.NumericProperty;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.FavouritesActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.LoadMoreCallback;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.MainActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.SettingActivity;
import drawables.ProgressSpinnerDrawable;
import filters.CompositeFilter;
import filters.ApiRequestFilter;
import filters.GetRequestFilter;
import network.VolleySingleton;
import preview.Preview2;
import ripple.RippleColorUtils;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppHarness {
    private MainActivity main;

    /**
     * Selecting a spinner entry starts a load. Waiting for either items or the error view lets the
     * helper return on failure too, so a failed load surfaces in the next assertion rather than as
     * a timeout.
     */
    private void pick(int position) {
        main.categorySpinner.setSelection(position);
        waitFor(() -> main.adapter.getItemCount() > 0 || main.errorLayout.isShown());
    }

    @Test
    public void categoriesLoadTheirFirstPage() {
        main = startApp();
        // The test expects spinner position 1 to give category 12 with 8 pictures, and position 2
        // to give category 0 with 24 pictures and a server count of 38.
        pick(1);
        assertEquals(12, main.category);
        assertEquals(8, main.adapter.getItemCount());
        pick(2);
        assertEquals(0, main.category);
        assertEquals(24, main.adapter.getItemCount());
        assertEquals(38, main.response.count);
        // picking the selected one again reloads it
        main.categorySpinner.setSelection(2);
        // Reselecting clears the adapter at once, before the reload brings back 24 items.
        assertEquals(0, main.adapter.getItemCount());
        waitFor(() -> main.adapter.getItemCount() == 24);
        // The arrow beside the spinner opens its drop-down, seen as the latest ListPopupWindow
        // shown.
        main.findViewById(R.id.ivSpinnerArrow).performClick();
        assertTrue(shadowOf(app).getLatestListPopupWindow().isShowing());
    }

    @Test
    public void landscapeAsksForLandscapePictures() {
        // The qualifier switches to landscape before launch; the server's answer then holds 6
        // pictures with a count of 6.
        RuntimeEnvironment.setQualifiers("+land");
        main = startApp();
        assertEquals(6, main.adapter.getItemCount());
        assertEquals(6, main.response.count);
    }

    @Test
    public void pullToRefreshReloadsPageOne() {
        main = startApp();
        // Page is set to 3 so the test can show that a refresh resets it to 1 and empties the
        // adapter before page one's 24 items return.
        main.page = 3;
        main.onRefresh();
        assertEquals(1, main.page);
        assertEquals(0, main.adapter.getItemCount());
        waitFor(() -> main.adapter.getItemCount() == 24);
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilTheServersCount() {
        main = startApp();
        // Bringing the last of the first 24 items into view loads the next page, so the grid grows
        // to 30 and page becomes 2.
        main.recyclerView.scrollToPosition(23);
        waitFor(() -> main.adapter.getItemCount() == 30);
        assertEquals(2, main.page);
        assertFalse(main.loadingMore);
        main.recyclerView.scrollToPosition(29);
        // After the looper idles, loadingMore still false and 30 items mean no third page was
        // requested at item 29.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.loadingMore);
        assertEquals(30, main.adapter.getItemCount());
    }

    @Test
    public void theNextPageIsAskedForOnceTheLastVisibleComesWithinTheThreshold() {
        main = startApp();
        // The one-element array lets the anonymous manager's answer change between calls.
        int[] lastVisible = {15};
        // The stub reports 24 items and a chosen last visible position, so the listener's rule is
        // checked without real layout.
        GridLayoutManager manager = new GridLayoutManager(main, 2) {
            @Override
            public int findLastVisibleItemPosition() {
                return lastVisible[0];
            }

            @Override
            public int getItemCount() {
                return 24;
            }
        };
        MainActivity.GridScrollListener listener = main.new GridScrollListener(manager);
        assertEquals(6, listener.visibleThreshold);
        // The default threshold is 6. With 9 and 24 items, last visible 15 gives 15 + 9 = 24 and
        // asks for nothing, while 16 gives 25 and asks.
        listener.visibleThreshold = 9;
        listener.onScrolled(main.recyclerView, 0, 0);
        assertEquals(0, listener.page);
        assertFalse(main.loadingMore);
        lastVisible[0] = 16;
        listener.onScrolled(main.recyclerView, 0, 0);
        // The listener counts one requested page. The screen moves to page 2 and keeps loadingMore
        // set until the 6 extra items arrive.
        assertEquals(1, listener.page);
        assertEquals(2, main.page);
        assertTrue(main.loadingMore);
        waitFor(() -> main.adapter.getItemCount() == 30);
    }

    @Test
    public void offlineShowsTheConnectionMessage() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline: the connection message and the bad_connection
        // toast appear. Retry while still offline keeps the activity alive and shows the toast
        // again.
        shadowOf(manager).setActiveNetworkInfo(null);
        main = startApp();
        assertTrue(main.errorLayout.isShown());
        assertEquals(app.getString(R.string.message_error_connection), main.errorMessage.getText().toString());
        assertEquals(app.getString(R.string.bad_connection), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.error_button_retry).performClick();
        assertFalse(main.isDestroyed());
        assertEquals(app.getString(R.string.bad_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNetworkWithoutTransportShowsServerDown() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Capabilities with no transport added make the screen report server_down and the
        // server_downT toast instead of the connection message.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        main = startApp();
        assertEquals(app.getString(R.string.server_down), main.errorMessage.getText().toString());
        assertEquals(app.getString(R.string.server_downT), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerErrorShowsServerDownAndRetryRecreates() {
        // AppHarness clears server.down before each test. Here the screen shows server_down, and
        // retry recreates the activity, so the old instance is destroyed once the looper idles.
        server.down = true;
        main = startApp();
        assertTrue(main.errorLayout.isShown());
        assertEquals(app.getString(R.string.server_down), main.errorMessage.getText().toString());
        main.findViewById(R.id.error_button_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isDestroyed());
    }

    @Test
    public void aRefusedConnectionShowsTheConnectionMessage() {
        // The test relies on nothing answering on port 1; the refused connection maps to the
        // connection message, not server_down.
        VolleySingleton.BASE_URL = "http://localhost:1/";
        main = startApp();
        assertEquals(app.getString(R.string.message_error_connection), main.errorMessage.getText().toString());
    }

    @Test
    public void aBodyThatIsNotJsonOrParsesToNullShowsTheErrorView() {
        // Both bodies go straight to the first-page listener and to a next-page LoadMoreCallback,
        // and each must end on the error view. Refreshing is set first so that clearing it can be
        // seen, along with the hidden grid and loader.
        for (String body : new String[]{"", "<html>busy</html>"}) {
            main = startApp();
            main.swipeRefresh.setRefreshing(true);
            main.onRefresh();
            main.responseListener.onResponse(body);
            assertTrue(main.errorLayout.isShown());
            assertFalse(main.recyclerView.isShown());
            assertFalse(main.loaderContainer.isShown());
            assertFalse(main.swipeRefresh.isRefreshing());
            MainActivity next = startApp();
            // LoadMoreCallback is built on the screen's GridScrollListener, the path a next-page
            // response takes.
            new LoadMoreCallback((MainActivity.GridScrollListener) next.scrollListener).onResponse(body);
            assertTrue(next.errorLayout.isShown());
        }
    }

    @Test
    public void tappingAPictureOpensItWithTheGridsList() {
        main = startApp();
        // Position 2 holds p3. The json extra must carry full-size pic_v addresses and no ico_v
        // ones.
        main.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("position", -1));
        String json = opened.getStringExtra("json");
        assertTrue(json.contains("/pic_v/p3.png") && !json.contains("/ico_v/"));
    }

    @Test
    public void theFavouritesAndSettingsButtonsOpenTheirScreens() {
        main = startApp();
        main.findViewById(R.id.ivFav).performClick();
        assertEquals(FavouritesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ivSettings).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceLeaves() {
        main = startApp();
        // The first back press only shows the toast and keeps the screen; the second finishes it.
        main.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingCancelsTheRequestsInFlight() {
        main = startApp();
        // A refresh shows the loader, and pausing must hide it. One second on the clock plus a
        // last looper pass would deliver any response still pending, and the adapter must stay
        // empty.
        main.onRefresh();
        assertTrue(main.loaderContainer.isShown());
        controllers.get(main).pause();
        assertFalse(main.loaderContainer.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> true);
        assertEquals(0, main.adapter.getItemCount());
    }

    @Test
    public void theSavedStateComesBack() {
        main = startApp();
        main.page = 3;
        main.searchText = "lake";
        main.opened = true;
        Bundle saved = new Bundle();
        // The bundle is restored into a new instance created from it. searchText goes through
        // toString so the check does not depend on the field's exact type.
        controllers.get(main).saveInstanceState(saved);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).create(saved).get();
        assertEquals(3, restored.page);
        assertEquals("lake", restored.searchText.toString());
        assertTrue(restored.opened);
    }

    @Test
    public void theLoaderTurnsWhileItRuns() {
        main = startApp();
        // The loader's indeterminate drawable is a ProgressSpinnerDrawable. Stop then start
        // restarts it, and the rotation is set to -1, out of range, so after 500 ms it must have
        // been rewritten to a value from 0 to 360.
        ProgressSpinnerDrawable spinner = (ProgressSpinnerDrawable) ((ProgressBar) main.findViewById(R.id.grid_loader)).getIndeterminateDrawable();
        spinner.stop();
        spinner.start();
        assertTrue(spinner.isRunning());
        spinner.rotation = -1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(spinner.rotation >= 0f && spinner.rotation <= 360f);
        spinner.stop();
        assertFalse(spinner.isRunning());
    }

    @Test
    public void paramsAndQuery() {
        main = startApp();
        Map<String, String> params = main.buildParams("portrait", 24, 2, 12);
        // The map is expected to hold five entries. The query's pair order is not relied on: each
        // pair is checked with "&" on both sides, so "page=2" cannot match inside another pair. An
        // empty map gives an empty string.
        assertEquals(5, params.size());
        assertEquals("previews", params.get("action"));
        String query = MainActivity.buildQuery(params);
        for (String pair : new String[]{"action=previews", "page=2", "type=portrait", "limit=24", "category=12"}) {
            assertTrue(query, ("&" + query + "&").contains("&" + pair + "&"));
        }
        assertEquals("", MainActivity.buildQuery(new HashMap<>()));
    }

    @Test
    public void setPicturesAppendsAndSwitchesToFullSizeAddresses() {
        main = startApp();
        GridAdapter adapter = main.adapter;
        // The adapter starts with 24 items, so one more gives 25. The pictures list keeps the
        // ico_v address, while json carries the pic_v form.
        adapter.setPictures(new Preview2[]{new Preview2(99, "http://x/ico_v/p99.png", "sea", 0, 0)});
        assertEquals(25, adapter.getItemCount());
        assertEquals("http://x/ico_v/p99.png", adapter.pictures.get(24).url);
        assertTrue(adapter.json.contains("http://x/pic_v/p99.png"));
        assertFalse(adapter.json.contains("ico_v"));
    }

    @Test
    public void theFiltersMatchTheScreensApiRequests() {
        // A match is expected only for a GET under BASE_URL: a POST to BASE_URL and a GET to
        // another host are both rejected.
        CompositeFilter filter = new CompositeFilter(new ApiRequestFilter(), new GetRequestFilter());
        String api = VolleySingleton.BASE_URL + "?action=previews&page=2";
        assertTrue(filter.apply(new StringRequest(Request.Method.GET, api, null, null)));
        assertFalse(filter.apply(new StringRequest(Request.Method.POST, VolleySingleton.BASE_URL, null, null)));
        assertFalse(filter.apply(new StringRequest(Request.Method.GET, "http://elsewhere/ico_v/p1.png", null, null)));
    }

    @Test
    public void numericPropertyDispatchesByKind() {
        // seen records the float setter's value at index 0 and the int setter's at index 1. Kind 0
        // gives Float and kind 1 gives Integer, and a Float set on the int property must throw
        // ClassCastException.
        float[] seen = new float[2];
        class Target {
        }
        NumericProperty<Target> floats = property("f", 0, seen);
        NumericProperty<Target> ints = property("i", 1, seen);
        assertSame(Float.class, floats.getType());
        assertSame(Integer.class, ints.getType());
        floats.set(new Target(), 1.5f);
        ints.set(new Target(), 7);
        assertEquals(1.5f, seen[0], 0f);
        assertEquals(7f, seen[1], 0f);
        try {
            ints.set(new Target(), 1.5f);
            throw new AssertionError("a float set on an int property");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void rippleColours() {
        // sanitize turns null into a transparent list and returns a non-null list as the same
        // instance. The state check holds for enabled with pressed or hovered, in either order,
        // but not for focused alone or enabled alone.
        assertEquals(Color.TRANSPARENT, RippleColorUtils.sanitize(null).getDefaultColor());
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        assertSame(red, RippleColorUtils.sanitize(red));
        int enabled = android.R.attr.state_enabled;
        assertTrue(RippleColorUtils.hasEnabledAndActiveState(new int[]{android.R.attr.state_pressed, enabled}));
        assertTrue(RippleColorUtils.hasEnabledAndActiveState(new int[]{enabled, android.R.attr.state_hovered}));
        assertFalse(RippleColorUtils.hasEnabledAndActiveState(new int[]{android.R.attr.state_focused}));
        assertFalse(RippleColorUtils.hasEnabledAndActiveState(new int[]{enabled}));
    }

    /**
     * Builds a NumericProperty whose setters only record their value in seen. get returns null
     * because the tests only set values.
     */
    private static <T> NumericProperty<T> property(String name, int kind, float[] seen) {
        return new NumericProperty<T>(name, kind) {
            @Override
            public void setFloatValue(T object, float value) {
                seen[0] = value;
            }

            @Override
            public void setIntValue(T object, int value) {
                seen[1] = value;
            }

            @Override
            public Object get(Object object) {
                return null;
            }
        };
    }
}
