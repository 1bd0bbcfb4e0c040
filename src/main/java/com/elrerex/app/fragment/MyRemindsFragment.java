/*
 * Shows the user's reminders in a vertical list, each given its distance from the position held in
 * ConfigData.latitude and ConfigData.longitude. onViewCreated creates an empty reminderList,
 * starts the "listReminder" request and then builds the adapter over that same list object. The
 * response handler refills the list in place and calls notifyDataSetChanged on that adapter. So
 * the list must not be replaced after the adapter is built, and the adapter must exist before a
 * response is parsed.
 */
package com.elrerex.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.elrerex.app.R;
import com.elrerex.app.adapter.MyReminderAdapter;
import com.elrerex.app.common.ConfigData;
import com.elrerex.app.model.MyReminderModel;
import com.elrerex.app.network.NetworkManager;
import com.elrerex.app.network.NetworkResponse;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.ProjectUtility;
import com.elrerex.app.utility.SharedPrefUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRemindsFragment extends Fragment {

	private View fragmentView;
	private ArrayList<MyReminderModel.Datum> reminderList;
	@BindView(R.id.RecyclerView)
	RecyclerView mRecyclerView;
	private SharedPrefUtility mSharedPrefUtility;
	private FragmentActivity mActivityFragment;
	private MyReminderAdapter myReminderAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only on the first call and reused if the framework asks for the
		// view again.
		if(fragmentView == null){
			fragmentView = inflater.inflate(R.layout.fragment_my_reminder, container, false);
		}
		// Binding runs on every call, so mRecyclerView always points into the view that is
		// returned.
		ButterKnife.bind(this, fragmentView);
		mActivityFragment = getActivity();

		ConfigData.hideKeybord(mActivityFragment, fragmentView);

		return fragmentView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fragmentView = view;
		mActivityFragment = getActivity();
		mSharedPrefUtility = SharedPrefUtility.getInstance(mActivityFragment);

		prepareReminderList();
		setUpRecyclerView();
	}

	private void prepareReminderList() {

		reminderList = new ArrayList<>();

		callMyReminderService();
	}

	private void callMyReminderService() {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("action","listReminder");
			// String concatenation sends the user id as text.
			jsonParam.put("user_ID",""+ mSharedPrefUtility.getUserId());
		} catch (JSONException e) {
			LogPrint.logD("MyReminderFragment"," listReminder API Param making error "+e.getMessage());
		}
		LogPrint.logD("MyReminderFragment"," listReminder API Param "+jsonParam.toString());
		NetworkManager mNetworkManager = new NetworkManager(mActivityFragment);
		mNetworkManager.makeNetworkCall(jsonParam, new NetworkResponse() {
			@Override
			public void onResponse(JSONObject response) {
				parseMyReminderServiceResponse(response.toString());
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				LogPrint.logD("MyReminderFragment"," listReminder API Param Error "+error.getMessage());
			}
		});
	}

	private void parseMyReminderServiceResponse(String result) {
		LogPrint.logD("MyReminderFragment"," listReminder API Param Response "+result);
		// A response equal to "ConnectTimeoutException" (case ignored) shows a timeout toast. Any
		// other non-empty response is parsed, and a null or empty one is dropped without notice.
		if(result!=null && result.length() >0) {
			if(result.equalsIgnoreCase("ConnectTimeoutException")){
				Toast.makeText(mActivityFragment,mActivityFragment.getResources().getString(R.string.connection_time_out),Toast.LENGTH_LONG).show();
			}else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getString throws JSONException when "status" is missing, and the catch below
					// logs it. Only the exact text "true" goes on; any other value leaves the
					// current list untouched.
					String status = jsonObject.getString("status");
					if (status.equals("true")) {

						Gson gson = new Gson();
						MyReminderModel model = gson.fromJson(jsonObject.toString(), MyReminderModel.class);

						// The list is cleared only when the payload has data, so an answer without
						// data keeps the earlier rows.
						if (model.getData() != null) {
							reminderList.clear();
							for (int i = 0; i < model.getData().size(); i++){
								// Coordinates arrive as strings and are parsed to doubles before
								// the distance is worked out.
								double remindLatitude = Double.parseDouble(model.getData().get(i).getLat());
								double remindLongitude = Double.parseDouble(model.getData().get(i).getLng());
								LatLng startPoint = new LatLng(remindLatitude,remindLongitude);
								LatLng endPoint = new LatLng(ConfigData.latitude,ConfigData.longitude);
								double usDistance;
								// The stored radius preference picks the unit: true measures in
								// "km", false in "mile".
								if(mSharedPrefUtility.getRadiusKm()){
									usDistance = ProjectUtility.CalculationByDistance(startPoint,endPoint,"km");
								}else {
									usDistance = ProjectUtility.CalculationByDistance(startPoint,endPoint,"mile");
								}

								// The distance is stored on each item before it is added, so the
								// adapter can read it from the item.
								model.getData().get(i).setDistance(usDistance);
								reminderList.add(model.getData().get(i));
							}

							myReminderAdapter.notifyDataSetChanged();

						}
					}
				} catch (JSONException e) {
					LogPrint.logD("JSONException ", "" + e.getMessage());
				}
			}
		}
	}

	private void setUpRecyclerView() {
		LinearLayoutManager manager = new LinearLayoutManager(mActivityFragment);
		mRecyclerView.setLayoutManager(manager);
		// The adapter gets the reminderList instance itself, which is what lets in-place changes
		// in the parser appear after notifyDataSetChanged.
		myReminderAdapter = new MyReminderAdapter(mActivityFragment,reminderList);
		mRecyclerView.setAdapter(myReminderAdapter);
	}
}
