/*
 * Binds the activity's @BindView fields: the constructor looks up each id in the given root view
 * and stores the view, cast to the field's type, on the activity, and unbind clears those
 * references. The constructor must run before the activity reads any bound field, and unbind may
 * be called only once.
 */
package com.prirozo.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class PinStickersToProjectActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private PinStickersToProjectActivity target;

  public PinStickersToProjectActivity_ViewBinding(PinStickersToProjectActivity target, View source) {
    this.target = target;

    // ButterKnife throws IllegalStateException, naming the field, if the id is missing from the
    // layout or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnAddProject = Utils.findRequiredViewAsType(source, R.id.btn_add_project, "field 'btnAddProject'", Button.class);
    target.edtProjectName = Utils.findRequiredViewAsType(source, R.id.edt_project_name, "field 'edtProjectName'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txtCategory = Utils.findRequiredViewAsType(source, R.id.txtCategory, "field 'txtCategory'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.tv_stickerName, "field 'txtName'", TextView.class);
    target.txtCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'txtCountry'", TextView.class);
    target.imgItem = Utils.findRequiredViewAsType(source, R.id.imgItem, "field 'imgItem'", ImageView.class);
    // txtPName is bound to the txtName id, while the txtName field is bound to tv_stickerName.
    target.txtPName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtPName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_projects, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PinStickersToProjectActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The reference is cleared before the fields, so the activity is no longer held by this
    // binding.
    this.target = null;

    target.toolbar = null;
    target.btnAddProject = null;
    target.edtProjectName = null;
    target.progressBar = null;
    target.txtCategory = null;
    target.txtName = null;
    target.txtCountry = null;
    target.imgItem = null;
    target.txtPName = null;
    target.recyclerView = null;
  }
}
