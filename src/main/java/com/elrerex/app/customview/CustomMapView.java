/*
 * Wraps the map fragment's view in a FrameLayout that calls a listener on each press or drag.
 * Every touch is still passed on, so the map itself receives all events.
 */
package com.elrerex.app.customview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map fragment. Every touch on the map is reported first, so that a page scrolling around the
 * map can let the map pan instead.
 */
public class CustomMapView extends SupportMapFragment {

    public interface OnTouchListener {
        void onTouch();
    }

    /**
     * Optional; with none set, touches pass through without a call.
     */
    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        TouchableWrapper wrapper = new TouchableWrapper(inflater.getContext());
        // The map view is the wrapper's only child, so every touch on it goes through the
        // wrapper's dispatchTouchEvent first.
        wrapper.addView(mapView);
        return wrapper;
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    private class TouchableWrapper extends FrameLayout {

        TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            int action = event.getAction();
            // Only down and move are reported; up and cancel pass through without a call.
            if (mListener != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
                mListener.onTouch();
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
