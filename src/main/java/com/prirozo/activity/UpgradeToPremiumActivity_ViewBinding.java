/*
 * Butter Knife binding for UpgradeToPremiumActivity: the constructor finds the required toolbar
 * view in the given root and sets the activity's field, and unbind clears that field once,
 * throwing if called again.
 */
package com.prirozo.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class UpgradeToPremiumActivity_ViewBinding implements Unbinder {
  private UpgradeToPremiumActivity target;

  public UpgradeToPremiumActivity_ViewBinding(UpgradeToPremiumActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    UpgradeToPremiumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
