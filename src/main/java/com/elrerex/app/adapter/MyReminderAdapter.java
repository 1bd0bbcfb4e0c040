/*
 * Shows the user's reminders in a RecyclerView and lets each row be edited, deleted or shared with
 * a friend. Construction keeps the list and immediately starts a userList request; its answer
 * fills mFriendList with the entries whose request status is friend. The share dialog reads that
 * same list, so until the answer arrives it has no friends to offer. onBindViewHolder writes each
 * row's text and sends the more button to showPopUp and the message icon to showFriendsListPopup.
 * Tapping a friend stores its index, which callInviteReminderService later turns into the
 * invitee's user id, while deleteReminderService removes a reminder from the list only after the
 * server answers true.
 */
package com.elrerex.app.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elrerex.app.R;
import com.elrerex.app.activity.HomeActivity;
import com.elrerex.app.common.ConfigData;
import com.elrerex.app.customview.CustomTextViewNormal;
import com.elrerex.app.fragment.AddUpdateRemindFragment;
import com.elrerex.app.fragment.FriendsListFragment;
import com.elrerex.app.model.FriendListModel;
import com.elrerex.app.model.MyReminderModel;
import com.elrerex.app.network.NetworkManager;
import com.elrerex.app.network.NetworkResponse;
import com.elrerex.app.utility.DateUtility;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.SharedPrefUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReminderAdapter extends RecyclerView.Adapter<MyReminderAdapter.MyHolder> {
    private FragmentActivity mActivity;
    /**
     * Only the menu most recently opened by showPopUp is kept here, and the menu's item handlers
     * dismiss whatever this field holds at the moment of the click.
     */
    private PopupWindow popupWindow;
    private ArrayList<MyReminderModel.Datum> myReminderList;
    /**
     * Friends offered for sharing. Only parseUserListServiceResponse fills this list, and the
     * dialog adapter receives this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<FriendListModel.Datum> mFriendList;
    private SharedPrefUtility mSharedPrefUtility;
    /**
     * Index into mFriendList of the friend last tapped in the share dialog, or -1 when none is
     * picked. It goes back to -1 after an invite is sent.
     */
    private int postionOfSelecteFriend=-1;

    /**
     * The friend request is started here, once per adapter, so mFriendList holds the friends known
     * when the adapter was built.
     */
    public MyReminderAdapter(FragmentActivity activity, ArrayList<MyReminderModel.Datum> myReminderList) {
        this.mActivity = activity;
        this.myReminderList = myReminderList;
        mSharedPrefUtility = SharedPrefUtility.getInstance(activity);

        prepareList();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_reminder_list_view, parent, false);
        MyHolder vh = new MyHolder(itemView); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        final MyReminderModel.Datum model = myReminderList.get(position);
        // A reminder counts as shared by someone else when its shared id is non-empty and not "0".
        // For example, an id of "12" gives "Shared by " + owner name + newline + notice, while an
        // empty id or "0" shows the notice alone.
        if(model.getmSharedRmId().length()>0 && !model.getmSharedRmId().equalsIgnoreCase("0")){

           String shared = "Shared by "+model.getmSharedRmOwnerName()+"\n"+model.getNotice();
            holder.title.setText(shared);
        }else {

            holder.title.setText(model.getNotice());
        }
        // The badge only ever shows "1" or nothing; any non-empty invite-user value sets it to 1.
        if(model.getmInviteUser().length()>0){
            holder.messageCount.setText("1");
        }else {
            holder.messageCount.setText("");
        }
        // The stored distance is shown unchanged; only the unit label follows the km preference,
        // and no conversion happens here.
        if(mSharedPrefUtility.getRadiusKm())
            holder.tvDistance.setText(model.getDistance()+" km.");
        else
            holder.tvDistance.setText(model.getDistance()+" mile.");


        holder.tvLocation.setText(model.getLocation());
        // The server's yyyy-MM-dd HH:mm:ss value is rewritten as day, short month name, year and
        // time for display.
        holder.date.setText(DateUtility.convertDateFormat(model.getRmDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy HH:mm:ss"));

        // Both listeners capture this row's model, so the menu and share actions act on the
        // reminder bound here; position is used only in the log line.
        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogPrint.logD("Alex Morgan"," clicked position "+position);
                showPopUp(model,v);
            }
        });

        holder.icMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing is offered only while the reminder has no invitation id; otherwise a
                // toast reports that it is already shared.
                if(model.getmInvitationId().length()==0) {
                    // check REM  old
                    boolean flag = DateUtility.isGreaterDate(DateUtility.getCurrentDate("yyyy-MM-dd")+" 00:00:00",
                            model.getRmDate(), "yyyy-MM-dd");
                    // isGreaterDate compares today at midnight with the reminder date using the
                    // yyyy-MM-dd pattern. A true result is treated as an old reminder and blocks
                    // sharing with a toast.
                    if (!flag)
                        showFriendsListPopup(model.getRmId());
                    else
                        LogPrint.showToastMessage(mActivity,"This reminder is old, Please update then share.");
                }else
                    LogPrint.showToastMessage(mActivity,"This reminder already shared to other.");

            }
        });
    }

    /**
     * The list is created before the request is sent, so the parser and the dialog adapter get a
     * non-null list even when the request fails or has not answered yet.
     */
    private void prepareList() {
        mFriendList = new ArrayList<>();
        callUserListService();
    }

    /**
     * Posts a userList request for the signed-in user with an empty contacts field. The answer
     * goes to parseUserListServiceResponse; errors are only logged and leave mFriendList as it
     * was.
     */
    private void callUserListService(){

        SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(mActivity);
        final JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("action","userList");
            jsonParam.put("user_ID",""+mSharedPrefUtility.getUserId());
            jsonParam.put("user_contacts","");

        } catch (JSONException e) {
            LogPrint.logD("FriendListFragment"," userList API Param making error "+e.getMessage());
        }
        LogPrint.logD("FriendListFragment"," userList API Param "+jsonParam.toString());

        NetworkManager mNetworkManager = new NetworkManager(mActivity);
        mNetworkManager.makeNetworkCall(jsonParam, new NetworkResponse() {
            @Override
            public void onResponse(JSONObject response) {
                LogPrint.logD("FriendListFragment"," userList API Param Response "+response.toString());
                parseUserListServiceResponse(response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogPrint.logD("FriendListFragment"," userList API Param Error "+error.getMessage());
            }
        });
    }

    /**
     * Skips null or empty text and the literal ConnectTimeoutException marker. On a "true" status
     * with data, it replaces the contents of mFriendList with just the entries whose requestStatus
     * equals friend, ignoring case. Any other status keeps the previous list.
     */
    private void parseUserListServiceResponse(String result){
        if (result != null && result.length() > 0) {
            if (!result.equalsIgnoreCase("ConnectTimeoutException")){
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when status is absent; the catch below only
                    // logs it, so the list stays unchanged.
                    String status = jsonObject.getString("status");
                    if (status.equals("true")){
                        Gson gson = new Gson();
                        FriendListModel model = gson.fromJson(jsonObject.toString(), FriendListModel.class);
                        if (model.getData()!=null) {
                            // Clearing happens only once data is present, so a true response
                            // without data keeps the previous friends.
                            mFriendList.clear();
                            for(int i=0;i<model.getData().size();i++){
                                if (model.getData().get(i).getRequestStatus().equalsIgnoreCase("friend")){
                                    mFriendList.add(model.getData().get(i));
                                }
                            }
                        }
                    }
                }catch(JSONException e){
                    LogPrint.logD("JSONException ",""+e.getMessage());
                }
            }
        }
    }

    /**
     * Sends inviteReminder with the current user's first name, the chosen friend's user id and the
     * reminder id. The index must still be valid in mFriendList when this runs, because the friend
     * is looked up by position.
     */
    private void callInviteReminderService(String rmid,int postionOfSelecteFriend){

        SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(mActivity);
        final JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("action","inviteReminder");
            jsonParam.put("name",""+mSharedPrefUtility.getUserFirstName());
            jsonParam.put("user_ID",""+mFriendList.get(postionOfSelecteFriend).getUserID());
            jsonParam.put("rm_id",""+rmid);

        } catch (JSONException e) {
            LogPrint.logD("FriendListFragment"," inviteReminder API Param making error "+e.getMessage());
        }

        NetworkManager mNetworkManager = new NetworkManager(mActivity);
        mNetworkManager.makeNetworkCall(jsonParam, new NetworkResponse() {
            @Override
            public void onResponse(JSONObject response) {
                LogPrint.logD("FriendListFragment"," inviteReminder API Param Response "+response.toString());
                parseInviteReminderServiceResponse(response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogPrint.logD("FriendListFragment"," inviteReminder API Param Error "+error.getMessage());
            }
        });
    }

    /**
     * Only a true status gives visible feedback, by toasting the server's message. A false status,
     * missing keys or the timeout marker produce nothing the user can see.
     */
    private void parseInviteReminderServiceResponse(String result){
        if (result != null && result.length() > 0) {
            if (!result.equalsIgnoreCase("ConnectTimeoutException")){
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("true")){
                        LogPrint.showToastMessage(mActivity,message);
                    }
                }catch(JSONException e){
                    LogPrint.logD("JSONException ",""+e.getMessage());
                }
            }
        }
    }

    /**
     * Builds a title-less dialog listing mFriendList; tapping a row records its index, and the
     * assign button sends the invite for rmId. The invite link at the top opens
     * FriendsListFragment through a cast to HomeActivity, so mActivity must be a HomeActivity.
     */
    private void showFriendsListPopup(final String rmId) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_friend_list);

        ListView lv = (ListView)dialog.findViewById(R.id.friendList);

        TextView inviteAddFriendBtn = (TextView) dialog.findViewById(R.id.inviteAddFriendBtn);
        inviteAddFriendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Fragment freindFragment = new FriendsListFragment();
                ((HomeActivity) mActivity).switchFragmentWithBundle(freindFragment);
                dialog.dismiss();
            }
        });

        // The row callback only records the tapped index in the adapter field; the assign button
        // reads that field later.
        DialogFriendListAdapter adapter = new DialogFriendListAdapter(mActivity, mFriendList, new DialogFriendListAdapter.ClickedListener() {
            @Override
            public void clickOnRow(int position) {
                postionOfSelecteFriend=position;
            }
        });
        lv.setAdapter(adapter);

        Button btnAssignNotification = (Button)dialog.findViewById(R.id.btnAssignNotification);
        btnAssignNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no friends, the button does nothing and the dialog stays open. With friends
                // but no pick, it toasts a prompt and still closes the dialog.
                if(mFriendList.size()>0){
                    if(postionOfSelecteFriend!=-1){
                        callInviteReminderService(rmId,postionOfSelecteFriend);
                        // Resetting after sending keeps the next dialog from starting with this
                        // pick.
                        postionOfSelecteFriend=-1;
                    }else {
                        ConfigData.showToastMessage(mActivity,
                                    "Please select friend.");
                       }

                    dialog.dismiss();

                }
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return myReminderList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        CustomTextViewNormal title;
        @BindView(R.id.btn_more)
        ImageButton btnMore;
        @BindView(R.id.ic_message)
        ImageView icMessage;
        @BindView(R.id.message_count)
        CustomTextViewNormal messageCount;
        @BindView(R.id.ic_date)
        ImageView icDate;
        @BindView(R.id.selectedDate)
        CustomTextViewNormal date;
        @BindView(R.id.ic_time)
        ImageView icTime;
        @BindView(R.id.tvTime)
        CustomTextViewNormal tvTime;
        @BindView(R.id.ic_location)
        ImageView icLocation;
        @BindView(R.id.tvLocation)
        CustomTextViewNormal tvLocation;
        @BindView(R.id.tvDistance)
        CustomTextViewNormal tvDistance;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

   /**
    * Row action menu, anchored to the row's more button.
    */
   private void showPopUp(final MyReminderModel.Datum model, View cardView) {

       LayoutInflater inflater = LayoutInflater.from(mActivity);
       // The view is inflated with a null parent because it goes into a PopupWindow, which takes
       // its size from the wrap-content parameters below.
       View popupView = inflater.inflate(R.layout.reminder_list_popup, null);

       // Initialize a new instance of popup window
       popupWindow = new PopupWindow(
               popupView,
               ViewGroup.LayoutParams.WRAP_CONTENT,
               ViewGroup.LayoutParams.WRAP_CONTENT
       );

       TextView tvEdit = (TextView) popupView.findViewById(R.id.tvEdit);
       TextView tvDelete = (TextView) popupView.findViewById(R.id.tvDelete);
       TextView tvComplete = (TextView) popupView.findViewById(R.id.tvComplete);

       // Outside touches and focus let a tap elsewhere, or the back key, close the menu. The
       // background drawable below is also needed, because older platform versions dismiss on an
       // outside touch only when a background is set.
       popupWindow.setOutsideTouchable(true);
       popupWindow.setFocusable(true);


       // Set a drawable as popup window background
       popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

       // Complete only closes the menu; it sends no request and changes no reminder.
       tvComplete.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               popupWindow.dismiss();
           }
       });

       tvDelete.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               // Delete sends the request and closes the menu at once; the row disappears only
               // when the server confirms.
               deleteReminderService(model);
               popupWindow.dismiss();
           }
       });

       tvEdit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               // Editing is blocked only for a reminder that has an invitation id and an invite
               // status of confirm. Any other reminder is passed to the edit screen as a
               // parcelable under "model", with "editReminder" set to "edit".
               if(!model.getmInvitationId().equalsIgnoreCase("") &&
                       model.getmInvitedStatus().equalsIgnoreCase("confirm")){
                   LogPrint.showToastMessage(mActivity,"This Reminder Shared to other.");
               }else {
                   Bundle bundle = new Bundle();
                   bundle.putParcelable("model", model);
                   bundle.putString("editReminder", "edit");

                   AddUpdateRemindFragment mAddReminderFragment = new AddUpdateRemindFragment();
                   mAddReminderFragment.setArguments(bundle);

                   ((HomeActivity) mActivity).switchFragmentWithBundle(mAddReminderFragment);
               }
               popupWindow.dismiss();
           }
       });

       // Finally, lets show the popup window at anchor view location
       popupWindow.showAsDropDown(cardView, -110, 0);
   }

    /**
     * Posts deleteReminder for the current user and this reminder's id. A true status toasts the
     * server's message and drops the reminder from the shared list; an error or any other status
     * leaves the list unchanged.
     */
    private void deleteReminderService(final MyReminderModel.Datum reminder) {
        final NetworkManager networkManager = new NetworkManager(mActivity);
        SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(mActivity);
        final JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("action","deleteReminder");
            jsonParam.put("user_ID",""+mSharedPrefUtility.getUserId());
            jsonParam.put("rm_id",reminder.getRmId());
        } catch (JSONException e) {
        }
        networkManager.makeNetworkCall(jsonParam, new NetworkResponse() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String status = jsonObject.getString("status");
                    if(status!=null && status.equals("true")){
                        LogPrint.showToastMessage(mActivity,jsonObject.getString("message"));
                        // Removes the reminder itself, since an earlier answer may have shifted
                        // the rows. notifyDataSetChanged then rebinds every row, so the remaining
                        // rows get fresh positions for their click handlers.
                        myReminderList.remove(reminder);
                        notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

}
