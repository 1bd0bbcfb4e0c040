/*
 * Holds one user record that Gson maps from JSON keys named in the SerializedName annotations,
 * with a plain getter and setter for each field. Every value, including coordinates, timestamps
 * and status flags, is kept as a String with no parsing or checking. The class declares no
 * constructor, so Gson uses the default one and any key missing from the JSON leaves its field
 * null. There is no Parcel or other conversion logic here; reading, comparing and converting the
 * values is left to callers.
 */
package com.elrerex.app.model;

import com.google.gson.annotations.SerializedName;

public class Userinfo {

    /**
     * These two keys are camelCase while the rest are snake_case; each annotation has to match the
     * server spelling exactly, since Gson compares key names case-sensitively.
     */
    @SerializedName("currentLat")
    private String mCurrentLat;
    @SerializedName("currentLng")
    private String mCurrentLng;
    /**
     * Created and updated dates stay unparsed strings.
     */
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
    /**
     * Gson includes this field when serializing the object, like every other annotated field here.
     */
    @SerializedName("password")
    private String mPassword;
    /**
     * request_status, login_status and status are three separate keys, each stored independently.
     */
    @SerializedName("request_status")
    private String mRequestStatus;
    @SerializedName("status")
    private String mStatus;
    /**
     * The key keeps its capital letters; reminder entries in MyReminderModel use the same user_ID
     * key.
     */
    @SerializedName("user_ID")
    private String mUserID;
    @SerializedName("username")
    private String mUsername;

    /**
     * Returns the raw string; Double.parseDouble throws on null or on text that is not a number,
     * so callers must check before converting.
     */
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

    /**
     * Setter parameters are named after the JSON keys, but they only change the field; the
     * annotation alone sets the key name.
     */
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

    /**
     * Kept as a string flag; whatever values mean on or off are decided outside this class.
     */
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

    /**
     * Stores the value as given, including null or empty text.
     */
    public void setUsername(String username) {
        mUsername = username;
    }

}
