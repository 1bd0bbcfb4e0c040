/*
 * Thin wrappers over Log and Toast; logP writes at info level.
 */
package com.elrerex.app.utility;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogPrint {

    public static void logD(String tag, String message) {
        // Concatenating with "" turns a null message into the text null, because Log rejects a
        // null message.
        Log.d(tag, "" + message);
    }

    public static void logP(String tag, String message) {
        Log.i(tag, "" + message);
    }

    public static void logE(String tag, String message) {
        Log.e(tag, "" + message);
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
