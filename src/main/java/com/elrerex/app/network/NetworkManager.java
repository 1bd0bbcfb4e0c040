/*
 * Sends POST requests to one web service through a shared Volley queue and hands each outcome to a
 * NetworkResponse callback, optionally behind a modal progress dialog. Plain JSON calls check
 * connectivity first and show an alert when offline. The multipart calls upload an image, or a
 * video with its thumbnail, without that check. Every listener dismisses the progress dialog, and
 * all requests made through one instance share the single progressDialog field. The constructor
 * chosen decides whether an Activity is available for dialogs, alerts and thumbnail conversion.
 */
package com.elrerex.app.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elrerex.app.R;
import com.elrerex.app.utility.DialogBox;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.MyApplication;

import java.io.File;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
    /**
     * Whether makeNetworkCall and makeNetworkCallInService open a progress dialog. It is true by
     * default, forced false by the no-argument constructor, and changed later through
     * callServiceWithProgress.
     */
    public boolean SHOW_PROGRESS_DIALOG = true;
    /**
     * Message text shown inside the progress dialog; it is read each time a dialog is created, so
     * changing it affects only dialogs opened afterwards.
     */
    public String PROGRESS_DIALOG_TITLE = "Please wait loading....";
    private final String TAG = "NetworkManager";
    /**
     * Context used for the connectivity lookup, string resources and the alert dialog.
     */
    private Context mContext;
    private RequestQueue requestQueue;
    /**
     * The one dialog this instance can dismiss. Each showProgressDialog call replaces it, so a
     * completing earlier request closes whichever dialog is current at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * Null when built with the no-argument constructor; needed to create progress dialogs, to
     * convert the video thumbnail and to finish the screen from an alert.
     */
    private Activity mActivity;

    /**
     * The web service's address, from the system property elrerex.service.url when it is set (a
     * run or test points it at this machine), else the service's own address.
     */
    static String serviceUrl() {
        return System.getProperty("elrerex.service.url", "http://203.0.113.10/gps_reminder/gps_webservice.php");
    }

    /**
     * For use without a screen: takes the application context, leaves mActivity null and turns the
     * progress dialog off, since showProgressDialog builds its dialog on mActivity.
     */
    public NetworkManager() {
        SHOW_PROGRESS_DIALOG = false;
        mContext = MyApplication.getAppContext();
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException here;
     * afterwards both fields refer to the same object.
     */
    public NetworkManager(Context mContext) {
        this.mContext = mContext;
        this.mActivity = ((Activity) mContext);
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
    }

    /**
     * Posts param as the JSON body to serviceUrl(). When no network is connected nothing is sent
     * and neither callback fires; the user sees the no-network alert instead.
     */
    public void makeNetworkCall(JSONObject param, final NetworkResponse networkResponse) {
        if (isConnectedToInternet()) {
            if (SHOW_PROGRESS_DIALOG)
                showProgressDialog();
            String URL = serviceUrl();
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, URL, param,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Volley has already parsed the body into a JSONObject here; a body
                            // that is not JSON goes to the error listener as a ParseError instead.
                            dismissProgressDialog();
                            // The text of a parsed object is at least "{}", so this length check
                            // passes for every response Volley delivers.
                            if (response.toString() != null && response.toString().length() > 0) {
                                if (response.toString().equalsIgnoreCase("ConnectTimeoutException")) {
                                    displayAlert(mActivity, mActivity.getResources().getString(R.string.connection_time_out), false);
                                } else {
                                    networkResponse.onResponse(response);
                                }

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every failure, whether timeout, no connection, HTTP error or
                            // unparsable body, is passed on unchanged, and no alert is shown here.
                            dismissProgressDialog();
                            networkResponse.onErrorResponse(error);
                        }
                    });
            // Queued requests run asynchronously; this method returns before either callback
            // fires.
            requestQueue.add(jor);

        } else {
            displayAlert(mActivity, mContext.getResources().getString(R.string.no_network_msg), false);
        }
    }


    /**
     * Uploads the text fields in mapParam plus an optional JPEG under imageKeyName as one
     * multipart POST. Unlike makeNetworkCall, it skips the connectivity check and takes its
     * progress choice from isProgressVisible rather than SHOW_PROGRESS_DIALOG, so offline failures
     * arrive through onErrorResponse.
     */
    public void makeNetworkCallWithImage(final Map<String, String> mapParam, final File file, boolean isProgressVisible,
                                         final String imageKeyName, final NetworkResponse networkResponse) {
        if (isProgressVisible)
            showProgressDialog();
        String URL = serviceUrl();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL,
                new Response.Listener<com.android.volley.NetworkResponse>() {
                    @Override
                    public void onResponse(com.android.volley.NetworkResponse response) {
                        // The multipart request hands back raw bytes, so the body is decoded here
                        // with the platform default charset and parsed by hand.
                        String resultResponse = new String(response.data);
                        dismissProgressDialog();
                        try {
                            JSONObject jsonResponse = new JSONObject(resultResponse);
                            if (jsonResponse != null && jsonResponse.toString() != null && jsonResponse.toString().length() > 0) {
                                if (response.toString().equalsIgnoreCase("ConnectTimeoutException")) {
                                    displayAlert(mActivity, mActivity.getResources().getString(R.string.connection_time_out), false);
                                } else {
                                    networkResponse.onResponse(jsonResponse);
                                }

                            }

                        } catch (JSONException e) {
                            LogPrint.logD(TAG, " Error JSONException at onResponse " + e.getMessage());
                            // Wrapping the JSONException in a ParseError lets callers treat a bad
                            // body like a Volley parse failure, instead of the request ending with
                            // no callback.
                            networkResponse.onErrorResponse(new ParseError(e));
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The caller is told first, and the rest of this listener only logs. A server
                // reply whose JSON body holds status and message has both logged at error level; a
                // body without them lands in the JSONException log below.
                networkResponse.onErrorResponse(error);
                dismissProgressDialog();
                com.android.volley.NetworkResponse networkResponse1 = error.networkResponse;
                if (networkResponse1 == null) {
                    if (error.getClass().equals(TimeoutError.class) || !error.getClass().equals(NoConnectionError.class)) {
                    }
                } else {
                    String result = new String(networkResponse1.data);
                    try {
                        JSONObject response = new JSONObject(result);
                        String status = response.getString("status");
                        String message = response.getString("message");

                        Log.e("Error Status", status);
                        Log.e("Error Message", message);

                        if (networkResponse1.statusCode != 404) {
                            if (networkResponse1.statusCode == 401) {
                                String s = message + " Please login again";
                            } else if (networkResponse1.statusCode == 400) {
                                String s = message + " Check your inputs";
                            } else if (networkResponse1.statusCode == 500) {
                                String s = message + " Something is getting wrong";
                            }
                        }
                    } catch (JSONException e) {
                        LogPrint.logD(TAG, " Error JSONException at onErrorResponse " + e.getMessage());
                        e.printStackTrace();
                    }
                }


                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Text fields sent alongside the file part, returned as the caller's own map.
                return mapParam;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> jsonParam = new HashMap<>();
                // Without an existing file the part map stays empty and only the text fields go
                // out. The file name comes from the current time: at 12345 ms it is
                // image_12345.jpg.
                if (file != null && file.exists()) {
                    Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                    jsonParam.put(imageKeyName, new DataPart("image_" + timestamp.getTime() + ".jpg", AppHelper.convertFileToByteArray(file), "image/jpeg"));
                }


                return jsonParam;
            }
        };

        multipartRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Volley reads this value in milliseconds, so each attempt may wait 50 seconds for
                // the upload and the reply.
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // No retry: the error goes on to the error listener.
                throw error;
            }
        });

