/*
 * Binds the fragment's RecyclerView field to the view with id RecyclerView, and
 * findRequiredViewAsType fails if that view is absent. unbind nulls both the field and its own
 * target, so a second unbind throws IllegalStateException.
 */
package com.elrerex.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrerex.app.R;

public class MyRemindsFragment_ViewBinding implements Unbinder {
  private MyRemindsFragment target;

  @UiThread
  public MyRemindsFragment_ViewBinding(MyRemindsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRemindsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
