/*
 * Looks up the toolbar and recycler view of DesignStyleActivity by id in the given root and
 * assigns them to its fields; unbind nulls both and drops the target.
 */
package com.prirozo.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class DesignStyleActivity_ViewBinding implements Unbinder {
  private DesignStyleActivity target;

  public DesignStyleActivity_ViewBinding(DesignStyleActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_design_style, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DesignStyleActivity target = this.target;
    // target is cleared right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
