/*
 * Shows a month calendar grid of local reminders, lets the user page between months, select dates
 * and open the reminder dialogs. Each onResume rebuilds the calendar through initView, which makes
 * a GregorianCalendar at the current date, loads reminders from DataBaseAdapter and feeds both to
 * a CalendarAdapter. Month navigation changes cal_month in place, and every path then calls
 * refreshCalendar. refreshCalendar reloads reminders into the shared list, has the adapter
 * recompute its days and rewrites the month title. A broadcast receiver registered in onCreateView
 * and removed in onDestroy also calls refreshCalendar. The selected dates live in the static
 * ConfigData.list and ConfigData.selectedGridItem, which the dialogs share.
 */
package com.elrerex.app.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrerex.app.R;
import com.elrerex.app.activity.BaseActivity;
import com.elrerex.app.adapter.CalendarAdapter;
import com.elrerex.app.adapter.LocalReminderAdapter;
import com.elrerex.app.common.ConfigData;
import com.elrerex.app.dbhelper.DataBaseAdapter;
import com.elrerex.app.model.LocalReminderModel;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.SharedPrefUtility;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;

public class HomeFragment extends Fragment {

    @BindView(R.id.btn_add_reminder)
    ImageButton mBtnAddReminder;
    @BindView(R.id.btn_my_reminder)
    ImageButton mBtnMyReminder;
    @BindView(R.id.ib_prev)
    ImageButton ibPrev;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.Ib_next)
    ImageButton IbNext;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.btnListReminder)
    ImageView btnListReminder;
    @BindView(R.id.btnAddReminder)
    ImageView btnAddReminder;
    @BindView(R.id.TextView06)
    TextView TextView06;
    @BindView(R.id.TextView05)
    TextView TextView05;
    @BindView(R.id.TextView04)
    TextView TextView04;
    @BindView(R.id.TextView03)
    TextView TextView03;
    @BindView(R.id.TextView02)
    TextView TextView02;
    @BindView(R.id.TextView01)
    TextView TextView01;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.tableRow1)
    TableRow tableRow1;
    @BindView(R.id.gv_calendar)
    GridView gvCalendar;
    /**
     * cal_month is the month on screen; setNextMonth and setPreviousMonth change this object in
     * place, and initView replaces it with the current month on every resume.
     */
    public GregorianCalendar cal_month, cal_month_copy;
    private CalendarAdapter cal_adapter;
    private TextView tv_month;
    private GridView gridview;
    private View fragmentView;
    private FragmentActivity mActivityFragment;
    private SharedPrefUtility mSharedPrefUtility;
    private DataBaseAdapter mDataBaseAdapter;
    private ArrayList<LocalReminderModel> lclReminderList;
    private ImageButton next;
    private ImageButton previous;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept in the field, so a later onCreateView returns the same views
        // instead of inflating again; ButterKnife.bind still runs each time to attach the bound
        // fields and click handlers to it.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        ButterKnife.bind(this, fragmentView);
        mActivityFragment = getActivity();
        ConfigData.hideKeybord(mActivityFragment, fragmentView);
        IntentFilter itfSendNotification = new IntentFilter(BaseActivity.ACTION_NOTIFICATION_CANCEL);
        // A view rebuilt from the back stack comes here again; the earlier receiver goes first.
        if (mBroadcastReceiver != null) {
            mActivityFragment.unregisterReceiver(mBroadcastReceiver);
        }
        // onReceive runs on the main thread, so it may update the grid and title directly.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshCalendar();
            }
        };
        // Registered on the activity, not on the fragment, so it has to be removed through that
        // same activity, as onDestroy does.
        mActivityFragment.registerReceiver(mBroadcastReceiver, itfSendNotification);
        return fragmentView;
    }


    /**
     * Rebuilds all calendar state from scratch on every resume, so returning to this screen shows
     * the current month again with fresh reminders. It must run before refreshCalendar, which uses
     * mDataBaseAdapter, lclReminderList, cal_adapter and tv_month as set here.
     */
    @SuppressLint("WrongConstant")
    private void initView(View fragmentView) {

        mDataBaseAdapter = new DataBaseAdapter(mActivityFragment);
        mSharedPrefUtility = SharedPrefUtility.getInstance(mActivityFragment);
        // This preference picks the first day of the week. When it is true, the week starts on
        // Monday. Otherwise it starts on Sunday.
        if (mSharedPrefUtility.getRadiusKm()) {
            cal_month = (GregorianCalendar) GregorianCalendar.getInstance(Locale.US);
            cal_month.setFirstDayOfWeek(GregorianCalendar.MONDAY);
        } else {
            cal_month = (GregorianCalendar) GregorianCalendar.getInstance(Locale.US);
            cal_month.setFirstDayOfWeek(GregorianCalendar.SUNDAY);
        }
        cal_month_copy = (GregorianCalendar) cal_month.clone();
        // An empty result is replaced by a fresh ArrayList. Either way, this is the list handed to
        // CalendarAdapter below and later refilled in place by refreshCalendar.
        if (mDataBaseAdapter.getLocalReminder().size() > 0) {
            lclReminderList = mDataBaseAdapter.getLocalReminder();
        } else {
            lclReminderList = new ArrayList<>();
        }
        // Navigation later changes cal_month in place and calls refreshDays without passing a
        // calendar again.
        cal_adapter = new CalendarAdapter(mActivityFragment, cal_month, lclReminderList);
        tv_month = (TextView) fragmentView.findViewById(R.id.tv_month);

        tv_month.setText(DateFormat.format("MMMM yyyy", cal_month));

        previous = (ImageButton) fragmentView.findViewById(R.id.ib_prev);

        next = (ImageButton) fragmentView.findViewById(R.id.Ib_next);


        // Both arrows change the month first and refresh second; refreshCalendar only reads
        // cal_month, so the reverse order would redraw the old month.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();
            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPreviousMonth();
                refreshCalendar();
            }
        });

        gridview = (GridView) fragmentView.findViewById(R.id.gv_calendar);
        gridview.setAdapter(cal_adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The static CalendarAdapter.day_string is read at the clicked position, so it
                // must hold one date string per grid cell in display order.
                String selectedGridDate = CalendarAdapter.day_string.get(position);
                ConfigData.selectedGridItem = selectedGridDate;
                // The third part after splitting on "-" is the day; a string with fewer than three
                // parts would throw ArrayIndexOutOfBoundsException on the next line.
                String[] separatedTime = selectedGridDate.split("-");
                String gridvalueString = separatedTime[2].replaceFirst("^0*", "");// taking last part of date. ie; 2 from 2012-12-02.
                // Leading zeros are stripped before parsing, so "02" becomes 2 while "10" stays
                // 10.
                int gridvalue = Integer.parseInt(gridvalueString);
                // navigate to next or previous month on clicking offdays.
                if ((gridvalue > 10) && (position < 8)) {
                    // Example: a cell at position 2 holding day 29 passes both tests, so the grid
                    // moves back a month. Day 15 at position 20 passes neither test, and the month
                    // stays.
                    setPreviousMonth();
                    refreshCalendar();
                } else if ((gridvalue < 7) && (position > 28)) {
                    setNextMonth();
                    refreshCalendar();
                }
                ((CalendarAdapter) parent.getAdapter()).getPositionList(selectedGridDate, mActivityFragment);
            }
        });
        refreshCalendar();
    }

    @Override
    public void onResume() {
        super.onResume();
        initView(fragmentView);
    }

    /**
     * Moves cal_month forward one month. From the last month of the year, December, the year rises
     * by one and the date becomes day 1 of January. Otherwise only MONTH rises by one and the day
     * of month is kept.
     */
    @SuppressLint("WrongConstant")
    protected void setNextMonth() {
        if (cal_month.get(GregorianCalendar.MONTH) == cal_month.getActualMaximum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) + 1), cal_month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            cal_month.set(GregorianCalendar.MONTH, cal_month.get(GregorianCalendar.MONTH) + 1);
        }
    }

    /**
     * Mirror of setNextMonth: from January the year drops by one and the date becomes day 1 of
     * December; otherwise MONTH drops by one.
     */
    @SuppressLint("WrongConstant")
    protected void setPreviousMonth() {
        if (cal_month.get(GregorianCalendar.MONTH) == cal_month.getActualMinimum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) - 1), cal_month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            cal_month.set(GregorianCalendar.MONTH, cal_month.get(GregorianCalendar.MONTH) - 1);
        }
    }

    /**
     * Must follow any change to cal_month or to stored reminders. It reloads reminders from the
     * database, has the adapter recompute its day cells, redraws the grid and rewrites the title.
     */
    public void refreshCalendar() {
        // Refilled in place: cal_adapter reads this same list object.
        lclReminderList.clear();
        lclReminderList.addAll(mDataBaseAdapter.getLocalReminder());
        cal_adapter.refreshDays();
        cal_adapter.notifyDataSetChanged();
        tv_month.setText(DateFormat.format("MMMM yyyy", cal_month));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentView = view;
        mActivityFragment = getActivity();
        // The casts need the host activity to implement View.OnClickListener. These calls replace
        // the listeners set during binding, so these two buttons report to the activity and not to
        // onClick below.
        mBtnMyReminder.setOnClickListener((View.OnClickListener) mActivityFragment);
        mBtnAddReminder.setOnClickListener((View.OnClickListener) mActivityFragment);

    }

    /**
     * Only btnListReminder and btnAddReminder have cases; a click from either of the other two ids
     * matches no case and does nothing.
     */
    @OnClick({R.id.btn_add_reminder, R.id.btn_my_reminder, R.id.btnListReminder, R.id.btnAddReminder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnListReminder:
                // Opening the list first empties the shared date selection and redraws the grid;
                // when the list is null there is nothing to clear.
                if (ConfigData.list != null) {
                    ConfigData.list.clear();
                    refreshCalendar();
                }
                showLocalReminderList();
                break;
            case R.id.btnAddReminder:
                // At least one date must be selected in ConfigData.list. The dialog's Save and
                // Cancel redraw the grid through the broadcast this fragment receives.
                if (ConfigData.list.size() > 0) {
                    // A true result from eventDialog redraws the grid at once.
                    if (ConfigData.eventDialog(mActivityFragment, ConfigData.list)) {
                        cal_adapter.notifyDataSetChanged();
                        refreshCalendar();
                    }
                } else {
                    LogPrint.showToastMessage(mActivityFragment, "Please select a date");
                }
                break;
        }
    }


    /**
     * Shows every stored reminder in a dialog without a title, as a vertical list; the alert text
     * is shown only when the database returns no reminders.
     */
    private void showLocalReminderList() {
        Dialog dialog;
        RecyclerView reminderListRecyclerView;
        // Its own list, so the calendar's list stays the one cal_adapter reads.
        ArrayList<LocalReminderModel> lclReminderList;
        dialog = new Dialog(mActivityFragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_local_reminder_list);
        final TextView alertTextView = (TextView) dialog.findViewById(R.id.alertTV);
        alertTextView.setVisibility(View.GONE);
        reminderListRecyclerView = (RecyclerView) dialog.findViewById(R.id.localReminderRC);
        if (mDataBaseAdapter.getLocalReminder().size() > 0) {
            lclReminderList = mDataBaseAdapter.getLocalReminder();
        } else {
            lclReminderList = new ArrayList<>();
        }
        if (lclReminderList.size() > 0) {
            alertTextView.setVisibility(View.GONE);
        } else {
            alertTextView.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(mActivityFragment);
        LocalReminderAdapter localreminderAdapter = new LocalReminderAdapter(mActivityFragment, lclReminderList);
        reminderListRecyclerView.setLayoutManager(manager);
        reminderListRecyclerView.setAdapter(localreminderAdapter);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers a fragment destroyed before onCreateView ever registered a receiver.
        if (mBroadcastReceiver != null) {
            mActivityFragment.unregisterReceiver(mBroadcastReceiver);
        }
    }
}
