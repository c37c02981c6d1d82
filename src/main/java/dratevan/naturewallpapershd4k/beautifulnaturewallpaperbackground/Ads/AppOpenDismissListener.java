/*
 * Closed-ad callback for app open ads; its constructor ignores the manager and onAdClosed does
 * nothing.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads;

public class AppOpenDismissListener implements MyPreference.AdClosedCallback {
    public AppOpenDismissListener(MyPreference.AppOpenAdManager appOpenAdManager) {
    }

    @Override
    public void onAdClosed() {

    }
}
