package com.elrerex.app.utility;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

public class ProjectUtilityTest {

    private static final LatLng LONDON = new LatLng(51.5074, -0.1278);
    private static final LatLng PARIS = new LatLng(48.8566, 2.3522);

    @Test
    public void distanceIsTheGreatCircleInKilometresOrMiles() {
        assertEquals(343.56, ProjectUtility.CalculationByDistance(LONDON, PARIS, "km"), 0.01);
        assertEquals(213.48, ProjectUtility.CalculationByDistance(LONDON, PARIS, "mile"), 0.01);
        assertEquals(ProjectUtility.CalculationByDistance(PARIS, LONDON, "km"), ProjectUtility.CalculationByDistance(LONDON, PARIS, "km"), 0);
        assertEquals(0.0, ProjectUtility.CalculationByDistance(PARIS, PARIS, "km"), 0);
    }

    @Test
    public void metresConvertToKilometresAndMiles() {
        assertEquals(1.5, ProjectUtility.ConvertMetersToKM(1500), 1e-9);
        assertEquals(1.0, ProjectUtility.ConvertMetersToMile(1609.344), 1e-9);
        assertEquals(31.07, ProjectUtility.twoDigitDecimal(ProjectUtility.getMilesFromMeters(50000)), 0);
        assertEquals(0.13, ProjectUtility.twoDigitDecimal(0.125), 0);
    }
}
