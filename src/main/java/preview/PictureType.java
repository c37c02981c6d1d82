package preview;

/**
 * The picture type the API is asked for: 1 portrait, 2 landscape, as MainActivity sets pictureType.
 */
public enum PictureType {
    PORTRAIT, LANDSCAPE;

    /**
     * Gives the value's name, which callers lower-case for the API's "type".
     */
    public static String nameOf(int value) {
        return values()[value - 1].name();
    }
}
