/*
 * Carries one calendar event between screens. Setters fill it field by field, and the Parcelable
 * methods let it travel inside an Intent or Bundle. Every field except the id is a string,
 * including date, time and the coordinates, so callers parse them where they need numbers.
 */
package com.elrerex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One event of the phone's own calendar (a row of the events table). Status "1" is still to
 * remind, "0" done.
 */
public class LocalReminderModel implements Parcelable {

    /**
     * Stays 0 until set.
     */
    private int r_id;
    private String event_title;
    private String description;
    private String address;
    private String date;
    private String time;
    private String status;
    private String lat;
    private String lng;

    public LocalReminderModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: one int, then eight
     * strings. Changing the order, or adding a field on only one side, shifts every later value;
     * for example, lat would receive lng's text.
     */
    public LocalReminderModel(Parcel in) {
        r_id = in.readInt();
        event_title = in.readString();
        description = in.readString();
        address = in.readString();
        date = in.readString();
        time = in.readString();
        status = in.readString();
        lat = in.readString();
        lng = in.readString();
    }

    /**
     * Lets Android rebuild the object from a Parcel, which is how it comes back out of an Intent
     * extra. The Parcelable contract requires the name CREATOR.
     */
    public static final Creator<LocalReminderModel> CREATOR = new Creator<LocalReminderModel>() {
        @Override
        public LocalReminderModel createFromParcel(Parcel in) {
            return new LocalReminderModel(in);
        }

        @Override
        public LocalReminderModel[] newArray(int size) {
            return new LocalReminderModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(r_id);
        dest.writeString(event_title);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(status);
        dest.writeString(lat);
        dest.writeString(lng);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    public int getR_id() {
        return r_id;
    }

    public void setR_id(int r_id) {
        this.r_id = r_id;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
