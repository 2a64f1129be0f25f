/*
 * Binds the edit-project screen's toolbar and area RecyclerView to fields of an
 * EditProjectActivity by resource id, and fails with an exception if either view is missing.
 * unbind() nulls both fields, and a second call throws IllegalStateException.
 */
package com.prirozo.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class EditProjectActivity_ViewBinding implements Unbinder {
  private EditProjectActivity target;

  public EditProjectActivity_ViewBinding(EditProjectActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EditProjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
