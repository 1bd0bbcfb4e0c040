/*
 * Robolectric tests that drive the reminder screens and the location service of HomeActivity
 * against a WebServiceStub, then check what the user sees (texts, toasts, dialogs, notifications)
 * and what the service stored. setUp clears the static app state, then signs Ann up and opens her
 * home screen. Helpers seed reminders, friendships and invites by posting requests straight to the
 * service. Other helpers place the phone by simulating a GPS fix, move between drawer screens and
 * tap popup menu items. Most steps answer in the background, so tests wait on a condition rather
 * than asserting at once.
 */
package com.elrerex.app;

import static com.elrerex.app.AppHost.day;
import static com.elrerex.app.AppHost.tap;
import static com.elrerex.app.AppHost.text;
import static com.elrerex.app.AppHost.type;
import static com.elrerex.app.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.elrerex.app.activity.BaseActivity;
import com.elrerex.app.activity.HomeActivity;
import com.elrerex.app.common.ConfigData;
import com.elrerex.app.fragment.AddUpdateRemindFragment;
import com.elrerex.app.fragment.HomeFragment;
import com.elrerex.app.fragment.MyRemindsFragment;
import com.elrerex.app.service.LocationRMService;
import com.elrerex.app.utility.SharedPrefUtility;
import com.elrerex.stub.WebServiceStub;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The app runs on Robolectric's simulated main looper, and place lookups made through the shadowed
 * class are answered by ShadowPlaces from its PLACES list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlaces.class)
public class GpsReminderTest {

    /**
     * Central Park is about 3.5 km from Grand Central Terminal and about 3.2 km from Times Square,
     * so a 1000 m radius around any one of these places never covers the phone when it stands at
     * another.
     */
    private static final Address CENTRAL_PARK = ShadowPlaces.place("Central Park", "New York", 40.7829, -73.9654);
    private static final Address TIMES_SQUARE = ShadowPlaces.place("Times Square", "New York", 40.7580, -73.9855);
    private static final Address CENTRAL_STATION = ShadowPlaces.place("Grand Central Terminal", "New York", 40.7527, -73.9772);

    /**
     * A fresh stub is started for every test and stopped in tearDown, so no reminders or pushes
     * carry over between tests.
     */
    private WebServiceStub service;
    /**
     * Ann's user_ID as returned by signUp; every request posted for her sends it as user_ID.
     */
    private String ann;
    /**
     * Kept so a test can pause and resume the activity, as the background-notification test does.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * Tests switch the km and miles flags before opening the Add screen, so the screen labels and
     * checks the radius in that unit.
     */
    private SharedPrefUtility prefs;

    /**
     * The static lists and ConfigData fields live for the whole JVM, so they are reset before the
     * sign-up and before the activity is built; without this, alerts or coordinates from an
     * earlier test would leak into this one.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.noonHere();
        service = AppHost.startService();
        ShadowPlaces.PLACES.clear();
        ShadowPlaces.PLACES.add(CENTRAL_PARK);
        ShadowPlaces.PLACES.add(TIMES_SQUARE);
        ShadowPlaces.PLACES.add(CENTRAL_STATION);
        // Reset so the check in the map test only sees lookups made during that test.
        ShadowPlaces.lookedUpOnTheMainThread = false;
        BaseActivity.mArrayGPSId.clear();
        ConfigData.isShowingGPSAlert = false;
        ConfigData.latitude = 0;
        ConfigData.longitude = 0;
        // Both location permissions are granted so that permission checks in the screens and the
        // service pass and the simulated fixes reach them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ann = AppHost.signUp(service, "Ann", "ann@example.com", "9876543210", "secret1");
        prefs = SharedPrefUtility.getInstance(RuntimeEnvironment.getApplication());
        controller = AppHost.homeController(ann, "Ann", "ann@example.com");
        home = controller.get();
    }

    /**
     * Passing null to TimeZone.setDefault makes the JVM fall back to its own zone, which undoes
     * any default zone set while the test ran.
     */
    @After
    public void tearDown() {
        service.stop();
        TimeZone.setDefault(null);
    }

