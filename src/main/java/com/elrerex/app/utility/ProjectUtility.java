/*
 * Static helpers for distances and rounding: a haversine great-circle distance between two map
 * points, meter-to-kilometre and meter-to-mile conversions, and two-place rounding that the
 * distance result goes through. The background check only reads a foreground flag kept in
 * ConfigData and does not use the context it is given.
 */
package com.elrerex.app.utility;

import android.content.Context;

import com.elrerex.app.common.ConfigData;
import com.google.android.gms.maps.model.LatLng;

public class ProjectUtility {

    private static final double EARTH_RADIUS_KM = 6371.0;
    private static final double METERS_PER_MILE = 1609.344;

    /**
     * Great-circle distance between the two points in "km" or, for any other unit, miles, rounded
     * to two places.
     */
    public static double CalculationByDistance(LatLng start, LatLng end, String unit) {
        double dLat = Math.toRadians(end.latitude - start.latitude);
        double dLng = Math.toRadians(end.longitude - start.longitude);
        // Haversine: a is the squared half-chord between the points and 2·asin(sqrt(a)) is the
        // central angle in radians. For example, two points one degree of latitude apart on one
        // meridian give a ≈ 7.6e-5 and about 111.195 km.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(start.latitude)) * Math.cos(Math.toRadians(end.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double km = EARTH_RADIUS_KM * 2 * Math.asin(Math.sqrt(a));
        // Miles are taken from the unrounded kilometres, so rounding happens only once: 111.1949
        // km gives 111.19, or 69.09 miles. A null or unrecognised unit falls to miles.
        return twoDigitDecimal("km".equalsIgnoreCase(unit) ? km : km * 1000 / METERS_PER_MILE);
    }

    public static double ConvertMetersToKM(double meters) {
        return meters / 1000.0;
    }

    public static double ConvertMetersToMile(double meters) {
        return meters / METERS_PER_MILE;
    }

    public static double getMilesFromMeters(double meters) {
        return meters / METERS_PER_MILE;
    }

    public static double twoDigitDecimal(double value) {
        // Math.round rounds halves toward positive infinity, so 0.125 gives 0.13 while -0.125
        // gives -0.12.
        return Math.round(value * 100.0) / 100.0;
    }

    /**
     * True while no screen of the app is in front; BaseActivity keeps the flag.
     */
    public static boolean isAppIsInBackground(Context context) {
        return !ConfigData._isAPP_FORGROUND;
    }
}
