/*
 * Robolectric tests of the calendar reminders on the home screen: picking days on the month grid,
 * saving an event through the form dialog, listing and deleting events, and the alarm ticks of
 * LocationRMService that alert, play a sound, snooze or notify. Events are seeded and checked
 * straight through DataBaseAdapter on the app's database. Status "1" marks an event still to
 * remind and "0" one settled. Selected days live in ConfigData.list, ids of events with an open
 * alert in BaseActivity.mArrayLocalId, and the grid's dates in CalendarAdapter.day_string. The
 * played list gathers the source of each prepared player, showing which sound an alert used.
 */
package com.elrerex.app;

import static com.elrerex.app.AppHost.day;
import static com.elrerex.app.AppHost.tap;
import static com.elrerex.app.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrerex.app.activity.BaseActivity;
import com.elrerex.app.activity.HomeActivity;
import com.elrerex.app.adapter.CalendarAdapter;
import com.elrerex.app.common.ConfigData;
import com.elrerex.app.dbhelper.DataBaseAdapter;
import com.elrerex.app.fragment.NotificationsFragment;
import com.elrerex.app.model.LocalReminderModel;
import com.elrerex.app.service.LocationRMService;
import com.elrerex.app.utility.SharedPrefUtility;
import com.elrerex.stub.WebServiceStub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LocalReminderTest {

    /**
     * No sound pick is stored in these tests, so an alert is expected to play the first local
     * sound.
     */
    private static final String LOCAL_SOUND_1 = "android.resource://com.elrerex.app/" + R.raw.lcl_sound_1;

    private WebServiceStub service;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private DataBaseAdapter db;
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The tests count on a midday clock: ten o'clock yesterday and midnight today are past,
        // while ten tomorrow and 23:59 today are still to come.
        AppHost.noonHere();
        service = AppHost.startService();
        Context app = RuntimeEnvironment.getApplication();
        // These statics outlive one activity and one test, so a selection, an open-alert id or the
        // alert flag left by an earlier test would carry into this one.
        ConfigData.list.clear();
        BaseActivity.mArrayLocalId.clear();
        ConfigData.isShowingDBAlert = false;
        db = new DataBaseAdapter(app);
        // The phone can play the app's sounds, its ringer is on, and every player started is noted.
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        for (int id = R.raw.gps_sound_1; id <= R.raw.lcl_sound_3; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.elrerex.app/" + id)),
                    new ShadowMediaPlayer.MediaInfo(250, 0));
        }
        // The source is noted on prepare, not on creation, so only a player that was actually
        // prepared counts as played.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> player.setOnPreparedListener(
                ready -> played.add(shadow.getDataSource())));
        String id = AppHost.signUp(service, "Ann", "ann@example.com", "9876543210", "secret1");
        controller = AppHost.homeController(id, "Ann", "ann@example.com");
        home = controller.get();
    }

    @After
    public void tearDown() {
        service.stop();
        // Null restores the JVM's own default zone, undoing any zone set while the test ran.
        TimeZone.setDefault(null);
    }

    /**
     * Inserts a row straight into the database and returns its id by taking the last row read
     * back. This relies on getLocalReminder listing rows in insertion order. A failed insert stops
     * the test.
     */
    private int addEvent(String title, String date, String time, String status) {
        LocalReminderModel model = new LocalReminderModel();
        model.setEvent_title(title);
        model.setDescription(title + " details");
        model.setAddress("Main street");
        model.setDate(date);
        model.setTime(time);
        model.setStatus(status);
        assertTrue(db.insertEvent(model));
        List<LocalReminderModel> all = db.getLocalReminder();
        return all.get(all.size() - 1).getR_id();
    }

    /**
     * Linear search by id; null means the row is gone, as after a delete.
     */
    private LocalReminderModel event(int id) {
        for (LocalReminderModel model : db.getLocalReminder()) {
            if (model.getR_id() == id) {
                return model;
            }
        }
        return null;
    }

    /** The calendar cell of this date, moving a month on or back when the grid lacks it. */
    private View cell(String date) {
        GridView grid = home.findViewById(R.id.gv_calendar);
        // Only one month step is taken, so the date must lie in the shown grid or the month next
        // to it. Dates are yyyy-MM-dd, so comparing the strings orders them by day: a date before
        // the grid's first entry means the previous month, and any other means the next.
        if (!CalendarAdapter.day_string.contains(date)) {
            tap(home.getWindow().getDecorView(), date.compareTo(CalendarAdapter.day_string.get(0)) < 0 ? R.id.ib_prev : R.id.Ib_next);
        }
        // Layout creates child views only for visible positions, so subtracting the first visible
        // position turns the date's index into a child index.
        AppHost.layout(grid);
        return grid.getChildAt(CalendarAdapter.day_string.indexOf(date) - grid.getFirstVisiblePosition());
    }

    private static TextView dayText(View cell) {
        return cell.findViewById(R.id.selectedDate);
    }

    /** Home shown again, as after the dialogs, so the calendar reads the events anew. */
    private void resumeHome() {
        // Pausing and then resuming makes home rebuild the calendar from the database; idling the
        // main looper runs what the resume posted.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void theCalendarShowsTheMonthMarksTodayAndMovesBetweenMonths() {
        TextView month = home.findViewById(R.id.tv_month);
        Calendar now = Calendar.getInstance(Locale.US);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(now.getTime()), month.getText().toString());
        assertEquals(home.getResources().getColor(R.color.colorAccent), dayText(cell(day(0))).getCurrentTextColor());

        tap(home.getWindow().getDecorView(), R.id.Ib_next);
        // Moving to day 1 before adding months keeps the expected title free of day-of-month
        // clamping. One next and two previous taps end one month before the start.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(now.getTime()), month.getText().toString());
        tap(home.getWindow().getDecorView(), R.id.ib_prev);
        tap(home.getWindow().getDecorView(), R.id.ib_prev);
        now.add(Calendar.MONTH, -2);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(now.getTime()), month.getText().toString());
    }

    @Test
    public void aMonthWhoseDaysSpillIntoASixthWeekKeepsItsLastDays() {
        Calendar now = Calendar.getInstance();
        // Months from the current one to January of that year: with a current month index of 5 and
        // the target two years ahead, 2 * 12 - 5 = 19 next taps. A negative count steps back
        // instead.
        int moves = (2027 - now.get(Calendar.YEAR)) * 12 - now.get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(moves); i++) {
            tap(home.getWindow().getDecorView(), moves > 0 ? R.id.Ib_next : R.id.ib_prev);
        }
        assertEquals("January 2027", AppHost.text(home.getWindow().getDecorView(), R.id.tv_month));
        // The month's last day must still be in day_string even though the grid needs a sixth week
        // for it.
        assertTrue(CalendarAdapter.day_string.contains("2027-01-31"));
    }

    @Test
    public void tappingADaySelectsOrUnselectsItAndAPastDayIsRefused() {
        // A tap on today adds it to the selection. The selection survives a month move, shown with
        // the gray background, and a second tap removes it.
        assertTrue(cell(day(0)).performClick());
        assertEquals(1, ConfigData.list.size());
        assertEquals(day(0), ConfigData.list.get(0).getSelectedDate());
        tap(home.getWindow().getDecorView(), R.id.Ib_next);
        tap(home.getWindow().getDecorView(), R.id.ib_prev);
        assertEquals(R.drawable.racteangle_gray_shape, shadowOf(cell(day(0)).getBackground()).getCreatedFromResId());
        assertTrue(cell(day(0)).performClick());
        assertTrue(ConfigData.list.isEmpty());

        // Every day of the previous month is past, and position 15, in the grid's third row, is a
        // day of that month. The tap must therefore be refused with a toast and select nothing.
        tap(home.getWindow().getDecorView(), R.id.ib_prev);
        GridView grid = home.findViewById(R.id.gv_calendar);
        AppHost.layout(grid);
        assertTrue(grid.getChildAt(15).performClick());
        assertEquals("Please select date to greater or equal than current date.", ShadowToast.getTextOfLatestToast());
        assertTrue(ConfigData.list.isEmpty());
    }

    @Test
    public void aDayWithAnEventShowsItsEvent() {
        // The event is seeded after home has loaded, so resumeHome is needed before its day counts
        // as an event day.
        addEvent("Dentist", day(1), "10:00", "1");
        resumeHome();

        // Tapping an event day reports the event, with a toast naming the date and an alert naming
        // the title.
        assertTrue(cell(day(1)).performClick());

        assertEquals("You have event on this date: " + day(1), ShadowToast.getTextOfLatestToast());
        assertEquals("Event: Dentist", shadowOf(latestAlert()).getMessage().toString());
    }

    @Test
    public void anEventOnTwoDaysSavesOneRowPerDay() {
        tap(home.getWindow().getDecorView(), R.id.btnAddReminder);
        assertEquals("Please select a date", ShadowToast.getTextOfLatestToast());

        cell(day(0)).performClick();
        cell(day(1)).performClick();
        tap(home.getWindow().getDecorView(), R.id.btnAddReminder);
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(day(0) + "," + day(1), AppHost.text(form, R.id.reminderTimeOnDate));

        // Save checks the title, then the description, then the time, and stops at the first gap
        // with a toast.
        tap(form, R.id.btnSave);
        assertEquals("Please give event name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.eventTitle, "Dentist");
        tap(form, R.id.btnSave);
        assertEquals("Please give event description.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.reminderDescription, "Check-up");
        type(form, R.id.reminderAddress, "Main street");
        tap(form, R.id.btnSave);
        assertEquals("Please give event time.", ShadowToast.getTextOfLatestToast());

        tap(form, R.id.reminderTime);
        // Midnight today is already past, so the pick is rejected and the time field stays empty;
        // 23:59 is still ahead and is kept.
        AppHost.pickTime(home, 0, 0);
        assertEquals("Please select event date and time to greater then current date.", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppHost.text(form, R.id.reminderTime));
        tap(form, R.id.reminderTime);
        AppHost.pickTime(home, 23, 59);
        assertEquals("23:59", AppHost.text(form, R.id.reminderTime));
        tap(form, R.id.btnSave);

        // One row is saved per selected date, each with the same title and time and status "1".
        // Saving also clears the selection.
        List<LocalReminderModel> saved = db.getLocalReminder();
        assertEquals(2, saved.size());
        assertEquals(day(0), saved.get(0).getDate());
        assertEquals(day(1), saved.get(1).getDate());
        for (LocalReminderModel model : saved) {
            assertEquals("Dentist", model.getEvent_title());
            assertEquals("23:59", model.getTime());
            assertEquals("1", model.getStatus());
        }
        assertTrue(ConfigData.list.isEmpty());

        // Save redraws the grid, so both are event days at once (today's accent text gives way to
        // the event's black) and still after a month move.
        for (int pass = 0; pass < 2; pass++) {
            for (String date : new String[]{day(0), day(1)}) {
                assertEquals(R.drawable.racteangle_gray_shape, shadowOf(cell(date).getBackground()).getCreatedFromResId());
                assertEquals(Color.BLACK, dayText(cell(date)).getCurrentTextColor());
            }
            tap(home.getWindow().getDecorView(), R.id.Ib_next);
            tap(home.getWindow().getDecorView(), R.id.ib_prev);
        }
    }

    @Test
    public void theListShowsEveryEventAndALongPressDeletesOne() {
        tap(home.getWindow().getDecorView(), R.id.btnListReminder);
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, list.findViewById(R.id.alertTV).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        int dentist = addEvent("Dentist", day(1), "10:00", "1");
        addEvent("Gym", day(2), "18:00", "1");
        tap(home.getWindow().getDecorView(), R.id.btnListReminder);
        list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.GONE, list.findViewById(R.id.alertTV).getVisibility());
        RecyclerView rows = list.findViewById(R.id.localReminderRC);
        // The RecyclerView needs a layout pass before view holders exist for its positions.
        AppHost.layout(rows);
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dentist", AppHost.text(first, R.id.tvReminderTitle));
        // The row's date text is the event's date and time joined by a space.
        assertEquals(day(1) + " 10:00", AppHost.text(first, R.id.tvReminderDate));

        // A long press asks for confirmation. The positive action removes the row from both the
        // adapter and the database, leaving only Gym.
        assertTrue(first.performLongClick());
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do You want delete this event?", ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(null, event(dentist));
        assertEquals(1, db.getLocalReminder().size());
    }

    @Test
    public void aDueEventAlertsOnceWithItsSoundAndOkMarksItDone() {
        int id = addEvent("Dentist", day(-1), "10:00", "1");

        // The returned controller is passed back on later ticks, so the same running service ticks
        // again.
        ServiceController<LocationRMService> running = AppHost.alarmTick(null);

        AlertDialog alert = latestAlert();
        assertEquals("Dentist", shadowOf(alert).getTitle().toString());
        assertEquals("Dentist details", shadowOf(alert).getMessage().toString());
        assertEquals(List.of(DataSource.toDataSource(home, Uri.parse(LOCAL_SOUND_1))), played);
        // A second tick while the alert is open adds no new dialog.
        AppHost.alarmTick(running);
        assertSame(alert, latestAlert());
        // Back leaves it open: only its buttons settle the event.
        alert.onBackPressed();
        assertTrue(alert.isShowing());

        // OK marks the event done with status "0" and drops its id from the open-alert list.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", event(id).getStatus());
        assertFalse(BaseActivity.mArrayLocalId.contains("" + id));
    }

    @Test
    public void onlyAnEventWithStatusOneWhoseTimeHasPassedIsDue() {
        // Of a settled past event, a pending future one and a pending past one, only the last is
        // due, so one id is added and one alert shown.
        addEvent("Done", day(-1), "10:00", "0");
        addEvent("Tomorrow", day(1), "10:00", "1");
        addEvent("Yesterday", day(-1), "10:00", "1");

        AppHost.alarmTick(null);

        assertEquals(1, BaseActivity.mArrayLocalId.size());
        assertEquals("Yesterday", shadowOf(latestAlert()).getTitle().toString());
    }

    @Test
    public void remindMeLaterMovesTheTimeAndKeepsTheEventToRemind() {
        int id = addEvent("Dentist", day(-1), "10:00", "1");
        // Each round ticks the service, answers the alert with its negative button and picks one
        // snooze choice. The loop relies on the event being due again on the next tick, since its
        // status stays "1".
        ServiceController<LocationRMService> running = null;
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.US);
        int[] choices = {R.id.rb_1hr, R.id.rb_2hr, R.id.rb_custom};
        for (int i = 0; i < choices.length; i++) {
            running = AppHost.alarmTick(running);
            AlertDialog alert = latestAlert();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog later = ShadowDialog.getLatestDialog();
            assertNotSame(alert, later);
            later.onBackPressed();
            assertTrue(later.isShowing());
            View form = later.getWindow().getDecorView();
            form.findViewById(choices[i]).performClick();
            String expected;
            // The custom choice needs a picked time before OK closes the dialog; without one, OK
            // only toasts.
            if (choices[i] == R.id.rb_custom) {
                tap(form, R.id.btnOK);
                assertEquals("Please select time.", ShadowToast.getTextOfLatestToast());
                assertTrue(later.isShowing());
                tap(form, R.id.selectCustomTime);
                AppHost.pickTime(home, 23, 59);
                expected = "23:59";
            } else {
                // One and then two hours from now for the first two choices: with the clock at
                // 12:00 they read 13:00 and 14:00.
                expected = hhmm.format(System.currentTimeMillis() + (i + 1) * 3600000L);
            }
            tap(form, R.id.btnOK);

            assertEquals(expected, event(id).getTime());
            assertEquals("1", event(id).getStatus());
        }
    }

    @Test
    public void inTheBackgroundADueEventIsNotifiedStoredAndCountedAndTheNotificationsScreenShowsItAgain() {
        int id = addEvent("Dentist", day(-1), "10:00", "1");
        // A paused home is the background case. The tick posts a notification instead of an alert
        // dialog, counts it in the preferences and records no open-alert id.
        controller.pause();

        AppHost.alarmTick(null);

        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("Dentist", shadowOf(shadowOf(notifications).getNotification(0)).getContentTitle().toString());
        assertEquals(1, SharedPrefUtility.getInstance(home).getNotificationCount());
        assertTrue(BaseActivity.mArrayLocalId.isEmpty());

        controller.resume();
        // Opening the notifications screen resets the count to zero and lists the stored
        // notification with its title and description.
        shadowOf(home).clickMenuItem(R.id.action_notification);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_home_fragment_container) instanceof NotificationsFragment);
        assertEquals(0, SharedPrefUtility.getInstance(home).getNotificationCount());
        RecyclerView rows = home.findViewById(R.id.notoificationRV);
        AppHost.layout(rows);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dentist", AppHost.text(row, R.id.tvNotificationTitle));
        assertEquals("Dentist details", AppHost.text(row, R.id.tvNotificationDescription));

        // Tapping a row brings back the event's alert and marks its id as open; the event itself
        // stays in the database.
        assertTrue(row.findViewById(R.id.listItemLayout).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dentist", shadowOf(latestAlert()).getTitle().toString());
        assertTrue(BaseActivity.mArrayLocalId.contains("" + id));
        assertNotNull(event(id));
    }
}
