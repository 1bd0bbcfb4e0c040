/*
 * Volley request callback with one path for a JSON object result and one for a VolleyError.
 */
package com.elrerex.app.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface NetworkResponse {

    void onResponse(JSONObject jsonObject);

    void onErrorResponse(VolleyError volleyError);


}
