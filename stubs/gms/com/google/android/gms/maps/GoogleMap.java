// Stand-in for Google Play services (com.google.android.gms), a client of the Play services app on
// the phone, which no machine here has. Only what this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The map model behind the placeholder view: camera, markers and listeners. No tiles are drawn.
 */
public final class GoogleMap {

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private int markerCount;
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float zoom = 2f;
    private OnCameraMoveListener cameraMoveListener;
    private OnMapClickListener mapClickListener;
    private Runnable changeListener;

    GoogleMap() {
    }

    void setChangeListener(Runnable listener) {
        changeListener = listener;
    }

    public void clear() {
        markerCount = 0;
        changed();
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps at once and the move listener runs once in this stub; Play services
        // animates over time, calling it as the camera moves.
        cameraTarget = update.target;
        zoom = update.zoom;
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
        changed();
    }

    public MarkerOptions addMarker(MarkerOptions options) {
        markerCount++;
        changed();
        return options;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /**
     * A tap dx, dy pixels from the view's centre, turned into a point with one scale for latitude
     * and longitude: the degrees a pixel spans along the equator of a 256 px world tile at this
     * zoom, north up.
     */
    void tap(float dx, float dy) {
        if (mapClickListener == null) {
            return;
        }
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, zoom));
        mapClickListener.onMapClick(new LatLng(cameraTarget.latitude - dy * degreesPerPixel,
                cameraTarget.longitude + dx * degreesPerPixel));
    }

    String describe() {
        return String.format(java.util.Locale.US, "Map %.5f, %.5f zoom %.0f, %d marker(s)",
                cameraTarget.latitude, cameraTarget.longitude, zoom, markerCount);
    }

    private void changed() {
        if (changeListener != null) {
            changeListener.run();
        }
    }
}
