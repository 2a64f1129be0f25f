/*
 * Binds PriceBasedOnActivity's views: the constructor finds the toolbar and the price-basis
 * recycler in the given root view and assigns them to the activity's fields.
 * findRequiredViewAsType throws when an id is absent or of another type. unbind nulls both fields
 * and target, so a second call throws IllegalStateException.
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

public class PriceBasedOnActivity_ViewBinding implements Unbinder {
  private PriceBasedOnActivity target;

  @UiThread
  public PriceBasedOnActivity_ViewBinding(PriceBasedOnActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_price_based_on, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceBasedOnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
