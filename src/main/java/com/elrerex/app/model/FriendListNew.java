/*
 * Gson target for a response envelope whose data list holds entries with a flag, a mobile number
 * and a list of Userinfo objects. It matches FriendListModel1 field for field, except that
 * userinfo is an array here and no class is Serializable. Gson fills each level through the
 * SerializedName keys, leaving absent keys null, and stores every value as a string with no
 * parsing. Whether to use this class or FriendListModel1 depends on whether the response sends
 * userinfo as an array or as a single object.
 */
package com.elrerex.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendListNew {

    /**
     * Filled from the data array by Gson; null when the response carries no data key.
     */
    @SerializedName("data")
    private List<Datum> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("server_time")
    private String mServerTime;
    @SerializedName("status")
    private String mStatus;

    public List<Datum> getData() {
        return mData;
    }

    /**
     * Stores the list reference as given; no copy is made.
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
     * Non-static inner class; instances built with new need an enclosing FriendListNew.
     */
    public class Datum {

        @SerializedName("flag")
        private String mFlag;
        /**
         * Kept apart from each Userinfo's own mobile_no; the two are filled independently.
         */
        @SerializedName("mobile_no")
        private String mMobileNo;
        /**
         * A list, so a userinfo sent as a single JSON object makes Gson reject the response; it
         * stays null when the key is absent.
         */
        @SerializedName("userinfo")
        private List<Userinfo> mUserinfo;

        public String getFlag() {
            return mFlag;
        }

        public void setFlag(String flag) {
            mFlag = flag;
        }

        public String getMobileNo() {
            return mMobileNo;
        }

        public void setMobileNo(String mobile_no) {
            mMobileNo = mobile_no;
        }

        /**
         * Returns the stored list itself, so edits a caller makes change this entry.
         */
        public List<Userinfo> getUserinfo() {
            return mUserinfo;
        }

        public void setUserinfo(List<Userinfo> userinfo) {
            mUserinfo = userinfo;
        }


        /**
         * Each instance needs an enclosing Datum when created with new.
         */
        public class Userinfo {

            /**
             * Coordinates are strings; callers parse them when they need numbers.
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
             * fm_id and user_ID are separate identifiers, both kept as strings.
             */
            @SerializedName("fm_id")
            private String mFmId;
            @SerializedName("login_status")
            private String mLoginStatus;
            @SerializedName("login_time")
            private String mLoginTime;
            @SerializedName("mobile_no")
            private String mMobileNo;
            @SerializedName("notify_me")
            private String mNotifyMe;
            @SerializedName("password")
            private String mPassword;
            /**
             * request_status is a separate key from status, and each is kept in its own field.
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

            public String getFmId() {
                return mFmId;
            }

            public void setFmId(String fm_id) {
                mFmId = fm_id;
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

            public String getMobileNo() {
                return mMobileNo;
            }

            public void setMobileNo(String mobile_no) {
                mMobileNo = mobile_no;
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

        }
    }
}
