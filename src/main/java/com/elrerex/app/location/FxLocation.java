/*
 * Holds one geocoder match as a display name and a latitude and longitude, all fixed at
 * construction. PlacesTask takes the name from the address's first line or, if there is none, from
 * its feature name.
 */
package com.elrerex.app.location;

/**
 * A named place found by a place search.
 */
public class FxLocation {

    private final String locationName;
    private final double latitude;
    private final double longitude;

    public FxLocation(String locationName, double latitude, double longitude) {
        this.locationName = locationName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
