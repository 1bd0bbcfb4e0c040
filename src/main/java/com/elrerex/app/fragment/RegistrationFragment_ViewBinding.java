/*
 * Fills seven view fields of the registration fragment from its inflated layout: five text inputs,
 * the register button and the form's container, each found by resource id and checked for type.
 * unbind sets the same seven fields back to null and drops the fragment, so a binder is used once.
 * Adding a view means adding both its lookup and its matching null.
 */
package com.elrerex.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrerex.app.R;

/**
 * ButterKnife binder for RegistrationFragment.
 */
public class RegistrationFragment_ViewBinding implements Unbinder {
  private RegistrationFragment target;

  @UiThread
  public RegistrationFragment_ViewBinding(RegistrationFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class; the quoted text names the field in that error.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    target.etUserMobileNumber = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etUserMobileNumber'", EditText.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", Button.class);
    target.fragmentSignupContainer = Utils.findRequiredViewAsType(source, R.id.fragment_signup, "field 'fragmentSignupContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etUserName = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.etUserMobileNumber = null;
    target.btnRegister = null;
    target.fragmentSignupContainer = null;
  }
}
