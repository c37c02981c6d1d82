/*
 * Combines filters with AND, checking them in order and stopping at the first refusal; with no
 * filters the loop never runs, so every request matches.
 */
package filters;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Matches a request that every one of its filters matches.
 */
public class CompositeFilter implements RequestQueue.RequestFilter {
    public final RequestQueue.RequestFilter[] filters;

    public CompositeFilter(RequestQueue.RequestFilter... filters) {
        this.filters = filters;
    }

    @Override
    public boolean apply(Request<?> request) {
        for (RequestQueue.RequestFilter filter : filters) {
            if (!filter.apply(request)) {
                return false;
            }
        }
        return true;
    }
}
