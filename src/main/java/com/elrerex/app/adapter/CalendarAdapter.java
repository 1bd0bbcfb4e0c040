/*
 * Builds the day cells of a month grid as yyyy-MM-dd strings, padded with the last days of the
 * previous month and the first days of the next so that only whole weeks are filled. Each cell is
 * then drawn with shading for outside days, the passed date, dates in the shared ConfigData.list
 * selection and dates that have a reminder. The constructor moves the calendar to day 1 and calls
 * refreshDays, which relies on getMaxP stepping pmonth back a month before it can find where the
 * grid starts. Taps and long presses on dates the check accepts add or remove that date in
 * ConfigData.list. A long press then hands the list to ConfigData.eventDialog and redraws the grid
 * when it returns true.
 */
package com.elrerex.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrerex.app.R;
import com.elrerex.app.common.ConfigData;
import com.elrerex.app.model.LocalReminderModel;
import com.elrerex.app.model.MultipleChoiceModel;
import com.elrerex.app.utility.DateUtility;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.SharedPrefUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {
    private Activity context;

    /**
     * The same object as the caller's calendar, moved to day 1 of its month; refreshDays reads its
     * weekday and month length.
     */
    private Calendar month;
    private GregorianCalendar pmonth; // calendar instance for previous month
	// fro get the number of days in that month
    private GregorianCalendar pmonthmaxset;
    /**
     * A copy of the caller's calendar, taken before it moves to day 1, so it keeps the passed day;
     * its formatted date becomes curentDateString.
     */
    private GregorianCalendar selectedDate;
    /**
     * Weekday of day 1, with Sunday as 1 and Saturday as 7; firstDay - 1 previous-month cells lead
     * the grid.
     */
    private int firstDay;
    private int maxWeekNumber;
    /**
     * Day count of the previous month; calMaxP is the day just before the first previous-month day
     * shown.
     */
    private int maxP;
    private int calMaxP;
    /**
     * Number of cells in the grid, always a whole number of weeks.
     */
    private int mnthlength;
    private String itemValue;
    private DateFormat dateFormat;
    private ArrayList<String> items;
    private SharedPrefUtility mSharedPrefUtility;
    /**
     * Static, so getCount and every instance read the list built by the newest adapter;
     * refreshDays clears and refills it in place.
     */
    public static List<String> day_string;
    private int currentMonth;
    private String curentDateString;
    /**
     * Reminders whose getDate strings are matched against cell dates in setEventView.
     */
    private ArrayList<LocalReminderModel> date_collection_arr;
    private LayoutInflater layoutInflater;

    public CalendarAdapter(FragmentActivity context, GregorianCalendar monthCalendar,
                           ArrayList<LocalReminderModel> date_collection_arr) {
        this.date_collection_arr = date_collection_arr;
        mSharedPrefUtility = SharedPrefUtility.getInstance(context);
        this.context = context;
        // Replaces any list left by an earlier adapter before refreshDays fills it.
        CalendarAdapter.day_string = new ArrayList<>();
        if (mSharedPrefUtility.getRadiusKm()) {
            Locale.setDefault(Locale.US);
        } else {
            Locale.setDefault(Locale.US);
        }
        month = monthCalendar;
        selectedDate = (GregorianCalendar) monthCalendar.clone();
        // Because month is the caller's object, this also moves the caller's calendar to day 1;
        // selectedDate was cloned first, so it keeps the original day.
        month.set(Calendar.DAY_OF_MONTH, 1);
        items = new ArrayList<>();
        if (mSharedPrefUtility.getRadiusKm()) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        }else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }

        // The cell whose string equals this gets the accent text and the bordered shape in
        // getView.
        curentDateString = dateFormat.format(selectedDate.getTime());
        currentMonth = 2;
        // Fills day_string before the first getCount, so dateFormat and month must already be set.
        refreshDays();
    }

    @Override
    public int getCount() {
        // Equals mnthlength after refreshDays, for example 35 for five weeks or 42 for six.
        return day_string.size();
    }

    @Override
    public Object getItem(int position) {
        return day_string.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates only when no recycled view is offered; a reused view keeps its old colours
        // until they are set below.
        if (convertView == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.cal_item, null);
        }
        final LinearLayout item_layout = (LinearLayout) v.findViewById(R.id.item_layout);
        TextView dayView = (TextView) v.findViewById(R.id.selectedDate);
        // separates daystring into parts.
        String[] separatedTime = day_string.get(position).split("-");
        // taking last part of date. ie; 2 from 2012-12-02
        String gridvalue = separatedTime[2].replaceFirst("^0*", "");
        // checking whether the day is in current month or not.
        if ((Integer.parseInt(gridvalue) > 1) && (position < firstDay)) {
            // setting offdays to gray color.
            dayView.setTextColor(Color.GRAY);
            // A day above 1 in a slot before firstDay can only belong to the previous month,
            // because day 1 sits at slot firstDay - 1.
            dayView.setClickable(false);
            dayView.setFocusable(false);
            item_layout.setBackgroundResource(R.drawable.racteangle_transparent_shape);
        } else if ((Integer.parseInt(gridvalue) < 7) && (position > 28)) {
            // A day below 7 past slot 28 belongs to the next month, because this month's days 1 to
            // 6 always fall in slots 0 to 11.
            dayView.setTextColor(Color.GRAY);
            dayView.setClickable(false);
            dayView.setFocusable(false);
            item_layout.setBackgroundResource(R.drawable.racteangle_transparent_shape);
        } else {
            // setting curent month's days in black color.
            dayView.setTextColor(Color.BLACK);
            item_layout.setBackgroundResource(R.drawable.racteangle_white_shape);
        }

        // This replaces the background chosen above; only the text colour from those branches
        // survives.
        if (day_string.get(position).equals(curentDateString)) {
            dayView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            item_layout.setBackgroundResource(R.drawable.racteangle_white_border_shape);
        } else {
            item_layout.setBackgroundResource(R.drawable.racteangle_white_shape);
        }

        // set onclick event on each day
        item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogPrint.logP("Calender ", "Date: " + day_string.get(position));

                // Acts only when compareDate accepts the cell date against today's date; otherwise
                // the toast asks for a date not before today.
                if (DateUtility.compareDate(DateUtility.getCurrentDate("yyyy-MM-dd"),
                        day_string.get(position), "yyyy-MM-dd")) {

                    // A cell date found in the list is deselected and removed; otherwise a new
                    // model for it is added and the cell is shaded gray.
                    ConfigData.isSelectedItemInList = false;
                    if (ConfigData.list.size() > 0) {
                        for (int i = 0; i < ConfigData.list.size(); i++) {
                            if (ConfigData.list.get(i).getSelectedDate().contains(day_string.get(position))) {
                                ConfigData.isSelectedItemInList = true;
                                setMultipleSelected(item_layout, "");
                                ConfigData.list.remove(i);
                            }
                        }
                    }
                    if (!ConfigData.isSelectedItemInList) {
                        MultipleChoiceModel model = new MultipleChoiceModel();
                        model.setSelectedDate(day_string.get(position));
                        ConfigData.list.add(model);
                        setMultipleSelected(item_layout, day_string.get(position));
                    }
                }else {
                    Toast.makeText(context, "Please select date to greater or equal than current date.", Toast.LENGTH_LONG).show();
                }
                // The cell takes the tap, so the grid's item click is run from here.
                ((AdapterView<?>) parent).performItemClick(view, position, getItemId(position));
            }
        });
        // set onlongclick event on each day

        item_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same toggle as a tap. Afterwards ConfigData.eventDialog is given the list; its
                // Save and Cancel redraw the grid through HomeFragment.
                if (DateUtility.compareDate(DateUtility.getCurrentDate("yyyy-MM-dd"),
                        day_string.get(position), "yyyy-MM-dd")) {
                    ConfigData.isSelectedItemInList = false;
                    if (ConfigData.list.size() > 0) {
                        for (int i = 0; i < ConfigData.list.size(); i++) {
                            if (ConfigData.list.get(i).getSelectedDate().contains(day_string.get(position))) {
                                ConfigData.isSelectedItemInList = true;
                                setMultipleSelected(item_layout, "");
                                ConfigData.list.remove(i);
                            }
                        }
                    }
                    if (!ConfigData.isSelectedItemInList) {
                        MultipleChoiceModel model = new MultipleChoiceModel();
                        model.setSelectedDate(day_string.get(position));
                        ConfigData.list.add(model);
                        setMultipleSelected(item_layout, day_string.get(position));

                    }
                    // eventDialog receives the whole selection; a true result redraws every cell
                    // so the shading matches the list again.
                    if (ConfigData.eventDialog(context, ConfigData.list))
                        notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "Please select date to greater or equal than current date.", Toast.LENGTH_LONG).show();
                }
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
        dayView.setText(gridvalue);

        // With currentMonth at 2, as the constructor sets it, the white shape replaces any earlier
        // one. Selection and reminder shading come afterwards, so they take precedence.
        if (currentMonth == 2) {
            item_layout.setBackgroundResource(R.drawable.racteangle_white_shape);
        } else {
            item_layout.setBackgroundResource(R.drawable.racteangle_transparent_shape);
        }
        // Dates still in the shared selection keep their gray shape whenever the grid is redrawn.
        for (int i = 0; i < ConfigData.list.size(); i++) {
            if (ConfigData.list.get(i).getSelectedDate().equals(day_string.get(position))) {
                item_layout.setBackgroundResource(R.drawable.racteangle_gray_shape);
            }
        }
        // Called last, so reminder shading on the root view is applied after the cell's own
        // background.
        setEventView(v, position, dayView);
        return v;
    }

    /**
     * Only the last list entry decides the result: gray when its date equals date ignoring case,
     * white otherwise, and no change when the list is empty. After an add, the new entry is last,
     * so the cell turns gray; when called with "" before a removal, it turns white if the last
     * entry's date is not empty.
     */
    public View setMultipleSelected(View view, String date) {
        for (int i = 0; i < ConfigData.list.size(); i++) {
            if (ConfigData.list.get(i).getSelectedDate().equalsIgnoreCase(date)) {
                view.setBackgroundResource(R.drawable.racteangle_gray_shape);
            } else {
                view.setBackgroundResource(R.drawable.racteangle_white_shape);
            }
        }
        return view;
    }

    /**
     * Rebuilds day_string for the month held in month, which must be at day 1 for firstDay to be
     * its first weekday.
     */
    public void refreshDays() {
        // clear items
        items.clear();
        day_string.clear();

        if (mSharedPrefUtility.getRadiusKm()) {
            Locale.setDefault(Locale.US);
        } else {
            Locale.setDefault(Locale.US);
        }
        // get a reference to the previous month
        pmonth = (GregorianCalendar) month.clone();
        // get the weekday of the first day of the selected month
        firstDay = month.get(Calendar.DAY_OF_WEEK);
        // rows the cells fill: firstDay - 1 leading cells, then the month's days
        maxWeekNumber = (firstDay - 1 + month.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        // calculate the number of days to generate in the calendar.
        // note that we generate a little more data than part of previous month
        // and a part of the next month, avaliable on the same calendar view
        mnthlength = maxWeekNumber * 7;
        // getMaxP moves pmonth back one month and returns that month's length.
        maxP = getMaxP();
        // Example: a 30-day month starting on Wednesday has firstDay 4, giving 5 rows and 35
        // cells. After a 31-day previous month, calMaxP is 28, so the grid runs 29 to 31, then 1
        // to 30, then 1 to 2 of the next month.
        calMaxP = maxP - (firstDay - 1);
        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        // calclate previous month last days
        pmonthmaxset.set(Calendar.DAY_OF_MONTH, calMaxP + 1);
        // Each pass formats the current day and then adds one; Calendar.add rolls across month and
        // year ends.
        for (int n = 0; n < mnthlength; n++) {
            itemValue = dateFormat.format(pmonthmaxset.getTime());
            pmonthmaxset.add(Calendar.DATE, 1);
            CalendarAdapter.day_string.add(itemValue);
        }
    }

    /**
     * Moves pmonth, a day-1 clone of month, to the previous month and returns its day count.
     * January wraps to December of the previous year because MONTH's minimum is January; other
     * months are simply decremented.
     */
    private int getMaxP() {
        int maxP;
        if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
            pmonth.set((month.get(Calendar.YEAR) - 1), month.getActualMaximum(Calendar.MONTH), 1);
        } else {
            pmonth.set(Calendar.MONTH, month.get(Calendar.MONTH) - 1);
        }
        maxP = pmonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        return maxP;
    }

    /**
     * Shades the root view gray with black text when any reminder's date equals the cell's string;
     * the size check skips positions outside the grid.
     */
    public void setEventView(View v, int pos, TextView txt) {
        int len = date_collection_arr.size();
        for (int i = 0; i < len; i++) {
            LocalReminderModel cal_obj = date_collection_arr.get(i);
            String date = cal_obj.getDate();
            int len1 = day_string.size();
            if (len1 > pos) {
                if (day_string.get(pos).equals(date)) {
                    v.setBackgroundColor(Color.WHITE);
                    v.setBackgroundResource(R.drawable.racteangle_gray_shape);
                    txt.setTextColor(Color.BLACK);
                }
            }
        }
    }

    /**
     * Shows a toast and an OK dialog with the title of the first reminder whose date equals the
     * given string. break stops after that match, and nothing is shown when none match.
     */
    public void getPositionList(String date, final Activity act) {
        int len = date_collection_arr.size();
        for (int i = 0; i < len; i++) {
            LocalReminderModel cal_collection = date_collection_arr.get(i);
            String event_date = cal_collection.getDate();
            String event_message = cal_collection.getEvent_title();
            if (date.equals(event_date)) {
                Toast.makeText(context, "You have event on this date: "+event_date, Toast.LENGTH_LONG).show();
                new AlertDialog.Builder(context)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("Date: " + event_date)
                        .setMessage("Event: " + event_message)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                break;
            }
        }

    }
}
