/*
 * Wires the three child views of a category row into the fields of a CategoryAdapter.Professions
 * holder. The constructor does the lookups, and unbind clears them again and may run only once.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class CategoryAdapter$Professions_ViewBinding implements Unbinder {
  private CategoryAdapter.Professions target;

  public CategoryAdapter$Professions_ViewBinding(CategoryAdapter.Professions target, View source) {
    this.target = target;

    // Each lookup reports the named field when the row layout lacks that id or holds a different
    // view type there.
    target.relItem = Utils.findRequiredViewAsType(source, R.id.relItem, "field 'relItem'", RelativeLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.imgCheck, "field 'imgCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    CategoryAdapter.Professions target = this.target;
    // A second unbind finds target already null and throws, so the fields are cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relItem = null;
    target.txtName = null;
    target.imgCheck = null;
  }
}
