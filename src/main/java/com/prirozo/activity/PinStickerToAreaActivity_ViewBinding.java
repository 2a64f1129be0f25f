/*
 * Wires the activity's ButterKnife fields to views and clears them again. ButterKnife.bind in the
 * activity's onCreate constructs it with the activity's view hierarchy. The constructor looks up
 * each view id and casts it into the matching field. unbind drops the activity reference and nulls
 * every field.
 */
package com.prirozo.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class PinStickerToAreaActivity_ViewBinding implements Unbinder {
  private PinStickerToAreaActivity target;

  public PinStickerToAreaActivity_ViewBinding(PinStickerToAreaActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, so every
    // listed view must exist in the layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnAddProject = Utils.findRequiredViewAsType(source, R.id.btn_add_project, "field 'btnAddProject'", Button.class);
    target.edtProjectName = Utils.findRequiredViewAsType(source, R.id.edt_project_name, "field 'edtProjectName'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_projects, "field 'recyclerView'", RecyclerView.class);
    target.txtCategory = Utils.findRequiredViewAsType(source, R.id.txtCategory, "field 'txtCategory'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.tv_stickerName, "field 'txtName'", TextView.class);
    target.txtCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'txtCountry'", TextView.class);
    target.imgItem = Utils.findRequiredViewAsType(source, R.id.imgItem, "field 'imgItem'", ImageView.class);
    // The field txtPName takes the view with id txtName; the field txtName was bound to
    // tv_stickerName above.
    target.txtPName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtPName'", TextView.class);
  }

  @Override
  public void unbind() {
    PinStickerToAreaActivity target = this.target;
    // The target is nulled before the fields, so a second unbind throws rather than clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnAddProject = null;
    target.edtProjectName = null;
    target.progressBar = null;
    target.mainView = null;
    target.recyclerView = null;
    target.txtCategory = null;
    target.txtName = null;
    target.txtCountry = null;
    target.imgItem = null;
    target.txtPName = null;
  }
}
