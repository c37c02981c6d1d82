package com.google.android.material.datepicker;

/**
 * The picture type the API is asked for: 1 portrait, 2 landscape, as MainActivity sets columns.
 */
public enum n_2 {
    PORTRAIT, LANDSCAPE;

    /**
     * Gives the value's name, which callers lower-case for the API's "type".
     */
    public static String f(int value) {
        return values()[value - 1].name();
    }
}
