/*
 * Binds BrandActivity's toolbar, brand list, add button and name field by looking up each view by
 * id in the source view and casting it to the field's type. A view that is missing or of another
 * type makes the constructor throw. unbind nulls those four fields and drops the target.
 */
package com.prirozo.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class BrandActivity_ViewBinding implements Unbinder {
  private BrandActivity target;

  public BrandActivity_ViewBinding(BrandActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_brand, "field 'recyclerView'", RecyclerView.class);
    target.btnAddBrand = Utils.findRequiredViewAsType(source, R.id.btn_add_brand, "field 'btnAddBrand'", Button.class);
    target.edtBrandName = Utils.findRequiredViewAsType(source, R.id.edt_brand_name, "field 'edtBrandName'", EditText.class);
  }

  @Override
  public void unbind() {
    BrandActivity target = this.target;
    // Target is cleared before the fields are nulled, so unbind works only once and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.btnAddBrand = null;
    target.edtBrandName = null;
  }
}
