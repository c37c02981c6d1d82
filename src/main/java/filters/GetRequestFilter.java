package filters;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Matches the GET requests that load the grid's pages, not the picture screen's POSTs.
 */
public class GetRequestFilter implements RequestQueue.RequestFilter {
    @Override
    public boolean apply(Request<?> request) {
        return request.getMethod() == Request.Method.GET;
    }
}