// add it to the RequestQueue
        requestQueue.add(multipartRequest);
    }


    /**
     * Uploads a video file under KeyName and a JPEG thumbnail under the fixed key "thumbnail". The
     * progress dialog is always shown, so this needs the Activity constructor. There is no
     * connectivity check, and unlike the image upload the file is read unconditionally.
     */
    public void makeNetworkCallWithVideo(final Map<String, String> mapParam, final File file, final Bitmap thumbnail,
                                         final String KeyName, final NetworkResponse networkResponse) {
        showProgressDialog();
        String URL = serviceUrl();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL,
                new Response.Listener<com.android.volley.NetworkResponse>() {
                    @Override
                    public void onResponse(com.android.volley.NetworkResponse response) {
                        String resultResponse = new String(response.data);
                        dismissProgressDialog();
                        try {
                            JSONObject jsonResponse = new JSONObject(resultResponse);
                            if (jsonResponse != null && jsonResponse.toString() != null && jsonResponse.toString().length() > 0) {
                                if (response.toString().equalsIgnoreCase("ConnectTimeoutException")) {
                                    displayAlert(mActivity, mActivity.getResources().getString(R.string.connection_time_out), false);
                                } else {
                                    networkResponse.onResponse(jsonResponse);
                                }
                            }

                        } catch (JSONException e) {
                            LogPrint.logD(TAG, " Error JSONException at onResponse " + e.getMessage());
                            networkResponse.onErrorResponse(new ParseError(e));
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                networkResponse.onErrorResponse(error);
                dismissProgressDialog();
                com.android.volley.NetworkResponse networkResponse1 = error.networkResponse;
                if (networkResponse1 == null) {
                    if (error.getClass().equals(TimeoutError.class) || !error.getClass().equals(NoConnectionError.class)) {
                    }
                } else {
                    String result = new String(networkResponse1.data);
                    try {
                        JSONObject response = new JSONObject(result);
                        String status = response.getString("status");
                        String message = response.getString("message");

                        Log.e("Error Status", status);
                        Log.e("Error Message", message);

                        if (networkResponse1.statusCode != 404) {
                            if (networkResponse1.statusCode == 401) {
                                String s = message + " Please login again";
                            } else if (networkResponse1.statusCode == 400) {
                                String s = message + " Check your inputs";
                            } else if (networkResponse1.statusCode == 500) {
                                String s = message + " Something is getting wrong";
                            }
                        }
                    } catch (JSONException e) {
                        LogPrint.logD(TAG, " Error JSONException at onErrorResponse " + e.getMessage());
                        e.printStackTrace();
                    }
                }


                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                return mapParam;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> jsonParam = new HashMap<>();
                // One timestamp names both parts, so they share a suffix, for example
                // video_12345.mp4 and thumbnail_12345.jpg.
                Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                jsonParam.put(KeyName, new DataPart("video_" + timestamp.getTime() + ".mp4", AppHelper.convertFileToByteArray(file), "video/mp4"));
                // The thumbnail bitmap is turned into bytes through mActivity, another reason this
                // call needs an Activity.
                jsonParam.put("thumbnail", new DataPart("thumbnail_" + timestamp.getTime() + ".jpg", AppHelper.getFileDataFromBitmap(mActivity, thumbnail), "image/jpeg"));
                return jsonParam;
            }
        };

        multipartRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Same 50-second per-attempt limit as the image upload.
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // No retry: the error goes on to the error listener.
                throw error;
            }
        });

