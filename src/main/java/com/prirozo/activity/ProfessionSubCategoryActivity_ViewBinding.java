/*
 * Assigns ProfessionSubCategoryActivity's list, next-button and title fields from the source view
 * by id and type, and clears them again on unbind.
 */
package com.prirozo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

/**
* Generated class from Butter Knife. Do not modify!
*/
public class ProfessionSubCategoryActivity_ViewBinding implements Unbinder {
  private ProfessionSubCategoryActivity target;

  public ProfessionSubCategoryActivity_ViewBinding(ProfessionSubCategoryActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_profession, "field 'recyclerView'", RecyclerView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfessionSubCategoryActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the references lets the views be released with the activity.
    target.recyclerView = null;
    target.imgNext = null;
    target.txtTitle = null;
  }
}
