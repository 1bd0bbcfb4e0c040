/*
 * Static helpers and shared state for the reminder screens. One dialog saves a local event row for
 * each selected calendar day. Foreground alerts handle due local and location reminders, and there
 * are small date, keyboard, toast and distance helpers. A due alert offers OK or Remind me later;
 * the second choice opens a dialog whose radio group and time picker store the choice in
 * strCurrentTimeLocal or strCurrentTimeGPS. OK there passes that choice to callRemindMeWSLocal,
 * which updates the row through DataBaseAdapter, or to callRemindMeWSGPS, which posts it to the
 * server and applies the reply. OK in either flow removes the reminder's id from the matching
 * BaseActivity list, updates are announced by broadcast intents, and isShowingDBAlert and
 * isShowingGPSAlert stay true from an alert's show() until its flow ends.
 */
package com.elrerex.app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.elrerex.app.R;
import com.elrerex.app.activity.BaseActivity;
import com.elrerex.app.dbhelper.DataBaseAdapter;
import com.elrerex.app.model.LocalReminderModel;
import com.elrerex.app.model.MultipleChoiceModel;
import com.elrerex.app.model.MyReminderModel;
import com.elrerex.app.network.NetworkManager;
import com.elrerex.app.network.NetworkResponse;
import com.elrerex.app.utility.DateUtility;
import com.elrerex.app.utility.DialogBox;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.MyApplication;
import com.elrerex.app.utility.ProjectUtility;
import com.elrerex.app.utility.SharedPrefUtility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigData {

    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Pending reschedule choice for the local-reminder dialogs: "one" and "two" mean one or two
     * hours from now, other non-empty text is a custom HH:mm:ss time, and an empty string means
     * the reminder is closed without a new time.
     */
    public static String strCurrentTimeLocal = "one";
    /**
     * The same choice for the location-reminder dialogs, read by callRemindMeWSGPS.
     */
    public static String strCurrentTimeGPS = "one";
    public static boolean _isAPP_FORGROUND = false;
    public static String TAG = "GPS";

    public static String selectedGridItem = "";
    public static boolean isSelectedItemInList = false;
    /**
     * Each flag is set right after its alert is shown and stays true while the follow-up reminder
     * dialog is open; only the OK or Cancel buttons of that flow set it back to false.
     */
    public static boolean isShowingGPSAlert = false;
    public static boolean isShowingDBAlert = false;
    /**
     * Current device position, not assigned in this file and 0 until set elsewhere; eventDialog
     * stores it on each new event and showForeGroundAlertGPS measures distance from it.
     */
    public static double latitude = 0;
    public static double longitude = 0;
    /**
     * Selection list shared with other code; eventDialog only clears it, on Cancel or on a Save in
     * which every insert succeeded.
     */
    public static ArrayList<MultipleChoiceModel> list = new ArrayList<>();
    /**
     * Reset to false at the start of each eventDialog call and set true only when every selected
     * date was inserted.
     */
    static boolean dialogBoolean = false;

    /**
     * Reads the versionCode of this app's own package; the lookup of the running package is not
     * expected to fail, so the checked exception is rethrown unchecked.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Great-circle distance in statute miles by the spherical law of cosines: the central angle in
     * degrees, times 60 nautical miles per degree, times 1.1515 miles per nautical mile. Example:
     * two points one degree of latitude apart on the same meridian give 1 degree, then 60, then
     * about 69.09 miles.
     */
    public double distance(double lat1, double lon1, double lat2, double lon2) {

        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // Rounding can take the cosine just past 1 for the same or very close points.
        dist = Math.acos(Math.min(1, dist));
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        return (dist);
    }

    /**
     * Size in whole kilobytes, truncated by integer division: 2047 bytes gives 1, and anything
     * under 1024 bytes gives 0.
     */
    public static long FileSize(File fileName) {
        long file_size_bytes = fileName.length();
        long file_size_kb = file_size_bytes / 1024;
        return file_size_kb;
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

    /**
     * Returns the Settings.Secure ANDROID_ID string and also writes it to the debug log.
     */
    public String getDeviceId(Activity mActivity) {
        String android_id = Settings.Secure.getString(mActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d("Android : ", "Android ID :- " + android_id);
        return android_id;
    }

    /**
     * Show Dialog to get event details while clicking on grid view day.
     */
    public static boolean eventDialog(final Activity mActivity, final ArrayList<MultipleChoiceModel> arrayList) {
        // Reset here so the value from an earlier call cannot carry over into this one.
        dialogBoolean = false;
        final Dialog dialog = new Dialog(mActivity);
        // One adapter serves every insert that Save makes for this dialog.
        final DataBaseAdapter mDataBaseAdapter = new DataBaseAdapter(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_local_reminder);
        final EditText eventTitle = dialog.findViewById(R.id.eventTitle);
        final TextView reminderDate = dialog.findViewById(R.id.reminderTimeOnDate);
        final TextView reminderTime = dialog.findViewById(R.id.reminderTime);
        final EditText reminderAddress = dialog.findViewById(R.id.reminderAddress);
        final EditText description = dialog.findViewById(R.id.reminderDescription);

        // Fills the date field with the selected dates joined by commas and no trailing comma:
        // entries d1, d2, d3 give "d1,d2,d3". append adds to whatever text the layout already
        // holds.
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == arrayList.size() - 1) {
                reminderDate.append("" + arrayList.get(i).getSelectedDate());
            } else {
                reminderDate.append(arrayList.get(i).getSelectedDate() + ",");
            }
        }

        reminderTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogBox.showTimePickerDialog((FragmentActivity) mActivity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        // Pads both parts to two digits, so hour 9 and minute 5 give "09:05"; the
                        // picker's seconds are dropped.
                        DecimalFormat formatter = new DecimalFormat("00");
                        String timeRm = formatter.format(hourOfDay) + ":" + formatter.format(minute);
                        // With several days selected only the first one is compared.
                        String dateRm = reminderDate.getText().toString().trim().split(",")[0];
                        if (dateRm.length() == 0) {
                            LogPrint.showToastMessage(mActivity, "Please select event date.");
                        } else {
                            // Builds "firstDate 09:05:00" in the yyyy-MM-dd HH:mm:ss pattern, so
                            // each selected date is expected as yyyy-MM-dd. The time is kept only
                            // when DateUtility.compareDate accepts the current time followed by
                            // this one.
                            dateRm = dateRm + " " + timeRm + ":00";
                            if (!DateUtility.compareDate(DateUtility.getCurrentDate("yyyy-MM-dd HH:mm:ss"), dateRm, "yyyy-MM-dd HH:mm:ss")) {
                                LogPrint.showToastMessage(mActivity, "Please select event date and time to greater then current date.");
                            } else {
                                reminderTime.setText(timeRm);
                            }
                        }
                        LogPrint.logP("showTimePickerDialog", " onTimeSet: " + timeRm + " dateRm: " + dateRm);
                    }
                });
            }
        });
        TextView brnSave = dialog.findViewById(R.id.btnSave);
        TextView brnCancel = dialog.findViewById(R.id.btnCancel);
        // The button listeners below are attached in this same call, before control returns to the
        // UI loop, so they are in place before any click is handled.
        dialog.show();
        brnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Cancel discards the shared selection, then broadcasts
                // ACTION_NOTIFICATION_CANCEL.
                isSelectedItemInList = false;
                if (list != null) list.clear();
                Intent showDialog = new Intent(BaseActivity.ACTION_NOTIFICATION_CANCEL);
                mActivity.sendBroadcast(showDialog);
            }
        });

        brnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first empty field, so only one
                // toast shows per click; the address is the one field that may stay empty.
                if (eventTitle.getText().toString().trim().length() == 0) {
                    LogPrint.showToastMessage(mActivity, "Please give event name");
                } else if (description.getText().toString().trim().length() == 0) {
                    LogPrint.showToastMessage(mActivity, "Please give event description.");
                } else if (reminderDate.getText().toString().trim().length() == 0) {
                    LogPrint.showToastMessage(mActivity, "Please give event date.");
                } else if (reminderTime.getText().toString().trim().length() == 0) {
                    LogPrint.showToastMessage(mActivity, "Please give event time.");
                } else {

                    // Starts at -1 and rises once for each successful insert, so it equals size -
                    // 1 only if every date was stored: three dates all inserted give 2 == 2. With
                    // an empty list it stays at -1, which also matches.
                    int count = -1;
                    for (int i = 0; i < arrayList.size(); i++) {

                        // One row per selected date; all rows share the title, description,
                        // address, time, status "1" and the current coordinates as text.
                        LocalReminderModel model = new LocalReminderModel();
                        model.setEvent_title(eventTitle.getText().toString());
                        model.setDescription(description.getText().toString());
                        model.setAddress(reminderAddress.getText().toString());
                        model.setDate(arrayList.get(i).getSelectedDate());
                        model.setStatus("1");
                        model.setTime(reminderTime.getText().toString());
                        model.setLng("" + longitude);
                        model.setLat("" + latitude);
                        if (mDataBaseAdapter.insertEvent(model)) {
                            count++;
                        }
                    }
                    // If any insert failed, the selection and dialogBoolean are left as they were,
                    // but the dialog still closes below.
                    if (count == arrayList.size() - 1) {
                        selectedGridItem = "";
                        dialogBoolean = true;
                        isSelectedItemInList = false;
                        if (list != null) list.clear();
                    }
                    dialog.dismiss();
                    // Like Cancel, so that HomeFragment redraws the grid with the saved days.
                    mActivity.sendBroadcast(new Intent(BaseActivity.ACTION_NOTIFICATION_CANCEL));
                }
            }
        });
        // This is read right after show(), before either button can be clicked, so it returns the
        // value set at the top of this call, not the outcome of Save; Save's broadcast redraws.
        return dialogBoolean;
    }

    /*================================*Local Reminder*=============================================*/
    /***
     * ----- Show foreground alert -----
     */
    public static void showForeGroundAlertLocal(final BaseActivity context, final LocalReminderModel model) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // Like the GPS alert, it closes only through its buttons, which clear isShowingDBAlert.
        dialog.setCancelable(false);
        dialog.setIcon(R.mipmap.ic_launcher);
        // The title and message come from the model's event title and description.
        dialog.setTitle(model.getEvent_title());
        dialog.setMessage(model.getDescription());
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Removes only the first id in BaseActivity.mArrayLocalId that matches the
                // reminder's r_id, compared as text and ignoring case. The break stops the index
                // loop right after the removal shifts the later elements.
                for (int i = 0; i < BaseActivity.mArrayLocalId.size(); i++) {
                    if (BaseActivity.mArrayLocalId.get(i).equalsIgnoreCase("" + model.getR_id())) {
                        BaseActivity.mArrayLocalId.remove(i);
                        break;
                    }
                }

                isShowingDBAlert = false;
                // An empty choice makes callRemindMeWSLocal store an empty reminder time with
                // status 0.
                strCurrentTimeLocal = "";
                callRemindMeWSLocal(strCurrentTimeLocal, model, 0);
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Preset to one hour, so pressing OK in the next dialog without touching the radio
                // group reschedules one hour later.
                strCurrentTimeLocal = "one";
                showReminderDialogLocal(context, model);
            }
        });
        dialog.show();
        isShowingDBAlert = true;
    }

    /**
     * ---- show reminder dialog -----
     */
    private static void showReminderDialogLocal(final BaseActivity context, final LocalReminderModel model) {

        // Modal choice of one hour, two hours or a custom time; the custom field starts hidden.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reminder_me);
        dialog.setCancelable(false);
        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        final TextView selectCustomTime = dialog.findViewById(R.id.selectCustomTime);
        selectCustomTime.setVisibility(View.GONE);
        TextView btnOK = dialog.findViewById(R.id.btnOK);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continues unless the custom field is visible and still empty; then the dialog
                // stays open for a time to be picked.
                if (!(selectCustomTime.getText().toString().trim().length() == 0 && selectCustomTime.getVisibility() == View.VISIBLE)) {
                    isShowingDBAlert = false;
                    // A "one" or "two" preset is kept; any other value is replaced by the custom
                    // field's text, which matches what the picker already stored.
                    if (!strCurrentTimeLocal.equalsIgnoreCase("one") && !strCurrentTimeLocal.equalsIgnoreCase("two")) {
                        strCurrentTimeLocal = selectCustomTime.getText().toString();
                    }
                    for (int i = 0; i < BaseActivity.mArrayLocalId.size(); i++) {
                        if (BaseActivity.mArrayLocalId.get(i).equalsIgnoreCase("" + model.getR_id())) {
                            BaseActivity.mArrayLocalId.remove(i);
                            break;
                        }
                    }
                    // Status 1 marks the row as rescheduled, unlike the 0 sent from the alert's
                    // OK.
                    callRemindMeWSLocal(strCurrentTimeLocal, model, 1);
                    dialog.dismiss();
                } else {
                    showToastMessage(context, "Please select time.");
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                if (checkedId == R.id.rb_1hr) {
                    strCurrentTimeLocal = "one";
                    selectCustomTime.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_2hr) {
                    strCurrentTimeLocal = "two";
                    selectCustomTime.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_custom) {
                    // Takes the field's current text, which is empty until a time is picked; OK
                    // then refuses while the field is visible and still empty.
                    strCurrentTimeLocal = selectCustomTime.getText().toString();
                    selectCustomTime.setVisibility(View.VISIBLE);
                } else {
                    // Any other checked id falls back to the one-hour choice.
                    strCurrentTimeLocal = "one";
                }
            }
        });
        selectCustomTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogBox.showTimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

                        // Zero-pads each part, so 18, 5 and 0 give "18:05:00".
                        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                        String minuteString = minute < 10 ? "0" + minute : "" + minute;
                        String secondString = second < 10 ? "0" + second : "" + second;
                        String timeRm = hourString + ":" + minuteString + ":" + secondString;

                        // The custom time is always checked against today's date, so a time
                        // earlier than now is refused rather than moved to the next day.
                        String dateRm = DateUtility.getCurrentDate("yyyy-MM-dd");
                        dateRm = dateRm + " " + timeRm;
                        if (!DateUtility.compareDate(DateUtility.getCurrentDate("yyyy-MM-dd HH:mm:ss"), dateRm, "yyyy-MM-dd HH:mm:ss")) {
                            LogPrint.showToastMessage(context, "Please select event date and time to greater then current date.");
                        } else {
                            selectCustomTime.setText(timeRm);
                            strCurrentTimeLocal = timeRm;
                        }
                        LogPrint.logP("Local PickerDialog", " onTimeSet: " + timeRm + " dateRm: " + dateRm);
                    }
                });
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel ends the flow without touching the database or the id list, so the
                // reminder keeps its stored time.
                isShowingDBAlert = false;
                strCurrentTimeLocal = "";
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * ----- Call remind me later api for local reminder  ----------
     */
    private static void callRemindMeWSLocal(String currentTime, LocalReminderModel model, int status) {

        LogPrint.logP("callRemindMeWSLocal ", "currentTime: " + currentTime);
        try {

            // Resolves the choice to an HH:mm string; an empty choice leaves it empty.
            String strTime = "";
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            if (currentTime.length() > 0) {
                Date date = new Date();
                if (currentTime.equalsIgnoreCase("one")) {
                    // Adds 3,600,000 ms and formats only HH:mm, so the date is dropped: at 23:30
                    // this gives "00:30".
                    date.setTime(System.currentTimeMillis() + (1000 * 60 * 60 * 1));
                    strTime = sdf.format(date);
                } else if (currentTime.equalsIgnoreCase("two")) {
                    // Two hours ahead is 7,200,000 ms, formatted the same way.
                    date.setTime(System.currentTimeMillis() + (1000 * 60 * 60 * 2));
                    strTime = sdf.format(date);
                } else {
                    // SimpleDateFormat.parse reads only the leading match and ignores the rest, so
                    // "18:05:00" becomes 18:05; text with no leading HH:mm throws ParseException.
                    Date dateCur = sdf.parse(currentTime);
                    strTime = sdf.format(dateCur);
                }
            }
            LogPrint.logP("callRemindMeWSLocal ", "time: " + strTime + " getR_id:" + model.getR_id()+" status:"+status);
            DataBaseAdapter mDataBaseAdapter = new DataBaseAdapter(MyApplication.getAppContext());
            // Writes the new time and status to the row with this r_id, then closes the adapter.
            mDataBaseAdapter.updateRow(model.getR_id(), strTime, status);
            mDataBaseAdapter.close();

            // The broadcast follows the update; after a ParseException neither the update nor the
            // broadcast happens.
            Intent sendList = new Intent(BaseActivity.ACTION_NOTIFICATION_REMIND);
            MyApplication.getAppContext().sendBroadcast(sendList);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /*================================*GPS Location*================================================*/
    /**
     * ----- Show foreground alert -----
     */
    public static void showForeGroundAlertGPS(final BaseActivity context, final ArrayList<MyReminderModel.Datum> arrayList, final int pos) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setIcon(R.mipmap.ic_launcher);

        // The coordinates are stored as text on the item; parseDouble throws on text that is not a
        // number.
        double remindLatitude = Double.parseDouble(arrayList.get(pos).getLat());
        double remindLongitude = Double.parseDouble(arrayList.get(pos).getLng());
        LatLng startPoint = new LatLng(remindLatitude, remindLongitude);
        LatLng endPoint = new LatLng(latitude, longitude);
        double usDistance;
        String title;
        SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(context);
        // A stored preference chooses kilometres or miles, and the distance goes into the title as
        // ProjectUtility returns it.
        if (mSharedPrefUtility.getRadiusKm()) {
            usDistance = ProjectUtility.CalculationByDistance(startPoint, endPoint, "km");
            title = "Distance: " + usDistance + " Km. Location: " + arrayList.get(pos).getLocation();
        } else {
            usDistance = ProjectUtility.CalculationByDistance(startPoint, endPoint, "mile");
            title = "Distance: " + usDistance + " Mile Location: " + arrayList.get(pos).getLocation();
        }
        dialog.setTitle(title);
        dialog.setMessage(arrayList.get(pos).getNotice());
        dialog.setCancelable(false);

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Marks the item as acknowledged: "ok", status "0" and alert shown.
                if (arrayList.size() > 0) {
                    arrayList.get(pos).setOkRemind("ok");
                    arrayList.get(pos).setRmStatus("0");
                    arrayList.get(pos).setmAlertAppear(true);
                }

                for (int i = 0; i < BaseActivity.mArrayGPSId.size(); i++) {
                    if (BaseActivity.mArrayGPSId.get(i).equalsIgnoreCase(arrayList.get(pos).getRmId())) {
                        BaseActivity.mArrayGPSId.remove(i);
                        break;
                    }
                }

                // The local state is broadcast before the server call;
                // parseMyReminderServiceResponse broadcasts again if the server reports success.
                Intent sendList = new Intent(BaseActivity.ACTION_GPS_REMINDER);
                sendList.putParcelableArrayListExtra("notificationListReceived", arrayList);
                context.sendBroadcast(sendList);

                isShowingGPSAlert = false;
                strCurrentTimeGPS = "";
                // With "ok" the request sends an empty rm_date, so the empty time here has no
                // effect on it.
                callRemindMeWSGPS(context,"ok",strCurrentTimeGPS, arrayList, pos);
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cleared while the reschedule dialog is open; Cancel there sets it back to true.
                arrayList.get(pos).setmAlertAppear(false);
                strCurrentTimeGPS = "one";
                showReminderDialogGPS(context, arrayList, pos);
            }
        });
        dialog.show();
        isShowingGPSAlert = true;
    }

    /**
     * -----  Show remind me dialog for gps reminder -----
     */
    public static void showReminderDialogGPS(final BaseActivity context, final ArrayList<MyReminderModel.Datum> arrayList, final int pos) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reminder_me);
        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        // Only OK or Cancel close this dialog, and each clears isShowingGPSAlert.
        dialog.setCancelable(false);
        final TextView selectCustomTime = dialog.findViewById(R.id.selectCustomTime);
        selectCustomTime.setVisibility(View.GONE);
        TextView btnOK = dialog.findViewById(R.id.btnOK);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(selectCustomTime.getText().toString().trim().length() == 0 && selectCustomTime.getVisibility() == View.VISIBLE)) {
                    isShowingGPSAlert = false;
                    // Same rule as in the local dialog, except that the custom text is trimmed.
                    if (!strCurrentTimeGPS.equalsIgnoreCase("one") && !strCurrentTimeGPS.equalsIgnoreCase("two")) {
                        strCurrentTimeGPS = selectCustomTime.getText().toString().trim();
                    }

                    for (int i = 0; i < BaseActivity.mArrayGPSId.size(); i++) {
                        if (BaseActivity.mArrayGPSId.get(i).equalsIgnoreCase(arrayList.get(pos).getRmId())) {
                            BaseActivity.mArrayGPSId.remove(i);
                            break;
                        }
                    }
                    // "remind" makes the request carry the resolved date as rm_date.
                    callRemindMeWSGPS(context,"remind",strCurrentTimeGPS, arrayList, pos);
                    dialog.dismiss();
                } else {
                    showToastMessage(context, "Please select time.");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                isShowingGPSAlert = false;
                // Cancel sends nothing to the server and leaves the id in
                // BaseActivity.mArrayGPSId.
                arrayList.get(pos).setmAlertAppear(true);
            }
        });

        // Unlike the local dialog, a checked id outside the three buttons leaves strCurrentTimeGPS
        // unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_1hr) {
                    selectCustomTime.setVisibility(View.GONE);
                    strCurrentTimeGPS = "one";
                } else if (checkedId == R.id.rb_2hr) {
                    selectCustomTime.setVisibility(View.GONE);
                    strCurrentTimeGPS = "two";
                } else if (checkedId == R.id.rb_custom) {
                    selectCustomTime.setVisibility(View.VISIBLE);
                    strCurrentTimeGPS = selectCustomTime.getText().toString().trim();
                }
            }
        });

        selectCustomTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogBox.showTimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

                        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                        String minuteString = minute < 10 ? "0" + minute : "" + minute;
                        String secondString = second < 10 ? "0" + second : "" + second;
                        String timeRm = hourString + ":" + minuteString + ":" + secondString;

                        // As in the local dialog, the picked time must be later than now on
                        // today's date.
                        String dateRm = DateUtility.getCurrentDate("yyyy-MM-dd");
                        dateRm = dateRm + " " + timeRm;
                        if (!DateUtility.compareDate(DateUtility.getCurrentDate("yyyy-MM-dd HH:mm:ss"), dateRm, "yyyy-MM-dd HH:mm:ss")) {
                            LogPrint.showToastMessage(context, "Please select event date and time to greater then current date.");
                        } else {
                            selectCustomTime.setText(timeRm);
                            strCurrentTimeGPS = timeRm;
                        }
                        LogPrint.logP("GPSLocation ", " onTimeSet: " + timeRm + " dateRm: " + dateRm);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * ----- Call my reminder (ok_remindmelater) api for gps Reminder -----
     */
    private static void callRemindMeWSGPS(final BaseActivity context,final String strOkRemind, String currentTime, final ArrayList<MyReminderModel.Datum> arraylist, int pos) {

        Date dates = new Date();
        // Stays empty when currentTime is empty, as after the alert's OK.
        String remindDate = "";
        LogPrint.logP("callRemindMeWSGPS ", "currentTime: " + currentTime);
        if (currentTime.length() > 0) {

            if (currentTime.equalsIgnoreCase("one")) {
                dates.setTime(System.currentTimeMillis() + (1000 * 60 * 60 * 1));
                // The Date.toString() text of the time one hour ahead is handed to
                // DateUtility.parseDateToddMMyyyy, and its result is sent as rm_date.
                remindDate = DateUtility.parseDateToddMMyyyy(dates.toString());
            } else if (currentTime.equalsIgnoreCase("two")) {
                dates.setTime(System.currentTimeMillis() + (1000 * 60 * 60 * 2));
                remindDate = DateUtility.parseDateToddMMyyyy(dates.toString());
            } else {
                // A custom time is joined to today's date and round-tripped through yyyy-MM-dd
                // HH:mm:ss, so "18:05:00" gives today followed by " 18:05:00". On ParseException,
                // remindDate keeps only today's date.
                remindDate = DateUtility.getCurrentDate("yyyy-MM-dd");
                String remDate = remindDate + " " + currentTime;
                LogPrint.logP("callRemindMeWSGPS ", "date: " + remindDate);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = sdf.parse(remDate);
                    remindDate = sdf.format(date);
                    LogPrint.logP("callRemindMeWSGPS ", "remindDate: " + remindDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONObject jsonParam = new JSONObject();
        SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(context);
        try {
            // Request body: the action, the user id from preferences, the reminder id and the ok
            // or remind choice.
            jsonParam.put("action", "ok_remindmelater");
            jsonParam.put("user_ID", "" + mSharedPrefUtility.getUserId());
            jsonParam.put("rm_id", "" + arraylist.get(pos).getRmId());
            if (strOkRemind.equalsIgnoreCase("ok")) {
                jsonParam.put("ok_remind", "" + strOkRemind);
                jsonParam.put("rm_date", "");
            } else {
                jsonParam.put("ok_remind", "" + strOkRemind);
                jsonParam.put("rm_date", "" + remindDate);
                LogPrint.logP("callRemindMeWSNew ", "DateUtility: " + remindDate);
            }
        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with whatever fields were
            // added.
            LogPrint.logD("MyReminderFragment", " ok_reminder API Param making error " + e.getMessage());
        }
        LogPrint.logD("MyReminderFragment", " ok_reminder API Param " + jsonParam.toString());
        NetworkManager mNetworkManager = new NetworkManager();
        // The list and position are captured for the callback. The item is updated only from a
        // successful response, and network errors are only logged.
        mNetworkManager.makeNetworkCallInService(jsonParam, new NetworkResponse() {
            @Override
            public void onResponse(JSONObject result) {
                parseMyReminderServiceResponse(context, result.toString(),strOkRemind, arraylist, pos);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogPrint.logD("MyReminderFragment", " ok_reminder API Param Error " + error.getMessage());
            }
        });
    }

    /**
     * Call My reminder Api Parse Response
     */
    private static void parseMyReminderServiceResponse(Activity activity, String result,String strOKRemind, ArrayList<MyReminderModel.Datum> arraylist,int pos) {
        LogPrint.logD("MyReminderFragment", " ok_reminder API Param Response " + result);
        // An empty body or the literal text ConnectTimeoutException is ignored and leaves the item
        // unchanged.
        if (result != null && result.length() > 0 && !result.equalsIgnoreCase("ConnectTimeoutException")) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only the exact string "true" counts; a missing status key throws JSONException,
                // which is logged.
                if (jsonObject.getString("status").equals("true")) {
                    arraylist.get(pos).setmAlertAppear(true);
                    // rmStatus becomes "0" after OK and "1" after a reschedule.
                    if(strOKRemind.equalsIgnoreCase("ok")){
                        arraylist.get(pos).setRmStatus("0");
                    }else {
                        arraylist.get(pos).setRmStatus("1");
                    }

                    Intent sendList = new Intent(BaseActivity.ACTION_GPS_REMINDER);
                    sendList.putParcelableArrayListExtra("notificationListReceived", arraylist);
                    activity.sendBroadcast(sendList);
                }
            } catch (JSONException e) {
                LogPrint.logD("JSONException ", "" + e.getMessage());
            }
        }
    }

    /*==============================*** Common Method **============================================*/
    /**
     * ---- Show Date Picker Dialog
     */
    public static void showDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener dateSetListener) {
        // Today is both the initial selection and the minimum date, so earlier days cannot be
        // chosen.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dpd.setThemeDark(false);
        dpd.vibrate(true);
        dpd.dismissOnPause(true);
        dpd.showYearPickerFirst(true);
        dpd.setMinDate(calendar);
        dpd.setAccentColor(context.getResources().getColor(R.color.colorAccent));
        dpd.setTitle("Please choose date!");
        // context must be a FragmentActivity or the cast throws ClassCastException; the framework
        // fragment manager is used here.
        dpd.show(((FragmentActivity) context).getFragmentManager(), "Datepickerdialog");
    }

    /**
     * ---- Hide keyboard method
     */
    public static void hideKeybord(Activity mActivity, View view) {
        // Sets the window's soft input state to hidden for later focus changes, then hides any
        // open keyboard through the view's application window token.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Common Toast Class
     */
    public static void showToastMessage(final Context context, final String message) {
        // Long-duration toast with the given text.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }


}
