/*
 * Runs once per push. It copies the data bundle into a model, stores it through DataBaseAdapter
 * and closes the adapter. Only after a successful insert does it increment the count kept in
 * SharedPrefUtility and send ACTION_NOTIFICATION_PUSH, so the count never rises for a row that was
 * not stored.
 */
package com.elrerex.app.service;

import android.content.Intent;
import android.os.Bundle;

import com.elrerex.app.activity.BaseActivity;
import com.elrerex.app.dbhelper.DataBaseAdapter;
import com.elrerex.app.model.NotificationPostModel;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.SharedPrefUtility;
import com.google.android.gms.gcm.GcmListenerService;

/**
 * Receives the web service's pushes (friend requests and their answers, shared reminders and their
 * answers) and keeps each as a notification row for the Notifications screen, raising the badge
 * count as LocationRMService does.
 */
public class PushListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        LogPrint.logP("PushListenerService", "from: " + from + " data: " + data);
        NotificationPostModel model = new NotificationPostModel();
        // getString with a default returns "" instead of null for a key the push lacks, so every
        // field except id and date is non-null.
        model.setRm_id(data.getString("rm_id", ""));
        model.setTitle(data.getString("title", ""));
        model.setMessage(data.getString("message", ""));
        model.setType(data.getString("type", ""));
        model.setReceiver_id(data.getString("receiver_id", ""));
        model.setSender_user_id(data.getString("sender_user_id", ""));
        model.setShared_rm_owner(data.getString("shared_rm_owner", ""));
        model.setShared_rm_id(data.getString("shared_rm_id", ""));
        DataBaseAdapter mDataBaseAdapter = new DataBaseAdapter(this);
        boolean stored = mDataBaseAdapter.insertNotification(model);
        mDataBaseAdapter.close();
        if (stored) {
            SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(this);
            // Reads the stored count and writes it back plus one; for example, 3 becomes 4.
            mSharedPrefUtility.setNotificationCount(mSharedPrefUtility.getNotificationCount() + 1);

            Intent itAction = new Intent(BaseActivity.ACTION_NOTIFICATION_PUSH);
            // setPackage limits the broadcast to this app's own receivers.
            itAction.setPackage(getPackageName());
            sendBroadcast(itAction);
        }
    }
}