// add it to the RequestQueue
        requestQueue.add(multipartRequest);

    }

    /**
     * Same request as makeNetworkCall, for callers that may lack a screen. When offline, no
     * callback fires either way.
     */
    public void makeNetworkCallInService(JSONObject param, final NetworkResponse networkResponse) {

        if (isConnectedToInternet()) {
            if (SHOW_PROGRESS_DIALOG)
                showProgressDialog();
            String URL = serviceUrl();
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, URL, param,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            dismissProgressDialog();
                            if (response.toString() != null && response.toString().length() > 0) {
                                if (response.toString().equalsIgnoreCase("ConnectTimeoutException")) {
                                    displayAlert(mActivity, mActivity.getResources().getString(R.string.connection_time_out), false);
                                } else {
                                    networkResponse.onResponse(response);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissProgressDialog();
                            networkResponse.onErrorResponse(error);
                        }
                    });
            requestQueue.add(jor);

        } else if (mActivity != null) {
            // The alert needs an activity's window; a manager made without one (a service) shows
            // none.
            displayAlert(mActivity, mContext.getResources().getString(R.string.no_network_msg), false);
        }
    }


    /**
     * Affects only makeNetworkCall and makeNetworkCallInService calls made afterwards; the image
     * upload takes its own flag and the video upload always shows the dialog.
     */
    public void callServiceWithProgress(boolean isShowProgress) {
        SHOW_PROGRESS_DIALOG = isShowProgress;
    }


    private void showProgressDialog() {
        // A request started while another is running replaces its dialog, so that one goes first.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(PROGRESS_DIALOG_TITLE);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing when no dialog was ever opened or it is already closed, so every listener
        // can call it unconditionally.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * True as soon as any network reported by the system is in the CONNECTED state, whatever its
     * type. A missing service or a null list counts as offline.
     */
    private boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * The mActivity parameter shadows the field, and the alert itself is built on mContext rather
     * than on that activity. Every caller in this class passes false, so these alerts never close
     * the screen.
     */
    private void displayAlert(final Activity mActivity, String message, final Boolean action) {
        DialogBox.showAlertDialog(mContext, 0,
                "Alert!", message, "Ok", "Cancel", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // action is unboxed here, so a null Boolean would throw
                        // NullPointerException. When true, the activity is finished before the
                        // dialog is dismissed.
                        if (action)
                            mActivity.finish();
                        dialog.dismiss();
                    }
                });
    }
}
