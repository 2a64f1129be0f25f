/*
 * Connects LoginSocialMediaActivity to its layout: the constructor looks up the four required
 * views in source by id and assigns them to the target's fields, and unbind drops the target and
 * clears those fields.
 */
package com.prirozo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class LoginSocialMediaActivity_ViewBinding implements Unbinder {
  private LoginSocialMediaActivity target;

  public LoginSocialMediaActivity_ViewBinding(LoginSocialMediaActivity target, View source) {
    this.target = target;

    target.ll_facebook = Utils.findRequiredViewAsType(source, R.id.ll_fb_login, "field 'll_facebook'", LinearLayout.class);
    target.ll_linkedin = Utils.findRequiredViewAsType(source, R.id.ll_li_login, "field 'll_linkedin'", LinearLayout.class);
    target.tv_masterAgreement = Utils.findRequiredViewAsType(source, R.id.tv_master_agreement, "field 'tv_masterAgreement'", TextView.class);
    target.tv_signin = Utils.findRequiredViewAsType(source, R.id.tv_signin, "field 'tv_signin'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginSocialMediaActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_facebook = null;
    target.ll_linkedin = null;
    target.tv_masterAgreement = null;
    target.tv_signin = null;
  }
}