    /**
     * Gives the calendar day after today in the JVM default zone; the list test formats it to
     * build the expected date.
     */
    private static java.util.Date tomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /**
     * The pattern is fixed width and zero padded, so two such strings compare with compareTo in
     * the same order as the instants they name. The remind-later test depends on this.
     */
    private static String at(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(millis);
    }

    /** A reminder made on the service for Ann, as the Add screen sends it; returns its rm_id. */
    private String addReminder(String notice, Address place, int radius, String date) throws IOException {
        // Seeds the service without the UI. Coordinates are sent as the double's string form
        // (40.7829 becomes "40.7829"), and the radius gets a ".0" suffix (300 becomes "300.0").
        Map<String, Object> request = new HashMap<>();
        request.put("action", "addReminder");
        request.put("user_ID", ann);
        request.put("notice", notice);
        request.put("lat", "" + place.getLatitude());
        request.put("lng", "" + place.getLongitude());
        request.put("rm_radius", radius + ".0");
        request.put("location", place.getAddressLine(0));
        request.put("rm_date", date);
        AppHost.post(service, request);
        // The new rm_id is read from the last entry of Ann's list, so this relies on the service
        // listing reminders in the order they were added.
        List<Map<String, String>> all = service.remindersOf(ann);
        return all.get(all.size() - 1).get("rm_id");
    }

    /**
     * Linear search by rm_id. It returns null once the service no longer holds that reminder, and
     * the delete test asserts exactly that.
     */
    private Map<String, String> reminder(String rmId) {
        for (Map<String, String> reminder : service.remindersOf(ann)) {
            if (reminder.get("rm_id").equals(rmId)) {
                return reminder;
            }
        }
        return null;
    }

    /** Makes Bob, a friend of Ann's, on the service; returns his user_ID. */
    private String friendBob() throws IOException {
        // The friendship is built as two users would build it. Ann's friendRequest creates a push
        // to Bob whose rm_id field carries the fm_id, and Bob's friendAction accepts with
        // request_status "1". Reading push 0 is valid because Bob was signed up on the line above,
        // so he has no other push yet.
        String bob = AppHost.signUp(service, "Bob", "bob@example.com", "9876543211", "secret1");
        AppHost.post(service, Map.of("action", "friendRequest", "user_ID", ann, "user_ID_two", bob, "name", "Ann"));
        String fmId = service.pushesTo(bob).get(0).get("rm_id");
        AppHost.post(service, Map.of("action", "friendAction", "fm_id", fmId, "user_ID", bob, "user_ID_two", ann,
                "request_status", "1", "name", "Bob"));
        return bob;
    }

