/*
 * Looks up the four views of a plan row by resource id and stores them in the matching fields of a
 * PlanListAdapter.ViewHolder, then sets those fields back to null on unbind.
 * findRequiredViewAsType throws if the layout lacks one of the ids or the view found has a
 * different type.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class PlanListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlanListAdapter.ViewHolder target;

  public PlanListAdapter$ViewHolder_ViewBinding(PlanListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtSlug = Utils.findRequiredViewAsType(source, R.id.txtSlug, "field 'txtSlug'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
    target.imgValue = Utils.findRequiredViewAsType(source, R.id.imgValue, "field 'imgValue'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlanListAdapter.ViewHolder target = this.target;
    // Because target is cleared before the fields, a second unbind finds null here and throws, so
    // each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtSlug = null;
    target.txtValue = null;
    target.imgValue = null;
  }
}
