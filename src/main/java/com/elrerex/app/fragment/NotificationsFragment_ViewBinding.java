/*
 * Looks up the fragment's notification RecyclerView by id and stores it in the fragment's field,
 * and unbind clears that field and drops the fragment again.
 */
package com.elrerex.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrerex.app.R;

/**
 * ButterKnife binder for NotificationsFragment.
 */
public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  @UiThread
  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    target.notoificationRV = Utils.findRequiredViewAsType(source, R.id.notoificationRV, "field 'notoificationRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsFragment target = this.target;
    // A second unbind finds target already null and throws, so each binder can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notoificationRV = null;
  }
}
