/*
 * Callback that passes a text string back together with an AlertDialog.
 */
package com.elrerex.app.interfaces;

import android.app.AlertDialog;

public interface DialogResponce {

    void requestDialogResponce(String text,AlertDialog alertDialog);

}
