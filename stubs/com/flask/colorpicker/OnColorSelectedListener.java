package com.flask.colorpicker;

/**
 * Stand-in for the colour picker library's listener (com.flask.colorpicker, served by no registry):
 * told each colour the user selects in the dialog.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
