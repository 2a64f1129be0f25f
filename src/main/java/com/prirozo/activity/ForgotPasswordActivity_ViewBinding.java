/*
 * Binds the forgot-password screen's toolbar, email field and reset button to fields of a
 * ForgotPasswordActivity by resource id, and each must exist with the right widget type. unbind()
 * clears the target first and then the three fields, and throws IllegalStateException when called
 * again.
 */
package com.prirozo.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edt_email'", EditText.class);
    target.btn_reset_password = Utils.findRequiredViewAsType(source, R.id.btn_resetpassword, "field 'btn_reset_password'", Button.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edt_email = null;
    target.btn_reset_password = null;
  }
}