    /** The platform location provider reports the phone at this point. */
    private void phoneAt(double latitude, double longitude) {
        // The fix is stamped with the current time and 5 m accuracy. The main looper is then
        // idled, so listeners running on it have received the fix before this method returns.
        LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment now in the home container; tests use instanceof on it to tell which drawer
     * screen is showing.
     */
    private Fragment screen() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_home_fragment_container);
    }

    /**
     * The window's decor view, so the text, type and tap helpers can find a view in whichever
     * fragment is showing.
     */
    private View root() {
        return home.getWindow().getDecorView();
    }

    /** The Reminder List screen, once the service's answer is listed. */
    private RecyclerView reminderList(int rows) {
        // When the list is already on screen, drawer entry 0 is opened first so that entry 1
        // brings the list up again with the service's current rows. The share test reopens the
        // list this way after sharing.
        if (screen() instanceof MyRemindsFragment) {
            AppHost.openDrawerEntry(home, 0);
        }
        AppHost.openDrawerEntry(home, 1);
        assertTrue(screen() instanceof MyRemindsFragment);
        RecyclerView list = home.findViewById(R.id.RecyclerView);
        // The rows arrive in the background, so this waits for the exact count. The layout pass
        // that follows is needed, or findViewHolderForAdapterPosition finds no holders.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        AppHost.layout(list);
        return list;
    }

    /**
     * The row must already be laid out, or its holder is null. The item is then tapped inside the
     * most recently shown popup, which is the row's overflow menu.
     */
    private void rowMenu(RecyclerView list, int row, int item) {
        assertTrue(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_more).performClick());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView(), item);
    }

    /** The user drags the radius bar to this many meters and lets go. */
    private void dragRadius(int meters) {
        // The listener's start and stop callbacks are called around setProgress, so any handler
        // tied to the end of a touch runs as it would in a real drag. Progress is in meters: 2000
        // shows "2.0 km." and 8047 shows "5.0 miles".
        SeekBar bar = home.findViewById(R.id.radius_seek_bar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(meters);
        listener.onStopTrackingTouch(bar);
    }

    /**
     * The cast holds for the alerts read here, which have a title, a message and positive and
     * negative buttons.
     */
    private AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * A snapshot of the static list as a TreeSet. It is sorted, drops duplicates and is not
     * changed by later alerts, so comparing sets in the date-rules test does not depend on the
     * order of alerts.
     */
    private Set<String> alerted() {
        return new TreeSet<>(BaseActivity.mArrayGPSId);
    }

    @Test
    public void aReminderIsAddedAtAPlaceFoundBySearch() {
        // The phone is placed before the Add screen opens, so the screen fills the location field
        // from the current fix.
        phoneAt(CENTRAL_STATION.getLatitude(), CENTRAL_STATION.getLongitude());
        AppHost.openDrawerEntry(home, 2);
        assertTrue(screen() instanceof AddUpdateRemindFragment);
        AppHost.idleFor(600);
        assertEquals("New Remind Me", text(root(), R.id.label_add_reminder));
        waitFor(() -> "Grand Central Terminal, USA".equals(text(root(), R.id.et_enter_location)));
        assertEquals("Min(500 m.)", text(root(), R.id.minUnitTV));

        // The validation order is: an empty choice is refused first, and only then an empty
        // location.
        tap(root(), R.id.btn_add_reminder);
        assertEquals("Enter your Choice", ShadowToast.getTextOfLatestToast());
        type(root(), R.id.et_add_your_choice, "Buy milk");
        type(root(), R.id.et_enter_location, "");
        tap(root(), R.id.btn_add_reminder);
        assertEquals("Enter your location", ShadowToast.getTextOfLatestToast());

        // The lowercase text "central" matches "Central Park" and "Grand Central Terminal" but not
        // Times Square, so the search ignores case.
        type(root(), R.id.et_enter_location, "central");
        ListView matches = home.findViewById(R.id.alterSearchLocation_list);
        waitFor(() -> matches.getVisibility() == View.VISIBLE && matches.getAdapter().getCount() == 2);
        AppHost.layout(matches);
        assertEquals("Central Park", text(matches.getChildAt(0), R.id.txt_search));
        assertTrue(matches.getChildAt(0).performClick());
        // Picking a match hides the suggestion list.
        assertEquals(View.GONE, matches.getVisibility());
        dragRadius(2000);
        assertEquals("2.0 km.", text(root(), R.id.selectedRadiusTV));
        // The date defaults to today and is stored below as that day's midnight.
        assertEquals(day(0), text(root(), R.id.selectedDate));
        tap(root(), R.id.btn_add_reminder);

        waitFor(() -> "Reminder added successfully.".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.idleFor(400);
        assertTrue(screen() instanceof HomeFragment);
        Map<String, String> saved = service.remindersOf(ann).get(0);
        assertEquals("Buy milk", saved.get("notice"));
        assertEquals("Central Park", saved.get("location"));
        assertEquals("40.7829", saved.get("lat"));
        assertEquals("-73.9654", saved.get("lng"));
        // The radius is stored as whole meters.
        assertEquals("2000", saved.get("rm_radius"));
        assertEquals(day(0) + " 00:00:00", saved.get("rm_date"));
    }

    @Test
    public void tappingTheMapSetsThePlaceAndMilesAreUsedWhenSettingsSaySo() {
        // Both flags are set, so only the miles setting is in force.
        prefs.setRadiusKm(false);
        prefs.setRadiusMiles(true);
        phoneAt(CENTRAL_STATION.getLatitude(), CENTRAL_STATION.getLongitude());
        AppHost.openDrawerEntry(home, 2);
        AppHost.idleFor(600);
        // The 50 km maximum is shown converted: 50 / 1.609344 = 31.07 miles.
        assertEquals("Min(1.0 mile)", text(root(), R.id.minUnitTV));
        assertEquals("Max(31.07 miles)", text(root(), R.id.maxUnitTV));

        // The map opens on the phone's place at zoom 14 (about 8.6e-5 degrees a pixel); Times
        // Square lies 97 px left of and 62 px above its centre.
        waitFor(() -> "Grand Central Terminal, USA".equals(text(root(), R.id.et_enter_location)));
        View map = screen().getChildFragmentManager().findFragmentById(R.id.mapView).getView();
        AppHost.layout(map);
        // A down followed by an up at the same pixel is what the map takes as a tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 240 - 97, 400 - 62, 0));
        }
        waitFor(() -> "Times Square , USA".equals(text(root(), R.id.et_enter_location)));
        // The geocoder does network I/O, which must not hold up the screen.
        assertFalse(ShadowPlaces.lookedUpOnTheMainThread);

        type(root(), R.id.et_add_your_choice, "Tickets");
        // 8047 m / 1609.344 = 5.0002, which is shown as "5.0 miles". The service still receives
        // the value in meters.
        dragRadius(8047);
        assertEquals("5.0 miles", text(root(), R.id.selectedRadiusTV));
        tap(root(), R.id.btn_add_reminder);
        waitFor(() -> !service.remindersOf(ann).isEmpty());
        Map<String, String> saved = service.remindersOf(ann).get(0);
        assertEquals("8047", saved.get("rm_radius"));
        // A tapped pixel only lands near Times Square's 40.7580, so only the prefix is checked;
        // the message argument shows the real value if the check fails.
        assertTrue(saved.get("lat"), saved.get("lat").startsWith("40.758"));
    }

    @Test
    public void editFromTheRowMenuSendsTheUpdateAndASharedConfirmedReminderIsRefused() throws Exception {
        // The second reminder is invited to Bob, which is the shared case the row menu must refuse
        // to edit.
        String milk = addReminder("Buy milk", CENTRAL_PARK, 300, day(1));
        String shared = addReminder("Tickets", TIMES_SQUARE, 1000, day(1));
        String bob = friendBob();
        AppHost.post(service, Map.of("action", "inviteReminder", "name", "Ann", "user_ID", bob, "rm_id", shared));

        RecyclerView list = reminderList(2);
        // Row 1 holds Tickets, the shared reminder. Editing it only raises a toast, and the list
        // screen stays.
        rowMenu(list, 1, R.id.tvEdit);
        assertEquals("This Reminder Shared to other.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof MyRemindsFragment);

        rowMenu(list, 0, R.id.tvEdit);
        AppHost.idleFor(600);
        assertTrue(screen() instanceof AddUpdateRemindFragment);
        assertEquals("Update Remind Me", text(root(), R.id.label_add_reminder));
        assertEquals("Update Reminder", text(root(), R.id.btn_add_reminder));
        assertEquals("Buy milk", text(root(), R.id.et_add_your_choice));
        assertEquals("Central Park", text(root(), R.id.et_enter_location));
        // An edit shows the stored date with its midnight time.
        assertEquals(day(1) + " 00:00:00", text(root(), R.id.selectedDate));

        // 300 m is below the smallest radius the screen allows.
        type(root(), R.id.et_add_your_choice, "Buy oat milk");
        tap(root(), R.id.btn_add_reminder);
        // The limits are given in km mode as 500 m to 50 km.
        assertEquals("Please select radius between 500 m. to 50 km.", ShadowToast.getTextOfLatestToast());
        dragRadius(1500);
        tap(root(), R.id.btn_add_reminder);
        waitFor(() -> "Reminder updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Buy oat milk", reminder(milk).get("notice"));
        assertEquals("1500", reminder(milk).get("rm_radius"));
        // Still two reminders, so the update changed the existing record and did not add a new
        // one.
        assertEquals(2, service.remindersOf(ann).size());
    }

    @Test
    public void theEditScreenLabelsTheRadiusInKm() throws Exception {
        // 1200 m is shown as "1.2 km." in both the chosen-radius label and the drag label.
        addReminder("Buy milk", CENTRAL_PARK, 1200, day(1));
        rowMenu(reminderList(1), 0, R.id.tvEdit);
        AppHost.idleFor(600);
        assertEquals("1.2 km.", text(root(), R.id.selectedRadiusTV));
        assertEquals("1.2 km.", text(root(), R.id.dragTVRadius));
    }

    @Test
    public void inMilesAnEditKeepsTheRadiusInMeters() throws Exception {
        prefs.setRadiusKm(false);
        prefs.setRadiusMiles(true);
        // 3000 m is about 1.86 miles, inside the 1 to 25 mile range, so the edit is accepted
        // without a drag. The saved value stays 3000 rather than passing through a rounded miles
        // figure.
        String milk = addReminder("Buy milk", CENTRAL_PARK, 3000, day(1));
        rowMenu(reminderList(1), 0, R.id.tvEdit);
        AppHost.idleFor(600);
        type(root(), R.id.et_add_your_choice, "Buy oat milk");
        tap(root(), R.id.btn_add_reminder);
        waitFor(() -> "Buy oat milk".equals(reminder(milk).get("notice")));
        assertEquals("3000", reminder(milk).get("rm_radius"));
    }

    @Test
    public void inMilesAnEditBelowOneMileIsRefusedUntilTheRadiusIsDragged() throws Exception {
        prefs.setRadiusKm(false);
        prefs.setRadiusMiles(true);
        // 500 m is about 0.31 mile, below the one-mile minimum, so the first save is refused.
        String milk = addReminder("Buy milk", CENTRAL_PARK, 500, day(1));
        rowMenu(reminderList(1), 0, R.id.tvEdit);
        AppHost.idleFor(600);
        tap(root(), R.id.btn_add_reminder);
        assertEquals("Please select radius between 1 mile. to 25 miles.", ShadowToast.getTextOfLatestToast());
        // 3219 m / 1609.344 = 2.0002 miles, which is inside the range.
        dragRadius(3219);
        tap(root(), R.id.btn_add_reminder);
        waitFor(() -> "3219".equals(reminder(milk).get("rm_radius")));
    }

    @Test
    public void inMilesANewReminderSavesTheOneMileItShows() {
        // Saving without a drag stores the starting value asserted below, which is above the
        // roughly 1609 m that the "1 mile" label stands for.
        prefs.setRadiusKm(false);
        prefs.setRadiusMiles(true);
        phoneAt(CENTRAL_STATION.getLatitude(), CENTRAL_STATION.getLongitude());
        AppHost.openDrawerEntry(home, 2);
        AppHost.idleFor(600);
        assertEquals("1 mile", text(root(), R.id.dragTVRadius));
        waitFor(() -> !text(root(), R.id.et_enter_location).isEmpty());
        type(root(), R.id.et_add_your_choice, "Tickets");
        tap(root(), R.id.btn_add_reminder);
        waitFor(() -> !service.remindersOf(ann).isEmpty());
        assertEquals("1700", service.remindersOf(ann).get(0).get("rm_radius"));
    }

    @Test
    public void theListShowsDistanceUnitAndDateAndDeleteRemovesAReminder() throws Exception {
        // Seeds reminders for tomorrow and the day after. The first row is expected to be the one
        // added first.
        String park = addReminder("Buy milk", CENTRAL_PARK, 1000, day(1));
        addReminder("Tickets", TIMES_SQUARE, 1000, day(2));
        phoneAt(CENTRAL_STATION.getLatitude(), CENTRAL_STATION.getLongitude());

        RecyclerView list = reminderList(2);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Buy milk", text(first, R.id.title));
        assertEquals("Central Park", text(first, R.id.tvLocation));
        // The distance is measured from the phone at Grand Central: 0.0302° of latitude is about
        // 3.36 km and 0.0118° of longitude is about 1.0 km, which gives 3.5 km.
        assertEquals("3.5 km.", text(first, R.id.tvDistance));
        assertEquals(new SimpleDateFormat("dd MMM, yyyy", Locale.US).format(tomorrow()) + " 00:00:00", text(first, R.id.selectedDate));

        // Deleting removes both the adapter row and the service record.
        rowMenu(list, 0, R.id.tvDelete);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Reminder deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertNull(reminder(park));
        AppHost.layout(list);
        assertEquals("Tickets", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.title));
    }

    @Test
    public void twoDeletesAnsweredInTurnRemoveTheirOwnRowsAndTheRowLeftShowsNoInviteCount() throws Exception {
        // Milk is invited to Bob, so its row shows an invite count of "1". The remaining row must
        // not take that count over after the rows above it are removed.
        String milk = addReminder("Buy milk", CENTRAL_PARK, 1000, day(1));
        String tickets = addReminder("Tickets", TIMES_SQUARE, 1000, day(2));
        addReminder("Stamps", CENTRAL_STATION, 1000, day(3));
        AppHost.post(service, Map.of("action", "inviteReminder", "name", "Ann", "user_ID", friendBob(), "rm_id", milk));
        RecyclerView list = reminderList(3);
        assertEquals("1", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.message_count));

        // Both deletes are sent before either answer is handled. Row 1 is therefore still Tickets
        // when the second delete is made, and the two answers are then handled one after the
        // other.
        deleteBeforeAnswering(list, 0, milk);
        deleteBeforeAnswering(list, 1, tickets);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        AppHost.layout(list);
        View left = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Stamps", text(left, R.id.title));
        assertEquals("", text(left, R.id.message_count));
    }

    /** Deletes the row and lets the service answer, leaving the answer queued on the main looper. */
    private void deleteBeforeAnswering(RecyclerView list, int row, String rmId) throws InterruptedException {
        // The delete item is clicked directly rather than through the tap helper used in rowMenu.
        assertTrue(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_more).performClick());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.getContentView().findViewById(R.id.tvDelete).performClick());
        // Polls up to 500 times at 20 ms, about 10 s in all, until the service no longer has the
        // reminder. The extra 300 ms sleep then lets the answer be posted back. Thread.sleep does
        // not run the main looper, so that answer stays queued until a later wait idles it.
        for (int i = 0; i < 500 && reminder(rmId) != null; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
    }

    @Test
    public void theShareIconInvitesAFriendButNotForAnOldOrAlreadySharedReminder() throws Exception {
        String bob = friendBob();
        String milk = addReminder("Buy milk", CENTRAL_PARK, 1000, day(1));
        // A reminder dated yesterday is old, and the row's share icon must refuse it.
        addReminder("Old", CENTRAL_PARK, 1000, day(-1));

        RecyclerView list = reminderList(2);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ic_message).performClick());
        assertEquals("This reminder is old, Please update then share.", ShadowToast.getTextOfLatestToast());

        // The adapter fetches the friends in the background; until they arrive its dialog is empty.
        RecyclerView rows = list;
        // Each try opens the share dialog. If the friend list is still empty, the dialog is
        // dismissed and the icon is clicked again on the next poll, so the dialog kept is one
        // built after Bob was fetched.
        waitFor(() -> {
            assertTrue(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ic_message).performClick());
            if (((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.friendList)).getAdapter().getCount() == 1) {
                return true;
            }
            ShadowDialog.getLatestDialog().dismiss();
            return false;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView friends = dialog.findViewById(R.id.friendList);
        AppHost.layout(friends);
        assertEquals("Bob", text(friends.getChildAt(0), R.id.userNameTV));
        assertTrue(friends.getChildAt(0).findViewById(R.id.rowselected).performClick());
        assertTrue(dialog.findViewById(R.id.btnAssignNotification).performClick());

        waitFor(() -> "Reminder shared successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // Sharing marks the reminder "confirm" on the service and sends Bob a push of that type
        // naming the shared rm_id.
        assertEquals("confirm", reminder(milk).get("invited_status"));
        Map<String, String> push = service.pushesTo(bob).get(service.pushesTo(bob).size() - 1);
        assertEquals("confirm", push.get("type"));
        assertEquals(milk, push.get("shared_rm_id"));

        // The list is reopened so it reflects the new invite state, and a second share of the same
        // row is refused.
        list = reminderList(2);
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ic_message).performClick());
        assertEquals("This reminder already shared to other.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walkingIntoTheRadiusAlertsWithTheDistanceAndOkCompletesTheReminder() throws Exception {
        String milk = addReminder("Buy milk", CENTRAL_PARK, 1000, day(0));
        // The service runs once before the phone has any fix and once after the move.
        AppHost.alarmTick(null);
        // This point is 0.0027° of latitude north of Central Park, about 0.30 km, inside the 1000
        // m radius and shown as "0.3 Km".
        phoneAt(40.7856, -73.9654);
        AppHost.alarmTick(null);

        waitFor(() -> alerted().contains(milk));
        AlertDialog alert = latestAlert();
        assertEquals("Distance: 0.3 Km. Location: Central Park", shadowOf(alert).getTitle().toString());
        assertEquals("Buy milk", shadowOf(alert).getMessage().toString());

        // OK completes the reminder: rm_status becomes "0" and ok_remind becomes "ok".
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "0".equals(reminder(milk).get("rm_status")));
        assertEquals("ok", reminder(milk).get("ok_remind"));
    }

    @Test
    public void remindMeLaterSendsTheTimeOneHourOnAndKeepsTheReminder() throws Exception {
        String milk = addReminder("Buy milk", CENTRAL_PARK, 1000, day(0));
        phoneAt(CENTRAL_PARK.getLatitude(), CENTRAL_PARK.getLongitude());
        AppHost.alarmTick(null);
        waitFor(() -> alerted().contains(milk));

        // The negative button opens the remind-later form instead of closing the reminder.
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog later = ShadowDialog.getLatestDialog();
        View form = later.getWindow().getDecorView();
        form.findViewById(R.id.rb_custom).performClick();
        // Choosing a custom time without picking one is refused, and the form stays open.
        tap(form, R.id.btnOK);
        assertEquals("Please select time.", ShadowToast.getTextOfLatestToast());
        assertTrue(later.isShowing());
        form.findViewById(R.id.rb_1hr).performClick();
        // The value is cut to whole seconds because at() drops milliseconds. Without the cut, a
        // stored time in the same second as the click could sort below the lower bound.
        long before = System.currentTimeMillis() / 1000 * 1000;
        tap(form, R.id.btnOK);
        long after = System.currentTimeMillis();

        waitFor(() -> "remind".equals(reminder(milk).get("ok_remind")));
        String date = reminder(milk).get("rm_date");
        assertTrue(date, date.compareTo(at(before + 3600000)) >= 0 && date.compareTo(at(after + 3600000)) <= 0);
        // The reminder stays active, with status "1", and only its date and ok_remind change.
        assertEquals("1", reminder(milk).get("rm_status"));
    }

    @Test
    public void aReminderFiresInsideItsRadiusByItsDateRules() throws Exception {
        // Only "today" (due today) and "late" (postponed to an hour ago) should fire. "tomorrow"
        // and "postponed, not yet" are in the future, "far away" is about 4 km from the phone,
        // "done" was answered ok, and "handed to Bob" was accepted by Bob.
        long now = System.currentTimeMillis();
        String today = addReminder("today", CENTRAL_PARK, 1000, day(0));
        addReminder("tomorrow", CENTRAL_PARK, 1000, day(1));
        addReminder("far away", TIMES_SQUARE, 1000, day(0));
        String late = addReminder("postponed, due", CENTRAL_PARK, 1000, day(1));
        AppHost.post(service, Map.of("action", "ok_remindmelater", "user_ID", ann, "rm_id", late, "ok_remind", "remind", "rm_date", at(now - 3600000)));
        String notYet = addReminder("postponed, not yet", CENTRAL_PARK, 1000, day(0));
        AppHost.post(service, Map.of("action", "ok_remindmelater", "user_ID", ann, "rm_id", notYet, "ok_remind", "remind", "rm_date", at(now + 3600000)));
        String done = addReminder("done", CENTRAL_PARK, 1000, day(0));
        AppHost.post(service, Map.of("action", "ok_remindmelater", "user_ID", ann, "rm_id", done, "ok_remind", "ok", "rm_date", ""));
        String handedOn = addReminder("handed to Bob", CENTRAL_PARK, 1000, day(0));
        String bob = friendBob();
        AppHost.post(service, Map.of("action", "inviteReminder", "name", "Ann", "user_ID", bob, "rm_id", handedOn));
        AppHost.post(service, Map.of("action", "inviteReminderAction", "name", "Bob", "rm_id", handedOn, "shared_rm_owner", ann,
                "shared_rm_id", handedOn, "request_status", "accepted", "user_ID", bob));
        // 0.008° of latitude is about 0.89 km, inside every 1000 m radius set at Central Park.
        phoneAt(CENTRAL_PARK.getLatitude() + 0.008, CENTRAL_PARK.getLongitude());

        AppHost.alarmTick(null);
        waitFor(() -> alerted().size() == 2);
        // The extra idle gives a wrongly fired third alert time to appear before the exact set is
        // compared.
        AppHost.idleFor(200);

        assertEquals(new TreeSet<>(List.of(today, late)), alerted());
    }

    @Test
    public void theServiceEndsItsLocationUpdatesWhenDestroyed() {
        LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // The count is compared with the one before the tick, since other code may already hold
        // listeners. Destroying the service must bring the count back to exactly that number.
        int before = shadowOf(manager).getRequestLocationUpdateListeners().size();
        ServiceController<LocationRMService> running = AppHost.alarmTick(null);
        assertTrue(shadowOf(manager).getRequestLocationUpdateListeners().size() > before);
        running.destroy();
        assertEquals(before, shadowOf(manager).getRequestLocationUpdateListeners().size());
    }

    @Test
    public void offlineTheServiceOpensNoAlertOfItsOwn() {
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the manager reports is marked disconnected, so the tick runs with no
        // connection.
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            shadowOf(connectivity).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Dialog before = ShadowDialog.getLatestDialog();
        AppHost.alarmTick(null);
        // A service has no window to show an alert in.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void inTheBackgroundAReminderIsNotifiedAndStoredAndItsRowShowsTheAlertAgain() throws Exception {
        String milk = addReminder("Buy milk", CENTRAL_PARK, 1000, day(0));
        phoneAt(CENTRAL_PARK.getLatitude(), CENTRAL_PARK.getLongitude());
        // Pausing the activity makes the tick handle the reminder as a background one: it posts a
        // notification and raises the stored count instead of showing an alert.
        controller.pause();

        AppHost.alarmTick(null);
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertEquals("Buy milk", shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
        assertEquals(1, prefs.getNotificationCount());
        assertTrue(alerted().isEmpty());

        // After resuming, tapping the notification row brings the alert back for the same
        // reminder. The distance is 0.0 because the phone stands exactly at the park.
        controller.resume();
        shadowOf(home).clickMenuItem(R.id.action_notification);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = home.findViewById(R.id.notoificationRV);
        AppHost.layout(rows);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Buy milk", text(row, R.id.tvNotificationDescription));
        assertTrue(row.findViewById(R.id.listItemLayout).performClick());

        waitFor(() -> alerted().contains(milk));
        assertEquals("Distance: 0.0 Km. Location: Central Park", shadowOf(latestAlert()).getTitle().toString());
    }
}
