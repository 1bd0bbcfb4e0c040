/*
 * Entry screen for signing in. A user already marked as logged in goes straight to HomeActivity
 * after 1.5 seconds; anyone else sees the splash view, then the login fragment, and can move to
 * the registration or forgot-password fragment. The activity handles the click ids of those
 * fragments' buttons. For each request it reads a credentials Bundle from the fragment stored in
 * the fragments array, builds a JSON body with an "action" key, sends it through NetworkManager
 * and parses the reply with Gson into LoginModel. On each resume while online with Play services
 * present, it also registers for GCM in the background, and that token is sent with later login
 * and signup calls.
 */
package com.elrerex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.elrerex.app.R;
import com.elrerex.app.common.CheckNetwork;
import com.elrerex.app.common.ConfigData;
import com.elrerex.app.fragment.ForgotPasswordFragment;
import com.elrerex.app.fragment.LoginFragment;
import com.elrerex.app.fragment.RegistrationFragment;
import com.elrerex.app.model.LoginModel;
import com.elrerex.app.network.NetworkManager;
import com.elrerex.app.network.NetworkResponse;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.MarshMallowPermission;
import com.elrerex.app.utility.SharedPrefUtility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends FragmentActivity implements
        View.OnClickListener {
    @BindView(R.id.splash_container)
    RelativeLayout mSplashContainerView;
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainerLayout;
    @BindView(R.id.activity_splash)
    RelativeLayout mSplashMainLayout;
    /**
     * Each fragment id is also its index into the three-slot fragments array. Their numeric order
     * sets the animation direction in switchToFragment.
     */
    public final int FRAGMENT_LOGIN = 0;
    public final int FRAGMENT_REGISTER = 1;
    public final int FRAGMENT_FORGOT_PASSWORD = 2;
    /**
     * Marks that no fragment has been added yet. Being below every real id, it makes the first
     * switch use add and the forward animation.
     */
    public final int NO_FRAGMENT = -1;
    private final String TAG = "SplashActivity";
    public CheckNetwork checkNetwork;
    /**
     * Id of the fragment currently shown in fragment_container. It changes only after a successful
     * commit, or when onClick resets it to FRAGMENT_LOGIN.
     */
    private int topFragment;
    /**
     * Allocated only in initViewsComponents. switchToFragment refills a slot with a new instance
     * each time that id is selected, and onClick reads credentials from these instances.
     */
    private Fragment fragments[];
    private NetworkManager networkManager;
    private MarshMallowPermission marshMallowPermission;
    private SharedPrefUtility mSharedPrefUtility;
    /**
     * Set when a fragment commit throws IllegalStateException, so onResume can rebuild the splash
     * and retry showing the login fragment.
     */
    private boolean isException = false;
    /**
     * True only during the BACK_PRESSED_DELAY window after a first back press with an empty back
     * stack.
     */
    private boolean isBackParess = false;
    private static final int BACK_PRESSED_DELAY = 3000;
    /**
     * Runs backPressedTimeoutAction, which ends the double-press window.
     */
    private Handler backPressedHandler = new Handler();
    public GoogleCloudMessaging gcm;

    private final Runnable backPressedTimeoutAction = new Runnable() {
        @Override
        public void run() {
            // Once this runs, the next back press warns again instead of exiting.
            isBackParess = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        networkManager = new NetworkManager(this);
        checkNetwork = new CheckNetwork(this);
        marshMallowPermission = new MarshMallowPermission(this);
        // External storage permission is requested on every start where it is not yet granted,
        // whatever the login state.
        if (!marshMallowPermission.checkPermissionForExternalStorage())
            marshMallowPermission.requestPermissionForExternalStorage();
        mSharedPrefUtility = SharedPrefUtility.getInstance(this);

        // The stored login flag decides the path: forward to HomeActivity, or build the login UI.
        if (mSharedPrefUtility.getLoginStatus()) {
            LogPrint.logD(TAG, " LoginStatus onCreate True");
            changeActivity();
        } else {
            LogPrint.logD(TAG, " LoginStatus onCreateFalse");
            initViewsComponents();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A commit that failed earlier is retried here by restarting the splash delay, which shows
        // the login fragment again after 1.5 seconds.
        if (isException) {
            isException = false;
            LogPrint.logD(TAG, " LoginStatus onResume False");
            initViewsComponents();
        }
        // A new registration task starts on every resume when both checks pass, not only on first
        // launch.
        if (checkNetwork.isConnectingToInternet()){
            if (checkPlayServices()) {
                new RegisterInBackground().execute();
            }
        }

    }

    /** Function registering gcm */
    public class RegisterInBackground extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Returns "Token" on success and "Error" on IOException. onPostExecute tests for these
            // markers.
            String msg;
            try {
                // The GCM instance is created lazily and kept in the activity field, so later
                // tasks reuse it.
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(SplashActivity.this);
                }
                // register performs network I/O and blocks, which is why it runs in
                // doInBackground. The sender id comes from the project_id string resource.
                String regisId = gcm.register(getResources().getString(R.string.project_id));
                LogPrint.logP("Device ", "registrationID: " + regisId);
                // Stored token is later sent as device_token by loginService and
                // registrationService.
                mSharedPrefUtility.setDeviceToken(regisId);
                msg = "Token";
            } catch (IOException ex) {
                msg = "Error";
                LogPrint.logP("Device ", "registrationID: " + ex.getMessage());
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // On failure a fresh task is launched right away. Registration keeps being retried
            // until one attempt returns "Token".
            if (msg.contains("Error"))
                new RegisterInBackground().execute();
            Log.d(ConfigData.TAG,msg);
        }


    }

    /**
     * Checks that Google Play services are available for gcm
     */
    public boolean checkPlayServices() {
        // Returns true only for ConnectionResult.SUCCESS. Any other code returns false, after
        // showing the resolution dialog when the error is user-recoverable.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        ConfigData.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(ConfigData.TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /*
    * function for initing the layout view and components
    * */
    private void initViewsComponents() {
        // Splash shown and fragment container hidden until the first fragment is committed;
        // hideViews reverses this.
        mSplashContainerView.setVisibility(View.VISIBLE);
        mFragmentContainerLayout.setVisibility(View.GONE);
        // The array and topFragment are reset, so the delayed switch below takes the add path.
        fragments = new Fragment[3];
        topFragment = NO_FRAGMENT;
        try {
            Handler splashHandler = new Handler();
            // After 1500 ms the login fragment replaces the splash.
            splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchToFragment(FRAGMENT_LOGIN);
                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
  * Function for switching the fragment
  * Arg: fragmentid
  * */
    private void switchToFragment(int newTopFragment) {

        // Selecting the fragment already on top does nothing.
        if (topFragment != newTopFragment) {
            switch (newTopFragment) {
                case FRAGMENT_LOGIN:
                    fragments[newTopFragment] = new LoginFragment();
                    break;
                case FRAGMENT_REGISTER:
                    fragments[newTopFragment] = new RegistrationFragment();
                    break;
                case FRAGMENT_FORGOT_PASSWORD:
                    fragments[newTopFragment] = new ForgotPasswordFragment();
                    break;
            }
            try {
                if (fragments[newTopFragment] != null) {
                    FragmentManager fragmentMananger = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentMananger.beginTransaction();
                    // Example: from NO_FRAGMENT (-1) to FRAGMENT_LOGIN (0), or from login to
                    // register (1), uses the forward animations. Returning from register to login
                    // (1 to 0) uses the reverse ones.
                    if (newTopFragment > topFragment) {
                        fragmentTransaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
                    } else {
                        fragmentTransaction.setCustomAnimations(R.anim.fragment_in_reverse, R.anim.fragment_out_reverse);
                    }
                    // The first fragment is added; later ones replace whatever is in the
                    // container.
                    if (topFragment == NO_FRAGMENT) {
                        fragmentTransaction.add(R.id.fragment_container, fragments[newTopFragment]);
                    } else {
                        fragmentTransaction.replace(R.id.fragment_container, fragments[newTopFragment]);
                    }
                    // Register and forgot-password go on the back stack, so Back pops them and
                    // brings login back. Login itself is never stacked.
                    if (FRAGMENT_REGISTER == newTopFragment || FRAGMENT_FORGOT_PASSWORD == newTopFragment) {
                        fragmentTransaction.addToBackStack("Signup");
                    }
                    fragmentTransaction.commit();
                    // Updated only after commit, so a throwing commit leaves the previous id in
                    // place.
                    topFragment = newTopFragment;
                    hideViews();
                }
            } catch (IllegalStateException e) {
                // The switch is abandoned with topFragment unchanged; onResume handles the retry.
                isException = true;
            }
        }
    }

    private void hideViews() {
        mSplashContainerView.setVisibility(View.GONE);
        mFragmentContainerLayout.setVisibility(View.VISIBLE);
    }

    private void changeActivity() {
        try {
            Handler splashHandler = new Handler();
            splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mIntent = new Intent(SplashActivity.this,
                            HomeActivity.class);
                    startActivity(mIntent);
                    finish();
                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before every click is dispatched.
        hideKeybord(SplashActivity.this, view);
        switch (view.getId()) {
            case R.id.btn_submit:
                // The cast relies on slot FRAGMENT_FORGOT_PASSWORD holding the
                // ForgotPasswordFragment created by switchToFragment. A null Bundle from
                // getUserCredentials skips the request.
                Bundle mForgotPasswordCredentials = ((ForgotPasswordFragment) fragments[FRAGMENT_FORGOT_PASSWORD]).getUserCredentials();
                if (mForgotPasswordCredentials != null) {
                    forgotPasswordService(mForgotPasswordCredentials);
                }
                break;
            case R.id.tv_forgot_password:
                // Forcing topFragment to login makes the switch use replace and the forward
                // animation, since 2 > 0.
                topFragment = FRAGMENT_LOGIN;
                switchToFragment(FRAGMENT_FORGOT_PASSWORD);
                break;
            case R.id.btn_login:
                Bundle loginCredentials = ((LoginFragment) fragments[FRAGMENT_LOGIN]).getUserCredentials();
                if (loginCredentials != null) {
                    loginService(loginCredentials);
                }
                break;
            case R.id.layout_signup:
                // Same reset as above; register (1) is above login (0), so the transition animates
                // forward.
                topFragment = FRAGMENT_LOGIN;
                switchToFragment(FRAGMENT_REGISTER);
                break;
            case R.id.btn_register:
                Bundle registerCredentials = ((RegistrationFragment) fragments[FRAGMENT_REGISTER]).getUserCredentials();
                if (registerCredentials != null) {
                    registrationService(registerCredentials);
                }
                break;
        }
    }

    public void hideKeybord(Activity mActivity, View view) {
        // Sets the window's soft-input state to hidden, then hides any keyboard attached to the
        // clicked view's window token.
        mActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    private void forgotPasswordService(Bundle mForgotPasswordCredentials) {
        String email = mForgotPasswordCredentials.getString("email");
        try {
            JSONObject jsonObject = new JSONObject();
            // The server selects the operation by the "action" field; here it is "forgotPassword",
            // with only the email.
            jsonObject.put("action", "forgotPassword");
            jsonObject.put("email", email);
            LogPrint.logD(TAG, " forgotPassword jsonObject: " + jsonObject.toString());
            networkManager.makeNetworkCall(jsonObject, new NetworkResponse() {

                @Override
                public void onResponse(JSONObject responseObject) {
                    LogPrint.logD(TAG, " forgotPassword response: " + responseObject.toString());
                    // The reply is passed on as a string and parsed again with Gson in
                    // responseParseForgot.
                    responseParseForgot(responseObject.toString());
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogPrint.logP(TAG, " forgotPassword volleyError: " + volleyError.getMessage());
                }
            });
            // Called after the callback is registered with makeNetworkCall, with true as its
            // argument.
            networkManager.callServiceWithProgress(true);

        } catch (JSONException e) {
            LogPrint.logD(TAG, " forgotPassword error: " + e.getMessage());
        }

    }

    private void responseParseForgot(String response) {
        try {
            Gson gson = new Gson();
            LoginModel mainObject = gson.fromJson(response,
                    LoginModel.class);
            // Success requires a non-null status equal to "true", ignoring case. Anything else
            // shows the server message briefly instead.
            if (mainObject != null && mainObject.getStatus() != null && mainObject.getStatus().equalsIgnoreCase("true")) {
                final Snackbar snackbar = Snackbar
                        .make(mSplashMainLayout, mainObject.getMessage(), Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaves the forgot-password entry, so back does not bring the old login
                        // form back over the new one.
                        getSupportFragmentManager().popBackStack();
                        // Shows a new login fragment. topFragment is still 2 here, so 0 < 2 picks
                        // the reverse animation and replace is used.
                        switchToFragment(FRAGMENT_LOGIN);
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
            } else {
                Snackbar snackbar = Snackbar
                        .make(mSplashMainLayout, mainObject.getMessage(), Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        } catch (Exception e) {
            // Covers failures in parsing or building the snackbar, including a reply that Gson
            // parses to null.
            e.printStackTrace();
        }
    }

    private void loginService(Bundle loginCredentials) {
        String email = loginCredentials.getString("email");
        String password = loginCredentials.getString("password");
        try {
            JSONObject jsonObject = new JSONObject();
            // Login request carries credentials plus device type and the GCM token saved by
            // RegisterInBackground.
            jsonObject.put("action", "login");
            jsonObject.put("email", email);
            jsonObject.put("password", password);
            jsonObject.put("device_type", "Android");
            // String concatenation turns a missing token into the text "null" rather than omitting
            // the field.
            jsonObject.put("device_token", ""+mSharedPrefUtility.getDeviceToken());
            // log a copy without the password
            JSONObject logObject = new JSONObject(jsonObject.toString());
            logObject.remove("password");
            LogPrint.logP(TAG, " loginService jsonObject: " + logObject.toString());
            networkManager.makeNetworkCall(jsonObject, new NetworkResponse() {

                @Override
                public void onResponse(JSONObject responseObject) {
                    LogPrint.logP(TAG, " loginService response: " + responseObject.toString());
                    // Login and signup replies share one parser, because both return a LoginModel
                    // with user data.
                    parseLoginSignupServiceResponse(responseObject);
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogPrint.logP(TAG, " loginService volleyError: " + volleyError.getMessage());
                }
            });
            networkManager.callServiceWithProgress(true);

        } catch (JSONException e) {
            LogPrint.logP(TAG, " loginService error " + e.getMessage());
        }

    }

    private void registrationService(Bundle registerCredentials) {
        String email = registerCredentials.getString("email");
        String userName = registerCredentials.getString("user_name");
        String password = registerCredentials.getString("password");
        String mobile = registerCredentials.getString("mobile_no");
        try {
            JSONObject jsonParam = new JSONObject();
            // Signup sends username, email, mobile number and password, with an empty device_id
            // and the same device fields as login.
            jsonParam.put("action", "signUp");
            jsonParam.put("username", userName);
            jsonParam.put("email", email);
            jsonParam.put("mobile_no", mobile);
            jsonParam.put("password", password);
            jsonParam.put("device_token", ""+mSharedPrefUtility.getDeviceToken());
            jsonParam.put("device_id", "");
            jsonParam.put("device_type", "Android");
            // log a copy without the password
            JSONObject logParam = new JSONObject(jsonParam.toString());
            logParam.remove("password");
            LogPrint.logD(TAG, " Register Param " + logParam.toString());
            networkManager.makeNetworkCall(jsonParam, new NetworkResponse() {

                @Override
                public void onResponse(JSONObject responseObject) {
                    LogPrint.logD(TAG, " Register Response: " + responseObject.toString());
                    parseLoginSignupServiceResponse(responseObject);

                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogPrint.logD(TAG, " Register volleyError: " + volleyError.getMessage());
                }
            });
            networkManager.callServiceWithProgress(true);

        } catch (JSONException e) {
            LogPrint.logD(TAG, " Register error: " + e.getMessage());
        }

    }

    private void parseLoginSignupServiceResponse(JSONObject responseObject) {
        Gson gson = new Gson();
        LoginModel mainObject = gson.fromJson(responseObject.toString(),
                LoginModel.class);
        // Same success test as the forgot-password reply: status must be non-null and equal
        // "true", ignoring case.
        if (mainObject != null && mainObject.getStatus() != null && mainObject.getStatus().equalsIgnoreCase("true")) {
            mSharedPrefUtility.setLoginStatus(true);
            // User fields come from the first entry of the data list. The username is stored as
            // the user's first name.
            mSharedPrefUtility.setUserId(mainObject.getData().get(0).getUserID());
            mSharedPrefUtility.setUserFirstName(mainObject.getData().get(0).getUsername());
            mSharedPrefUtility.setUserEmail(mainObject.getData().get(0).getEmail());
            Intent mIntent = new Intent(SplashActivity.this,
                    HomeActivity.class);
            startActivity(mIntent);
            // Finishing removes this activity, so Back from HomeActivity does not return to the
            // login screen.
            finish();
        } else {
            Snackbar snackbar = Snackbar
                    .make(mSplashMainLayout, mainObject.getMessage(), Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    @Override
    public void onBackPressed() {
        // A stacked register or forgot-password fragment is popped first. Only an empty back stack
        // reaches the exit logic.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Exit needs two presses within 3000 ms. The first shows a toast and schedules the
            // reset; a second press inside that window calls super.onBackPressed.
            if (isBackParess) {
                super.onBackPressed();
            } else {
                isBackParess = true;
                LogPrint.showToastMessage(this, getString(R.string.menu_main_back_to_exit));
                backPressedHandler.postDelayed(backPressedTimeoutAction, BACK_PRESSED_DELAY);
            }
        }
    }

}
