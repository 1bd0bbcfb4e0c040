/*
 * Binds the views of one notification row to the fields of its holder and later clears them. The
 * constructor looks up each view by id inside the row view and stores it on the holder. unbind
 * sets the same fields back to null and may run only once for each binding.
 */
package com.elrerex.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrerex.app.R;
import com.elrerex.app.customview.CustomTextViewNormal;

public class NotificationListAdapter$MyHolder_ViewBinding implements Unbinder {
  private NotificationListAdapter.MyHolder target;

  @UiThread
  public NotificationListAdapter$MyHolder_ViewBinding(NotificationListAdapter.MyHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the row or the view is not of the
    // given class; the quoted field name is what that error message reports.
    target.tvNotificationTitle = Utils.findRequiredViewAsType(source, R.id.tvNotificationTitle, "field 'tvNotificationTitle'", CustomTextViewNormal.class);
    target.tvNotificationDate = Utils.findRequiredViewAsType(source, R.id.tvNotificationDate, "field 'tvNotificationDate'", CustomTextViewNormal.class);
    target.tvNotificationDescription = Utils.findRequiredViewAsType(source, R.id.tvNotificationDescription, "field 'tvNotificationDescription'", CustomTextViewNormal.class);
    target.deviderLine = Utils.findRequiredView(source, R.id.deviderLine, "field 'deviderLine'");
    target.listItemLayout = Utils.findRequiredViewAsType(source, R.id.listItemLayout, "field 'listItemLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationListAdapter.MyHolder target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNotificationTitle = null;
    target.tvNotificationDate = null;
    target.tvNotificationDescription = null;
    target.deviderLine = null;
    target.listItemLayout = null;
  }
}
