/*
 * Finds the title, description, date, row layout and divider views of a reminder row by id and
 * assigns them to the holder's fields, then nulls them on unbind. A missing id or a view of the
 * wrong class throws when the holder is built, and a second unbind throws because the target is
 * already cleared.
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

public class LocalReminderAdapter$MyHolder_ViewBinding implements Unbinder {
  private LocalReminderAdapter.MyHolder target;

  @UiThread
  public LocalReminderAdapter$MyHolder_ViewBinding(LocalReminderAdapter.MyHolder target,
      View source) {
    this.target = target;

    target.tvReminderTitle = Utils.findRequiredViewAsType(source, R.id.tvReminderTitle, "field 'tvReminderTitle'", CustomTextViewNormal.class);
    target.tvReminderDescription = Utils.findRequiredViewAsType(source, R.id.tvReminderDescription, "field 'tvReminderDescription'", CustomTextViewNormal.class);
    target.listItemLayout = Utils.findRequiredViewAsType(source, R.id.listItemLayout, "field 'listItemLayout'", RelativeLayout.class);
    target.tvReminderDate = Utils.findRequiredViewAsType(source, R.id.tvReminderDate, "field 'tvReminderDate'", CustomTextViewNormal.class);
    // deviderLine is bound as a plain View, so only its presence is checked.
    target.deviderLine = Utils.findRequiredView(source, R.id.deviderLine, "field 'deviderLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalReminderAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared first, any repeated unbind stops at the check above before touching
    // fields.
    this.target = null;

    target.tvReminderTitle = null;
    target.tvReminderDescription = null;
    target.listItemLayout = null;
    target.tvReminderDate = null;
    target.deviderLine = null;
  }
}
