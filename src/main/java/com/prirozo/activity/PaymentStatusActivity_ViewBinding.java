/*
 * Connects each ButterKnife-bound field of PaymentStatusActivity to its view from the layout, and
 * releases those fields on unbind. ButterKnife.bind in onCreate runs the constructor, which fills
 * every field before any of the activity's setup code uses it. unbind reverses that so the
 * activity no longer holds the views.
 */
package com.prirozo.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;
import com.rd.PageIndicatorView;

public class PaymentStatusActivity_ViewBinding implements Unbinder {
  private PaymentStatusActivity target;

  /**
   * Each field is filled by id from the given root view and checked against the expected type, so
   * a missing id or a view of the wrong class fails at bind time, not at first use.
   */
  public PaymentStatusActivity_ViewBinding(PaymentStatusActivity target, View view) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnContinue = Utils.findRequiredViewAsType(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    target.btnRefund = Utils.findRequiredViewAsType(view, R.id.btn_refund, "field 'btnRefund'", Button.class);
    target.txtValidityMsg = Utils.findRequiredViewAsType(view, R.id.txt_validity, "field 'txtValidityMsg'", TextView.class);
    target.txtCancellationNote = Utils.findRequiredViewAsType(view, R.id.txt_cancellation_note, "field 'txtCancellationNote'", TextView.class);
    target.txtDateOfUpgrade = Utils.findRequiredViewAsType(view, R.id.txt_date_of_upgrade, "field 'txtDateOfUpgrade'", TextView.class);
    target.txtPackageCost = Utils.findRequiredViewAsType(view, R.id.tv_package_cost, "field 'txtPackageCost'", TextView.class);
    target.txtTotalPaid = Utils.findRequiredViewAsType(view, R.id.tv_total_paid, "field 'txtTotalPaid'", TextView.class);
    target.txtTax = Utils.findRequiredViewAsType(view, R.id.tv_tax, "field 'txtTax'", TextView.class);
    target.txtTaxLabel = Utils.findRequiredViewAsType(view, R.id.txt_tax_label, "field 'txtTaxLabel'", TextView.class);
    target.layoutTax = Utils.findRequiredViewAsType(view, R.id.layout_tax, "field 'layoutTax'", RelativeLayout.class);
    target.pager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'pager'", ViewPager.class);
    target.indicatorView = Utils.findRequiredViewAsType(view, R.id.indicator, "field 'indicatorView'", PageIndicatorView.class);
  }

  @Override
  public void unbind() {
    PaymentStatusActivity target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.toolbar = null;
    target.btnContinue = null;
    target.btnRefund = null;
    target.txtValidityMsg = null;
    target.txtCancellationNote = null;
    target.txtDateOfUpgrade = null;
    target.txtPackageCost = null;
    target.txtTotalPaid = null;
    target.txtTax = null;
    target.txtTaxLabel = null;
    target.layoutTax = null;
    target.pager = null;
    target.indicatorView = null;
  }
}
