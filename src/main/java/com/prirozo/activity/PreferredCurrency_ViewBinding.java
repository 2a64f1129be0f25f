/*
 * Binds PreferredCurrency's views: the constructor finds the toolbar and the recycler view in the
 * given root view and assigns them to the activity's fields, and unbind sets both back to null.
 * findRequiredViewAsType throws when an id is absent or has the wrong type.
 */
package com.prirozo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class PreferredCurrency_ViewBinding implements Unbinder {
  private PreferredCurrency target;

  @UiThread
  public PreferredCurrency_ViewBinding(PreferredCurrency target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cityCountryRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'cityCountryRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreferredCurrency target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.cityCountryRecycler = null;
  }
}
