/*
 * Binds six views of the login layout to LoginFragment's fields and nulls them again in unbind.
 * Each lookup throws at bind time if the view is missing or of another type. No listeners are set
 * by this class.
 */
package com.elrerex.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrerex.app.R;

/**
 * ButterKnife binder for LoginFragment.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeat call is caught.
   */
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.layoutRegisterNow = Utils.findRequiredViewAsType(source, R.id.layout_signup, "field 'layoutRegisterNow'", LinearLayout.class);
    target.fragmentLoginContainer = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'fragmentLoginContainer'", RelativeLayout.class);
    target.mForgotPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'mForgotPassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.layoutRegisterNow = null;
    target.fragmentLoginContainer = null;
    target.mForgotPassword = null;
  }
}
