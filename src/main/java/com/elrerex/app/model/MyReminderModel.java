/*
 * Holds a reminder list response that Gson fills from JSON: a status, a message, a server time and
 * a list of Datum entries, each matched to JSON keys by its SerializedName annotation. Nearly
 * every value is kept as the raw String from the JSON, including coordinates, radius, dates and
 * on/off flags, so callers parse what they need; only distance is a double and alert_appear a
 * boolean. Datum alone implements Parcelable, with its Parcel constructor and writeToParcel
 * reading and writing the same fields in the same order so a single entry can be passed between
 * Android components. The outer wrapper has no Parcel support and is written only through Gson or
 * its setters.
 */
package com.elrerex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyReminderModel {

    /**
     * Stays null when the response has no data key; an empty JSON array gives an empty list
     * instead, so callers have to handle both cases.
     */
    @SerializedName("data")
    private List<Datum> mData;
    @SerializedName("message")
    private String mMessage;
    /**
     * Kept as the raw string from the server and never parsed here.
     */
    @SerializedName("server_time")
    private String mServerTime;
    /**
     * Compared by callers as text; nothing in this class checks its value.
     */
    @SerializedName("status")
    private String mStatus;

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this model.
     */
    public List<Datum> getData() {
        return mData;
    }

    /**
     * Stores the reference as given and accepts null.
     */
    public void setData(List<Datum> data) {
        mData = data;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getServerTime() {
        return mServerTime;
    }

    public void setServerTime(String server_time) {
        mServerTime = server_time;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    /**
     * One reminder entry, filled by Gson from the JSON and restored by CREATOR when it comes back
     * out of a Parcel.
     */
    public static class Datum implements Parcelable {

        /**
         * Both date fields stay unparsed strings; any date ordering or formatting happens outside
         * this class.
         */
        @SerializedName("created_date")
        private String mCreatedDate;
        @SerializedName("gps_interval_time")
        private String mGpsIntervalTime;
        /**
         * lat and lng are strings, so they must be parsed before any distance math; a missing key
         * leaves null, and Double.parseDouble(null) throws.
         */
        @SerializedName("lat")
        private String mLat;
        @SerializedName("lng")
        private String mLng;
        @SerializedName("location")
        private String mLocation;
        @SerializedName("notice")
        private String mNotice;
        @SerializedName("rm_id")
        private String mRmId;
        /**
         * Also a string, so the numeric radius has to be parsed by callers.
         */
        @SerializedName("rm_radius")
        private String mRmRadius;
        @SerializedName("rm_status")
        private String mRmStatus;
        @SerializedName("sound_on_off")
        private String mSoundOnOff;
        @SerializedName("sound_time")
        private String mSoundTime;
        @SerializedName("updated_date")
        private String mUpdatedDate;
        @SerializedName("user_ID")
        private String mUserID;
        @SerializedName("rm_date")
        private String mRmDate;
        @SerializedName("time_remind")
        private String mTimeRemind;
        @SerializedName("ok_remind")
        private String mOkRemind;

        /**
         * The shared and invitation fields below are plain strings that stay null whenever the
         * JSON lacks their keys.
         */
        @SerializedName("shared_rm_id")
        private String mSharedRmId;
        @SerializedName("shared_rm_owner")
        private String mSharedRmOwner;
        @SerializedName("shared_rm_owner_name")
        private String mSharedRmOwnerName;

        @SerializedName("invited_status")
        private String mInvitedStatus;
        @SerializedName("invitation_id")
        private String mInvitationId;

        /**
         * invite_status is a separate key from invited_status above; both are stored, parcelled
         * and exposed independently.
         */
        @SerializedName("invite_status")
        private String mInviteStatus;
        /**
         * The field name differs from its key invited_user; Gson goes by the annotation, so
         * renaming the field is harmless but editing the string breaks the mapping.
         */
        @SerializedName("invited_user")
        private String mInviteUser;

        /**
         * A primitive, so an absent or JSON-null distance key leaves it at 0.0, which cannot be
         * told apart from a real zero.
         */
        @SerializedName("distance")
        private double mDistance;
        /**
         * A JSON false or a call to setmAlertAppear turns it off; it travels through a Parcel as a
         * single byte.
         */
        @SerializedName("alert_appear")
        private boolean mAlertAppear = true;

        public String getmSharedRmOwnerName() {
            return mSharedRmOwnerName;
        }

        public void setmSharedRmOwnerName(String mSharedRmOwnerName) {
            this.mSharedRmOwnerName = mSharedRmOwnerName;
        }

        public String getmSharedRmId() {
            return mSharedRmId;
        }

        public void setmSharedRmId(String mSharedRmId) {
            this.mSharedRmId = mSharedRmId;
        }

        public String getmSharedRmOwner() {
            return mSharedRmOwner;
        }

        public void setmSharedRmOwner(String mSharedRmOwner) {
            this.mSharedRmOwner = mSharedRmOwner;
        }

        public String getmInviteStatus() {
            return mInviteStatus;
        }

        public void setmInviteStatus(String mInviteStatus) {
            this.mInviteStatus = mInviteStatus;
        }

        public String getmInvitationId() {
            return mInvitationId;
        }

        public void setmInvitationId(String mInvitationId) {
            this.mInvitationId = mInvitationId;
        }

        public String getmInviteUser() {
            return mInviteUser;
        }

        public void setmInviteUser(String mInviteUser) {
            this.mInviteUser = mInviteUser;
        }

        public String getmInvitedStatus() {
            return mInvitedStatus;
        }

        public void setmInvitedStatus(String mInvitedStatus) {
            this.mInvitedStatus = mInvitedStatus;
        }

        /**
         * Gson builds each entry through this constructor, so the field defaults (mAlertAppear
         * true) hold for keys the JSON leaves out.
         */
        public Datum() {
        }

        /**
         * Rebuilds an entry by reading 23 strings, then the flag byte, then the distance, matching
         * the write sequence exactly; a null string written by writeString reads back as null.
         */
        protected Datum(Parcel in) {
            mCreatedDate = in.readString();
            mGpsIntervalTime = in.readString();
            mLat = in.readString();
            mLng = in.readString();
            mLocation = in.readString();
            mNotice = in.readString();
            mRmId = in.readString();
            mRmRadius = in.readString();
            mRmStatus = in.readString();
            mSoundOnOff = in.readString();
            mSoundTime = in.readString();
            mUpdatedDate = in.readString();
            mUserID = in.readString();
            mRmDate = in.readString();
            mTimeRemind = in.readString();
            mOkRemind = in.readString();
            mSharedRmId = in.readString();
            mSharedRmOwner = in.readString();
            mSharedRmOwnerName=in.readString();
            mInvitedStatus = in.readString();
            mInvitationId = in.readString();
            mInviteStatus = in.readString();
            mInviteUser =in.readString();
            // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
            mAlertAppear=in.readByte()!=0;
            mDistance = in.readDouble();
        }

        /**
         * Android finds this creator by reflection, so it has to stay public, static and named
         * CREATOR.
         */
        public static final Creator<Datum> CREATOR = new Creator<Datum>() {
            @Override
            public Datum createFromParcel(Parcel in) {
                return new Datum(in);
            }

            @Override
            public Datum[] newArray(int size) {
                // Returns an array of nulls for the framework to fill.
                return new Datum[size];
            }
        };

        /**
         * Returns the same shared creator instance each time.
         */
        public static Parcelable.Creator<Datum> getCREATOR() {
            return CREATOR;
        }

        // Must stay in the same order as the Parcel constructor reads
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mCreatedDate);
            dest.writeString(mGpsIntervalTime);
            dest.writeString(mLat);
            dest.writeString(mLng);
            dest.writeString(mLocation);
            dest.writeString(mNotice);
            dest.writeString(mRmId);
            dest.writeString(mRmRadius);
            dest.writeString(mRmStatus);
            dest.writeString(mSoundOnOff);
            dest.writeString(mSoundTime);
            dest.writeString(mUpdatedDate);
            dest.writeString(mUserID);
            dest.writeString(mRmDate);
            dest.writeString(mTimeRemind);
            dest.writeString(mOkRemind);
            dest.writeString(mSharedRmId);
            dest.writeString(mSharedRmOwner);
            dest.writeString(mSharedRmOwnerName);
            dest.writeString(mInvitedStatus);
            dest.writeString(mInvitationId);
            dest.writeString(mInviteStatus);
            dest.writeString(mInviteUser);
            // Encodes true as 1 and false as 0, matched by the != 0 test on read.
            dest.writeByte((byte) (mAlertAppear ? 1 : 0));
            // Written last; moving it without moving the matching read would shift every value
            // after it.
            dest.writeDouble(mDistance);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        public boolean ismAlertAppear() {
            return mAlertAppear;
        }

        public void setmAlertAppear(boolean mAlertAppear) {
            this.mAlertAppear = mAlertAppear;
        }

        public String getCreatedDate() {
            return mCreatedDate;
        }

        public void setCreatedDate(String created_date) {
            mCreatedDate = created_date;
        }

        public String getGpsIntervalTime() {
            return mGpsIntervalTime;
        }

        public void setGpsIntervalTime(String gps_interval_time) {
            mGpsIntervalTime = gps_interval_time;
        }

        public String getLat() {
            return mLat;
        }

        public void setLat(String lat) {
            mLat = lat;
        }

        public String getLng() {
            return mLng;
        }

        public void setLng(String lng) {
            mLng = lng;
        }

        public String getLocation() {
            return mLocation;
        }

        public void setLocation(String location) {
            mLocation = location;
        }

        public String getNotice() {
            return mNotice;
        }

        public void setNotice(String notice) {
            mNotice = notice;
        }

        public String getRmId() {
            return mRmId;
        }

        public void setRmId(String rm_id) {
            mRmId = rm_id;
        }

        public String getRmRadius() {
            return mRmRadius;
        }

        public void setRmRadius(String rm_radius) {
            mRmRadius = rm_radius;
        }

        public String getRmStatus() {
            return mRmStatus;
        }

        public void setRmStatus(String rm_status) {
            mRmStatus = rm_status;
        }

        public String getSoundOnOff() {
            return mSoundOnOff;
        }

        public void setSoundOnOff(String sound_on_off) {
            mSoundOnOff = sound_on_off;
        }

        public String getSoundTime() {
            return mSoundTime;
        }

        public void setSoundTime(String sound_time) {
            mSoundTime = sound_time;
        }

        public String getUpdatedDate() {
            return mUpdatedDate;
        }

        public void setUpdatedDate(String updated_date) {
            mUpdatedDate = updated_date;
        }

        public String getUserID() {
            return mUserID;
        }

        public void setUserID(String user_ID) {
            mUserID = user_ID;
        }

        public String getRmDate() {
            return mRmDate;
        }

        public void setRmDate(String rmDate) {
            mRmDate = rmDate;
        }

        /**
         * The getter keeps the m prefix while its setter, setTimeRemind, does not; callers must
         * use these exact names.
         */
        public String getmTimeRemind() {
            return mTimeRemind;
        }

        public void setTimeRemind(String timeremind) {
            mTimeRemind = timeremind;
        }

        public String getOkRemind() {
            return mOkRemind;
        }

        public void setOkRemind(String OkRemind) {
            mOkRemind = OkRemind;
        }

        public double getDistance() {
            return mDistance;
        }

        public void setDistance(double distance) {
            mDistance = distance;
        }

        @Override
        public String toString() {
            // Lists every field except mAlertAppear and prints distance quoted like the strings;
            // meant for logs, not for parsing back.
            return "Datum{" +
                    "mCreatedDate='" + mCreatedDate + '\'' +
                    ", mGpsIntervalTime='" + mGpsIntervalTime + '\'' +
                    ", mLat='" + mLat + '\'' +
                    ", mLng='" + mLng + '\'' +
                    ", mLocation='" + mLocation + '\'' +
                    ", mNotice='" + mNotice + '\'' +
                    ", mRmId='" + mRmId + '\'' +
                    ", mRmRadius='" + mRmRadius + '\'' +
                    ", mRmStatus='" + mRmStatus + '\'' +
                    ", mSoundOnOff='" + mSoundOnOff + '\'' +
                    ", mSoundTime='" + mSoundTime + '\'' +
                    ", mUpdatedDate='" + mUpdatedDate + '\'' +
                    ", mUserID='" + mUserID + '\'' +
                    ", mRmDate='" + mRmDate + '\'' +
                    ", mTimeRemind='" + mTimeRemind + '\'' +
                    ", mOkRemind='" + mOkRemind + '\'' +
                    ", mSharedRmId='" + mSharedRmId + '\'' +
                    ", mSharedRmOwner='" + mSharedRmOwner + '\'' +
                    ", mSharedRmOwnerName='" + mSharedRmOwnerName + '\'' +
                    ", mInvitedStatus='" + mInvitedStatus + '\'' +
                    ", mInviteUser='" + mInviteUser + '\'' +
                    ", mInvitationId='" + mInvitationId + '\'' +
                    ", mInviteStatus='" + mInviteStatus + '\'' +
                    ", distance='" + mDistance + '\'' +
                    '}';
        }
    }
}
