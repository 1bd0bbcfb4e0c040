/*
 * Reads every phone number in the contacts, sends them with the user's id to the server as a
 * userList request, and shows the reply in a RecyclerView. The request starts once READ_CONTACTS
 * is granted, either at once in onViewCreated or after the permission dialog. It runs again after
 * every Add, Accept or Decline from the adapter. mFriendList is the list the adapter displays, so
 * each reply refills it in place and then notifies the adapter.
 */
package com.elrerex.app.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.elrerex.app.R;
import com.elrerex.app.adapter.FriendListAdapter;
import com.elrerex.app.model.FriendListNew;
import com.elrerex.app.network.NetworkManager;
import com.elrerex.app.network.NetworkResponse;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.SharedPrefUtility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone's contacts against the app's users: their numbers go to the server, which answers
 * which of them use the app and how each stands to this user.
 */
public class FriendsListFragment extends Fragment {

    /**
     * Echoed back to onRequestPermissionsResult, so only this request's answer is handled there.
     */
    private static final int REQUEST_CONTACTS = 0x09;

    private FragmentActivity mActivityFragment;
    /**
     * Handed to the adapter by reference and never replaced, only cleared and refilled, so the
     * adapter always sees the current rows.
     */
    private final List<FriendListNew.Datum> mFriendList = new ArrayList<>();
    private FriendListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_friend_list, container, false);
        // Set here because onViewCreated, which runs after this method returns, and every request
        // use it.
        mActivityFragment = getActivity();
        RecyclerView recyclerView = (RecyclerView) fragmentView.findViewById(R.id.friendListRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivityFragment));
        // Every answer to Add, Accept or Decline reloads the list, so each row shows its new
        // status.
        mAdapter = new FriendListAdapter(mActivityFragment, mFriendList, new FriendListAdapter.CallBackListener() {
            @Override
            public void buttonAdd(boolean isClicked) {
                callUserListService();
            }

            @Override
            public void buttonAccept(boolean isClicked) {
                callUserListService();
            }

            @Override
            public void buttonDecline(boolean isClicked) {
                callUserListService();
            }
        });
        recyclerView.setAdapter(mAdapter);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ContextCompat.checkSelfPermission(mActivityFragment, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            callUserListService();
        } else {
            // The fragment's own requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CONTACTS) {
            // An empty result, as when the dialog is interrupted, is treated like a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callUserListService();
            } else {
                LogPrint.showToastMessage(mActivityFragment, "Allow contacts to find your friends.");
            }
        }
    }

    /**
     * The contacts' numbers, digits only, each in quotes and joined by commas.
     */
    private String getContactNumbers() {
        // A LinkedHashSet keeps a number once even if two contacts share it, in the cursor's
        // order.
        Set<String> numbers = new LinkedHashSet<>();
        Cursor cursor = mActivityFragment.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Keeps only digits and '+': "+1 (555) 010-2000" becomes "+15550102000". A
                    // null or punctuation-only entry becomes empty and is skipped.
                    String number = cursor.getString(0) == null ? "" : cursor.getString(0).replaceAll("[^0-9+]", "");
                    if (number.length() > 0) {
                        numbers.add("'" + number + "'");
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // Two numbers give "'123','456'"; a null cursor or no usable numbers give an empty string.
        return TextUtils.join(",", numbers);
    }

    private void callUserListService() {
        String contacts = getContactNumbers();
        // With no numbers, nothing is sent, and the list keeps what it showed before.
        if (contacts.length() == 0) {
            LogPrint.showToastMessage(mActivityFragment, "No phone numbers in your contacts.");
            return;
        }
        SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(mActivityFragment);
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("action", "userList");
            jsonParam.put("user_ID", "" + mSharedPrefUtility.getUserId());
            jsonParam.put("user_contacts", contacts);
        } catch (JSONException e) {
            LogPrint.logD("FriendListFragment", " userList API Param making error " + e.getMessage());
        }
        LogPrint.logD("FriendListFragment", " userList API Param " + jsonParam.toString());
        NetworkManager mNetworkManager = new NetworkManager(mActivityFragment);
        mNetworkManager.makeNetworkCall(jsonParam, new NetworkResponse() {
            @Override
            public void onResponse(JSONObject response) {
                parseUserListServiceResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogPrint.logD("FriendListFragment", " userList API Param Error " + error.getMessage());
            }
        });
    }

    private void parseUserListServiceResponse(JSONObject response) {
        LogPrint.logD("FriendListFragment", " userList API Param Response " + response.toString());
        FriendListNew model = new Gson().fromJson(response.toString(), FriendListNew.class);
        // Status must be the text "true". Any other status, a missing data array or a null model
        // leaves the list unchanged.
        if (model != null && "true".equals(model.getStatus()) && model.getData() != null) {
            mFriendList.clear();
            mFriendList.addAll(model.getData());
            mAdapter.notifyDataSetChanged();
        } else if (model != null && model.getMessage() != null && isAdded()) {
            LogPrint.showToastMessage(mActivityFragment, model.getMessage());
        }
    }
}
