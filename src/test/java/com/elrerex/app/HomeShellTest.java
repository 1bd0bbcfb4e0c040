/*
 * Robolectric tests of the home activity's shell: the drawer's entries, how back steps from drawer
 * to dashboard to exit, the unit and sound choices in settings, and the upload of a crash log.
 * Each test gets a fresh stub web service, in which setUp signs up one user and opens home for
 * that user's id, and tearDown stops it. Tests check navigation by the class of the fragment that
 * screen() finds in the home content container, not by views.
 */
package com.elrerex.app;

import static com.elrerex.app.AppHost.tap;
import static com.elrerex.app.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrerex.app.activity.HomeActivity;
import com.elrerex.app.fragment.AddUpdateRemindFragment;
import com.elrerex.app.fragment.FriendsListFragment;
import com.elrerex.app.fragment.HomeFragment;
import com.elrerex.app.fragment.MyRemindsFragment;
import com.elrerex.app.fragment.PrivacyPolicyFragment;
import com.elrerex.app.fragment.SettingsFragment;
import com.elrerex.app.utility.SharedPrefUtility;
import com.elrerex.stub.WebServiceStub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    private WebServiceStub service;
    /**
     * Id returned by sign-up; the crash upload must carry it as user_ID.
     */
    private String ann;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        service = AppHost.startService();
        ann = AppHost.signUp(service, "Ann", "ann@example.com", "9876543210", "secret1");
        home = AppHost.home(ann, "Ann", "ann@example.com");
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /**
     * Null when the container holds no fragment, which would make the callers' getClass() throw.
     */
    private Fragment screen() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_home_fragment_container);
    }

    /** The frames of the drawer's slide go by (nothing is drawn here, so they are run by hand). */
    private static void slide(DrawerLayout drawer) {
        // Forty steps of 16 ms give the drawer 640 ms of animation time. Calling computeScroll
        // after each step moves the drawer to where its scroller now is, so isDrawerOpen reads the
        // settled state.
        for (int frame = 0; frame < 40; frame++) {
            AppHost.idleFor(16);
            drawer.computeScroll();
        }
    }

    @Test
    public void theDrawersSixEntriesOpenTheirScreens() {
        // Listed in drawer order, so the index equals the entry's position.
        Class<?>[] screens = {HomeFragment.class, MyRemindsFragment.class, AddUpdateRemindFragment.class,
                SettingsFragment.class, FriendsListFragment.class, PrivacyPolicyFragment.class};
        // Walking from the last entry back to the first opens every entry from another screen, and
        // the loop ends on the dashboard.
        for (int position = screens.length - 1; position >= 0; position--) {
            AppHost.openDrawerEntry(home, position);
            // Each switch gets 600 ms of clock before the container is read.
            AppHost.idleFor(600);
            assertEquals(screens[position], screen().getClass());
        }
        AppHost.openDrawerEntry(home, 5);
        TextView policy = (TextView) ((ViewGroup) screen().getView()).getChildAt(0);
        assertTrue(policy.getText().toString().startsWith("Privacy Policy"));
    }

    @Test
    public void backClosesTheDrawerThenReturnsToTheDashboardThenAsksTwiceToExit() {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The drawer toggle sits in the toolbar as an ImageButton child, so clicking every such
        // child opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it, and no exit toast may appear yet.
        home.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Three screens opened in turn, then one back, must land on the dashboard with an empty
        // back stack, so drawer entries do not pile up history.
        AppHost.openDrawerEntry(home, 1);
        AppHost.openDrawerEntry(home, 2);
        AppHost.openDrawerEntry(home, 3);
        home.onBackPressed();
        AppHost.idleFor(500);
        assertTrue(screen() instanceof HomeFragment);
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());

        // On the dashboard the first back only warns with a toast, and the second finishes the
        // activity.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theUnitChoiceIsKept() {
        // The same preferences are read after each click to check what the settings screen stored.
        SharedPrefUtility prefs = SharedPrefUtility.getInstance(home);
        AppHost.openDrawerEntry(home, 3);
        RadioButton km = home.findViewById(R.id.radiusKM);
        assertTrue(km.isChecked());

        // Choosing miles toasts the choice and flips both flags, so exactly one unit is on.
        home.findViewById(R.id.radiusMiles).performClick();
        assertEquals("choice: Miles", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getRadiusMiles());
        assertFalse(prefs.getRadiusKm());

        // Leaving and reopening settings rebuilds its views, so the checked button must come back
        // from the stored preference.
        AppHost.openDrawerEntry(home, 0);
        AppHost.openDrawerEntry(home, 3);
        assertTrue(((RadioButton) home.findViewById(R.id.radiusMiles)).isChecked());
        home.findViewById(R.id.radiusKM).performClick();
        assertTrue(prefs.getRadiusKm());
        assertFalse(prefs.getRadiusMiles());
    }

    @Test
    public void theSoundListsShowTheRawSoundsAndAPickIsKeptAndPlayed() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Assumes the six raw sound ids from gps_sound_1 to lcl_sound_3 are consecutive. Each gets
        // 250 ms of media info, so ShadowMediaPlayer can prepare and start it.
        for (int id = R.raw.gps_sound_1; id <= R.raw.lcl_sound_3; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.elrerex.app/" + id), new ShadowMediaPlayer.MediaInfo(250, 0));
        }
        // Every player created is noted, so the newest one is the one a pick just started.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        SharedPrefUtility prefs = SharedPrefUtility.getInstance(home);
        AppHost.openDrawerEntry(home, 3);

        int[] buttons = {R.id.gpsSoundBtn, R.id.localSoundBtn};
        String[] kinds = {"gps", "lcl"};
        int[] sounds = {R.raw.gps_sound_3, R.raw.lcl_sound_2};
        // Zero-based list positions: position 2 of the gps list is gps_sound_3 and position 1 of
        // the local list is lcl_sound_2. Those positions are also what the preferences end up
        // holding.
        int[] picks = {2, 1};
        for (int i = 0; i < buttons.length; i++) {
            tap(home.getWindow().getDecorView(), buttons[i]);
            ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
            assertEquals(3, list.getAdapter().getCount());
            for (int item = 0; item < 3; item++) {
                assertEquals(kinds[i] + "_sound_" + (item + 1), list.getAdapter().getItem(item));
            }
            assertEquals(0, list.getCheckedItemPosition());
            shadowOf(list).performItemClick(picks[i]);
            ShadowMediaPlayer player = players.get(players.size() - 1);
            assertEquals(DataSource.toDataSource("android.resource://com.elrerex.app/" + sounds[i]), player.getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        }
        assertEquals(2, prefs.getGpsSoundId());
        assertEquals(1, prefs.getLocalSoundId());
    }

    @Test
    public void anUncaughtExceptionLeavesACrashLogThatHomeUploads() throws Exception {
        // Handing an exception straight to the default handler, with no real crash, must still
        // write the log that home then uploads.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom"));

        String name = SharedPrefUtility.getInstance(home).getErrorFileName();
        // The log lives in GPSError under external storage, named by the preference that holds the
        // error file name.
        File log = new File(Environment.getExternalStorageDirectory(), "GPSError/" + name);
        assertTrue(log.exists());
        // The upload happens away from the test's own flow, so it is polled rather than read at
        // once.
        waitFor(() -> !service.uploads().isEmpty());
        Map<String, String> upload = service.uploads().get(0);
        assertEquals(ann, upload.get("user_ID"));
        assertEquals("upload_image", upload.get("field"));
        // ISO-8859-1 maps each byte to one char, so this compares the file byte for byte with the
        // uploaded content.
        assertEquals(new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1), upload.get("content"));
        assertTrue(upload.get("content").contains("java.lang.IllegalStateException: boom"));
    }
}
