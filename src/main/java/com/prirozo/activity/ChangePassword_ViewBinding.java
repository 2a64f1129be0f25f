package com.prirozo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

/**
 * Binding is done with required lookups, so a layout without one of these ids fails at
 * construction instead of leaving a null field.
 */
public class ChangePassword_ViewBinding implements Unbinder {
  private ChangePassword target;

  public ChangePassword_ViewBinding(ChangePassword target, View source) {
    this.target = target;

    target.et_old_password = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'et_old_password'", EditText.class);
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    target.et_confirm_password = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'et_confirm_password'", EditText.class);
    target.bt_save_password = Utils.findRequiredViewAsType(source, R.id.bt_save_password, "field 'bt_save_password'", Button.class);
  }

  @Override
  public void unbind() {
    ChangePassword target = this.target;
    // Clearing target before the fields marks the binder as used, so a later unbind call throws
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_old_password = null;
    target.et_new_password = null;
    target.et_confirm_password = null;
    target.bt_save_password = null;
  }
}
