/*
 * Lists notifications stored in the local database, and on request from a list row fetches the
 * user's reminders and broadcasts the one with a given reminder id. prepareList reads every
 * database row into a NotificationPostModel, closes the database and installs a new
 * NotificationListAdapter. That adapter gets two callbacks: refreshList reruns prepareList, and
 * the ServiceResponce callback hands a reminder id to callMyReminderService. The network response
 * then goes to parseMyReminderServiceResponse, which sends ACTION_NOTIFICATION_SEND with the whole
 * reminder list and the position of the matching item.
 */
package com.elrerex.app.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elrerex.app.R;
import com.elrerex.app.activity.BaseActivity;
import com.elrerex.app.adapter.NotificationListAdapter;
import com.elrerex.app.dbhelper.DataBaseAdapter;
import com.elrerex.app.interfaces.ServiceResponce;
import com.elrerex.app.model.MyReminderModel;
import com.elrerex.app.model.NotificationPostModel;
import com.elrerex.app.network.NetworkManager;
import com.elrerex.app.network.NetworkResponse;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.SharedPrefUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsFragment extends Fragment {

	private FragmentActivity mActivityFragment;
	private View fragmentView;
	@BindView(R.id.notoificationRV)RecyclerView notoificationRV;
	private DataBaseAdapter dataBaseAdapter;
	private ArrayList<NotificationPostModel> mArrayList;
	private NotificationListAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated once and reused when the view is created again.
		if(fragmentView == null){
			fragmentView = inflater.inflate(R.layout.fragment_notification_list, container, false);
		}
		ButterKnife.bind(this, fragmentView);
		mActivityFragment = getActivity();
		// prepareList writes to notoificationRV, so it must run after ButterKnife.bind.
		prepareList();

		InputMethodManager inputMethodManager = (InputMethodManager)  mActivityFragment.getSystemService(mActivityFragment.INPUT_METHOD_SERVICE);
		// No focused view means there is no keyboard to hide
		View currentFocus = mActivityFragment.getCurrentFocus();
		if (currentFocus != null) {
			inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}

		return fragmentView;
	}

	/**
	 * Each call builds everything afresh: the list, the DataBaseAdapter and the list adapter. A
	 * refresh therefore swaps in a new adapter instead of notifying the old one.
	 */
	private void prepareList() {

		mArrayList = new ArrayList<>();

		dataBaseAdapter = new DataBaseAdapter(mActivityFragment);
		// The database is created and opened before the query, and it is closed after it, with the
		// cursor once its rows are read.
		dataBaseAdapter.createDatabase();
		dataBaseAdapter.open();
		Cursor cursor = dataBaseAdapter.getNotification();
		// Only a null cursor shows the "No records found." toast. A non-null cursor with no rows
		// fails moveToFirst and just leaves the list empty. The list is set up in both cases.
		if(cursor != null){
			if (cursor.moveToFirst()) {
				do {
					// getting only those values from the database which you need
					NotificationPostModel mNotificationPostModel = new NotificationPostModel();

					// Columns are looked up by name on each row. id is read as an int and the rest
					// as strings.
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					String rm_id = cursor.getString(cursor.getColumnIndex("rm_id"));
					String title = cursor.getString(cursor.getColumnIndex("title"));
					String message = cursor.getString(cursor.getColumnIndex("message"));
					String type = cursor.getString(cursor.getColumnIndex("type"));
					String mDate = cursor.getString(cursor.getColumnIndex("date"));
					String receiver_id = cursor.getString(cursor.getColumnIndex("receiver_id"));
					String sender_user_id = cursor.getString(cursor.getColumnIndex("sender_user_id"));
					String shared_rm_owner = cursor.getString(cursor.getColumnIndex("shared_rm_owner"));
					String shared_rm_id = cursor.getString(cursor.getColumnIndex("shared_rm_id"));

					mNotificationPostModel.setId(id);
					mNotificationPostModel.setTitle(title);
					mNotificationPostModel.setMessage(message);
					mNotificationPostModel.setType(type);
					mNotificationPostModel.setReceiver_id(receiver_id);
					mNotificationPostModel.setSender_user_id(sender_user_id);
					mNotificationPostModel.setRm_id(rm_id);
					mNotificationPostModel.setShared_rm_id(shared_rm_id);
					mNotificationPostModel.setShared_rm_owner(shared_rm_owner);
					mNotificationPostModel.setDate(mDate);

					mArrayList.add(mNotificationPostModel);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		else {
			Toast.makeText(mActivityFragment, "No records found.", Toast.LENGTH_LONG).show();
		}
		dataBaseAdapter.close();

		LinearLayoutManager manager = new LinearLayoutManager(mActivityFragment);
		notoificationRV.setLayoutManager(manager);
		// refreshList reruns prepareList, so the rows are read again from the database.
		mAdapter = new NotificationListAdapter(mActivityFragment,mArrayList, new NotificationListAdapter.CallbackListener() {
			@Override
			public void refreshList() {
				prepareList();
			}
		});
		// The text passed to requestResponce is used as the reminder id to look for.
		mAdapter.setCallBack(new ServiceResponce() {
			@Override
			public void requestResponce(String result) {
				callMyReminderService(result);
			}
		});
		notoificationRV.setAdapter(mAdapter);
	}

	/**
	 * Sends a "listReminder" request for the stored user id. It uses a NetworkManager built
	 * without a context and its makeNetworkCallInService call. remind_id is final so the callback
	 * can carry it through to the parser.
	 */
	private void callMyReminderService(final String remind_id) {
		SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(mActivityFragment);
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("action","listReminder");
			jsonParam.put("user_ID",""+ mSharedPrefUtility.getUserId());
		} catch (JSONException e) {
			LogPrint.logD("MyReminderFragment"," listReminder API Param making error "+e.getMessage());
		}
		LogPrint.logD("MyReminderFragment"," listReminder API Param "+jsonParam.toString());
		NetworkManager mNetworkManager = new NetworkManager();
		mNetworkManager.makeNetworkCallInService(jsonParam, new NetworkResponse() {
			@Override
			public void onResponse(JSONObject response) {
				parseMyReminderServiceResponse(response.toString(),remind_id);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				LogPrint.logD("MyReminderFragment"," listReminder API Param Error "+error.getMessage());
			}
		});
	}

	private void parseMyReminderServiceResponse(String result, String remind_id) {
		LogPrint.logD("MyReminderFragment"," listReminder API Param Response "+result);

		// A null, empty or "ConnectTimeoutException" result is ignored here without any message.
		if(result!=null && result.length() >0 && !result.equalsIgnoreCase("ConnectTimeoutException")) {

			// A new list is made for each response, and this list is what goes into the broadcast.
			ArrayList<MyReminderModel.Datum> reminderList = new ArrayList<>();

			try {
				JSONObject jsonObject = new JSONObject(result);
				String status = jsonObject.getString("status");
				// A status other than "true" leaves the list empty, so the loop below sends
				// nothing.
				if (status.equals("true")) {

					Gson gson = new Gson();
					MyReminderModel model = gson.fromJson(jsonObject.toString(), MyReminderModel.class);

					if (model.getData() != null) {
						reminderList.clear();
						reminderList.addAll(model.getData());
					}
					LogPrint.logP("MyReminderFragment ","reminderList: "+reminderList.size());
				}

				// One broadcast is sent per match and none if nothing matches. With rm ids "5",
				// "9", "5" and remind_id "5", two broadcasts go out, with positions 0 and 2.
				if(reminderList.size() > 0){
					for(int i = 0; i < reminderList.size(); i++){
						if(reminderList.get(i).getRmId().equals(remind_id)){
							Intent sendList = new Intent(BaseActivity.ACTION_NOTIFICATION_SEND);
							sendList.putExtra("position", i);
							// The extra carries the whole list, so the Datum items must be
							// Parcelable, and "position" marks the match within it.
							sendList.putParcelableArrayListExtra("notificationList",reminderList);
							mActivityFragment.sendBroadcast(sendList);
						}
					}
				}

			} catch (JSONException e) {
				LogPrint.logD("JSONException ", "" + e.getMessage());
			}
		}
	}
}
