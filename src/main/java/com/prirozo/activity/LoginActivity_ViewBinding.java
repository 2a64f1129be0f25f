/*
 * Assigns LoginActivity's eight view fields from a root view and clears them again. The
 * constructor looks up each id with Utils.findRequiredViewAsType, which fails when a view is
 * missing or has another type. unbind nulls every field so the activity no longer holds its views.
 */
package com.prirozo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.tv_signup = Utils.findRequiredViewAsType(source, R.id.tv_signup, "field 'tv_signup'", TextView.class);
    target.tv_forgotpass = Utils.findRequiredViewAsType(source, R.id.tv_forgotpass, "field 'tv_forgotpass'", TextView.class);
    target.btn_signin = Utils.findRequiredViewAsType(source, R.id.btn_signin, "field 'btn_signin'", Button.class);
    target.ll_facebook = Utils.findRequiredViewAsType(source, R.id.ll_fb_login, "field 'll_facebook'", LinearLayout.class);
    target.ll_linkedin = Utils.findRequiredViewAsType(source, R.id.ll_li_login, "field 'll_linkedin'", LinearLayout.class);
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edt_email'", EditText.class);
    target.edt_password = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edt_password'", EditText.class);
    target.iv_showPassword = Utils.findRequiredViewAsType(source, R.id.iv_showPassword, "field 'iv_showPassword'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Only the first unbind call succeeds; because target is nulled next, any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_signup = null;
    target.tv_forgotpass = null;
    target.btn_signin = null;
    target.ll_facebook = null;
    target.ll_linkedin = null;
    target.edt_email = null;
    target.edt_password = null;
    target.iv_showPassword = null;
  }
}
