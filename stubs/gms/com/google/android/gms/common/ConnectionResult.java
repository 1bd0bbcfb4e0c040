// Stand-in for Google Play services (com.google.android.gms), a client of the Play services app on
// the phone, which no machine here has. Only what this app calls.
package com.google.android.gms.common;

/**
 * Outcome of a Play services check or connection; this stand-in only ever reports SUCCESS.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;

    public int getErrorCode() {
        // Always 0 in this stub, unlike Play services, where it gives the code the result was made
        // with.
        return SUCCESS;
    }
}
