/*
 * Receives the Mobile Ads initialization result and writes one debug log line for each mediation
 * adapter, giving its class name, description and latency. The application passed to the
 * constructor is not kept.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads;

import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

public class InitializationLogger implements OnInitializationCompleteListener {
     private final static String TAG_LOGGER = "MyApp";

    public InitializationLogger(MyPreference app){

    }
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        // Walks the keys and looks up each status by key; an empty map produces no log output.
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            // All lines share the MyApp tag, so they can be filtered together in logcat.
            Log.d(TAG_LOGGER, String.format(
                    "Adapter name: %s, Description: %s, Latency: %d",
                    adapterClass, status.getDescription(), status.getLatency()));
        }
    }
}
