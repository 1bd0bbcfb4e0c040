/*
 * Binds the reminder form's views to AddUpdateRemindFragment's fields and routes clicks on the
 * date field and the add button to the fragment's onClick. unbind clears the fields and detaches
 * both listeners. Every lookup throws at bind time if its view is missing or has another type.
 */
package com.elrerex.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerex.app.customview.CustomButtonMedium;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrerex.app.R;
import com.elrerex.app.customview.CustomButtonMedium;

/**
 * ButterKnife binder for AddUpdateRemindFragment.
 */
public class AddUpdateRemindFragment_ViewBinding implements Unbinder {
  private AddUpdateRemindFragment target;

  /**
   * The two clickable views are also kept here, so unbind can still reach them after the
   * fragment's fields are nulled.
   */
  private View viewSelectedDate;

  private View viewBtnAddReminder;

  @UiThread
  public AddUpdateRemindFragment_ViewBinding(final AddUpdateRemindFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: looked up once as a plain View,
    // then cast to the field's type.
    View view;
    target.dragTVRadius = Utils.findRequiredViewAsType(source, R.id.dragTVRadius, "field 'dragTVRadius'", TextView.class);
    target.etEnterLocation = Utils.findRequiredViewAsType(source, R.id.et_enter_location, "field 'etEnterLocation'", EditText.class);
    target.etAddYourChoice = Utils.findRequiredViewAsType(source, R.id.et_add_your_choice, "field 'etAddYourChoice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.selectedDate, "field 'selectedDate' and method 'onClick'");
    target.selectedDate = Utils.castView(view, R.id.selectedDate, "field 'selectedDate'", TextView.class);
    viewSelectedDate = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before its posted reset runs,
    // so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.selectedRadiusTV = Utils.findRequiredViewAsType(source, R.id.selectedRadiusTV, "field 'selectedRadiusTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_reminder, "field 'btnAddReminder' and method 'onClick'");
    target.btnAddReminder = Utils.castView(view, R.id.btn_add_reminder, "field 'btnAddReminder'", CustomButtonMedium.class);
    viewBtnAddReminder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both views share the fragment's one onClick, which gets the clicked view and must tell
        // the two apart by it.
        target.onClick(clickedView);
      }
    });
    target.mLabelTitle = Utils.findRequiredViewAsType(source, R.id.label_add_reminder, "field 'mLabelTitle'", TextView.class);
    target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radius_seek_bar, "field 'radiusSeekBar'", AppCompatSeekBar.class);
    target.minUnitTV = Utils.findRequiredViewAsType(source, R.id.minUnitTV, "field 'minUnitTV'", TextView.class);
    target.maxUnitTV = Utils.findRequiredViewAsType(source, R.id.maxUnitTV, "field 'maxUnitTV'", TextView.class);
    target.alterSearchLocationList = Utils.findRequiredViewAsType(source, R.id.alterSearchLocation_list, "field 'alterSearchLocationList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddUpdateRemindFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragTVRadius = null;
    target.etEnterLocation = null;
    target.etAddYourChoice = null;
    target.selectedDate = null;
    target.selectedRadiusTV = null;
    target.btnAddReminder = null;
    target.mLabelTitle = null;
    target.radiusSeekBar = null;
    target.minUnitTV = null;
    target.maxUnitTV = null;
    target.alterSearchLocationList = null;

    // The anonymous listeners hold the fragment. Removing them keeps the views, which may outlive
    // this binding, from keeping the fragment reachable.
    viewSelectedDate.setOnClickListener(null);
    viewSelectedDate = null;
    viewBtnAddReminder.setOnClickListener(null);
    viewBtnAddReminder = null;
  }
}
