/*
 * Shows the app's dialogs: a time picker opened at the current hour and minute, and Material alert
 * dialogs with a title, a message and two buttons, all made by one shared builder. The two alert
 * methods differ only in whether the negative button gets its own callback. Every method shows its
 * dialog at once and returns nothing, so results arrive only through the callbacks.
 */
package com.elrerex.app.utility;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class DialogBox {

    /**
     * 24-hour time picker starting at the current time.
     */
    public static void showTimePickerDialog(FragmentActivity activity, TimePickerDialog.OnTimeSetListener listener) {
        Calendar now = Calendar.getInstance();
        // true selects the 24-hour clock, and HOUR_OF_DAY's 0 to 23 range matches it.
        TimePickerDialog dialog = TimePickerDialog.newInstance(listener, now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), true);
        // The picker is shown through the platform fragment manager, not the support one.
        dialog.show(activity.getFragmentManager(), "Timepickerdialog");
    }

    public static void showAlertDialog(Context context, int iconRes, String title, String message, String positive,
                                       String negative, MaterialDialog.SingleButtonCallback callback) {
        // With no onNegative, the negative button only closes the dialog.
        builder(context, iconRes, title, message, positive, negative)
                .onPositive(callback)
                .show();
    }

    public static void showAlertDialogDualCallback(Context context, int iconRes, String title, String message,
                                                   String positive, String negative,
                                                   MaterialDialog.SingleButtonCallback onPositive,
                                                   MaterialDialog.SingleButtonCallback onNegative) {
        builder(context, iconRes, title, message, positive, negative)
                .onPositive(onPositive)
                .onNegative(onNegative)
                .show();
    }

    private static MaterialDialog.Builder builder(Context context, int iconRes, String title, String message,
                                                  String positive, String negative) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(positive)
                .negativeText(negative);
        // 0 is never a valid resource id, so callers pass 0 to mean no icon.
        if (iconRes != 0) {
            builder.iconRes(iconRes);
        }
        return builder;
    }
}
