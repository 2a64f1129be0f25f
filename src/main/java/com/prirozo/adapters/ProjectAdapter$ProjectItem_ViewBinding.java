/*
 * Finds the project row's name text, subtitle text and check image by resource id and stores them
 * in a ProjectAdapter.ProjectItem, then sets those fields back to null on unbind.
 * findRequiredViewAsType throws if an id is missing from the layout or the view has a different
 * type.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class ProjectAdapter$ProjectItem_ViewBinding implements Unbinder {
  private ProjectAdapter.ProjectItem target;

  public ProjectAdapter$ProjectItem_ViewBinding(ProjectAdapter.ProjectItem target, View source) {
    this.target = target;

    target.tv_projectName = Utils.findRequiredViewAsType(source, R.id.tv_projectName, "field 'tv_projectName'", TextView.class);
    target.txtSubTitle = Utils.findRequiredViewAsType(source, R.id.txtSubTitle, "field 'txtSubTitle'", TextView.class);
    target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProjectAdapter.ProjectItem target = this.target;
    // Clearing target first makes any repeated unbind throw above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_projectName = null;
    target.txtSubTitle = null;
    target.iv_check = null;
  }
}
