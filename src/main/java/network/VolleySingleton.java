package network;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the whole app.
 */
public class VolleySingleton {
    /**
     * The API's address: the stand-in API server on this machine. Tests point it at the port they
     * started the server on.
     */
    public static String BASE_URL = "http://localhost:8080/";
    public static VolleySingleton instance;
    public final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        this.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public Cache getCache() {
        return requestQueue.getCache();
    }
}
