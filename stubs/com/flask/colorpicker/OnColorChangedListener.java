package com.flask.colorpicker;

/**
 * Stand-in for the colour picker library's listener (com.flask.colorpicker, served by no registry):
 * told each colour the user picks in the dialog.
 */
public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
