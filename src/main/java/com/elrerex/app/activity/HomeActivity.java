/*
 * Runs the app's main screen, a single fragment container whose content is chosen through
 * switchToFragment. That method is reached from the drawer's RecyclerView menu, the toolbar
 * notification item and three buttons handled in onClick. switchToFragment keeps topFragment and
 * the fragments array in step, and onBackPressed resets topFragment after emptying the back stack.
 * onCreate registers two broadcast receivers, one redrawing the notification badge from the stored
 * count and one uploading a stored error file, and onDestroy unregisters both. Each onResume
 * re-arms a repeating alarm aimed at AlarmRm, and the Google API client is connected in onStart
 * and disconnected in onStop.
 */
package com.elrerex.app.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elrerex.app.R;
import com.elrerex.app.adapter.NavMenuAdapter;
import com.elrerex.app.common.ConfigData;
import com.elrerex.app.fragment.AddUpdateRemindFragment;
import com.elrerex.app.fragment.FriendsListFragment;
import com.elrerex.app.fragment.HomeFragment;
import com.elrerex.app.fragment.MyRemindsFragment;
import com.elrerex.app.fragment.NotificationsFragment;
import com.elrerex.app.fragment.PrivacyPolicyFragment;
import com.elrerex.app.fragment.SettingsFragment;
import com.elrerex.app.model.SliderModel;
import com.elrerex.app.network.NetworkManager;
import com.elrerex.app.network.NetworkResponse;
import com.elrerex.app.service.AlarmRm;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.SharedPrefUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Milliseconds within which a second back press exits; after that the exit hint is shown
     * again.
     */
    private static final int BACK_PRESSED_DELAY = 3000;
    private DrawerLayout drawer;
    /**
     * Drawer rows in display order; a row's index is the position that setItemClick maps to a
     * fragment.
     */
    private List<SliderModel> mIconList = new ArrayList();
    private RecyclerView mRecyclerViewMenu;
    /**
     * Indexed by the FRAGMENT_ ids; a slot is overwritten with a fresh fragment on every switch to
     * that id.
     */
    private Fragment[] fragments;
    /**
     * Id of the fragment last committed by switchToFragment, or NO_FRAGMENT before the first one;
     * a switch to this id is ignored.
     */
    private int topFragment;
    /**
     * Toolbar notification item, null until onCreateOptionsMenu runs, so the broadcast handler
     * checks it before redrawing the badge.
     */
    private MenuItem menuItem;
    private SharedPrefUtility mSharedPrefUtility;
    /**
     * These ids double as indexes into fragments and as an order: switching to a higher id plays
     * the forward animation, to a lower one the reverse.
     */
    public final int FRAGMENT_HOME = 0;
    public final int FRAGMENT_ADD_REMINDER = 1;
    public final int FRAGMENT_MY_REMINDER = 2;
    public final int FRAGMENT_SETTING = 3;
    public final int FRAGMENT_FRIENDLIST = 4;
    public final int FRAGMENT_NOTIFICATION = 5;
    public final int FRAGMENT_PRIVACY_POLICY = 6;
    public final int NO_FRAGMENT = -1;
    /**
     * Set by the first back press on an empty back stack and cleared by a delayed runnable posted
     * on backPressedHandler.
     */
    private boolean backPressedOnce = false;
    private Handler backPressedHandler = new Handler();

    private BroadcastReceiver receiverNotidication = null;
    private BroadcastReceiver receiverNotidicationCrashApp = null;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // for full   screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The receivers registered below read the notification count and error file name from this
        // instance.
        mSharedPrefUtility = SharedPrefUtility.getInstance(HomeActivity.this);
        setUpToolBar();
        // The size must match the number of FRAGMENT_ ids. A topFragment of NO_FRAGMENT means
        // nothing is shown yet, so the first switch uses add instead of replace.
        fragments = new Fragment[7];
        topFragment = NO_FRAGMENT;
        switchToFragment(FRAGMENT_HOME);

        IntentFilter itfNotification = new IntentFilter(BaseActivity.ACTION_NOTIFICATION_PUSH);
        // Redraws the toolbar badge on each notification push broadcast from the count in shared
        // preferences; a count of 0 or less draws the bare icon, and nothing happens before the
        // menu is inflated.
        receiverNotidication = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mSharedPrefUtility.getNotificationCount() > 0 && mSharedPrefUtility.getNotificationCount() != 0) {
                    if (menuItem != null) {
                        menuItem.setIcon(buildCounterDrawable(mSharedPrefUtility.getNotificationCount(), R.drawable.notification));
                    }
                } else {
                    if (menuItem != null) {
                        menuItem.setIcon(buildCounterDrawable(0, R.drawable.notification));
                    }
                }
            }
        };
        registerReceiver(receiverNotidication, itfNotification);

        IntentFilter itfNotificationFile = new IntentFilter(BaseActivity.ACTION_NOTIFICATION_CRASH_APP);
        receiverNotidicationCrashApp = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On a crash broadcast, makes sure a GPSError folder exists at the root of
                // external storage, then looks inside it for the file named by the stored error
                // file name.
                File folder = new File(Environment.getExternalStorageDirectory() +
                        "/GPSError");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                if (folder.exists()) {
                    File mFile = new File(Environment.getExternalStorageDirectory() +
                            "/GPSError/" + mSharedPrefUtility.getErrorFileName());
                    LogPrint.logP("onStartCommand", " exists:" + mFile.exists() + " file:" + mFile);
                    // Uploads only a file that exists and has a size above 0 by
                    // ConfigData.FileSize, so an empty error file is left in place.
                    if (mFile.exists() && ConfigData.FileSize(mFile) > 0) {
                        callUploadFileService(mFile);
                    }
                }
            }
        };
        registerReceiver(receiverNotidicationCrashApp, itfNotificationFile);


        // The client is only built when checkPlayServices returns true; onStart and onStop check
        // mGoogleApiClient for null before using it.
        if (checkPlayServices()) {
            buildGoogleApiClient();
        }
    }

    /**
     * Sends the given file with the action and user id as request values through NetworkManager;
     * both the response and any error are only logged.
     */
    private void callUploadFileService(final File mFile) {
        LogPrint.logP("callUploadFileService ", "mFile:" + mFile.exists() + " path:" + mFile.getAbsolutePath());
        Map<String, String> jsonParam = new HashMap<String, String>();
        // If reading the user id throws, the map keeps only the action entry and the request is
        // still sent.
        try {
            jsonParam.put("action", "uploadImage");
            jsonParam.put("user_ID", "" + mSharedPrefUtility.getUserId());
        } catch (NullPointerException e) {
            LogPrint.logD("UploadFileService", " listReminder API Param making error " + e.getMessage());
        }
        LogPrint.logD("UploadFileService", " listReminder API Param " + jsonParam.toString());
        NetworkManager mNetworkManager = new NetworkManager();
        mNetworkManager.makeNetworkCallWithImage(jsonParam, mFile, false, "upload_image", new NetworkResponse() {
            @Override
            public void onResponse(JSONObject response) {
                LogPrint.logD("UploadFileService", " listReminder API Param " + response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogPrint.logD("UploadFileService ", " API Param Error " + error.getMessage());
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects when the screen becomes visible; onStop disconnects only a client that is
        // connected.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the alarm is re-armed each time the user returns to this
        // screen.
        callServiceClass();
    }

    @Override
    public void onStop() {
        super.onStop();

        if ((mGoogleApiClient != null && mGoogleApiClient.isConnected())) {
            mGoogleApiClient.disconnect();
        }


    }

    /**
     * Schedules a repeating RTC_WAKEUP broadcast to AlarmRm; because the PendingIntent is built
     * from the same intent and request code 0 each time, a new setRepeating call replaces the
     * earlier alarm rather than adding a second one.
     */
    public void callServiceClass() {
        Intent alarmIntent = new Intent(HomeActivity.this, AlarmRm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Repeat interval in milliseconds, that is 50 seconds.
        int interval = 50000;
        // The start is today at 10:30 with the current seconds and milliseconds kept; a call at
        // 09:00:12 gives 10:30:12 today, while a call at 15:00 gives a time already past, which
        // AlarmManager delivers at once before repeating.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 10);//alarm will trigger at 10.30am
        calendar.set(Calendar.MINUTE, 30);
        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pendingIntent);
    }

    /**
     * Builds a new fragment for the id and commits it to the container with an animation chosen by
     * comparing ids; each id from 0 to 6 has a case, and asking for the id already on top does
     * nothing.
     */
    private void switchToFragment(int fragmentId) {
        if (topFragment != fragmentId) {
            switch (fragmentId) {
                case FRAGMENT_HOME:
                    fragments[fragmentId] = new HomeFragment();
                    break;
                case FRAGMENT_ADD_REMINDER:
                    fragments[fragmentId] = new AddUpdateRemindFragment();
                    break;
                case FRAGMENT_MY_REMINDER:
                    fragments[fragmentId] = new MyRemindsFragment();
                    break;
                case FRAGMENT_SETTING:
                    fragments[fragmentId] = new SettingsFragment();
                    break;
                case FRAGMENT_FRIENDLIST:
                    fragments[fragmentId] = new FriendsListFragment();
                    break;
                case FRAGMENT_NOTIFICATION:
                    fragments[fragmentId] = new NotificationsFragment();
                    break;
                case FRAGMENT_PRIVACY_POLICY:
                    fragments[fragmentId] = new PrivacyPolicyFragment();
                    break;
            }

            try {
                if (fragments[fragmentId] != null) {
                    FragmentManager fragmentMananger = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentMananger.beginTransaction();

                    // With topFragment at NO_FRAGMENT (-1) every id counts as higher, so the first
                    // screen animates forward; going from settings (3) to home (0) plays the
                    // reverse pair.
                    if (fragmentId > topFragment) {
                        fragmentTransaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
                    } else {
                        fragmentTransaction.setCustomAnimations(R.anim.fragment_in_reverse, R.anim.fragment_out_reverse);
                    }

                    if (topFragment == NO_FRAGMENT) {
                        fragmentTransaction.add(R.id.content_home_fragment_container, fragments[fragmentId]);
                    } else {
                        // Later screens replace the current one and push a back stack entry named
                        // by the id, and onBackPressed pops these entries all at once.
                        fragmentTransaction.replace(R.id.content_home_fragment_container, fragments[fragmentId]).addToBackStack("" + fragmentId);
                    }
                    fragmentTransaction.commit();

                    // Updated only after commit returns; if commit throws IllegalStateException,
                    // as it does once the activity state is saved, topFragment keeps the old id.
                    topFragment = fragmentId;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the container with a fragment built by the caller, always with the forward
     * animation and a back stack entry; topFragment is not changed here.
     */
    public void switchFragmentWithBundle(Fragment fragment) {
        FragmentManager fragmentMananger = getSupportFragmentManager();
        fragmentMananger.beginTransaction()
                .setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out)
                .replace(R.id.content_home_fragment_container, fragment).addToBackStack("AddReminderFragment")
                .commit();
    }

    /**
     * Wires the toolbar, drawer and menu list; the toggle's own drawer indicator is turned off and
     * replaced by a menu icon whose click handler hides the keyboard and opens or closes the
     * drawer itself.
     */
    private void setUpToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.drawable.menu_icon);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigData.hideKeybord(HomeActivity.this, navigationView);
                if (drawer.isDrawerVisible(GravityCompat.START))
                    drawer.closeDrawer(GravityCompat.START);
                else
                    drawer.openDrawer(GravityCompat.START);
            }
        });

        mRecyclerViewMenu = (RecyclerView) findViewById(R.id.RecyclerViewMenu);
        sliderArrayAdd();
        // Row taps from the adapter go to setItemClick with the row position.
        NavMenuAdapter navMenuAdapter = new NavMenuAdapter(HomeActivity.this, mIconList, new NavMenuAdapter.NavigationCallBack() {
            @Override
            public void onNavigationMenuClick(int position) {
                setItemClick(position, navigationView);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(HomeActivity.this);
        mRecyclerViewMenu.setLayoutManager(manager);
        mRecyclerViewMenu.setAdapter(navMenuAdapter);

    }

    /**
     * Fills mIconList with six rows whose order fixes the positions setItemClick handles; each row
     * wraps a fresh Parcel from Parcel.obtain().
     */
    private void sliderArrayAdd() {
        mIconList.clear();
        SliderModel model = new SliderModel(Parcel.obtain());
        model.setImage(R.drawable.ic_home);
        model.setName("Dashboard");
        mIconList.add(model);
        model = new SliderModel(Parcel.obtain());
        model.setImage(R.drawable.ic_location);
        model.setName("Reminder List");
        mIconList.add(model);
        model = new SliderModel(Parcel.obtain());
        model.setImage(R.drawable.add_reminder);
        model.setName("Add Reminder");
        mIconList.add(model);
        model = new SliderModel(Parcel.obtain());
        model.setImage(R.drawable.ic_setting_blue);
        model.setName("Settings");
        mIconList.add(model);
        model = new SliderModel(Parcel.obtain());
        model.setImage(R.drawable.share_blue);
        model.setName("Share App");
        mIconList.add(model);
        model = new SliderModel(Parcel.obtain());
        model.setImage(R.drawable.ic_privacy_policy);
        model.setName("Privacy Policy");
        mIconList.add(model);
    }

    /**
     * Maps a drawer row position to a fragment id in the order sliderArrayAdd adds rows: 0
     * dashboard, 1 reminder list, 2 add reminder, 3 settings, 4 (the Share App row) friends list,
     * 5 privacy policy; any other position only closes the drawer.
     */
    private void setItemClick(final int position, final NavigationView navigationView) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        switch (position) {
            case 0:
                ConfigData.hideKeybord(HomeActivity.this, navigationView);
                switchToFragment(FRAGMENT_HOME);
                break;
            case 1:
                ConfigData.hideKeybord(HomeActivity.this, navigationView);
                switchToFragment(FRAGMENT_MY_REMINDER);
                break;
            case 2:
                ConfigData.hideKeybord(HomeActivity.this, navigationView);
                switchToFragment(FRAGMENT_ADD_REMINDER);
                break;
            case 3:
                ConfigData.hideKeybord(HomeActivity.this, navigationView);
                switchToFragment(FRAGMENT_SETTING);
                break;
            case 4:
                ConfigData.hideKeybord(HomeActivity.this, navigationView);
                switchToFragment(FRAGMENT_FRIENDLIST);
                break;
            case 5:
                ConfigData.hideKeybord(HomeActivity.this, navigationView);
                switchToFragment(FRAGMENT_PRIVACY_POLICY);
                break;
        }
        // Closes the drawer after every tap, including a tap on the current screen, which
        // switchToFragment ignores.
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first, so closing it never pops a fragment.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Back to the dashboard added first, with nothing left on the back stack.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Kept in step with the emptied stack, so a following switch to the dashboard is
            // skipped and other screens animate forward from id 0.
            topFragment = FRAGMENT_HOME;
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // A second press within BACK_PRESSED_DELAY exits. The delayed runnable clears the flag
            // so that a later single press only shows the hint again.
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                this.backPressedOnce = true;
                LogPrint.showToastMessage(HomeActivity.this, getString(R.string.menu_main_back_to_exit));
                this.backPressedHandler.postDelayed(new Runnable() {
                    public void run() {
                        HomeActivity.this.backPressedOnce = false;
                    }
                }, BACK_PRESSED_DELAY);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        // Kept so the push broadcast handler and onOptionsItemSelected can redraw its badge.
        menuItem = menu.findItem(R.id.action_notification);
        return true;
    }

    /**
     * Renders the badge layout offscreen into a bitmap: the icon comes from backgroundImageId and
     * the count text is hidden for 0, so count 3 shows "3" over the icon and count 0 shows the
     * icon alone.
     */
    private Drawable buildCounterDrawable(int count, int backgroundImageId) {
        View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.test_menu_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.text_count);
        ImageView mImageView = (ImageView) view.findViewById(R.id.notification_button);
        mImageView.setImageResource(backgroundImageId);
        if (count == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText("" + count);
        }

        // Measured with UNSPECIFIED specs, the view takes its natural size and is laid out at that
        // size, which getDrawingCache needs in order to produce a bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The cache bitmap is copied before caching is turned off, since turning it off drops the
        // cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        // Opening notifications resets the stored count to 0 and redraws the icon, which then
        // shows no count text.
        if (item.getItemId() == R.id.action_notification) {
            switchToFragment(FRAGMENT_NOTIFICATION);
            mSharedPrefUtility.setNotificationCount(0);
            menuItem.setIcon(buildCounterDrawable(mSharedPrefUtility.getNotificationCount(), R.drawable.notification));
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // NavigationView items only close the drawer; screen changes come from the RecyclerView
        // rows instead.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each of the three buttons empties the static ConfigData.list, when it exists, before
        // switching screens; other view ids are ignored.
        switch (v.getId()) {
            case R.id.inviteAddFriendBtn:
                if (null != ConfigData.list) {
                    ConfigData.list.clear();
                }
                switchToFragment(FRAGMENT_FRIENDLIST);
                break;
            case R.id.btn_add_reminder:
                if (null != ConfigData.list) {
                    ConfigData.list.clear();
                }
                switchToFragment(FRAGMENT_ADD_REMINDER);
                break;
            case R.id.btn_my_reminder:
                if (null != ConfigData.list) {
                    ConfigData.list.clear();
                }
                switchToFragment(FRAGMENT_MY_REMINDER);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers registered in onCreate; the null checks skip any receiver
        // that was never created.
        if (receiverNotidication != null) {
            unregisterReceiver(receiverNotidication);
        }
        if (receiverNotidicationCrashApp != null) {
            unregisterReceiver(receiverNotidicationCrashApp);
        }
    }
}
