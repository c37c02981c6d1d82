package response;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import preview.Preview2;

public class PreviewsResponse implements Serializable {
    public Preview2[] previews;
    public Map<String, Integer> paging;
    /**
     * How many pictures the server has for the query, on every page.
     */
    public int count;

    @Override
    public String toString() {
        // Locale.US keeps %d as ASCII digits whatever the device locale is.
        return String.format(
                Locale.US,
                "PreviewsResponse{previews=%s, paging=%s, count=%d}",
                Arrays.toString(previews),
                paging,
                count);
    }
}
