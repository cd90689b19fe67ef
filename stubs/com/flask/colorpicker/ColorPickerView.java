package com.flask.colorpicker;

/**
 * Stand-in for the colour picker library's ColorPickerView (com.flask.colorpicker, served by no
 * registry). The app names only its wheel type; the swatches are built by ColorPickerDialogBuilder.
 */
public class ColorPickerView {
    /**
     * Only FLOWER here; the library's WHEEL_TYPE also has CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }
}
