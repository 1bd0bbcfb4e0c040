/*
 * Shows a list of people as RecyclerView rows: each row is either an app user with a
 * friend-request state or a phone contact to invite. onBindViewHolder picks which buttons show
 * from the row's flag and from the request status of the first userinfo entry. It wires Accept,
 * Decline and Add clicks to two server calls, built as JSON and sent through NetworkManager. Each
 * reply's status string is parsed to a boolean and passed to the CallBackListener given at
 * construction; the adapter itself does not change the list after a reply. Contact rows get their
 * displayed name by looking up the phone number in the device contacts.
 */
package com.elrerex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.elrerex.app.R;
import com.elrerex.app.customview.CustomTextViewNormal;
import com.elrerex.app.model.FriendListNew;
import com.elrerex.app.network.NetworkManager;
import com.elrerex.app.network.NetworkResponse;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.SharedPrefUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.MyHolder> {

    private Context mContext;
    private List<FriendListNew.Datum> mFriendList =new ArrayList<>();
    private CallBackListener mListener;

    /**
     * The caller's list is held by reference and replaces the empty list created at the field, so
     * changes the caller makes to it are what the adapter shows.
     */
    public FriendListAdapter(Context mContext, List<FriendListNew.Datum> mFriendList,CallBackListener mCallBackListener) {
        this.mContext = mContext;
        this.mFriendList = mFriendList;
        this.mListener=mCallBackListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_list_item_view, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

        final FriendListNew.Datum model= mFriendList.get(position);


        // Only the last row hides its divider. Because rows are recycled, every other row must set
        // it back to visible explicitly.
        if (position == mFriendList.size() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        }else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        // Rows whose flag equals app_user, case ignored, are app users; every other flag is
        // treated as a contact identified by mobile number. getFlag must not return null here.
        if (model.getFlag().equalsIgnoreCase("app_user")) {

            // The name and request status come only from the first userinfo entry, so an app_user
            // row needs at least one entry.
            holder.friendNameTV.setText(model.getUserinfo().get(  0 ).getUsername());


            Log.e("user flag","**** "+model.getFlag());

            holder.btnInvite.setVisibility(View.GONE);



            // add_friend shows Add, sent shows Sent, confirm shows Accept and Decline, and friend
            // shows Friend. A status matching none of these leaves the button visibilities a
            // recycled row already had.
            if ( model.getUserinfo().get( 0 ).getRequestStatus().equalsIgnoreCase("add_friend")) {
                holder.btnFriend.setVisibility(View.GONE);
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnDecline.setVisibility(View.GONE);
                holder.btnSent.setVisibility(View.GONE);

                // The cast requires btnAdd to sit directly in a RelativeLayout. The rule is added
                // to the existing params object, so the button stays pinned to the right on later
                // binds.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.btnAdd.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.btnAdd.setLayoutParams(params);

                holder.btnAdd.setVisibility(View.VISIBLE);

            }
            else if (   model.getUserinfo().get( 0 ).getRequestStatus().equalsIgnoreCase("sent")) {
                holder.btnFriend.setVisibility(View.GONE);
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnAdd.setVisibility(View.GONE);
                holder.btnDecline.setVisibility(View.GONE);
                holder.btnInvite.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.btnSent.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.btnSent.setLayoutParams(params);

                holder.btnSent.setVisibility(View.VISIBLE);

            }
            else if ( model.getUserinfo().get( 0 ).getRequestStatus().equalsIgnoreCase("confirm")) {
                holder.btnFriend.setVisibility(View.GONE);
                holder.btnAdd.setVisibility(View.GONE);
                holder.btnSent.setVisibility(View.GONE);


                // Decline, not Accept, is pinned to the right edge in the confirm state.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.btnDecline.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.btnDecline.setLayoutParams(params);

                holder.btnInvite.setVisibility(View.GONE);

                holder.btnAccept.setVisibility(View.VISIBLE);
                holder.btnDecline.setVisibility(View.VISIBLE);
            }
            else if (  model.getUserinfo().get( 0 ).getRequestStatus().equalsIgnoreCase("friend")) {
                holder.btnFriend.setVisibility(View.VISIBLE);
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnAdd.setVisibility(View.GONE);
                holder.btnDecline.setVisibility(View.GONE);
                holder.btnSent.setVisibility(View.GONE);
                holder.btnInvite.setVisibility(View.GONE);
            }

            // In app-user rows, listeners are set on every bind whether or not the button is
            // visible, replacing those left from the row's previous item. Decline sends request
            // status 2 and Accept sends 1.
            holder.btnDecline.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callFriendActionService(model.getUserinfo().get( 0 ).getFmId(), model.getUserinfo().get( 0 ).getUserID(), "2");
                }

            });
            holder.btnAccept.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callFriendActionService(model.getUserinfo().get( 0 ).getFmId(), model.getUserinfo().get( 0 ).getUserID(), "1");
                }
            });


            // Add sends a friend request to the first userinfo entry's user id.
            holder.btnAdd.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callFriendRequestService( model.getUserinfo().get( 0 ).getUserID() );
                }
            });

            holder.btnFriend.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }

            });
            holder.btnSent.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        }
        else {
            // Contact rows show only the Invite button.
            holder.btnFriend.setVisibility(View.GONE);
            holder.btnAccept.setVisibility(View.GONE);
            holder.btnAdd.setVisibility(View.GONE);
            holder.btnDecline.setVisibility(View.GONE);
            holder.btnSent.setVisibility(View.GONE);
            holder.btnInvite.setVisibility(View.VISIBLE);


            // Single quotes are stripped before the lookup, so '0123' is searched as 0123. If no
            // contact matches, the number itself is shown.
            String contactName = getContactName(mContext, model.getMobileNo().replaceAll("'" , "") );

            holder.friendNameTV.setText(contactName);

            holder.btnInvite.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared text builds a Play Store link from this app's own package name,
                    // and the chooser lets the user pick which app sends it.
                    final String appPackageName = mContext.getPackageName();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + appPackageName);
                    sendIntent.setType("text/plain");
                    mContext.startActivity(Intent.createChooser(sendIntent, "Send Invitation"));
                }

            });
        }

    }

    /*
    * Get Contact Name
    *
    * */

    public String getContactName(Context mActivity, String phoneNumber) {
        // Starts as the number, so the number is what is returned when no contact matches.
        String name = phoneNumber;

        // define the columns I want the query to return
        String[] projection = new String[] {
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME};

        // encode the phone number and build the filter URI
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        // query time
        Cursor cursor = mActivity.getContentResolver().query(contactUri, projection, null, null, null);

        int nameColumn = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
        try {
            if (cursor != null) {
                // Only the first matching contact is used when several share the number.
                if (cursor.moveToNext()) {

                    name = cursor.getString(nameColumn);
                }
            }
        }finally {
            // Closing in finally releases the cursor even if reading the name throws.
            if (cursor != null) {
                cursor.close();
            }
        }


        return name;
    }






    @Override
    public int getItemCount() {
        return mFriendList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.friendNameTV)
        CustomTextViewNormal friendNameTV;
        @BindView(R.id.btnFriend)
        Button btnFriend;
        @BindView(R.id.btnDecline)
        Button btnDecline;
        @BindView(R.id.btnAccept)
        Button btnAccept;
        @BindView(R.id.btnAdd)
        Button btnAdd;
        @BindView(R.id.btnSent)
        Button btnSent;
        @BindView(R.id.btnInvite)
        Button btnInvite;
        @BindView(R.id.dividerLine)
        View dividerLine;

        public MyHolder(View currentView) {
            super(currentView);
            ButterKnife.bind(this, currentView);
        }
    }


    /*
    *
    * Call Friend Action Service
    *
    * */

    private void callFriendActionService(String fm_id,String friends_id, final String request_status) {
        // Combines the other user's ids with the signed-in user's id and first name from shared
        // preferences. Every value is sent as a string, so a null value becomes the text null.
        SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(mContext);
        JSONObject jsonParam = new JSONObject();
        try {

            jsonParam.put("action", "friendAction");
            jsonParam.put("fm_id", "" + fm_id);
            jsonParam.put("user_ID", "" + mSharedPrefUtility.getUserId());
            jsonParam.put("user_ID_two", "" + friends_id);
            jsonParam.put("request_status", "" + request_status);
            jsonParam.put("name", "" + mSharedPrefUtility.getUserFirstName());
        } catch (JSONException e) {
            LogPrint.logD("FriendListFragment", " friendAction API Param making error " + e.getMessage());
        }
        LogPrint.logD("FriendListFragment", " friendAction API Param " + jsonParam.toString());
        NetworkManager mNetworkManager = new NetworkManager(mContext);
        // request_status is final so the response callback can pass it on; the parser uses it to
        // choose which listener method runs.
        mNetworkManager.makeNetworkCall(jsonParam, new NetworkResponse() {
            @Override
            public void onResponse(JSONObject response) {
                parseFriendActionServiceResponse(response.toString(), request_status);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogPrint.logD("FriendListFragment", " friendAction API Param Error " + error.getMessage());
            }
        });
    }

    /**
     * Parse Friend Action service Response
     */

    private void parseFriendActionServiceResponse(String result, String request_status) {
        LogPrint.logD("FriendListFragment", " friendAction API Param Response " + result);
        if (result != null && result.length() > 0) {
            // A reply equal to ConnectTimeoutException, case ignored, shows a timeout toast
            // instead of being parsed as JSON.
            if (result.equalsIgnoreCase("ConnectTimeoutException")) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.connection_time_out), Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonResult = new JSONObject(result);
                    // getString throws when status is missing. Boolean.parseBoolean gives true
                    // only for the text true, case ignored, so a status such as 1 or success
                    // reports false.
                    String status = jsonResult.getString("status");

                    // Status 1 marks an accept; any other value, here only 2, is reported as a
                    // decline.
                    if (request_status.equalsIgnoreCase("1")) {

                        mListener.buttonAccept(Boolean.parseBoolean(status));
                    }else {
                        mListener.buttonDecline(Boolean.parseBoolean(status));
                    }


                } catch (JSONException e) {
                    LogPrint.logD("JSONException ", "" + e.getMessage());
                }
            }
        }

    }


    /*
        Call Friend Request Service
    * */

    private void callFriendRequestService( String friends_id) {
        // Same form as the friend action request, but with action friendRequest and without fm_id
        // or request_status.
        SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(mContext);
        JSONObject jsonParam = new JSONObject();
        try {

            jsonParam.put("action", "friendRequest");
            jsonParam.put("user_ID", "" + mSharedPrefUtility.getUserId());
            jsonParam.put("user_ID_two", "" + friends_id);
            jsonParam.put("name", "" + mSharedPrefUtility.getUserFirstName());

        } catch (JSONException e) {
            LogPrint.logD("FriendListFragment", " friendRequest API Param making error " + e.getMessage());
        }
        LogPrint.logD("FriendListFragment", " friendRequest API Param " + jsonParam.toString());
        NetworkManager mNetworkManager = new NetworkManager(mContext);
        mNetworkManager.makeNetworkCall(jsonParam, new NetworkResponse() {
            @Override
            public void onResponse(JSONObject response) {
                parseFriendRequestServiceResponse(response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogPrint.logD("FriendListFragment", " friendRequest API Param Error " + error.getMessage());
            }
        });
    }

    /**
     * Parse Friend Request service Response
     */

    private void parseFriendRequestServiceResponse(String result) {
        LogPrint.logD("FriendListFragment", " friendRequest API Param Response " + result);
        // Timeout and parse handling match parseFriendActionServiceResponse, but here the result
        // always goes to buttonAdd.
        if (result != null && result.length() > 0) {
            if (result.equalsIgnoreCase("ConnectTimeoutException")) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.connection_time_out), Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonResult = new JSONObject(result);
                    String status = jsonResult.getString("status");


                    mListener.buttonAdd(Boolean.parseBoolean(status));


                } catch (JSONException e) {
                    LogPrint.logD("JSONException ", "" + e.getMessage());
                }
            }
        }

    }


    /**
     * Each method receives the server's status parsed as a boolean, true only when the status is
     * the text true.
     */
    public interface CallBackListener{
        void buttonAdd(boolean isClicked);
        void buttonAccept(boolean isClicked);
        void buttonDecline(boolean isClicked);
    }


}
