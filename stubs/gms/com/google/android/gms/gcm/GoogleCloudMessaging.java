// Stand-in for Google Play services (com.google.android.gms), a client of the Play services app on
// the phone, which no machine here has. Only what this app calls.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * GCM registration. The token names this app install and the sender ids it registered for; it is
 * made once per client and kept.
 */
public class GoogleCloudMessaging {
    private final Context context;
    private String token;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        if (token == null) {
            token = context.getPackageName() + ":" + android.text.TextUtils.join(",", senderIds) + ":" + UUID.randomUUID();
        }
        return token;
    }
}
