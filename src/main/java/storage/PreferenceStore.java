/*
 * Wraps the app-private SharedPreferences file named settings, opened once when the store is
 * built; callers read and write it through the preferences field.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, such as PREF_NOTIFICATION_STATE.
 */
public class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
