/*
 * Collects sign-up data from five text fields and checks it when asked. onViewCreated casts the
 * host activity to View.OnClickListener and makes it the register button's listener.
 * getUserCredentials returns a Bundle of the trimmed values when every check passes. Otherwise it
 * shows a Snackbar for the first failed check and returns null.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrerex.app.R;
import com.elrerex.app.common.ConfigData;
import com.elrerex.app.utility.Validation;

public class RegistrationFragment extends Fragment{
	@BindView(R.id.et_email)EditText etEmail;
	@BindView(R.id.et_user_name)EditText etUserName;
	@BindView(R.id.et_password)EditText etPassword;
	@BindView(R.id.et_confirm_password) EditText etConfirmPassword;
	@BindView(R.id.et_mobile)EditText etUserMobileNumber;
	@BindView(R.id.btn_register)Button btnRegister;
	@BindView(R.id.fragment_signup)RelativeLayout fragmentSignupContainer;
	private FragmentActivity mActivityFragment;

	private View fragmentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(fragmentView == null){
			fragmentView = inflater.inflate(R.layout.fragment_registration, container, false);
		}
		ButterKnife.bind(this, fragmentView);
		mActivityFragment = getActivity();

		ConfigData.hideKeybord(mActivityFragment,fragmentView);

		return fragmentView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fragmentView = view;
		mActivityFragment = getActivity();
		// The cast throws ClassCastException if the host activity does not implement
		// View.OnClickListener.
		btnRegister.setOnClickListener((View.OnClickListener) mActivityFragment);
	}

	/**
	 * To pass, every field must be non-empty after trimming, the email must pass
	 * Validation.checkEmail, the mobile number must have at least 10 characters and the password
	 * must equal the confirmation. Callers must handle a null result.
	 */
	public Bundle getUserCredentials(){
		String email = etEmail.getText().toString().trim();
		String password = etPassword.getText().toString().trim();
		String userName = etUserName.getText().toString().trim();
		String confirmPassword = etConfirmPassword.getText().toString().trim();
		String mUserMobileNumber = etUserMobileNumber.getText().toString().trim();
		Bundle cred = null;

		// Input is accepted only if every test here holds. For example, a 5-character mobile
		// number like "98765" fails, and later the "valid mobile number" message is shown.
		if (!(email.length() == 0) && (Validation.checkEmail(email)) && !(password.length() == 0) && !(mUserMobileNumber.length() == 0) && mUserMobileNumber.length() >= 10 && !(confirmPassword.length() == 0) && !(userName.length() == 0) && (password.equals(confirmPassword))) {
			cred = new Bundle();
			cred.putString("email", email);
			cred.putString("password", password);
			cred.putString("user_name", userName);
			cred.putString("mobile_no", mUserMobileNumber);
			cred.putString("confirm_password", confirmPassword);
		}else{
			// Checks run in a fixed order: name, email, mobile, password, confirmation, match.
			// Only the first failure is reported, so an empty name hides a bad email.
			if (userName.length() == 0) {
				Snackbar snackbar = Snackbar.make(fragmentSignupContainer, "please enter user name.", Snackbar.LENGTH_LONG);
				snackbar.show();
			} else if (email.length() == 0 && !(Validation.checkEmail(email))) {
				Snackbar snackbar = Snackbar.make(fragmentSignupContainer, "please enter email address.", Snackbar.LENGTH_LONG);
				snackbar.show();
			} else if (!(Validation.checkEmail(email))) {
				Snackbar snackbar = Snackbar.make(fragmentSignupContainer, "please enter valid email address.", Snackbar.LENGTH_LONG);
				snackbar.show();
			} else if (mUserMobileNumber.length() == 0) {
				Snackbar snackbar = Snackbar.make(fragmentSignupContainer, "please enter mobile number.", Snackbar.LENGTH_LONG);
				snackbar.show();
			}else if (mUserMobileNumber.length() < 10) {
				Snackbar snackbar = Snackbar.make(fragmentSignupContainer, "please enter valid mobile number.", Snackbar.LENGTH_LONG);
				snackbar.show();
			}else if (password.length() == 0) {
				Snackbar snackbar = Snackbar.make(fragmentSignupContainer, "please enter password.", Snackbar.LENGTH_LONG);
				snackbar.show();
			}else if (confirmPassword.length() == 0){
				Snackbar snackbar = Snackbar.make(fragmentSignupContainer, "please enter confirm password.", Snackbar.LENGTH_LONG);
				snackbar.show();
			} else if (!(password.equals(confirmPassword))) {
				Snackbar snackbar = Snackbar.make(fragmentSignupContainer, "Do not match passwords.", Snackbar.LENGTH_LONG);
				snackbar.show();
			}
		}
		return cred;
	}
}
