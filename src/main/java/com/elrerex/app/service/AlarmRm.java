/*
 * Starts LocationRMService on every broadcast received; each start reruns that service's
 * onStartCommand reminder checks.
 */
package com.elrerex.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmRm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent serviceIntent = new Intent(context, LocationRMService.class);
		context.startService(serviceIntent);

	}

}
