/*
 * Keeps two SQLite tables in elrerex.db: events, the reminders created on the phone and keyed by
 * r_id, and notifications, the stored alerts keyed by id. Every method reaches the database
 * through db(), which opens it lazily, so calling open() first is optional. After close(), the
 * next call reopens it. Events come back as LocalReminderModel lists, while notifications come
 * back as a raw Cursor. Every column except the keys is TEXT, so status and coordinates are stored
 * as strings.
 */
package com.elrerex.app.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrerex.app.model.LocalReminderModel;
import com.elrerex.app.model.NotificationPostModel;
import com.elrerex.app.utility.DateUtility;

import java.util.ArrayList;

/**
 * The phone's own database: the calendar's events and the stored notifications.
 */
public class DataBaseAdapter {

    private static final String DATABASE_NAME = "elrerex.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_EVENTS = "events";
    private static final String TABLE_NOTIFICATIONS = "notifications";

    private final DataBaseHelper mHelper;
    private SQLiteDatabase mDb;

    public DataBaseAdapter(Context context) {
        // The application context keeps the helper from holding on to a short-lived activity.
        mHelper = new DataBaseHelper(context.getApplicationContext());
    }

    /**
     * Opening once makes the helper run onCreate on a new file, so both tables exist. The
     * connection is not kept.
     */
    public DataBaseAdapter createDatabase() {
        mHelper.getWritableDatabase();
        return this;
    }

    public DataBaseAdapter open() {
        mDb = mHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mHelper.close();
        mDb = null;
    }

    /**
     * Every query goes through this, so a closed or never-opened adapter reopens itself on demand.
     */
    private SQLiteDatabase db() {
        if (mDb == null || !mDb.isOpen()) {
            open();
        }
        return mDb;
    }

    /**
     * True when the row was stored.
     */
    public boolean insertEvent(LocalReminderModel model) {
        ContentValues values = new ContentValues();
        values.put("event_title", model.getEvent_title());
        values.put("description", model.getDescription());
        values.put("address", model.getAddress());
        values.put("date", model.getDate());
        values.put("time", model.getTime());
        values.put("status", model.getStatus());
        values.put("lat", model.getLat());
        values.put("lng", model.getLng());
        // SQLite's insert returns -1 on failure and the new r_id otherwise.
        return db().insert(TABLE_EVENTS, null, values) != -1;
    }

    /**
     * Every event, by date and time.
     */
    public ArrayList<LocalReminderModel> getLocalReminder() {
        ArrayList<LocalReminderModel> list = new ArrayList<>();
        // Rows are sorted as text. Rows with the same date and time come out in insert order,
        // because AUTOINCREMENT r_id only grows.
        Cursor cursor = db().query(TABLE_EVENTS, null, null, null, null, null, "date, time, r_id");
        try {
            while (cursor.moveToNext()) {
                LocalReminderModel model = new LocalReminderModel();
                model.setR_id(cursor.getInt(cursor.getColumnIndexOrThrow("r_id")));
                model.setEvent_title(cursor.getString(cursor.getColumnIndexOrThrow("event_title")));
                model.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                model.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
                model.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                model.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                model.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("status")));
                model.setLat(cursor.getString(cursor.getColumnIndexOrThrow("lat")));
                model.setLng(cursor.getString(cursor.getColumnIndexOrThrow("lng")));
                list.add(model);
            }
        } finally {
            // Closed even when getColumnIndexOrThrow throws on a missing column.
            cursor.close();
        }
        return list;
    }

    public void updateRow(int r_id, String time, int status) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        // Status is written as text, so 1 becomes "1", matching the TEXT column that
        // getLocalReminder reads back.
        values.put("status", "" + status);
        // Matches at most one row, since r_id is the primary key. An unknown id changes nothing.
        db().update(TABLE_EVENTS, values, "r_id = ?", new String[]{"" + r_id});
    }

    public void deleteEvent(int r_id) {
        db().delete(TABLE_EVENTS, "r_id = ?", new String[]{"" + r_id});
    }

    /**
     * Stores a reminder that went off while the app was in the background; type is "Local" or
     * "Location", and the row is dated now.
     */
    public boolean insertNotification(LocalReminderModel model, String type) {
        ContentValues values = new ContentValues();
        // Holds the event's r_id as text, e.g. "7", linking the notification back to its event
        // row.
        values.put("rm_id", "" + model.getR_id());
        values.put("title", model.getEvent_title());
        values.put("message", model.getDescription());
        values.put("type", type);
        values.put("date", DateUtility.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        return db().insert(TABLE_NOTIFICATIONS, null, values) != -1;
    }

    /**
     * Stores a pushed message; its date is now.
     */
    public boolean insertNotification(NotificationPostModel model) {
        ContentValues values = new ContentValues();
        values.put("rm_id", model.getRm_id());
        values.put("title", model.getTitle());
        values.put("message", model.getMessage());
        values.put("type", model.getType());
        values.put("date", DateUtility.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        values.put("receiver_id", model.getReceiver_id());
        values.put("sender_user_id", model.getSender_user_id());
        values.put("shared_rm_owner", model.getShared_rm_owner());
        values.put("shared_rm_id", model.getShared_rm_id());
        return db().insert(TABLE_NOTIFICATIONS, null, values) != -1;
    }

    /**
     * Every stored notification, newest first.
     */
    public Cursor getNotification() {
        // The caller owns this Cursor and must close it. Ids only grow, so id DESC lists the
        // newest row first.
        return db().query(TABLE_NOTIFICATIONS, null, null, null, null, null, "id DESC");
    }

    public boolean deleteNotification(String id) {
        // True only when a row with that id existed and was removed.
        return db().delete(TABLE_NOTIFICATIONS, "id = ?", new String[]{id}) > 0;
    }

    private static class DataBaseHelper extends SQLiteOpenHelper {

        DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created through the helper.
            db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (r_id INTEGER PRIMARY KEY AUTOINCREMENT, event_title TEXT,"
                    + " description TEXT, address TEXT, date TEXT, time TEXT, status TEXT, lat TEXT, lng TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, rm_id TEXT,"
                    + " title TEXT, message TEXT, type TEXT, date TEXT, receiver_id TEXT, sender_user_id TEXT,"
                    + " shared_rm_owner TEXT, shared_rm_id TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
