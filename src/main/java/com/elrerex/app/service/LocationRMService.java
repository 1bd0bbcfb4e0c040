/*
 * Runs in the background and raises reminder alerts from two sources. The first source is local
 * reminders stored in the database whose date and time test as due. The second is server-side
 * location reminders whose point lies within their radius of the device's latest position.
 * onCreate connects a Google Play services location client, collects raw sound names and registers
 * two receivers. Each onStartCommand rechecks the database and fetches the reminder list, and the
 * response then feeds the distance check. Location fixes go into the static ConfigData latitude
 * and longitude that the distance check reads. In the background a system notification is posted
 * and stored; otherwise a sound plays and a package-local broadcast hands the reminder to the
 * app's screens.
 */
package com.elrerex.app.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.elrerex.app.R;
import com.elrerex.app.activity.BaseActivity;
import com.elrerex.app.activity.HomeActivity;
import com.elrerex.app.common.ConfigData;
import com.elrerex.app.dbhelper.DataBaseAdapter;
import com.elrerex.app.model.LocalReminderModel;
import com.elrerex.app.model.MyReminderModel;
import com.elrerex.app.model.RingtoneModel;
import com.elrerex.app.network.NetworkManager;
import com.elrerex.app.network.NetworkResponse;
import com.elrerex.app.utility.DateUtility;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.MyApplication;
import com.elrerex.app.utility.ProjectUtility;
import com.elrerex.app.utility.SharedPrefUtility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationRMService extends Service implements
    LocationListener,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener
{
  private static final String TAG = LocationRMService.class.getSimpleName();
  private Timer timerService;
  private LocationRequest mLocationRequest;
  private GoogleApiClient mGoogleApiClient;
  /**
   * Read in onConnected; while true, each connection builds the location request and starts
   * updates.
   */
  public Boolean mRequestingLocationUpdates = true;
  private SharedPrefUtility mSharedPrefUtility;
  /**
   * Replaced on every getReminderListFromDb call with all local reminders from the database.
   */
  private ArrayList<LocalReminderModel> lclReminderList;
  /**
   * Scratch copy of the stored notification counter; each use reloads it from shared preferences
   * before incrementing, so the field itself carries nothing between calls.
   */
  private int count = 0;
  /**
   * Kept so onDestroy can unregister the same instances that onCreate registered.
   */
  private BroadcastReceiver receiverElreRex, notificationRemind;
  /**
   * GPS reminders, filled either from the server response or from an ACTION_GPS_REMINDER
   * broadcast; setNotificationForReminder walks it and sends it whole in ACTION_NOTIFICATION_SEND
   * broadcasts.
   */
  private ArrayList<MyReminderModel.Datum> reminderList = new ArrayList<>();
  /**
   * Names of raw resources containing "lcl", filled once in onCreate.
   */
  private ArrayList<RingtoneModel> localSoundList = new ArrayList<>();
  /**
   * Names of raw resources containing "gps", filled once in onCreate.
   */
  private ArrayList<RingtoneModel> gpsSoundList = new ArrayList<>();

  @Override
  public void onCreate()
  {
    super.onCreate();
    timerService = new Timer();

    mSharedPrefUtility = SharedPrefUtility.getInstance(MyApplication.getAppContext());

    // The client is built with this service as both listeners, so its connection events arrive in
    // onConnected and onConnectionFailed below.
    if (mGoogleApiClient == null)
    {
      mGoogleApiClient = new GoogleApiClient.Builder(this)
          .addConnectionCallbacks(this)
          .addOnConnectionFailedListener(this)
          .addApi(LocationServices.API)
          .build();
    }
    if (mGoogleApiClient != null)
    {
      // connect() returns at once; location updates start only when onConnected later runs.
      mGoogleApiClient.connect();
    }

    getGpsSoundList();
    getLocalSoundList();

    IntentFilter itfSendNotification = new IntentFilter(BaseActivity.ACTION_GPS_REMINDER);

    // Replaces reminderList with the list under "notificationListReceived" and flags every entry
    // with setmAlertAppear(true); an empty list keeps the current reminders, and a missing extra
    // ends in a caught NullPointerException.
    receiverElreRex = new BroadcastReceiver()
    {
      @Override public void onReceive(Context context, Intent intent)
      {
        try
        {
          ArrayList<MyReminderModel.Datum> listNotification = intent.getExtras().getParcelableArrayList("notificationListReceived");
          LogPrint.logP("onReceive ", "listNotification: " + listNotification.size());
          if (reminderList != null && listNotification.size() > 0)
          {
            reminderList.clear();
            reminderList.addAll(listNotification);

            for (int i = 0; i < reminderList.size(); i++)
            {
              reminderList.get(i).setmAlertAppear(true);
            }
          }
        }
        catch (NullPointerException e)
        {
        }
        catch (RuntimeException e)
        {
        }
      }
    };
    registerReceiver(receiverElreRex, itfSendNotification);

    IntentFilter itfNotification = new IntentFilter(BaseActivity.ACTION_NOTIFICATION_REMIND);

    // Rechecks local reminders on each ACTION_NOTIFICATION_REMIND broadcast; any runtime error
    // from that check is swallowed.
    notificationRemind = new BroadcastReceiver()
    {
      @Override public void onReceive(Context context, Intent intent)
      {
        try
        {
          getReminderListFromDb();
        }
        catch (NullPointerException e)
        {
        }
        catch (RuntimeException e)
        {
        }
      }
    };
    registerReceiver(notificationRemind, itfNotification);
  }

  /**
   * Returning null means clients can start this service but not bind to it.
   */
  @Nullable @Override public IBinder onBind(Intent intent)
  {
    return null;
  }


  /**
   * Runs on every start, including each one from AlarmRm: reconnects the client if needed, checks
   * local reminders synchronously, then fetches GPS reminders, whose check runs later in the
   * network callback.
   */
  @Override public int onStartCommand(Intent intent, int flags, int startId)
  {
    if (mGoogleApiClient != null && !mGoogleApiClient.isConnected())
    {
      mGoogleApiClient.connect();
    }

    getReminderListFromDb();

    callMyReminderService();

    // START_STICKY asks the system to recreate the service after it is killed; the intent, which
    // may then be null, is never read here.
    return Service.START_STICKY;
  }

  /**
   * Reflects over the generated R.raw class and keeps every field name containing "lcl"; on an
   * exception, names added before it stay in the list.
   */
  private void getLocalSoundList()
  {
    try
    {
      Field[] fields = R.raw.class.getDeclaredFields();
      // This loop variable shadows the count field, which is left untouched.
      for (int count = 0; count < fields.length; count++)
      {

        Field f = fields[count];
        if (f.getName().contains("lcl"))
        {
          Log.e("item ", " " + f.getName());
          RingtoneModel model = new RingtoneModel();
          model.setRingtoneName(f.getName());

          localSoundList.add(model);
        }

      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Same reflection scan as getLocalSoundList, keeping names that contain "gps".
   */
  private void getGpsSoundList()
  {
    try
    {
      Field[] fields = R.raw.class.getDeclaredFields();
      for (int count = 0; count < fields.length; count++)
      {

        Field f = fields[count];

        if (f.getName().contains("gps"))
        {
          RingtoneModel model = new RingtoneModel();
          model.setRingtoneName(f.getName());
          gpsSoundList.add(model);
        }
      }
      LogPrint.logE("gps sound list", " " + gpsSoundList.size());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * For each local reminder with status "1" for which DateUtility.isGreaterDate(now, event) holds,
   * either posts and stores a notification or, in the foreground, plays a sound and broadcasts the
   * reminder for display; nothing here changes the reminder, so it is checked again on the next
   * call.
   */
  private void getReminderListFromDb()
  {
    DataBaseAdapter mDataBaseAdapter = new DataBaseAdapter(MyApplication.getAppContext());
    lclReminderList = mDataBaseAdapter.getLocalReminder();

    for (int i = 0; i < lclReminderList.size(); i++)
    {
      String nameRm = lclReminderList.get(i).getEvent_title();
      String mStatus = lclReminderList.get(i).getStatus();
      String eventDate = lclReminderList.get(i).getDate();
      String eventTime = lclReminderList.get(i).getTime();

      // The current time is read again on each pass, so a long list compares against slightly
      // later times.
      String currentTime = DateUtility.getCurrentTime("HH:mm");
      String currentDate = DateUtility.getCurrentDate("yyyy-MM-dd");

      LogPrint.logP("getReminderListFromDb ", "nameRm: " + nameRm + " eventDate: " + eventDate + " eventTime:" + eventTime + " currentTime:" + currentTime + " currentDate:" + currentDate);

      // An empty time becomes "00:00" so the joined string still fits the "yyyy-MM-dd HH:mm"
      // pattern, turning "<date>" plus "" into "<date> 00:00".
      if (eventTime.length() == 0)
      {
        eventTime = "00:00";
      }
      if (DateUtility.isGreaterDate(currentDate + " " + currentTime, eventDate + " " + eventTime, "yyyy-MM-dd HH:mm") && mStatus.equals("1"))
      {
        boolean isAppBackground = ProjectUtility.isAppIsInBackground(MyApplication.getAppContext());

        if (isAppBackground)
        {
          // Background path: notify with the local sound, store the entry as "Local", bump the
          // unread counter and tell the app to refresh.
          generateBackgroundNotification(this, lclReminderList.get(i).getEvent_title(), lclReminderList.get(i).getDescription(), "local");

          DataBaseAdapter mDataBaseAdapters = new DataBaseAdapter(MyApplication.getAppContext());
          mDataBaseAdapters.insertNotification(lclReminderList.get(i), "Local");

          // A stored count of 4 becomes 5 here and is written back at once.
          count = mSharedPrefUtility.getNotificationCount();
          count++;
          mSharedPrefUtility.setNotificationCount(count);

          Intent itAction = new Intent(BaseActivity.ACTION_NOTIFICATION_PUSH);
          itAction.setPackage(getPackageName());
          MyApplication.getAppContext().sendBroadcast(itAction);
        }
        else
        {
          // The sound plays only while no database alert is flagged as showing; the dialog
          // broadcast is sent either way.
          if (!ConfigData.isShowingDBAlert)
          {
            generateForgroundNotification(this);
          }

          Intent showDialog = new Intent(BaseActivity.ACTION_NOTIFICATION);
          // setPackage limits delivery to receivers inside this app.
          showDialog.setPackage(getPackageName());
          showDialog.putExtra("data", lclReminderList.get(i));
          sendBroadcast(showDialog);
        }
      }
    }
  }

  /**
   * Posts a notification that opens HomeActivity; an empty title falls back to the app name, and
   * callFrom "local" (any case) picks the local sound setting while any other value picks the GPS
   * one.
   */
  private void generateBackgroundNotification(Context context, String title, String message, String callFrom)
  {
    int icon_large = R.mipmap.ic_launcher;
    int icon_small = R.mipmap.ic_launcher;
    String notificationTitle = "";
    if (title.length() == 0)
    {
      notificationTitle = context.getString(R.string.app_name);
    }
    else
    {
      notificationTitle = title;
    }
    Uri uri = null;

    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    Intent notificationIntent = new Intent(context, HomeActivity.class);
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

    notificationIntent.setAction("1");

    PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

    Notification.Builder builder = new Notification.Builder(context);

    builder.setSmallIcon(icon_small);
    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon_large));
    builder.setContentTitle(notificationTitle);
    builder.setContentText(message);

    if (callFrom.equalsIgnoreCase("local"))
    {
      // Sound ids 0, 1 and 2 map to the three raw sounds; any other id leaves uri null, so no
      // sound is set.
      switch (mSharedPrefUtility.getLocalSoundId())
      {
        case 0:
          uri = Uri.parse("android.resource://com.elrerex.app/" + R.raw.lcl_sound_1);
          break;
        case 1:
          uri = Uri.parse("android.resource://com.elrerex.app/" + R.raw.lcl_sound_2);
          break;
        case 2:
          uri = Uri.parse("android.resource://com.elrerex.app/" + R.raw.lcl_sound_3);
          break;
      }
    }
    else
    {
      switch (mSharedPrefUtility.getGpsSoundId())
      {
        case 0:
          uri = Uri.parse("android.resource://com.elrerex.app/" + R.raw.gps_sound_1);
          break;
        case 1:
          uri = Uri.parse("android.resource://com.elrerex.app/" + R.raw.gps_sound_2);
          break;
        case 2:
          uri = Uri.parse("android.resource://com.elrerex.app/" + R.raw.gps_sound_3);
          break;
      }
    }

    builder.setSound(uri).build();
    // Set the content for Notification
    builder.setContentIntent(pendingNotificationIntent);
    // Set autocancel
    builder.setAutoCancel(true);
    // Post a notification
    Notification notification1 = builder.getNotification();
    // The id is always 0, so each new notification replaces the one this service posted before.
    notificationManager.notify(0, notification1);
  }

  /**
   * Plays the chosen local sound once through RingtoneManager and posts nothing; GPS reminders in
   * the foreground use it too, so the local sound setting applies to both, and an id outside 0 to
   * 2 leaves uri null, with any resulting exception printed and ignored.
   */
  public void generateForgroundNotification(Context context)
  {
    try
    {
      Uri uri = null;

      switch (mSharedPrefUtility.getLocalSoundId())
      {
        case 0:
          uri = Uri.parse("android.resource://com.elrerex.app/" + R.raw.lcl_sound_1);
          break;
        case 1:
          uri = Uri.parse("android.resource://com.elrerex.app/" + R.raw.lcl_sound_2);
          break;
        case 2:
          uri = Uri.parse("android.resource://com.elrerex.app/" + R.raw.lcl_sound_3);
          break;
      }
      Ringtone r = RingtoneManager.getRingtone(context, uri);
      r.play();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override public void onDestroy()
  {
    timerService.cancel();
    super.onDestroy();

    // The null checks guard against onCreate failing before a receiver was registered.
    if (receiverElreRex != null)
    {
      unregisterReceiver(receiverElreRex);
    }
    if (notificationRemind != null)
    {
      unregisterReceiver(notificationRemind);
    }
    // The location updates asked for in onConnected end with the service, as does its client.
    stopLocationUpdates();
    // Disconnect comes after stopLocationUpdates, which removes updates only while the client is
    // still connected.
    mGoogleApiClient.disconnect();
  }

  /**
   * Sends action "listReminder" with the stored user id; a response goes to
   * parseMyReminderServiceResponse, while an error is only logged, so the distance check is
   * skipped for this start.
   */
  private void callMyReminderService()
  {
    JSONObject jsonParam = new JSONObject();

    try
    {
      jsonParam.put("action", "listReminder");
      // Prefixing an empty string sends the id as a JSON string, not a number.
      jsonParam.put("user_ID", "" + mSharedPrefUtility.getUserId());
    }
    catch (JSONException e)
    {
      LogPrint.logD("MyReminderFragment", " listReminder API Param making error " + e.getMessage());
    }

    LogPrint.logD("MyReminderFragment", " listReminder API Param " + jsonParam.toString());

    NetworkManager mNetworkManager = new NetworkManager();
    mNetworkManager.makeNetworkCallInService(jsonParam, new NetworkResponse()
    {

      @Override public void onResponse(JSONObject response)
      {
        parseMyReminderServiceResponse(response.toString());
      }

      @Override public void onErrorResponse(VolleyError error)
      {

        LogPrint.logD("MyReminderFragment", " listReminder API Param Error " + error.getMessage());

      }
    });
  }

  ////////parse_List_Api////////////
  private void parseMyReminderServiceResponse(String result)
  {
    LogPrint.logD("MyReminderFragment", " listReminder API Param Response " + result);

    // Only a non-empty body other than "ConnectTimeoutException" is parsed, but the distance check
    // runs in every case, so a failed parse reuses the previous reminderList.
    if (result != null && result.length() > 0 && !result.equalsIgnoreCase("ConnectTimeoutException"))
    {
      try
      {
        JSONObject jsonObject = new JSONObject(result);
        // status must be the string "true"; a missing key throws JSONException, which is logged.
        if (jsonObject.getString("status").equals("true"))
        {
          Gson gson = new Gson();
          MyReminderModel model = gson.fromJson(jsonObject.toString(), MyReminderModel.class);
          // A null data array keeps the reminders already held.
          if (model.getData() != null)
          {
            reminderList.clear();
            reminderList.addAll(model.getData());
          }
          LogPrint.logP("MyReminderFragment ", "reminderList: " + reminderList.size());
        }
      }
      catch (JSONException e)
      {
        LogPrint.logD("JSONException ", "" + e.getMessage());
      }
    }
    setNotificationForReminder();
  }

  /**
   * For each reminder, measures the distance from its point to the latest fix and compares it with
   * its radius, both in km or both in miles per the radius setting; due reminders inside the
   * radius raise an alert.
   */
  private void setNotificationForReminder()
  {
    // A latitude of exactly 0.0 counts as no fix yet, and then no reminder is checked.
    if (ConfigData.latitude != 0.0D)
    {
      for (int i = 0; i < reminderList.size(); i++)
      {
        // Coordinates that fail to parse stay at 0.0, 0.0, and the distance is measured to that
        // point.
        Double remindLatitude = 0.0D;
        Double remindLongitude = 0.0D;
        try
        {
          remindLatitude = Double.parseDouble(reminderList.get(i).getLat());
          remindLongitude = Double.parseDouble(reminderList.get(i).getLng());
        }
        catch (NumberFormatException e)
        {
        }

        LatLng startPoint;
        LatLng endPoint;
        double usDistance = 0;

        try
        {
          startPoint = new LatLng(remindLatitude, remindLongitude);
          endPoint = new LatLng(ConfigData.latitude, ConfigData.longitude);
          if (mSharedPrefUtility.getRadiusKm())
          {
            usDistance = ProjectUtility.CalculationByDistance(startPoint, endPoint, "km");
          }
          else
          {
            usDistance = ProjectUtility.CalculationByDistance(startPoint, endPoint, "mile");
          }
          LogPrint.logD("Destination ", "CalculationByDistance: " + startPoint + " endPoint: " + endPoint + " usDistance: " + usDistance);
        }
        catch (NumberFormatException e)
        {
        }

        // A radius that fails to parse leaves rdDistance at 0, so only a distance of 0 or less
        // passes.
        double rdDistance = 0;
        try
        {
          if (mSharedPrefUtility.getRadiusKm())
          {
            // The radius arrives in meters and is converted to the same unit as usDistance before
            // comparing.
            rdDistance = ProjectUtility.ConvertMetersToKM(Double.parseDouble(reminderList.get(i).getRmRadius()));
          }
          else
          {
            rdDistance = ProjectUtility.ConvertMetersToMile(Double.parseDouble(reminderList.get(i).getRmRadius()));
          }
          LogPrint.logD("Destination ", "ConvertMetersToKM:" + reminderList.get(i).getRmRadius() + " rdDistance: " + rdDistance);
        }
        catch (NumberFormatException e)
        {
        }

        boolean isAppBackground = ProjectUtility.isAppIsInBackground(MyApplication.getAppContext());

        LogPrint.logD("Destination ", " usDistance:" + usDistance + " rdDistance:" + rdDistance);

        // The boundary is inclusive: a reminder exactly at its radius passes.
        if (usDistance <= rdDistance)
        {
          String reminderTime = reminderList.get(i).getRmDate();
          String newReminderTime = DateUtility.convertStringToDate(reminderTime, "yyyy-MM-dd HH:mm:ss");
          String currentTime = DateUtility.getCurrentDate("yyyy-MM-dd HH:mm:ss");

          LogPrint.logD("TIME_DATE ", "getRmStatus: " + reminderList.get(i).getRmStatus() + " getNotice: " + reminderList.get(i).getNotice()

              + " getOkRemind: " + reminderList.get(i).getOkRemind() + " isGreaterDate: " + DateUtility.isGreaterDate(currentTime, newReminderTime, "yyyy-MM-dd HH:mm:ss")

              + " currentTime: " + currentTime + " newReminderTime: " + newReminderTime + " getmInvitedStatus: " + reminderList.get(i).getmInvitedStatus()

              + " compareTwoEqualDates: " + DateUtility.compareTwoEqualDates(currentTime, newReminderTime));

          // First case: status "1", okRemind "remind" (any case), isGreaterDate(now, reminder
          // time) true and invite status not "accepted".
          if (reminderList.get(i).getRmStatus().equalsIgnoreCase("1") && reminderList.get(i).getOkRemind().equalsIgnoreCase("remind") && DateUtility.isGreaterDate(currentTime, newReminderTime, "yyyy-MM-dd HH:mm:ss") && !reminderList.get(i).getmInvitedStatus().equalsIgnoreCase("accepted"))
          {
            if (isAppBackground)
            {
              // An empty title makes the notification use the app name; "gps" selects the GPS
              // sound setting.
              generateBackgroundNotification(this, "", reminderList.get(i).getNotice(), "gps");
              saveNotifications(i);
            }
            else
            {
              if (!ConfigData.isShowingGPSAlert)
              {
                generateForgroundNotification(this);
              }

              // The whole list and index i are sent so the receiver can find this reminder at
              // position i of the sent list.
              Intent sendList = new Intent(BaseActivity.ACTION_NOTIFICATION_SEND);
              sendList.setPackage(getPackageName());
              sendList.putExtra("position", i);
              sendList.putParcelableArrayListExtra("notificationList", reminderList);
              sendBroadcast(sendList);
            }
          }
          else if (reminderList.get(i).getRmStatus().equalsIgnoreCase("1") && (reminderList.get(i).getOkRemind().trim().length() == 0) && DateUtility.compareTwoEqualDates(currentTime, newReminderTime) && !reminderList.get(i).getmInvitedStatus().equalsIgnoreCase("accepted"))
          {
            // Reached when okRemind is blank and compareTwoEqualDates(now, reminder time) holds,
            // with the same status and invite checks; the actions match the first case.
            if (isAppBackground)
            {
              generateBackgroundNotification(this, "", reminderList.get(i).getNotice(), "gps");
              saveNotifications(i);
            }
            else
            {
              if (!ConfigData.isShowingGPSAlert)
              {
                generateForgroundNotification(this);
              }

              Intent sendList = new Intent(BaseActivity.ACTION_NOTIFICATION_SEND);
              sendList.setPackage(getPackageName());
              sendList.putExtra("position", i);
              sendList.putParcelableArrayListExtra("notificationList", reminderList);
              sendBroadcast(sendList);
            }
          }
        }
      }
    }
  }

  /**
   * Stores GPS reminder i as a "Location" entry titled with the app name and status "1", then
   * bumps the unread counter and broadcasts ACTION_NOTIFICATION_PUSH inside this package.
   */
  private void saveNotifications(int i)
  {
    DataBaseAdapter mDataBaseAdapters = new DataBaseAdapter(MyApplication.getAppContext());
    LocalReminderModel mModel = new LocalReminderModel(Parcel.obtain());
    // A non-numeric rm id throws NumberFormatException out of this method.
    mModel.setR_id(Integer.parseInt(reminderList.get(i).getRmId()));
    mModel.setEvent_title(MyApplication.getAppContext().getString(R.string.app_name));
    mModel.setDescription(reminderList.get(i).getNotice());
    mModel.setDate(reminderList.get(i).getRmDate());
    mModel.setTime(reminderList.get(i).getmTimeRemind());
    mModel.setStatus("1");
    mDataBaseAdapters.insertNotification(mModel, "Location");

    count = mSharedPrefUtility.getNotificationCount();
    count++;
    mSharedPrefUtility.setNotificationCount(count);

    Intent itAction = new Intent(BaseActivity.ACTION_NOTIFICATION_PUSH);
    itAction.setPackage(getPackageName());
    MyApplication.getAppContext().sendBroadcast(itAction);
  }

  /**
   * Starts periodic updates when enabled, then seeds ConfigData with the last known location so
   * the distance check can run before the first update arrives.
   */
  @Override public void onConnected(Bundle bundle)
  {
    if (mRequestingLocationUpdates)
    {
      createLocationRequest();
      startLocationUpdates();
    }

    // Either fine or coarse permission is enough; with neither, no last location is read.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ||
        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
    {
      Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
      if (mLastLocation != null)
      {
        LogPrint.logD("TEST_LOCATION ", "LastLocation latitude =" + mLastLocation.getLatitude() + " longitude =" + mLastLocation.getLongitude());
        ConfigData.latitude = mLastLocation.getLatitude();
        ConfigData.longitude = mLastLocation.getLongitude();
      }
    }
  }

  @Override public void onConnectionSuspended(int cause)
  {

  }

  /**
   * Every failure triggers another connect attempt right away.
   */
  @Override public void onConnectionFailed(ConnectionResult connectionResult)
  {
    if (mGoogleApiClient != null)
      mGoogleApiClient.connect();
  }

  /**
   * Each fix overwrites the shared coordinates that setNotificationForReminder reads.
   */
  @Override public void onLocationChanged(Location location)
  {
    LogPrint.logD("TEST_LOCATION ", "Location changed latitude =" + location.getLatitude() + " longitude =" + location.getLongitude());
    ConfigData.latitude = location.getLatitude();
    ConfigData.longitude = location.getLongitude();
  }

  /**
   * Asks for updates about every 10 s, accepts them as often as every 5 s, at high accuracy.
   */
  protected void createLocationRequest()
  {
    mLocationRequest = new LocationRequest();
    mLocationRequest.setInterval(10000);
    mLocationRequest.setFastestInterval(5000);
    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
  }

  /**
   * Needs mLocationRequest from createLocationRequest first; without either location permission it
   * requests nothing.
   */
  public void startLocationUpdates()
  {

    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ||
        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
    {
      LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }
  }

  protected void stopLocationUpdates()
  {
    if (mGoogleApiClient != null)
    {
      if (mGoogleApiClient.isConnected())
      {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
      }
    }
  }
}
