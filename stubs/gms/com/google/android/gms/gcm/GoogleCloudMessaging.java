// Stand-in for Google Play services (com.google.android.gms), a client of the Play services app on
// the phone, which no machine here has. Only what this app calls.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * GCM registration. The token names this app install and the sender ids it registered for; like
 * the real one it stays the same for the install, kept in the app's own preferences.
 */
public class GoogleCloudMessaging {
    private final Context context;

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
        SharedPreferences preferences = context.getSharedPreferences("gcm_registration", Context.MODE_PRIVATE);
        String key = TextUtils.join(",", senderIds);
        String token = preferences.getString(key, null);
        if (token == null) {
            // Made locally in this stub with no network call; Play services gets the token from
            // the GCM servers.
            token = context.getPackageName() + ":" + key + ":" + UUID.randomUUID();
            preferences.edit().putString(key, token).apply();
        }
        return token;
    }
}
