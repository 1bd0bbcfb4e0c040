/*
 * Shows the login form and hands its clicks to the host activity, which must implement
 * View.OnClickListener for the casts in onViewCreated to succeed. The email box is pre-filled from
 * the stored user email. getUserCredentials reads the form on demand. It either returns the
 * entered email and password in a Bundle, or shows a Snackbar naming the first problem and returns
 * null.
 */
package com.elrerex.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrerex.app.R;
import com.elrerex.app.common.ConfigData;
import com.elrerex.app.utility.SharedPrefUtility;
import com.elrerex.app.utility.Validation;

/**
 * User Login Fragment for user can login using credential.
 */
public class LoginFragment extends Fragment {

    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.layout_signup)
    LinearLayout layoutRegisterNow;
    @BindView(R.id.activity_login)
    RelativeLayout fragmentLoginContainer;
    @BindView(R.id.tv_forgot_password)
    TextView mForgotPassword;

    private View fragmentView;
    private FragmentActivity mActivityFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once; later calls reuse the same view tree and bind it again.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_login, container, false);
        }
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentView = view;
        mActivityFragment = getActivity();
        ConfigData.hideKeybord(mActivityFragment, fragmentView);
        btnLogin.setOnClickListener((View.OnClickListener) mActivityFragment);
        layoutRegisterNow.setOnClickListener((View.OnClickListener) mActivityFragment);
        mForgotPassword.setOnClickListener((View.OnClickListener) mActivityFragment);
        SharedPrefUtility mSharedPrefUtility = SharedPrefUtility.getInstance(mActivityFragment);
        // Pre-fills the email field with the stored user email; the password field is left as is.
        etUserName.setText(mSharedPrefUtility.getUserEmail());
    }

    /**
     * Return bundle with the login credentials. if data is invalid then function will return null.
     *
     * @return return Bundle(String email, String password); on data is valid formate else return null;
     */
    public Bundle getUserCredentials() {
        String email = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        Bundle cred = null;
        // All three tests must pass. For example, an email that passes checkEmail with an empty
        // password fails the third test, so no Bundle is built.
        if (email.length() != 0 && Validation.checkEmail(email) && password.length() != 0) {
            cred = new Bundle();
            // A caller reads the values back under these exact keys, "email" and "password".
            cred.putString("email", email);
            cred.putString("password", password);
        } else {
            Snackbar snackbar;
            // The checks run in the same order as above, so only the first failure is reported: an
            // empty email gives the email message even when the password is empty too.
            if (email.length() == 0) {
                snackbar = Snackbar.make(fragmentLoginContainer, "Enter your email.", Snackbar.LENGTH_LONG);
                snackbar.show();
            } else if (!Validation.checkEmail(email)) {
                snackbar = Snackbar.make(fragmentLoginContainer, "Enter your valid email.", Snackbar.LENGTH_LONG);
                snackbar.show();
            } else if (password.length() == 0) {
                snackbar = Snackbar.make(fragmentLoginContainer, "Enter your password.", Snackbar.LENGTH_LONG);
                snackbar.show();
            }
            cred = null;
        }
        return cred;
    }
}
