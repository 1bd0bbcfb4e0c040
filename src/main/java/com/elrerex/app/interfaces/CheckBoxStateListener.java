/*
 * Callback pair reporting that the checkbox at a given list position was checked or unchecked.
 */
package com.elrerex.app.interfaces;

public interface CheckBoxStateListener {
   void onChecked(int position);


    void onUnChecked(int position);
}
