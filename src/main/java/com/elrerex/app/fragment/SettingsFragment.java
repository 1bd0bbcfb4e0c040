/*
 * Settings screen where the user picks a distance unit, picks notification sounds for two
 * categories, changes the password and logs out. onCreateView reuses the inflated view, binds it
 * with ButterKnife, rebuilds both sound lists from the raw resource fields, then syncs the radio
 * group with stored preferences. Button clicks go through onClick to dialogs. The logout and
 * password paths each build a JSON request, send it through NetworkManager, and pass the reply
 * string to a parse method that updates preferences, shows the server message or changes activity.
 * Every later method relies on mFragmentActivity and mSharedPrefUtility, which onCreateView sets.
 */
package com.elrerex.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.elrerex.app.R;
import com.elrerex.app.activity.SplashActivity;
import com.elrerex.app.common.ConfigData;
import com.elrerex.app.model.RingtoneModel;
import com.elrerex.app.network.NetworkManager;
import com.elrerex.app.network.NetworkResponse;
import com.elrerex.app.utility.DateUtility;
import com.elrerex.app.utility.DialogBox;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.SharedPrefUtility;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends Fragment {

    private FragmentActivity mFragmentActivity;
    /**
     * Kept across calls to onCreateView, so the layout is inflated once and the same view is
     * returned each time.
     */
    private View fragmentView;
    @BindView(R.id.radiusKM)
    RadioButton radiusKM;
    @BindView(R.id.radiusMiles)
    RadioButton radiusMiles;
    @BindView(R.id.radioGroupRadius)
    RadioGroup radioGroupRadius;
    /**
     * Filled by reflection in onCreateView. A stored sound id is a position in one of these lists,
     * so their order defines what a saved id means.
     */
    private ArrayList<RingtoneModel> localSoundList = new ArrayList<>();
    private ArrayList<RingtoneModel> gpsSoundList = new ArrayList<>();
    private SharedPrefUtility mSharedPrefUtility;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates; later calls skip this and bind the existing view again.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_setting, container, false);
        }
        mFragmentActivity = getActivity();
        ConfigData.hideKeybord(mFragmentActivity, fragmentView);
        mSharedPrefUtility = SharedPrefUtility.getInstance(mFragmentActivity);
        // Binding must come before setRadiusState, which dereferences the bound radio views.
        ButterKnife.bind(this, fragmentView);

        // Both loaders clear their list first, so calling onCreateView again does not duplicate
        // entries.
        getLocalSoundList();
        getGpsSoundList();
        setRadiusState();
        return fragmentView;
    }

    private void setRadiusState() {

        // The two flags are read independently; if both are stored false, neither button starts
        // checked. They are set before the listener is attached, so this initial sync shows no
        // toast and writes nothing.
        radiusKM.setChecked(mSharedPrefUtility.getRadiusKm());
        radiusMiles.setChecked(mSharedPrefUtility.getRadiusMiles());

        radioGroupRadius.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The flags are always written as a pair, so after any user choice exactly one of
                // them is true.
                if (checkedId == R.id.radiusKM) {
                    LogPrint.showToastMessage(mFragmentActivity, "choice: KM");
                    mSharedPrefUtility.setRadiusKm(true);
                    mSharedPrefUtility.setRadiusMiles(false);
                } else if (checkedId == R.id.radiusMiles) {
                    LogPrint.showToastMessage(mFragmentActivity, "choice: Miles");
                    mSharedPrefUtility.setRadiusMiles(true);
                    mSharedPrefUtility.setRadiusKm(false);
                }
            }
        });
    }

    /**
     * One handler serves four buttons and dispatches on the view id. Each sound popup gets its
     * list plus a "gps" or "local" tag, and the tag decides which preference stores the choice.
     */
    @OnClick({R.id.gpsSoundBtn, R.id.localSoundBtn, R.id.logoutBtn, R.id.changePasswordBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gpsSoundBtn:
                showSoundPopup(gpsSoundList, "gps");
                break;
            case R.id.localSoundBtn:
                showSoundPopup(localSoundList, "local");
                break;
            case R.id.changePasswordBtn:
                changePaswordPopUp();
                break;
            case R.id.logoutBtn:
                // The logout request is sent only from the "Yes" callback; "No" just closes the
                // dialog.
                DialogBox.showAlertDialogDualCallback(mFragmentActivity, R.mipmap.ic_launcher, "Alert", "Do you want logout this app ?", "Yes", "No",
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                callLogoutWS();
                                dialog.dismiss();
                            }
                        },
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        });
                break;

        }
    }

    /**
     * Sends a userSession request with login_status "0" and a timestamp built from the date and
     * time joined by a space, in yyyy-MM-dd HH:mm:ss form. The reply is handled in
     * parseLogoutWSResponse.
     */
    private void callLogoutWS() {

        JSONObject jsonParam = new JSONObject();
        // This local shadows the field; the request reads the user id from this lookup.
        SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(mFragmentActivity);
        NetworkManager mNetworkManager = new NetworkManager(mFragmentActivity);

        try {
            jsonParam.put("action", "userSession");
            jsonParam.put("user_ID", "" + mSharedPrefUtility.getUserId());
            jsonParam.put("login_status", "0");
            jsonParam.put("login_time", DateUtility.getCurrentDate("yyyy-MM-dd") + " " + DateUtility.getCurrentTime("HH:mm:ss"));
        } catch (JSONException e) {
            LogPrint.logD("userSession", " userSession API Param making error " + e.getMessage());
        }

        if (mNetworkManager == null) {
            mNetworkManager = new NetworkManager(mFragmentActivity);
        }
        LogPrint.logD("userSession", " userSession API Param " + jsonParam.toString());
        mNetworkManager.makeNetworkCall(jsonParam, new NetworkResponse() {
            @Override
            public void onResponse(JSONObject response) {

                LogPrint.logD("userSession", " userSession API Param Response " + response.toString());
                // The reply is turned back into a string and parsed again inside
                // parseLogoutWSResponse.
                parseLogoutWSResponse(response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogPrint.logD("userSession", " userSession API Param Error " + error.getMessage());
                // On a network error no preference changes, so the user stays logged in.
                LogPrint.showToastMessage(mFragmentActivity, "Logout failed. Please try again.");
            }
        });
    }

    private void parseLogoutWSResponse(String result) {
        // A null reply, an empty reply or the literal text "ConnectTimeoutException" is ignored
        // with no message to the user.
        if (result != null && result.length() > 0 && !result.equalsIgnoreCase("ConnectTimeoutException")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only a status whose string form is exactly "true" counts as success; any other
                // value shows the server message instead.
                if (jsonObject.getString("status").equals("true")) {
                    // The login flag and first name are cleared before SplashActivity starts.
                    // Finishing the host activity means Back does not return to this screen.
                    mSharedPrefUtility.setLoginStatus(false);
                    mSharedPrefUtility.setUserFirstName("");
                    Intent redirectToLoginScreen = new Intent(mFragmentActivity, SplashActivity.class);
                    mFragmentActivity.startActivity(redirectToLoginScreen);
                    mFragmentActivity.finish();
                } else {
                    // If "message" is missing, getString throws and the catch below only logs it.
                    LogPrint.showToastMessage(mFragmentActivity, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                LogPrint.logD("JSONException ", "" + e.getMessage());
            }
        }
    }


    // Collects raw sound resources whose names contain "lcl"
    private void getLocalSoundList() {
        localSoundList.clear();
        try {
            // Each field of R.raw is named after a raw resource; showSoundPopup later turns these
            // names back into resource ids with getIdentifier.
            Field[] fields = R.raw.class.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];

                // A substring match anywhere in the name. A name containing both "lcl" and "gps"
                // would appear in both lists.
                if (f.getName().contains("lcl")) {
                    Log.e("item ", " " + f.getName());
                    RingtoneModel model = new RingtoneModel();
                    model.setRingtoneName(f.getName());
                    localSoundList.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Collects raw sound resources whose names contain "gps"
    private void getGpsSoundList() {
        gpsSoundList.clear();
        try {
            // Same reflection scan as the local list, so the two lists share the field order
            // returned here.
            Field[] fields = R.raw.class.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];

                if (f.getName().contains("gps")) {
                    RingtoneModel model = new RingtoneModel();
                    model.setRingtoneName(f.getName());
                    gpsSoundList.add(model);
                }
            }
            LogPrint.logE("gps sound list", " " + gpsSoundList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog cannot be cancelled with Back or an outside touch, so it closes only through
     * Cancel or a parsed server reply.
     */
    public void changePaswordPopUp() {

        final Dialog dialog = new Dialog(mFragmentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_password);
        dialog.setCancelable(false);

        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOK);
        final EditText edtOldPassword = (EditText) dialog.findViewById(R.id.edtOldPassword);
        final EditText edtNewPassword = (EditText) dialog.findViewById(R.id.edtNewPassword);
        final EditText edtCnfNewPassword = (EditText) dialog.findViewById(R.id.edtCnfNewPassword);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and only the first failure shows a toast; the dialog
                // stays open. For example, old "a", new "b", confirm "c" passes the three empty
                // checks and stops at the mismatch message.
                if (edtOldPassword.getText().toString().length() == 0) {
                    LogPrint.showToastMessage(mFragmentActivity, "Please enter old password");
                } else if (edtNewPassword.getText().toString().length() == 0) {
                    LogPrint.showToastMessage(mFragmentActivity, "Please enter new password");
                } else if (edtCnfNewPassword.getText().toString().length() == 0) {
                    LogPrint.showToastMessage(mFragmentActivity, "Please enter confirm password");
                } else if (!edtCnfNewPassword.getText().toString().equals(edtNewPassword.getText().toString())) {
                    LogPrint.showToastMessage(mFragmentActivity, "New password and Confirm not match");
                } else {
                    // The dialog is passed along so the reply handler can dismiss it once the
                    // server answers.
                    changePasswordWS(edtOldPassword.getText().toString(), edtNewPassword.getText().toString(), dialog);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the changePassword request from the stored user id and both passwords, then sends it
     * through NetworkManager. The reply string goes to parseChangePassWS.
     */
    private void changePasswordWS(String oldPassword, String password, final Dialog dialog) {

        JSONObject jsonParam = new JSONObject();
        SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(mFragmentActivity);

        try {
            jsonParam.put("action", "changePassword");
            jsonParam.put("user_ID", "" + mSharedPrefUtility.getUserId());
            jsonParam.put("old_password", "" + oldPassword);
            jsonParam.put("new_password", "" + password);
        } catch (JSONException e) {
            LogPrint.logD("changePassword", " changePassword API Param making error " + e.getMessage());
        }
        LogPrint.logD("changePassword", " changePassword API Param user_ID " + mSharedPrefUtility.getUserId());
        NetworkManager mNetworkManager = new NetworkManager(mFragmentActivity);
        mNetworkManager.makeNetworkCall(jsonParam, new NetworkResponse() {
            @Override
            public void onResponse(JSONObject response) {

                LogPrint.logD("changePassword", " changePassword API Param Response " + response.toString());
                parseChangePassWS(response.toString(), dialog);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogPrint.logD("changePassword", " changePassword API Param Error " + error.getMessage());
                // On a network error the dialog stays open with its fields intact, so the user can
                // press OK again.
                LogPrint.showToastMessage(mFragmentActivity, "Password not changed. Please try again.");
            }
        });

    }

    private void parseChangePassWS(String result, Dialog dialog) {
        if (result != null && result.length() > 0 && !result.equalsIgnoreCase("ConnectTimeoutException")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Both branches show the server's message; success and failure differ only in the
                // status the server reported.
                if (jsonObject.getString("status").equals("true")) {
                    LogPrint.showToastMessage(mFragmentActivity, jsonObject.getString("message"));
                } else {
                    LogPrint.showToastMessage(mFragmentActivity, jsonObject.getString("message"));
                }

                // Any parsed reply closes the dialog, whatever its status. A missing "status" or
                // "message" throws first, so the dialog then stays open.
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                LogPrint.logD("JSONException ", "" + e.getMessage());
            }
        }
    }


    /**
     * Copies the ringtone names into an array for the adapter, so a row position equals the list
     * index and the stored sound id.
     */
    private void showSoundPopup(ArrayList<RingtoneModel> list, final String callFrom) {

        final String[] soundArray = new String[list.size()];
        for (int i = 0; i < soundArray.length; i++) {
            soundArray[i] = list.get(i).getRingtoneName();
        }

        LogPrint.logE("local sound list", soundArray[0] + " " + list.get(0).getRingtoneName());

        final Dialog dialog = new Dialog(mFragmentActivity);
        dialog.setTitle("Select notification sound");
        dialog.setContentView(R.layout.dialog_local_reminder_sound_list);
        ListView reminderList = (ListView) dialog.findViewById(R.id.list);

        reminderList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(mFragmentActivity, android.R.layout.simple_list_item_single_choice, android.R.id.text1, soundArray);
        reminderList.setAdapter(mAdapter);
        Log.e("selected item ", " " + mSharedPrefUtility.getGpsSoundId());
        // Pre-checks the saved position for this category, chosen by the callFrom tag.
        if (callFrom.equalsIgnoreCase("local")) {
            reminderList.setItemChecked(mSharedPrefUtility.getLocalSoundId(), true);
        } else {
            reminderList.setItemChecked(mSharedPrefUtility.getGpsSoundId(), true);
        }

        // Each preview's player is released when it ends.
        final MediaPlayer.OnCompletionListener releaseWhenDone = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        };

        // Saves the chosen sound and plays it as a preview
        reminderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // For example, tapping position 2 stores 2 and plays soundArray[2], whose name
                // getIdentifier resolves back to its raw resource id in this app's package.
                if (callFrom.equalsIgnoreCase("local")) {
                    mSharedPrefUtility.setLocalSoundId(i);
                    int resID = getResources().getIdentifier(soundArray[i], "raw", getActivity().getPackageName());
                    MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), resID);
                    mediaPlayer.setOnCompletionListener(releaseWhenDone);
                    mediaPlayer.start();
                } else {
                    // Same steps as the local branch, but the position is saved as the GPS sound
                    // id.
                    mSharedPrefUtility.setGpsSoundId(i);
                    int resID = getResources().getIdentifier(soundArray[i], "raw", getActivity().getPackageName());
                    MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), resID);
                    mediaPlayer.setOnCompletionListener(releaseWhenDone);
                    mediaPlayer.start();
                }

                Log.e("selected item ", "** " + i);

            }
        });
        // The dialog has no close button of its own and stays cancelable, so Back or an outside
        // touch dismisses it.
        dialog.show();

    }

}
