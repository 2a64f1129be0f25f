/*
 * ButterKnife binding for SettingChooseContinentActivity. It assigns the toolbar and recycler from
 * the source view, failing with the quoted field name if either is missing.
 */
package com.prirozo.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class SettingChooseContinentActivity_ViewBinding implements Unbinder {
  private SettingChooseContinentActivity target;

  public SettingChooseContinentActivity_ViewBinding(SettingChooseContinentActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cityCountryRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'cityCountryRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingChooseContinentActivity target = this.target;
    // A second unbind throws, since target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.cityCountryRecycler = null;
  }
}
