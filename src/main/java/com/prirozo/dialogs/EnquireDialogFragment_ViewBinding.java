/*
 * Assigns each bound view field of an EnquireDialogFragment from an inflated layout, and clears
 * those fields again on unbind.
 */
package com.prirozo.dialogs;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class EnquireDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * cleared.
   */
  private EnquireDialogFragment target;

  /**
   * Each lookup throws when the id is missing or the view has another class, and the message names
   * the field. A layout mismatch therefore fails at bind time rather than at first use.
   */
  public EnquireDialogFragment_ViewBinding(EnquireDialogFragment target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.linService = Utils.findRequiredViewAsType(source, R.id.linService, "field 'linService'", LinearLayout.class);
    target.spnProject = Utils.findRequiredViewAsType(source, R.id.spnProject, "field 'spnProject'", Spinner.class);
    target.spnService = Utils.findRequiredViewAsType(source, R.id.spnService, "field 'spnService'", Spinner.class);
    target.linProduct = Utils.findRequiredViewAsType(source, R.id.linProduct, "field 'linProduct'", LinearLayout.class);
    target.chkPrice = Utils.findRequiredViewAsType(source, R.id.chkPrice, "field 'chkPrice'", CheckedTextView.class);
    target.chkCatalogue = Utils.findRequiredViewAsType(source, R.id.chkCatalogue, "field 'chkCatalogue'", CheckedTextView.class);
    target.edtMsg = Utils.findRequiredViewAsType(source, R.id.edtMsg, "field 'edtMsg'", EditText.class);
    target.linPhone = Utils.findRequiredViewAsType(source, R.id.linPhone, "field 'linPhone'", LinearLayout.class);
    target.chkPhone = Utils.findRequiredViewAsType(source, R.id.chkPhone, "field 'chkPhone'", CheckedTextView.class);
    target.spinnerCountryCode = Utils.findRequiredViewAsType(source, R.id.spinner_mobile_code, "field 'spinnerCountryCode'", Spinner.class);
    target.edt_mobileNo = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_mobileNo'", EditText.class);
  }

  @Override
  public void unbind() {
    EnquireDialogFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment object lives on.
    target.txtTitle = null;
    target.linService = null;
    target.spnProject = null;
    target.spnService = null;
    target.linProduct = null;
    target.chkPrice = null;
    target.chkCatalogue = null;
    target.edtMsg = null;
    target.linPhone = null;
    target.chkPhone = null;
    target.spinnerCountryCode = null;
    target.edt_mobileNo = null;
  }
}
