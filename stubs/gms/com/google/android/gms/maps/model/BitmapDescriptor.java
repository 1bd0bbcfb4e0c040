// Stand-in for Google Play services (com.google.android.gms), a client of the Play services app on
// the phone, which no machine here has. Only what this app calls.
package com.google.android.gms.maps.model;

/**
 * A marker image.
 */
public final class BitmapDescriptor {
}
