/*
 * Validates e-mail input against Android's built-in address pattern and rejects null.
 */
package com.elrerex.app.utility;

import android.util.Patterns;

public class Validation {

    /**
     * True for a well-formed e-mail address.
     */
    public static boolean checkEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
