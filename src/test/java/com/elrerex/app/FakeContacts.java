/*
 * A content provider registered under the contacts authority, serving a fixed address book from a
 * static map of number to name. Phone-lookup queries return the id and name of each matching
 * entry, and every other query returns all numbers as a phone list. Writes are ignored.
 */
package com.elrerex.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phone's address book for the tests: names by phone number, answering the phone list and
 * the phone-number lookup.
 */
public class FakeContacts extends ContentProvider {

    /**
     * Static and shared by all tests, so a test clears it before filling it. Insertion order sets
     * both the list order and the lookup ids.
     */
    static final Map<String, String> NAMES_BY_NUMBER = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())) {
            MatrixCursor found = new MatrixCursor(new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME});
            // Only digits and '+' are compared, on both sides: "+1 (987) 654-3211" becomes
            // "+19876543211".
            String number = uri.getLastPathSegment().replaceAll("[^0-9+]", "");
            // Ids are 1-based positions in the map, counted for every entry whether it matches or
            // not.
            int id = 0;
            for (Map.Entry<String, String> contact : NAMES_BY_NUMBER.entrySet()) {
                id++;
                if (contact.getKey().replaceAll("[^0-9+]", "").equals(number)) {
                    found.addRow(new Object[]{id, contact.getValue()});
                }
            }
            return found;
        }
        MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
        for (String number : NAMES_BY_NUMBER.keySet()) {
            phones.addRow(new Object[]{number});
        }
        return phones;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
