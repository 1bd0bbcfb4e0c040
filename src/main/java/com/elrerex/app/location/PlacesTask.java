/*
 * Runs one place-name search per task. Execute it with the search text: the lookup runs on a
 * background thread, and the result array reaches the callback on the main thread. setCallBack
 * must be called before the task finishes, because onPostExecute calls the callback without a
 * check.
 */
package com.elrerex.app.location;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.MyApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks a place name up with the platform Geocoder off the main thread and hands the matches to
 * the callback; no match or a failed lookup gives an empty array.
 */
public class PlacesTask extends AsyncTask<String, Void, FxLocation[]> {

    private static final int MAX_RESULTS = 5;

    private LocationParserResponce mCallBack;

    public void setCallBack(LocationParserResponce callBack) {
        mCallBack = callBack;
    }

    @Override
    protected FxLocation[] doInBackground(String... place) {
        List<FxLocation> found = new ArrayList<>();
        try {
            // Only the first argument is searched, so execute needs at least one. Geocoder throws
            // IOException when the lookup service cannot be reached, and IllegalArgumentException
            // for a null name.
            List<Address> addresses = new Geocoder(MyApplication.getAppContext()).getFromLocationName(place[0], MAX_RESULTS);
            if (addresses != null) {
                for (Address address : addresses) {
                    // getMaxAddressLineIndex is -1 when the address has no lines, and then the
                    // feature name is used instead.
                    String name = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
                    found.add(new FxLocation(name, address.getLatitude(), address.getLongitude()));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            LogPrint.logD("PlacesTask", " place search failed: " + e.getMessage());
        }
        return found.toArray(new FxLocation[0]);
    }

    @Override
    protected void onPostExecute(FxLocation[] result) {
        mCallBack.requestLocationParserResponce(result);
    }
}
