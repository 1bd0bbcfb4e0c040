/*
 * Shows notification records in a RecyclerView and reacts to a tap on a row according to the
 * record's type. Rows of type "confirm" (a reminder invite) and "friend_request" open an
 * Accept/Decline dialog, and each button posts a request to the server. When the response arrives,
 * the record is deleted from the local database and CallbackListener.refreshList is called.
 * Outcome rows are deleted at once, "Location" rows pass their reminder id to the ServiceResponce
 * set through setCallBack, and "Local" rows broadcast the matching local reminder. The adapter
 * never calls notify methods itself; it only reads the list object handed to its constructor.
 */
package com.elrerex.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.elrerex.app.R;
import com.elrerex.app.activity.BaseActivity;
import com.elrerex.app.customview.CustomTextViewNormal;
import com.elrerex.app.dbhelper.DataBaseAdapter;
import com.elrerex.app.interfaces.ServiceResponce;
import com.elrerex.app.model.LocalReminderModel;
import com.elrerex.app.model.NotificationPostModel;
import com.elrerex.app.network.NetworkManager;
import com.elrerex.app.network.NetworkResponse;
import com.elrerex.app.utility.DateUtility;
import com.elrerex.app.utility.DialogBox;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.MyApplication;
import com.elrerex.app.utility.SharedPrefUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyHolder> {
    private Activity mActivity;
    /**
     * The caller's list, kept by reference; every position used below indexes into it at the
     * moment it runs.
     */
    private ArrayList<NotificationPostModel> notificationList;
    /**
     * Null until setCallBack is called; only the "Location" tap uses it.
     */
    private ServiceResponce mServiceResponce;
    /**
     * Created once in the constructor and used for every deletion of a handled notification.
     */
    private DataBaseAdapter mDataBaseAdapter;
    /**
     * Called only after a local deletion reports success, so the owning screen can reload its
     * rows.
     */
    private CallbackListener mListener;


    public NotificationListAdapter(Activity mActivity, ArrayList<NotificationPostModel> list, CallbackListener pListener) {
        this.mActivity = mActivity;
        this.notificationList = list;
        mDataBaseAdapter = new DataBaseAdapter(mActivity);
        this.mListener = pListener;

    }

    /**
     * Must be called before a "Location" row can be tapped, otherwise that tap uses a null
     * callback.
     */
    public void setCallBack(ServiceResponce serviceResponce) {
        mServiceResponce = serviceResponce;
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_items_view, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {

        holder.tvNotificationTitle.setText(notificationList.get(position).getTitle());
        LogPrint.logP("Myreminder ", "getDate:" + notificationList.get(position).getDate());
        // The stored date must be in yyyy-MM-dd HH:mm:ss form; it is shown as day, short month
        // name and year, with the time part unchanged.
        holder.tvNotificationDate.setText(DateUtility.convertDateFormat(notificationList.get(position).getDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy HH:mm:ss"));
        holder.tvNotificationDescription.setText(notificationList.get(position).getMessage());
        // The listener captures the position of this bind and looks the item up again at tap time,
        // so it acts on whatever sits at that index then.
        holder.listItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types are compared ignoring case. A type matching no branch only reaches the log
                // line at the end.
                if (notificationList.get(position).getType().equalsIgnoreCase("confirm")) {
                    displayAlert(notificationList.get(position), position, false);
                } else if (notificationList.get(position).getType().equalsIgnoreCase("declined")) {
                    // Outcome notifications (declined, accepted, friend_accepted, friend_declined)
                    // need no answer, so a tap just deletes them, and the list is refreshed only
                    // if the deletion succeeds.
                    if (mDataBaseAdapter.deleteNotification(notificationList.get(position).getId() + "")) {
                        mListener.refreshList();
                    }
                } else if (notificationList.get(position).getType().equalsIgnoreCase("accepted")) {
                    if (mDataBaseAdapter.deleteNotification(notificationList.get(position).getId() + "")) {
                        mListener.refreshList();
                    }
                    LogPrint.logE("notification id ", " " + notificationList.get(position).getId());

                } else if (notificationList.get(position).getType().equalsIgnoreCase("friend_request")) {
                    displayAlert(notificationList.get(position), position, false);

                } else if (notificationList.get(position).getType().equalsIgnoreCase("friend_accepted")) {
                    if (mDataBaseAdapter.deleteNotification(notificationList.get(position).getId() + "")) {
                        mListener.refreshList();

                    }
                } else if (notificationList.get(position).getType().equalsIgnoreCase("friend_declined")) {
                    if (mDataBaseAdapter.deleteNotification(notificationList.get(position).getId() + "")) {
                        mListener.refreshList();

                    }
                } else if (notificationList.get(position).getType().equalsIgnoreCase("Location")) {
                    // The reminder id is sent as a string; what follows is up to the registered
                    // callback.
                    mServiceResponce.requestResponce(notificationList.get(position).getRm_id() + "");

                } else if (notificationList.get(position).getType().equalsIgnoreCase("Local")) {
                    // This local variable shadows the field and opens a second database adapter on
                    // the application context.
                    DataBaseAdapter mDataBaseAdapter = new DataBaseAdapter(MyApplication.getAppContext());
                    ArrayList<LocalReminderModel> lclReminderList = mDataBaseAdapter.getLocalReminder();
                    // Each stored local reminder whose id equals rm_id parsed as an int gets its
                    // own broadcast. An rm_id that is not an integer makes parseInt throw
                    // NumberFormatException.
                    for (int i = 0; i < lclReminderList.size(); i++) {
                        if (lclReminderList.get(i).getR_id() == Integer.parseInt(notificationList.get(position).getRm_id())) {
                            // Receivers must filter for BaseActivity.ACTION_NOTIFICATION; the
                            // reminder travels under the "data" extra.
                            Intent showDialog = new Intent(BaseActivity.ACTION_NOTIFICATION);
                            showDialog.putExtra("data", lclReminderList.get(i));
                            mActivity.sendBroadcast(showDialog);
                        }
                    }
                }
                LogPrint.logE("notification id ", " " + notificationList.get(position).getId());
            }
        });

    }


    /**
     * Posts a friendAction request that answers a friend request. fm_id receives the
     * notification's rm_id and friends_id the sender's user id. req_status is "1" for accept and
     * "2" for decline. The response goes to parseFriendActionServiceResponse with the same
     * position; on a network error only a log line is written and the notification stays.
     */
    private void callFriendActionService(String fm_id, String friends_id, String req_status, final int position) {
        SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(mActivity);
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("action", "friendAction");
            // Each value is prefixed with "" so it is sent as a string, which turns a null getter
            // result into the text "null".
            jsonParam.put("fm_id", "" + fm_id);
            jsonParam.put("user_ID", "" + mSharedPrefUtility.getUserId());
            jsonParam.put("user_ID_two", "" + friends_id);
            jsonParam.put("request_status", "" + req_status);//1. accepted 2. decline
            jsonParam.put("name", "" + mSharedPrefUtility.getUserFirstName());
        } catch (JSONException e) {
            LogPrint.logD("FriendListFragment", " friendAction API Param making error " + e.getMessage());
        }
        LogPrint.logD("FriendListFragment", " friendAction API Param " + jsonParam.toString());
        NetworkManager mNetworkManager = new NetworkManager(mActivity);
        mNetworkManager.makeNetworkCall(jsonParam, new NetworkResponse() {
            @Override
            public void onResponse(JSONObject response) {
                LogPrint.logD("FriendListFragment", " friendAction API Param Response " + response.toString());
                parseFriendActionServiceResponse(response.toString(), position);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogPrint.logD("FriendListFragment", " friendAction API Param Error " + error.getMessage());

            }
        });
    }

    /**
     * Handles the result only if it is non-null, non-empty and not the literal
     * "ConnectTimeoutException"; otherwise the notification stays. The notification is deleted
     * whatever the status says, and only a status other than "true" shows the server message as a
     * toast.
     */
    private void parseFriendActionServiceResponse(String result, int position) {
        if (result != null && result.length() > 0 && !result.equalsIgnoreCase("ConnectTimeoutException")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // If "status" is missing, getString throws before the deletion, so the
                // notification is kept.
                String status = jsonObject.getString("status");

                // Deletion runs before the status check, so a rejected action also removes the
                // notification.
                if (mDataBaseAdapter.deleteNotification(notificationList.get(position).getId() + "")) {
                    mListener.refreshList();
                    LogPrint.logE("model ", " ****true");
                } else {
                    LogPrint.logE("model ", " ***false");
                }
                if (!status.equals("true")) {
                    LogPrint.showToastMessage(mActivity, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                LogPrint.logD("JSONException ", "" + e.getMessage());
            }

        }
    }

    /**
     * Posts inviteReminderAction to answer an invite to a shared reminder, with req_status
     * "accepted" or "declined". The body carries the model's rm_id, shared owner and shared id,
     * plus the current user's id and first name. The response goes to
     * parseInviteReminderActionServiceResponse with the same position.
     */
    private void callInviteReminderActionService(NotificationPostModel model, String req_status, final int position) {

        JSONObject jsonParam = new JSONObject();
        SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(mActivity);
        try {
            jsonParam.put("action", "inviteReminderAction");
            jsonParam.put("name", "" + mSharedPrefUtility.getUserFirstName());
            jsonParam.put("rm_id", "" + model.getRm_id());
            jsonParam.put("shared_rm_owner", "" + model.getShared_rm_owner());
            jsonParam.put("shared_rm_id", "" + model.getShared_rm_id());
            jsonParam.put("request_status", "" + req_status);//accepted or declined
            jsonParam.put("user_ID", "" + mSharedPrefUtility.getUserId());
        } catch (JSONException e) {
            LogPrint.logD("inviteReminderAction", " inviteReminderAction API Param making error " + e.getMessage());
        }
        LogPrint.logD("inviteReminderAction", " inviteReminderAction API Param " + jsonParam.toString());
        NetworkManager mNetworkManager = new NetworkManager(mActivity);
        mNetworkManager.makeNetworkCall(jsonParam, new NetworkResponse() {
            @Override
            public void onResponse(JSONObject response) {
                LogPrint.logD("inviteReminderAction", " inviteReminderAction API Param Response " + response.toString());
                parseInviteReminderActionServiceResponse(response.toString(), position);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogPrint.logD("MyReminderFragment", " listReminder API Param Error " + error.getMessage());

            }
        });
    }

    /**
     * Both branches toast the server message; status only selects between them. The notification
     * is then deleted whatever the status is, unless reading "status" or "message" throws first.
     */
    private void parseInviteReminderActionServiceResponse(String result, int position) {
        if (result != null && result.length() > 0 && !result.equalsIgnoreCase("ConnectTimeoutException")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("true")) {
                    LogPrint.showToastMessage(mActivity, jsonObject.getString("message"));

                } else {
                    LogPrint.showToastMessage(mActivity, jsonObject.getString("message"));
                }
                //Remove the handled notification from the local database
                if (mDataBaseAdapter.deleteNotification(notificationList.get(position).getId() + "")) {
                    mListener.refreshList();

                }
            } catch (JSONException e) {
                LogPrint.logD("JSONException ", "" + e.getMessage());
            }
        }
    }

    /**
     * Shows the notification message with Accept and Decline buttons. The two callbacks differ
     * only in the value sent: "accepted" or "1" for Accept, "declined" or "2" for Decline,
     * depending on the type. When action is true the activity finishes before the request starts;
     * both callers in this adapter pass false.
     */
    private void displayAlert(final NotificationPostModel model, final int position, final boolean action) {
        DialogBox.showAlertDialogDualCallback(mActivity, R.mipmap.ic_launcher, "", notificationList.get(position).getMessage(), "Accept", "Decline", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (action) {
                    mActivity.finish();
                }
                if (model.getType().equalsIgnoreCase("confirm")) {
                    callInviteReminderActionService(model, "accepted", position);
                } else if (model.getType().equalsIgnoreCase("friend_request")) {
                    callFriendActionService(model.getRm_id(), model.getSender_user_id(), "1", position);
                }

                // The dialog closes right after the request starts; the result arrives later
                // through the network callback.
                dialog.dismiss();
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (action) {
                    mActivity.finish();
                }
                if (model.getType().equalsIgnoreCase("confirm")) {
                    callInviteReminderActionService(model, "declined", position);
                } else if (model.getType().equalsIgnoreCase("friend_request")) {
                    callFriendActionService(model.getRm_id(), model.getSender_user_id(), "2", position);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size, so it changes whenever the caller changes that list.
        return notificationList.size();
    }

    /**
     * Holds the views of one row; every field is filled when the holder is built.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvNotificationTitle)
        CustomTextViewNormal tvNotificationTitle;
        @BindView(R.id.tvNotificationDate)
        CustomTextViewNormal tvNotificationDate;
        @BindView(R.id.tvNotificationDescription)
        CustomTextViewNormal tvNotificationDescription;
        @BindView(R.id.deviderLine)
        View deviderLine;

        @BindView(R.id.listItemLayout)
        RelativeLayout listItemLayout;

        public MyHolder(View view) {
            super(view);
            // Fills the annotated fields from the row view. Every bound view is required, so a
            // layout missing one of the ids fails here.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Implemented by the owning screen; refreshList runs after a notification is removed from the
     * local database.
     */
    public interface CallbackListener {
        public void refreshList();
    }
}
