/*
 * Fills and clears the three view fields of a NavMenuAdapter.MyHolder. The constructor keeps the
 * holder and finds the icon, the label and the clickable row layout by id in the row view. unbind
 * nulls them once and throws if it is called again.
 */
package com.elrerex.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrerex.app.R;

public class NavMenuAdapter$MyHolder_ViewBinding implements Unbinder {
  private NavMenuAdapter.MyHolder target;

  @UiThread
  public NavMenuAdapter$MyHolder_ViewBinding(NavMenuAdapter.MyHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row view or the view is a different widget
    // type, and the message names the field.
    target.navMenuIcon = Utils.findRequiredViewAsType(source, R.id.nav_menu_icon, "field 'navMenuIcon'", ImageView.class);
    target.navMenuName = Utils.findRequiredViewAsType(source, R.id.nav_menu_name, "field 'navMenuName'", TextView.class);
    target.navMenuLayout = Utils.findRequiredViewAsType(source, R.id.nav_menu_layout, "field 'navMenuLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavMenuAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navMenuIcon = null;
    target.navMenuName = null;
    target.navMenuLayout = null;
  }
}
