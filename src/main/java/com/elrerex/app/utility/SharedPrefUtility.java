/*
 * Keeps the signed-in session and the user's settings in one private SharedPreferences file,
 * reached through a single cached instance per application context. Each setter writes one key and
 * commits it with apply, so the new value can be read from memory at once while the disk write
 * happens later. Setters called one after another are separate commits. When a key was never
 * written, getters return a default: false for the login flag, null for the device token, empty
 * text for the user fields, and zero for counts and sound indices.
 */
package com.elrerex.app.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and session, one instance over the application's preferences.
 */
public class SharedPrefUtility {

    private static final String PREF_NAME = "elrerex_pref";
    private static final String LOGIN_STATUS = "login_status";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String USER_ID = "user_id";
    private static final String USER_FIRST_NAME = "user_first_name";
    private static final String USER_EMAIL = "user_email";
    private static final String NOTIFICATION_COUNT = "notification_count";
    private static final String RADIUS_KM = "radius_km";
    private static final String RADIUS_MILES = "radius_miles";
    private static final String LOCAL_SOUND_ID = "local_sound_id";
    private static final String GPS_SOUND_ID = "gps_sound_id";
    private static final String ERROR_FILE_NAME = "error_file_name";

    /**
     * Shared cache, which getInstance replaces whenever the application context differs from the
     * one it was built on.
     */
    private static SharedPrefUtility sInstance;
    private final Context mContext;
    private final SharedPreferences mPreferences;

    private SharedPrefUtility(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads asking at the same time get one instance. The application
     * context is kept rather than the caller's, so an activity passed in is not held after it
     * ends. A new application, as in each Robolectric test, gets a fresh instance bound to it.
     */
    public static synchronized SharedPrefUtility getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new SharedPrefUtility(appContext);
        }
        return sInstance;
    }

    public boolean getLoginStatus() {
        return mPreferences.getBoolean(LOGIN_STATUS, false);
    }

    public void setLoginStatus(boolean loginStatus) {
        mPreferences.edit().putBoolean(LOGIN_STATUS, loginStatus).apply();
    }

    public String getDeviceToken() {
        // Null rather than empty until a token is stored, so callers can wait for it to become
        // non-null.
        return mPreferences.getString(DEVICE_TOKEN, null);
    }

    public void setDeviceToken(String deviceToken) {
        mPreferences.edit().putString(DEVICE_TOKEN, deviceToken).apply();
    }

    public String getUserId() {
        // Empty until a sign-in stores the user's id.
        return mPreferences.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        mPreferences.edit().putString(USER_ID, userId).apply();
    }

    public String getUserFirstName() {
        return mPreferences.getString(USER_FIRST_NAME, "");
    }

    public void setUserFirstName(String userFirstName) {
        mPreferences.edit().putString(USER_FIRST_NAME, userFirstName).apply();
    }

    public String getUserEmail() {
        return mPreferences.getString(USER_EMAIL, "");
    }

    public void setUserEmail(String userEmail) {
        mPreferences.edit().putString(USER_EMAIL, userEmail).apply();
    }

    public int getNotificationCount() {
        return mPreferences.getInt(NOTIFICATION_COUNT, 0);
    }

    public void setNotificationCount(int count) {
        mPreferences.edit().putInt(NOTIFICATION_COUNT, count).apply();
    }

    /**
     * Kilometres until the user picks miles in Settings.
     */
    public boolean getRadiusKm() {
        return mPreferences.getBoolean(RADIUS_KM, true);
    }

    public void setRadiusKm(boolean radiusKm) {
        mPreferences.edit().putBoolean(RADIUS_KM, radiusKm).apply();
    }

    public boolean getRadiusMiles() {
        // Stored apart from the kilometre flag, so setting one never changes the other.
        return mPreferences.getBoolean(RADIUS_MILES, false);
    }

    public void setRadiusMiles(boolean radiusMiles) {
        mPreferences.edit().putBoolean(RADIUS_MILES, radiusMiles).apply();
    }

    /**
     * Index into the list of raw sounds whose names contain "lcl".
     */
    public int getLocalSoundId() {
        return mPreferences.getInt(LOCAL_SOUND_ID, 0);
    }

    public void setLocalSoundId(int soundId) {
        mPreferences.edit().putInt(LOCAL_SOUND_ID, soundId).apply();
    }

    /**
     * Index into the list of raw sounds whose names contain "gps".
     */
    public int getGpsSoundId() {
        return mPreferences.getInt(GPS_SOUND_ID, 0);
    }

    public void setGpsSoundId(int soundId) {
        mPreferences.edit().putInt(GPS_SOUND_ID, soundId).apply();
    }

    /**
     * Name of the newest crash log under GPSError on external storage.
     */
    public String getErrorFileName() {
        return mPreferences.getString(ERROR_FILE_NAME, "");
    }

    public void setErrorFileName(String fileName) {
        mPreferences.edit().putString(ERROR_FILE_NAME, fileName).apply();
    }
}
