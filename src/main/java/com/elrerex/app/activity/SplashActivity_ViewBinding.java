/*
 * Binds three views of SplashActivity's layout to its fields and clears them in unbind. Each
 * lookup throws at bind time if the view is missing or of another type.
 */
package com.elrerex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrerex.app.R;

/**
 * ButterKnife binder for SplashActivity; source is the activity's decor view.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeat call is detected.
   */
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mSplashContainerView = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainerView'", RelativeLayout.class);
    target.mFragmentContainerLayout = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainerLayout'", FrameLayout.class);
    target.mSplashMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_splash, "field 'mSplashMainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashContainerView = null;
    target.mFragmentContainerLayout = null;
    target.mSplashMainLayout = null;
  }
}
