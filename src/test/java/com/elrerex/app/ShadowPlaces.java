/*
 * Tests fill the shared static PLACES list with addresses from place(), and both lookups read it,
 * so entries last until a test clears them. Name lookup keeps list order and stops adding at
 * maxResults. Point lookup returns at most one address and records whether any call ran on the
 * main thread.
 */
package com.elrerex.app;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's geocoding service for the tests: a small gazetteer. A name finds the places whose
 * first line contains it; a point finds the nearest place.
 */
@Implements(Geocoder.class)
public class ShadowPlaces {

    static final List<Address> PLACES = new ArrayList<>();
    static volatile boolean lookedUpOnTheMainThread;

    static Address place(String street, String city, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, street);
        address.setAddressLine(1, city);
        address.setAddressLine(2, "NY");
        address.setAddressLine(3, "USA");
        address.setFeatureName(street);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address address : PLACES) {
            if (found.size() < maxResults && address.getAddressLine(0).toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US))) {
                found.add(address);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Once set, the flag stays true across later calls, because of the or-assignment.
        lookedUpOnTheMainThread |= Looper.myLooper() == Looper.getMainLooper();
        List<Address> found = new ArrayList<>();
        Address nearest = null;
        for (Address address : PLACES) {
            // The strict comparison keeps the earlier entry on a tie.
            if (nearest == null || distance(address, latitude, longitude) < distance(nearest, latitude, longitude)) {
                nearest = address;
            }
        }
        if (nearest != null && maxResults > 0) {
            found.add(nearest);
        }
        return found;
    }

    private static double distance(Address address, double latitude, double longitude) {
        // Compares raw degrees, ignoring the earth's curvature and the narrowing of longitude
        // toward the poles.
        return Math.hypot(address.getLatitude() - latitude, address.getLongitude() - longitude);
    }
}
