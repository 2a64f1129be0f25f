/*
 * Wires UserAddActivity's fields to views in a given root: the constructor looks up each required
 * id, checks its type and assigns it into the activity, and unbind sets every one of those fields
 * back to null. A missing id or a wrong view type fails at construction rather than at first use.
 * The binding can be cleared only once, because it drops its own target reference and a second
 * unbind throws.
 */
package com.prirozo.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class UserAddActivity_ViewBinding implements Unbinder {
  /**
   * This is set by the constructor and nulled by unbind; null marks the binding as already
   * cleared.
   */
  private UserAddActivity target;

  public UserAddActivity_ViewBinding(UserAddActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view is
    // not the given class, so the layout must contain all thirteen views below.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
    target.bt_delete = Utils.findRequiredViewAsType(source, R.id.bt_delete, "field 'bt_delete'", Button.class);
    target.bt_update = Utils.findRequiredViewAsType(source, R.id.bt_update, "field 'bt_update'", Button.class);
    target.edt_firstName = Utils.findRequiredViewAsType(source, R.id.edt_firstname, "field 'edt_firstName'", EditText.class);
    target.edt_lastName = Utils.findRequiredViewAsType(source, R.id.edt_lastname, "field 'edt_lastName'", EditText.class);
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edt_email'", EditText.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    target.genderRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'genderRadioGroup'", RadioGroup.class);
    target.rb_Mr = Utils.findRequiredViewAsType(source, R.id.rb_mr, "field 'rb_Mr'", RadioButton.class);
    target.rb_Ms = Utils.findRequiredViewAsType(source, R.id.rb_ms, "field 'rb_Ms'", RadioButton.class);
    target.ll_edit_buttons_view = Utils.findRequiredViewAsType(source, R.id.ll_edit_buttons_view, "field 'll_edit_buttons_view'", LinearLayout.class);
    target.countryCodeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_mobile_code, "field 'countryCodeSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are, so a repeated
    // unbind reaches the null check and fails.
    UserAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from keeping references to the layout's views after
    // unbind.
    target.toolbar = null;
    target.bt_save = null;
    target.bt_delete = null;
    target.bt_update = null;
    target.edt_firstName = null;
    target.edt_lastName = null;
    target.edt_email = null;
    target.edt_phone = null;
    target.genderRadioGroup = null;
    target.rb_Mr = null;
    target.rb_Ms = null;
    target.ll_edit_buttons_view = null;
    target.countryCodeSpinner = null;
  }
}
