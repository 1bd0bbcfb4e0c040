/*
 * Stores the application context in a static field for code that runs without an activity. It also
 * installs a default uncaught-exception handler that writes the stack trace to a file and then
 * passes the crash on. The stored context is null until onCreate has run.
 */
package com.elrerex.app.utility;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.elrerex.app.activity.BaseActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The application; keeps its context for code that runs outside an activity, and writes a crash
 * log to GPSError on external storage for HomeActivity to upload.
 */
public class MyApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();

        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                writeCrashLog(throwable);
                // The earlier handler still runs, so the system's usual crash handling and process
                // exit happen after the log is written.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * Writes the stack trace, stores the file's name and tells HomeActivity, which uploads it.
     */
    private void writeCrashLog(Throwable throwable) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/GPSError");
        // The name is stamped to the second, so a second crash within the same second overwrites
        // the first file.
        String fileName = "crash_" + DateUtility.getCurrentDate("yyyyMMdd_HHmmss") + ".txt";
        folder.mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(folder, fileName)))) {
            throwable.printStackTrace(out);
        } catch (IOException e) {
            LogPrint.logE("MyApplication", " crash log not written: " + e.getMessage());
            // If the file was not written, no name is stored and no broadcast is sent.
            return;
        }
        // The name is stored before the broadcast, so a receiver can read it as soon as the
        // broadcast arrives.
        SharedPrefUtility.getInstance(this).setErrorFileName(fileName);
        sendBroadcast(new Intent(BaseActivity.ACTION_NOTIFICATION_CRASH_APP).setPackage(getPackageName()));
    }
}
