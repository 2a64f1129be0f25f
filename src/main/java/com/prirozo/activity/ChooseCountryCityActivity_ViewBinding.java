/*
 * Looks up the toolbar and the list view by id in the source view and assigns them to
 * ChooseCountryCityActivity. unbind clears both fields and the target, and throws if called a
 * second time.
 */
package com.prirozo.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class ChooseCountryCityActivity_ViewBinding implements Unbinder {
  private ChooseCountryCityActivity target;

  public ChooseCountryCityActivity_ViewBinding(ChooseCountryCityActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cityCountryRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'cityCountryRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseCountryCityActivity target = this.target;
    // A null target means unbind already ran, so the repeat call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.cityCountryRecycler = null;
  }
}
