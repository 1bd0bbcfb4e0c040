/*
 * Fills each view field of a MyReminderAdapter.MyHolder from its row view and later clears those
 * fields. The constructor keeps the holder and looks up eleven ids in the row view, casting each
 * to the field's declared widget type. unbind releases the holder once: it nulls the kept
 * reference before clearing the fields, so a second call throws instead of touching a holder that
 * was already released.
 */
package com.elrerex.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrerex.app.R;
import com.elrerex.app.customview.CustomTextViewNormal;

public class MyReminderAdapter$MyHolder_ViewBinding implements Unbinder {
  private MyReminderAdapter.MyHolder target;

  @UiThread
  public MyReminderAdapter$MyHolder_ViewBinding(MyReminderAdapter.MyHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field name in its message, when the id is
    // missing from the row view or the view found there is a different type. A layout change that
    // drops or retypes one of these ids therefore fails at bind time rather than later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTextViewNormal.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", ImageButton.class);
    target.icMessage = Utils.findRequiredViewAsType(source, R.id.ic_message, "field 'icMessage'", ImageView.class);
    target.messageCount = Utils.findRequiredViewAsType(source, R.id.message_count, "field 'messageCount'", CustomTextViewNormal.class);
    target.icDate = Utils.findRequiredViewAsType(source, R.id.ic_date, "field 'icDate'", ImageView.class);
    // The date field is filled from the view with id selectedDate. This id must match the
    // @BindView on MyHolder.date, so renaming either side means changing both.
    target.date = Utils.findRequiredViewAsType(source, R.id.selectedDate, "field 'date'", CustomTextViewNormal.class);
    target.icTime = Utils.findRequiredViewAsType(source, R.id.ic_time, "field 'icTime'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", CustomTextViewNormal.class);
    target.icLocation = Utils.findRequiredViewAsType(source, R.id.ic_location, "field 'icLocation'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", CustomTextViewNormal.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", CustomTextViewNormal.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReminderAdapter.MyHolder target = this.target;
    // Copying the reference into a local and nulling the field before clearing makes this method
    // one-shot; the null check turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnMore = null;
    target.icMessage = null;
    target.messageCount = null;
    target.icDate = null;
    target.date = null;
    target.icTime = null;
    target.tvTime = null;
    target.icLocation = null;
    target.tvLocation = null;
    target.tvDistance = null;
  }
}
