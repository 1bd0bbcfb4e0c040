// Stand-in for Google Play services (com.google.android.gms), a client of the Play services app on
// the phone, which no machine here has. Only what this app calls.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The map fragment: a plain coloured placeholder that names the camera's place and the marker
 * count. A tap on it reaches the map's OnMapClickListener with the point under the finger.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final float[] lastDown = new float[2];

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In this stub the view is a text placeholder; Play services' fragment shows a MapView
        // that draws map tiles.
        final TextView placeholder = new TextView(inflater.getContext());
        placeholder.setBackgroundColor(Color.rgb(200, 230, 201));
        placeholder.setTextColor(Color.rgb(27, 94, 32));
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText(map.describe());
        map.setChangeListener(new Runnable() {
            @Override
            public void run() {
                placeholder.setText(map.describe());
            }
        });
        placeholder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastDown[0] = event.getX() - view.getWidth() / 2f;
                    lastDown[1] = event.getY() - view.getHeight() / 2f;
                }
                return false;
            }
        });
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map.tap(lastDown[0], lastDown[1]);
                lastDown[0] = 0;
                lastDown[1] = 0;
            }
        });
        return placeholder;
    }
}
