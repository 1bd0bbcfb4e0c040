/*
 * Hands out one shared request queue built from the application context. getsInstance is
 * synchronized so two threads cannot build two queues. If the application context it reads differs
 * from the one the queue was built with, it stops the old queue and replaces it.
 */
package com.elrerex.app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elrerex.app.utility.MyApplication;

/**
 * The one Volley request queue of the application.
 */
public class VolleySingleton {

    private static VolleySingleton sInstance;
    private final Context mContext;
    private final RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        mContext = context;
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized VolleySingleton getsInstance() {
        Context context = MyApplication.getAppContext();
        if (sInstance == null || sInstance.mContext != context) {
            if (sInstance != null) {
                sInstance.mRequestQueue.stop();
            }
            sInstance = new VolleySingleton(context);
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
