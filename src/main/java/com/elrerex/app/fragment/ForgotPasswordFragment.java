/*
 * Shows an email field and passes its Submit clicks to the host activity. The activity then calls
 * getUserCredentials for the checked address, which is null when the input is rejected.
 */
package com.elrerex.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elrerex.app.R;
import com.elrerex.app.common.ConfigData;
import com.elrerex.app.utility.Validation;

/**
 * Forgot-password form. The host activity handles the Submit click and reads the form through
 * getUserCredentials.
 */
public class ForgotPasswordFragment extends Fragment {

    private View fragmentView;
    private EditText etEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, so text already
        // typed stays in the field.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentView = view;
        etEmail = (EditText) view.findViewById(R.id.et_email);
        ConfigData.hideKeybord(getActivity(), fragmentView);
        // The host activity must implement View.OnClickListener; it sends the request.
        view.findViewById(R.id.btn_submit).setOnClickListener((View.OnClickListener) getActivity());
    }

    /**
     * Bundle("email") for a well-formed address, else null after a Snackbar saying what is wrong.
     */
    public Bundle getUserCredentials() {
        // Trimmed first, so surrounding spaces are dropped and an all-space entry counts as empty.
        String email = etEmail.getText().toString().trim();
        if (email.length() == 0) {
            Snackbar.make(fragmentView, "Enter your email.", Snackbar.LENGTH_LONG).show();
            return null;
        }
        // Rejects a non-empty but malformed address with its own message, so the user sees which
        // check failed.
        if (!Validation.checkEmail(email)) {
            Snackbar.make(fragmentView, "Enter your valid email.", Snackbar.LENGTH_LONG).show();
            return null;
        }
        Bundle cred = new Bundle();
        cred.putString("email", email);
        return cred;
    }
}
