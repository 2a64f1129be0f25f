/*
 * Looks up the project name text and the check image of a PinProjectsAdapter.ProjectItem row and
 * assigns them to the holder. unbind releases both and may be called only once, after which it
 * throws.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class PinProjectsAdapter$ProjectItem_ViewBinding implements Unbinder {
  private PinProjectsAdapter.ProjectItem target;

  public PinProjectsAdapter$ProjectItem_ViewBinding(PinProjectsAdapter.ProjectItem target,
      View source) {
    this.target = target;

    target.tv_projectName = Utils.findRequiredViewAsType(source, R.id.tv_projectName, "field 'tv_projectName'", TextView.class);
    // The check image shows one of three states that the adapter chooses at bind time.
    target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
  }

  @Override
  public void unbind() {
    PinProjectsAdapter.ProjectItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_projectName = null;
    target.iv_check = null;
  }
}
