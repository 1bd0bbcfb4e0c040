/*
 * Gson target for a response envelope holding a status, a message, a server time and a data list
 * of user records. Each record is the inner Datum, whose fields cover coordinates, device details,
 * login state and request status, all kept as strings. Gson fills fields through the
 * SerializedName keys, and keys missing from the JSON leave their fields null. Nothing here
 * converts or validates values.
 */
package com.elrerex.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendListModel {

    /**
     * This Datum is the nested FriendListModel.Datum, not com.elrerex.app.model.Datum, because
     * the inner class shadows it here.
     */
    @SerializedName("data")
    private List<Datum> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("server_time")
    private String mServerTime;
    /**
     * Status is a string, so callers compare its text rather than a number or boolean.
     */
    @SerializedName("status")
    private String mStatus;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public List<Datum> getData() {
        return mData;
    }

    /**
     * Stores the given list reference without copying it.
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
     * Non-static inner class, so creating one with new needs an enclosing FriendListModel
     * instance.
     */
    public class Datum {

        /**
         * Coordinates are held as strings; callers that need numbers must parse them themselves.
         */
        @SerializedName("currentLat")
        private String mCurrentLat;
        @SerializedName("currentLng")
        private String mCurrentLng;
        @SerializedName("date_created")
        private String mDateCreated;
        @SerializedName("date_updated")
        private String mDateUpdated;
        @SerializedName("device_id")
        private String mDeviceId;
        @SerializedName("device_token")
        private String mDeviceToken;
        @SerializedName("device_type")
        private String mDeviceType;
        @SerializedName("email")
        private String mEmail;
        /**
         * fm_id and user_ID are separate keys, and this class keeps both without linking them.
         */
        @SerializedName("fm_id")
        private String mFmID;
        @SerializedName("login_status")
        private String mLoginStatus;
        @SerializedName("login_time")
        private String mLoginTime;
        @SerializedName("notify_me")
        private String mNotifyMe;
        @SerializedName("password")
        private String mPassword;
        /**
         * request_status and status are distinct keys with separate fields; the envelope's own
         * status is yet another field.
         */
        @SerializedName("request_status")
        private String mRequestStatus;
        @SerializedName("status")
        private String mStatus;
        @SerializedName("user_ID")
        private String mUserID;
        @SerializedName("username")
        private String mUsername;

        public String getCurrentLat() {
            return mCurrentLat;
        }

        public void setCurrentLat(String currentLat) {
            mCurrentLat = currentLat;
        }

        public String getCurrentLng() {
            return mCurrentLng;
        }

        public void setCurrentLng(String currentLng) {
            mCurrentLng = currentLng;
        }

        public String getDateCreated() {
            return mDateCreated;
        }

        public void setDateCreated(String date_created) {
            mDateCreated = date_created;
        }

        public String getDateUpdated() {
            return mDateUpdated;
        }

        public void setDateUpdated(String date_updated) {
            mDateUpdated = date_updated;
        }

        public String getDeviceId() {
            return mDeviceId;
        }

        public void setDeviceId(String device_id) {
            mDeviceId = device_id;
        }

        public String getDeviceToken() {
            return mDeviceToken;
        }

        public void setDeviceToken(String device_token) {
            mDeviceToken = device_token;
        }

        public String getDeviceType() {
            return mDeviceType;
        }

        public void setDeviceType(String device_type) {
            mDeviceType = device_type;
        }

        public String getEmail() {
            return mEmail;
        }

        public void setEmail(String email) {
            mEmail = email;
        }

        public String getLoginStatus() {
            return mLoginStatus;
        }

        public void setLoginStatus(String login_status) {
            mLoginStatus = login_status;
        }

        public String getLoginTime() {
            return mLoginTime;
        }

        public void setLoginTime(String login_time) {
            mLoginTime = login_time;
        }

        public String getNotifyMe() {
            return mNotifyMe;
        }

        public void setNotifyMe(String notify_me) {
            mNotifyMe = notify_me;
        }

        public String getPassword() {
            return mPassword;
        }

        public void setPassword(String password) {
            mPassword = password;
        }

        public String getRequestStatus() {
            return mRequestStatus;
        }

        public void setRequestStatus(String request_status) {
            mRequestStatus = request_status;
        }

        public String getStatus() {
            return mStatus;
        }

        public void setStatus(String status) {
            mStatus = status;
        }

        public String getUserID() {
            return mUserID;
        }

        public void setUserID(String user_ID) {
            mUserID = user_ID;
        }

        public String getUsername() {
            return mUsername;
        }

        public void setUsername(String username) {
            mUsername = username;
        }

        /**
         * These two accessors keep the m prefix, unlike the rest, so callers use getmFmID and
         * setmFmID.
         */
        public String getmFmID() {
            return mFmID;
        }

        /**
         * The parameter shares the field's name, so this. is what makes the assignment reach the
         * field.
         */
        public void setmFmID(String mFmID) {
            this.mFmID = mFmID;
        }
    }
}
