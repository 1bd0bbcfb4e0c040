/*
 * Gson-mapped record of one request between two users: two date strings, an fm_id, a request
 * status and the two user IDs. Each is stored as the raw string found under the JSON key in its
 * annotation. The getters and setters only read and write fields; nothing is parsed or checked.
 */
package com.elrerex.app.model;

import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Gson matches these JSON keys, not the field names, so fields can be renamed freely but the
     * keys must match the JSON exactly.
     */
    @SerializedName("date_ac_dc")
    private String mDateAcDc;
    @SerializedName("date_sent")
    private String mDateSent;
    @SerializedName("fm_id")
    private String mFmId;
    @SerializedName("request_status")
    private String mRequestStatus;
    @SerializedName("user_ID_one")
    private String mUserIDOne;
    @SerializedName("user_ID_two")
    private String mUserIDTwo;

    public String getDateAcDc() {
        return mDateAcDc;
    }

    public void setDateAcDc(String date_ac_dc) {
        mDateAcDc = date_ac_dc;
    }

    public String getDateSent() {
        return mDateSent;
    }

    public void setDateSent(String date_sent) {
        mDateSent = date_sent;
    }

    public String getFmId() {
        return mFmId;
    }

    public void setFmId(String fm_id) {
        mFmId = fm_id;
    }

    public String getRequestStatus() {
        return mRequestStatus;
    }

    public void setRequestStatus(String request_status) {
        mRequestStatus = request_status;
    }

    public String getUserIDOne() {
        return mUserIDOne;
    }

    public void setUserIDOne(String user_ID_one) {
        mUserIDOne = user_ID_one;
    }

    public String getUserIDTwo() {
        return mUserIDTwo;
    }

    public void setUserIDTwo(String user_ID_two) {
        mUserIDTwo = user_ID_two;
    }

}
