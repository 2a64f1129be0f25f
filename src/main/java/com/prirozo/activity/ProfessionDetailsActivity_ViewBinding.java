/*
 * Connects ProfessionDetailsActivity's view fields to the views of its layout and later releases
 * them. The constructor looks up each id in the source view and assigns the view, cast to the
 * field's type, to the matching field. unbind nulls those fields again and may be called only
 * once.
 */
package com.prirozo.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

/**
* Generated class from Butter Knife. Do not modify!
*/
public class ProfessionDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null after unbind, which is how a second unbind is detected.
   */
  private ProfessionDetailsActivity target;

  /**
   * findRequiredViewAsType fails with an error naming the field when an id is absent from source,
   * so each listed view must exist there.
   */
  public ProfessionDetailsActivity_ViewBinding(ProfessionDetailsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edt_country = Utils.findRequiredViewAsType(source, R.id.edt_country, "field 'edt_country'", EditText.class);
    target.edt_city = Utils.findRequiredViewAsType(source, R.id.edt_city, "field 'edt_city'", EditText.class);
    target.edt_firmName = Utils.findRequiredViewAsType(source, R.id.edt_firmname, "field 'edt_firmName'", EditText.class);
    target.edt_jobTitle = Utils.findRequiredViewAsType(source, R.id.edt_jobtitle, "field 'edt_jobTitle'", EditText.class);
    target.edt_businessEmail = Utils.findRequiredViewAsType(source, R.id.edt_businessemeil, "field 'edt_businessEmail'", EditText.class);
    target.edt_otherCity = Utils.findRequiredViewAsType(source, R.id.edt_otherCity, "field 'edt_otherCity'", EditText.class);
    target.edtCommunicationEmail = Utils.findRequiredViewAsType(source, R.id.edt_communication_email, "field 'edtCommunicationEmail'", EditText.class);
    target.edt_website = Utils.findRequiredViewAsType(source, R.id.edt_website, "field 'edt_website'", EditText.class);
    target.countryArrow = Utils.findRequiredViewAsType(source, R.id.countryArrow, "field 'countryArrow'", ImageView.class);
    target.cityArrow = Utils.findRequiredViewAsType(source, R.id.cityArrow, "field 'cityArrow'", ImageView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCCode, "field 'edtCode'", EditText.class);
    target.edt_mobileNo = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_mobileNo'", EditText.class);
    target.linMobile = Utils.findRequiredViewAsType(source, R.id.linMobile, "field 'linMobile'", LinearLayout.class);
    target.btn_finished = Utils.findRequiredViewAsType(source, R.id.btn_finished, "field 'btn_finished'", Button.class);
    target.hide_3_fields = Utils.findRequiredViewAsType(source, R.id.hide_3_fields, "field 'hide_3_fields'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProfessionDetailsActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be released together with the activity.
    target.toolbar = null;
    target.edt_country = null;
    target.edt_city = null;
    target.edt_firmName = null;
    target.edt_jobTitle = null;
    target.edt_businessEmail = null;
    target.edt_otherCity = null;
    target.edtCommunicationEmail = null;
    target.edt_website = null;
    target.countryArrow = null;
    target.cityArrow = null;
    target.edtCode = null;
    target.edt_mobileNo = null;
    target.linMobile = null;
    target.btn_finished = null;
    target.hide_3_fields = null;
  }
}
