/*
 * Matches a request whose address begins with VolleySingleton.BASE_URL; the field is read on every
 * call, so a changed base address applies at once.
 */
package filters;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import network.VolleySingleton;

/**
 * Matches requests to the API.
 */
public class ApiRequestFilter implements RequestQueue.RequestFilter {
    @Override
    public boolean apply(Request<?> request) {
        return request.getUrl().startsWith(VolleySingleton.BASE_URL);
    }
}
