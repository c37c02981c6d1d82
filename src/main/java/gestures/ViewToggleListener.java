package gestures;

/**
 * Told of a tap ("click") or a long press ("long") on a picture page.
 */
public interface ViewToggleListener {
    void onToggle(String type);
}
