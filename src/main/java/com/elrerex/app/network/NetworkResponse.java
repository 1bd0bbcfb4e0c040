/*
 * Callback pair through which NetworkManager delivers a parsed JSON reply or a Volley error.
 */
package com.elrerex.app.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface NetworkResponse {

    public  void onResponse(JSONObject response);
    public  void onErrorResponse(VolleyError error);
}
