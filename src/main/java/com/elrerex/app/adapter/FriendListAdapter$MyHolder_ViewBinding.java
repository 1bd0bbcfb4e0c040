/*
 * Looks up each view of a friend list row by its id inside the row's root view and stores it in
 * the matching field of the holder, then nulls those fields on unbind. The constructor must run
 * before unbind, and unbind works only once: a second call finds no target and throws.
 */
package com.elrerex.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrerex.app.R;
import com.elrerex.app.customview.CustomTextViewNormal;

public class FriendListAdapter$MyHolder_ViewBinding implements Unbinder {
  private FriendListAdapter.MyHolder target;

  @UiThread
  public FriendListAdapter$MyHolder_ViewBinding(FriendListAdapter.MyHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view is not of the
    // given class, and the quoted field text names the field in that error.
    target.friendNameTV = Utils.findRequiredViewAsType(source, R.id.friendNameTV, "field 'friendNameTV'", CustomTextViewNormal.class);
    target.btnFriend = Utils.findRequiredViewAsType(source, R.id.btnFriend, "field 'btnFriend'", Button.class);
    target.btnDecline = Utils.findRequiredViewAsType(source, R.id.btnDecline, "field 'btnDecline'", Button.class);
    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btnAccept, "field 'btnAccept'", Button.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", Button.class);
    target.btnSent = Utils.findRequiredViewAsType(source, R.id.btnSent, "field 'btnSent'", Button.class);
    target.btnInvite = Utils.findRequiredViewAsType(source, R.id.btnInvite, "field 'btnInvite'", Button.class);
    // dividerLine is bound as a plain View, so only its presence is checked, not its type.
    target.dividerLine = Utils.findRequiredView(source, R.id.dividerLine, "field 'dividerLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendListAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind fail at the check above.
    this.target = null;

    target.friendNameTV = null;
    target.btnFriend = null;
    target.btnDecline = null;
    target.btnAccept = null;
    target.btnAdd = null;
    target.btnSent = null;
    target.btnInvite = null;
    target.dividerLine = null;
  }
}
