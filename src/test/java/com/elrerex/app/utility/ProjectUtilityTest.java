/*
 * Checks CalculationByDistance in miles between London and Paris: the result must be 213.48 within
 * 0.01.
 */
package com.elrerex.app.utility;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

public class ProjectUtilityTest {

    @Test
    public void distanceInMilesIsTheSameGreatCircle() {
        LatLng london = new LatLng(51.5074, -0.1278);
        LatLng paris = new LatLng(48.8566, 2.3522);
        assertEquals(213.48, ProjectUtility.CalculationByDistance(london, paris, "mile"), 0.01);
    }
}
