/*
 * Binds the settings fragment's distance-unit radio buttons and their group into its fields, and
 * sends clicks on four more buttons to the fragment's single onClick, which has to tell them apart
 * by the clicked view. Those buttons are held here only so unbind can remove their listeners. Each
 * listener refers to the fragment, so removing them lets the fragment go once its view is
 * released.
 */
package com.elrerex.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrerex.app.R;

/**
 * ButterKnife binder for SettingsFragment. The four buttons are bound only for their clicks.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Kept only for unbind, because the fragment has no field for these four views.
   */
  private View viewGpsSoundBtn;

  private View viewLocalSoundBtn;

  private View viewLogoutBtn;

  private View viewChangePasswordBtn;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.radiusKM = Utils.findRequiredViewAsType(source, R.id.radiusKM, "field 'radiusKM'", RadioButton.class);
    target.radiusMiles = Utils.findRequiredViewAsType(source, R.id.radiusMiles, "field 'radiusMiles'", RadioButton.class);
    target.radioGroupRadius = Utils.findRequiredViewAsType(source, R.id.radioGroupRadius, "field 'radioGroupRadius'", RadioGroup.class);
    // findRequiredView checks only that the id exists, since this button is never stored as a
    // typed field.
    view = Utils.findRequiredView(source, R.id.gpsSoundBtn, "method 'onClick'");
    viewGpsSoundBtn = view;
    // The debouncing listener drops clicks on any bound view until the re-enable message posted
    // after the first click has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.localSoundBtn, "method 'onClick'");
    viewLocalSoundBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.logoutBtn, "method 'onClick'");
    viewLogoutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.changePasswordBtn, "method 'onClick'");
    viewChangePasswordBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radiusKM = null;
    target.radiusMiles = null;
    target.radioGroupRadius = null;

    // Listeners are removed before the view references are dropped. A repeated unbind has already
    // thrown above, so these fields are non-null here.
    viewGpsSoundBtn.setOnClickListener(null);
    viewGpsSoundBtn = null;
    viewLocalSoundBtn.setOnClickListener(null);
    viewLocalSoundBtn = null;
    viewLogoutBtn.setOnClickListener(null);
    viewLogoutBtn = null;
    viewChangePasswordBtn.setOnClickListener(null);
    viewChangePasswordBtn = null;
  }
}
