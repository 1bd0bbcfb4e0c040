/*
 * Gson fills the fields by their annotated JSON keys. There are no setters, and a key the response
 * lacks leaves its field null, so getData can be null when the response has no data key.
 */
package com.elrerex.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of login, signUp and forgotPassword: status "true" or "false", a message, and on login
 * or sign-up the user in data.
 */
public class LoginModel {

    @SerializedName("status")
    private String mStatus;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private List<Userinfo> mData;

    public String getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    public List<Userinfo> getData() {
        return mData;
    }
}
