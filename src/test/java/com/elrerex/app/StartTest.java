/*
 * Robolectric tests of the app's first screens, driven by the main looper's virtual clock. When
 * signed out, the splash hides after 1.6 s of looper time and a LoginFragment with the login
 * fields fills the container. With a login stored in SharedPrefUtility, the splash starts
 * HomeActivity and finishes instead. The test then builds that activity from the recorded intent
 * and checks its fragment, calendar grid and drawer.
 */
package com.elrerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.elrerex.app.activity.HomeActivity;
import com.elrerex.app.activity.SplashActivity;
import com.elrerex.app.fragment.HomeFragment;
import com.elrerex.app.fragment.LoginFragment;
import com.elrerex.app.utility.SharedPrefUtility;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void signedOutTheSplashGivesWayToTheLoginForm() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_container).getVisibility());

        // Moves the looper clock forward without real waiting, running all the splash posted with
        // a delay of up to 1600 ms; the hiding checked below must happen within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        assertEquals(View.GONE, splash.findViewById(R.id.splash_container).getVisibility());
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment);
        for (int id : new int[]{R.id.et_user_name, R.id.et_password, R.id.layout_signup, R.id.tv_forgot_password}) {
            // isShown is true only when the view and all its ancestors are visible, so a hidden
            // container fails this too.
            assertTrue(splash.findViewById(id).isShown());
        }
    }

    @Test
    public void aStoredLoginOpensHomeWithTheCalendarAndTheDrawer() {
        // Stored before the activity is built, so the splash already sees the signed-in state when
        // it decides where to go.
        SharedPrefUtility.getInstance(RuntimeEnvironment.getApplication()).setLoginStatus(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        // Robolectric records the start instead of running it, so HomeActivity is built below from
        // this same intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_home_fragment_container) instanceof HomeFragment);
        GridView calendar = home.findViewById(R.id.gv_calendar);
        assertNotNull(calendar.getAdapter());
        // At least 28 items, the day count of the shortest month.
        assertTrue(calendar.getAdapter().getCount() >= 28);
        RecyclerView drawer = home.findViewById(R.id.RecyclerViewMenu);
        assertEquals(6, drawer.getAdapter().getItemCount());
    }
}
