package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

/**
 * Passed to AppLovinSdk.initializeSdk. It keeps no reference to the app and ignores the
 * configuration.
 */
public class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    public SdkInitListener(MyPreference app) {

    }

    @Override
    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
        // Nothing to do once the AppLovin SDK is initialized.
    }
}
