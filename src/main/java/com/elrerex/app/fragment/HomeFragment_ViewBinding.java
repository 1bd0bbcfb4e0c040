/*
 * Binds HomeFragment's annotated fields to views found under a given root view and routes four of
 * them to HomeFragment.onClick. The constructor looks up each id, fails if it is absent, casts the
 * view to the field's type and stores it on the target. Views with a click binding are also kept
 * in fields of their own, so that unbind can detach their listeners. unbind may run only once: it
 * nulls every bound field on the target, clears those four listeners and drops the target.
 */
package com.elrerex.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrerex.app.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks bindings already released.
   */
  private HomeFragment target;

  /**
   * Holds the btn_add_reminder view so unbind can remove its listener; the next three fields do
   * the same for btn_my_reminder, btnListReminder and btnAddReminder.
   */
  private View view2131755332;

  private View view2131755342;

  private View view2131755347;

  private View view2131755348;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error carrying this description when the id is not found under
    // source, so every bound view must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.btn_add_reminder, "field 'mBtnAddReminder' and method 'onClick'");
    target.mBtnAddReminder = Utils.castView(view, R.id.btn_add_reminder, "field 'mBtnAddReminder'", ImageButton.class);
    view2131755332 = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has passed on.
    // The clicked view is forwarded so that onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_reminder, "field 'mBtnMyReminder' and method 'onClick'");
    target.mBtnMyReminder = Utils.castView(view, R.id.btn_my_reminder, "field 'mBtnMyReminder'", ImageButton.class);
    view2131755342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Fields without a click binding need only the lookup and cast, so no separate view reference
    // is kept for them.
    target.ibPrev = Utils.findRequiredViewAsType(source, R.id.ib_prev, "field 'ibPrev'", ImageButton.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.IbNext = Utils.findRequiredViewAsType(source, R.id.Ib_next, "field 'IbNext'", ImageButton.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnListReminder, "field 'btnListReminder' and method 'onClick'");
    target.btnListReminder = Utils.castView(view, R.id.btnListReminder, "field 'btnListReminder'", ImageView.class);
    view2131755347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddReminder, "field 'btnAddReminder' and method 'onClick'");
    target.btnAddReminder = Utils.castView(view, R.id.btnAddReminder, "field 'btnAddReminder'", ImageView.class);
    view2131755348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.TextView06 = Utils.findRequiredViewAsType(source, R.id.TextView06, "field 'TextView06'", TextView.class);
    target.TextView05 = Utils.findRequiredViewAsType(source, R.id.TextView05, "field 'TextView05'", TextView.class);
    target.TextView04 = Utils.findRequiredViewAsType(source, R.id.TextView04, "field 'TextView04'", TextView.class);
    target.TextView03 = Utils.findRequiredViewAsType(source, R.id.TextView03, "field 'TextView03'", TextView.class);
    target.TextView02 = Utils.findRequiredViewAsType(source, R.id.TextView02, "field 'TextView02'", TextView.class);
    target.TextView01 = Utils.findRequiredViewAsType(source, R.id.TextView01, "field 'TextView01'", TextView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.tableRow1 = Utils.findRequiredViewAsType(source, R.id.tableRow1, "field 'tableRow1'", TableRow.class);
    target.gvCalendar = Utils.findRequiredViewAsType(source, R.id.gv_calendar, "field 'gvCalendar'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views it no longer shows.
    target.mBtnAddReminder = null;
    target.mBtnMyReminder = null;
    target.ibPrev = null;
    target.tvMonth = null;
    target.IbNext = null;
    target.header = null;
    target.btnListReminder = null;
    target.btnAddReminder = null;
    target.TextView06 = null;
    target.TextView05 = null;
    target.TextView04 = null;
    target.TextView03 = null;
    target.TextView02 = null;
    target.TextView01 = null;
    target.textView1 = null;
    target.tableRow1 = null;
    target.gvCalendar = null;

    // Listeners are cleared through the stored views because the target's fields are already null
    // at this point.
    view2131755332.setOnClickListener(null);
    view2131755332 = null;
    view2131755342.setOnClickListener(null);
    view2131755342 = null;
    view2131755347.setOnClickListener(null);
    view2131755347 = null;
    view2131755348.setOnClickListener(null);
    view2131755348 = null;
  }
}
