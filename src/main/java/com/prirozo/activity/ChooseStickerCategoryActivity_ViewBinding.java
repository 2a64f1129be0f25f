/*
 * Assigns ChooseStickerCategoryActivity's toolbar, category list, progress bar and outer layout
 * from views found by id in the source view. A view that is missing or of another type makes its
 * lookup throw. unbind reverses these assignments and drops the target.
 */
package com.prirozo.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class ChooseStickerCategoryActivity_ViewBinding implements Unbinder {
  private ChooseStickerCategoryActivity target;

  public ChooseStickerCategoryActivity_ViewBinding(ChooseStickerCategoryActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_sticker_category, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.chooseCategoryLayout = Utils.findRequiredViewAsType(source, R.id.chooseCategoryLayout, "field 'chooseCategoryLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChooseStickerCategoryActivity target = this.target;
    // Because target is nulled right after this check, only the first unbind clears the fields and
    // any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.chooseCategoryLayout = null;
  }
}
