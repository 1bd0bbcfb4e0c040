/*
 * Replaces only the single-argument sendBroadcast of the shadowed context; other broadcast
 * variants keep Robolectric's own behaviour.
 */
package com.elrerex.app;

import android.content.Intent;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * On a phone every broadcast crosses the system server, so a receiver gets a copy of the intent's
 * extras, never the sender's own objects. Robolectric hands the objects on as they are; this
 * passes each broadcast through a Parcel first, as Android does.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowParcelledBroadcasts extends ShadowContextImpl {

    @Override
    @Implementation
    protected void sendBroadcast(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinding to the start is needed, or createFromParcel would read past the data just
            // written.
            parcel.setDataPosition(0);
            super.sendBroadcast(Intent.CREATOR.createFromParcel(parcel));
        } finally {
            parcel.recycle();
        }
    }
}
