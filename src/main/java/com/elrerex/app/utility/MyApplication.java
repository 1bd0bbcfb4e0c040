package com.elrerex.app.utility;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for code that runs outside an activity.
 */
public class MyApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }
}
