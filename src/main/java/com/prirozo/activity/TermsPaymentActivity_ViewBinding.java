/*
 * Butter Knife binding for TermsPaymentActivity: the constructor finds the required toolbar view
 * in the given root and assigns it to the activity's field, and unbind clears that field once,
 * throwing on a second call.
 */
package com.prirozo.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class TermsPaymentActivity_ViewBinding implements Unbinder {
  private TermsPaymentActivity target;

  public TermsPaymentActivity_ViewBinding(TermsPaymentActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    TermsPaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
