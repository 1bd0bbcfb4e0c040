/*
 * Helpers the tests use in place of the host around the app. They start the local web service and
 * point the app at it, drive the Robolectric main looper while waiting for asynchronous answers,
 * and act out a user's typing, taps and time picking. They also seed the service over HTTP. The
 * screen builders create the splash or Home activity, Home after writing the same session keys a
 * sign-in writes. Every helper that acts on the UI idles the main looper afterwards, so callers
 * can assert straight away.
 */
package com.elrerex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrerex.app.activity.HomeActivity;
import com.elrerex.app.activity.SplashActivity;
import com.elrerex.app.service.LocationRMService;
import com.elrerex.app.utility.SharedPrefUtility;
import com.elrerex.stub.WebServiceStub;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * What the tests need of the host: the web service stand-in on this machine, waiting for the
 * main looper, and a user's taps and typing.
 */
final class AppHost {

    private AppHost() {
    }

    /** A fresh stand-in on a free local port, with the app pointed at it. */
    static WebServiceStub startService() throws IOException {
        // Port 0 lets the system choose any free port, so tests never clash over one.
        WebServiceStub service = WebServiceStub.start(0);
        System.setProperty("elrerex.service.url", service.url());
        return service;
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there). */
    static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline. The condition is checked before the deadline is, so a condition
        // that holds on the last pass still succeeds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // The pause gives the HTTP threads time to answer before the next idle delivers
                // their results to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The day offset days from today, as "yyyy-MM-dd". */
    static String day(int offset) {
        // Uses the default time zone, so after noonHere the date is the one in that zone.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * Sets the default time zone to one where the clock now reads about noon, so that no time a
     * test picks for today falls behind the clock while it runs; TimeZone.setDefault(null) undoes it.
     */
    static void noonHere() {
        // Subtracting the minutes past midnight UTC from 720 gives the zone offset that puts the
        // clock at noon. For example, at 15:30 UTC the count is 930, the offset is -210 and the
        // zone is GMT-03:30. Offsets run from -719 to +720 minutes.
        int offset = 720 - (int) (System.currentTimeMillis() / 60000 % 1440);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    static void idleFor(long millis) {
        // Moves the looper clock forward by this much, running the tasks that fall due along the
        // way, whereas idle runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The launcher activity after its splash: the login form. */
    static SplashActivity loginForm() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs 1600 ms of looper time so that the splash's delayed switch to the login form has
        // happened.
        idleFor(1600);
        return splash;
    }

    /**
     * setText replaces the whole text without sending any key events.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(View root, int id) {
        // performClick returns true only when a click listener ran, so tapping a view with no
        // handler fails the test.
        assertTrue(root.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the newest Snackbar on the activity, or null. */
    static String snackbar(Activity activity) {
        // Idling first lets a Snackbar that was just posted be shown and attached.
        shadowOf(Looper.getMainLooper()).idle();
        TextView found = find(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return found == null ? null : found.getText().toString();
    }

    private static TextView find(View view, int id) {
        // Depth-first search in which a later match replaces an earlier one, so the last
        // snackbar_text in tree order is returned.
        TextView found = view.getId() == id ? (TextView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView child = find(((ViewGroup) view).getChildAt(i), id);
                found = child != null ? child : found;
            }
        }
        return found;
    }

    /** Sends one request to the stand-in the way the app does, for seeding it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> post(WebServiceStub service, Map<String, Object> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(service.url()).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new Gson().toJson(request).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an error status, so a refused seed request fails
        // the test.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // Gson maps the JSON into nested Maps and Lists, and numbers come back as Double.
            return new Gson().fromJson(in, Map.class);
        }
    }

    /** Creates a user on the stand-in and returns its user_ID. */
    @SuppressWarnings("unchecked")
    static String signUp(WebServiceStub service, String name, String email, String mobile, String password) throws IOException {
        // The answer's data list must hold the new user as its first entry, and that entry's
        // user_ID is returned as text.
        Map<String, Object> answer = post(service, Map.of("action", "signUp", "username", name, "email", email,
                "mobile_no", mobile, "password", password, "device_token", "", "device_type", "Android"));
        return (String) ((List<Map<String, Object>>) answer.get("data")).get(0).get("user_ID");
    }

    /** The session the app stores after a sign-in, then Home as SplashActivity opens it. */
    static HomeActivity home(String userId, String name, String email) {
        return homeController(userId, name, email).get();
    }

    static ActivityController<HomeActivity> homeController(String userId, String name, String email) {
        SharedPrefUtility prefs = SharedPrefUtility.getInstance(RuntimeEnvironment.getApplication());
        // The session is written before the activity is built, so Home starts as a signed-in user.
        prefs.setLoginStatus(true);
        prefs.setUserId(userId);
        prefs.setUserFirstName(name);
        prefs.setUserEmail(email);
        // setup takes the activity through its start-up lifecycle, and the idle afterwards runs
        // what those steps posted.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The repeating alarm HomeActivity set goes off; AlarmRm starts the service, as Android would. */
    static ServiceController<LocationRMService> alarmTick(ServiceController<LocationRMService> running) {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires the next scheduled alarm. The broadcast it sends is expected to start
        // LocationRMService, which the assertion below checks.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(LocationRMService.class.getName().equals(started.getComponent().getClassName()));
        // The service is created only on the first tick. Later ticks reuse the controller, so its
        // state carries over as it would in a running service.
        if (running == null) {
            running = Robolectric.buildService(LocationRMService.class, started).create();
        }
        // No flags, start id 1.
        running.withIntent(started).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return running;
    }

    /** Lays the view out at a phone's size, so that lists and grids make their rows. */
    static void layout(View view) {
        // Measured at exactly 480 by 800 pixels. Without a layout, a RecyclerView makes no view
        // holders and findViewHolderForAdapterPosition returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The user picks this time in the time picker the app opened, and taps OK. */
    static void pickTime(Activity activity, int hour, int minute) {
        // The picker is a dialog fragment, so pending transactions run first so that it can be
        // found by its tag.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // Sets the dial directly, then taps the picker's OK.
        View root = picker.getDialog().getWindow().getDecorView();
        ((RadialPickerLayout) root.findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker)).setTime(new Timepoint(hour, minute));
        tap(root, com.wdullaer.materialdatetimepicker.R.id.ok);
    }

    /** Taps the drawer's entry at this position. */
    static void openDrawerEntry(HomeActivity home, int position) {
        RecyclerView menu = home.findViewById(R.id.RecyclerViewMenu);
        // Laid out first so that the entry's view holder exists.
        layout(menu);
        assertTrue(menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nav_menu_layout).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
