/*
 * Volley string request asking the server to increment the loads field of the one record whose id
 * was given at construction.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;

import java.util.HashMap;
import java.util.Map;

public class IncrementLoadsRequest extends StringRequest {
    public final int id;

    public IncrementLoadsRequest(PictureActivity context, int method, String url,
                                 Response.Listener<String> listener, Response.ErrorListener errorListener,
                                 int id) {
        super(method, url, listener, errorListener);
        this.id = id;
    }

    /**
     * Volley sends these as form fields in the body of POST or PUT requests; for example, id 42
     * yields action=increment, field=loads, id=42.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "increment");
        params.put("field", "loads");
        params.put("id", String.valueOf(id));
        return params;
    }
}
