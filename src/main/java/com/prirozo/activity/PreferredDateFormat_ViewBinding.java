/*
 * Binds PreferredDateFormat's recycler: the constructor finds R.id.date_format_recycler in the
 * given root view and stores it in date_format_recycler. unbind sets that field back to null and
 * clears target, so a second unbind throws IllegalStateException.
 */
package com.prirozo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class PreferredDateFormat_ViewBinding implements Unbinder {
  private PreferredDateFormat target;

  @UiThread
  public PreferredDateFormat_ViewBinding(PreferredDateFormat target, View source) {
    this.target = target;

    target.date_format_recycler = Utils.findRequiredViewAsType(source, R.id.date_format_recycler, "field 'date_format_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreferredDateFormat target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date_format_recycler = null;
  }
}
