/*
 * Callback with two hooks for a dialog's yes and no choices.
 */
package com.torretra.gutka.banicoutner.DialogBoxUtil.Interfaces;

public interface YesNoDialogBoxCallback {
    void yesClick();
    void noClick();
}
