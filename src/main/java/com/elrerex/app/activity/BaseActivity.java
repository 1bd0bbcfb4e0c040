/*
 * Gives each screen that extends it a content layout, a receiver that turns reminder broadcasts
 * into alert dialogs, a foreground flag in ConfigData, and optional Play Services location
 * updates. onCreate sets the subclass's layout and registers the receiver, and onDestroy
 * unregisters it. For coordinates, a subclass calls checkPlayServices, then buildGoogleApiClient,
 * then connects the client itself. Each fix is then copied into ConfigData.latitude and longitude.
 */
package com.elrerex.app.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.elrerex.app.common.ConfigData;
import com.elrerex.app.model.LocalReminderModel;
import com.elrerex.app.model.MyReminderModel;
import com.elrerex.app.utility.LogPrint;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

/**
 * Base of the app's main screens. It sets the content layout, keeps ConfigData's foreground flag
 * and coordinates, and shows the reminder alerts that the service and the Notifications screen
 * broadcast, each reminder once until its dialog is answered.
 */
public abstract class BaseActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /** A due local reminder; extra "data" is its LocalReminderModel. */
    public static final String ACTION_NOTIFICATION = "com.elrerex.app.ACTION_NOTIFICATION";
    /** A GPS reminder in reach; extras "position" and "notificationList". */
    public static final String ACTION_NOTIFICATION_SEND = "com.elrerex.app.ACTION_NOTIFICATION_SEND";
    /** A notification row was stored and the count raised. */
    public static final String ACTION_NOTIFICATION_PUSH = "com.elrerex.app.ACTION_NOTIFICATION_PUSH";
    /** The calendar's event dialog was cancelled. */
    public static final String ACTION_NOTIFICATION_CANCEL = "com.elrerex.app.ACTION_NOTIFICATION_CANCEL";
    /** A local reminder's row was updated. */
    public static final String ACTION_NOTIFICATION_REMIND = "com.elrerex.app.ACTION_NOTIFICATION_REMIND";
    /** A crash log was written. */
    public static final String ACTION_NOTIFICATION_CRASH_APP = "com.elrerex.app.ACTION_NOTIFICATION_CRASH_APP";
    /** The GPS reminder list changed; extra "notificationListReceived". */
    public static final String ACTION_GPS_REMINDER = "com.elrerex.app.ACTION_GPS_REMINDER";

    /** Ids of the local and GPS reminders whose alert is showing. */
    public static ArrayList<String> mArrayLocalId = new ArrayList<>();
    /**
     * Static, so every live screen shares these lists. When two screens both receive the same
     * broadcast, whichever handles it first adds the id and the other skips it, so only one alert
     * shows. This class only ever adds ids.
     */
    public static ArrayList<String> mArrayGPSId = new ArrayList<>();

    protected GoogleApiClient mGoogleApiClient;
    /**
     * Kept so onDestroy unregisters the same instance that onCreate registered.
     */
    private BroadcastReceiver mAlertReceiver;

    public abstract int getContentLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());

        // Only these two actions reach the receiver, so the else branch below always handles
        // ACTION_NOTIFICATION_SEND.
        IntentFilter filter = new IntentFilter(ACTION_NOTIFICATION);
        filter.addAction(ACTION_NOTIFICATION_SEND);
        mAlertReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_NOTIFICATION.equals(intent.getAction())) {
                    LocalReminderModel model = intent.getParcelableExtra("data");
                    // Ids are compared as strings: r_id 7 becomes "7". A later broadcast for the
                    // same reminder finds "7" in the list and shows nothing.
                    if (model != null && !mArrayLocalId.contains("" + model.getR_id())) {
                        mArrayLocalId.add("" + model.getR_id());
                        ConfigData.showForeGroundAlertLocal(BaseActivity.this, model);
                    }
                } else {
                    int position = intent.getIntExtra("position", 0);
                    ArrayList<MyReminderModel.Datum> list = intent.getParcelableArrayListExtra("notificationList");
                    // The size check stops a position past the end from throwing: position 3 with
                    // a two-item list shows nothing. A missing position reads as 0, the first
                    // item.
                    if (list != null && position < list.size() && !mArrayGPSId.contains(list.get(position).getRmId())) {
                        mArrayGPSId.add(list.get(position).getRmId());
                        ConfigData.showForeGroundAlertGPS(BaseActivity.this, list, position);
                    }
                }
            }
        };
        // Registered from onCreate to onDestroy rather than only while resumed, so alerts still
        // arrive while the screen is paused.
        registerReceiver(mAlertReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When one extending screen opens another, the old one's onPause runs before the new one's
        // onResume, so the flag ends true.
        ConfigData._isAPP_FORGROUND = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConfigData._isAPP_FORGROUND = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAlertReceiver != null) {
            unregisterReceiver(mAlertReceiver);
        }
    }

    /**
     * True only when Play Services reports SUCCESS. Otherwise it returns false after either
     * showing the library's resolution dialog, whose result comes back under
     * PLAY_SERVICES_RESOLUTION_REQUEST, or just logging.
     */
    protected boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        ConfigData.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                LogPrint.logD(ConfigData.TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Only builds the client, with this activity as every callback. Nothing here connects it, so
     * the caller must call connect() before onConnected can run.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * With a location permission, asks for updates and takes the last known fix at once.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Either fine or coarse permission is enough. With neither, nothing is requested and
        // ConfigData keeps its old coordinates.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationRequest request = new LocationRequest();
        // A fix roughly every 10 s, accepted as often as every 5 s.
        request.setInterval(10000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, this);
        // The cached fix goes through onLocationChanged so ConfigData has coordinates before the
        // first update. It is null when the device has none.
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (lastLocation != null) {
            onLocationChanged(lastLocation);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects the same client, and onConnected then requests updates again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogPrint.logD(ConfigData.TAG, "Play services connection failed: " + connectionResult.getErrorCode());
    }

    @Override
    public void onLocationChanged(Location location) {
        ConfigData.latitude = location.getLatitude();
        ConfigData.longitude = location.getLongitude();
    }
}
