package response;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;

public class PreviewsResponse implements Serializable {

    @Override
    public String toString() {
        // Locale.US keeps %d as ASCII digits whatever the device locale is.
        return String.format(
                Locale.US,
                "PreviewsResponse{previews=%s, paging=%s, count=%d}",
                Arrays.toString((Object[]) null),
                null,
                0);
    }
}
