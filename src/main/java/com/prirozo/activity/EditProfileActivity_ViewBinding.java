/*
 * Binds the edit-profile screen's views to fields of an EditProfileActivity and later clears them.
 * The constructor looks up each view by resource id inside the given root view and assigns it,
 * cast to the expected widget type, to the matching field. unbind() nulls those same fields and
 * drops the target, so it can run only once per binding.
 */
package com.prirozo.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind() sets it to null, which is how a second unbind() is
   * detected.
   */
  private EditProfileActivity target;

  /**
   * source is the root view searched for every id. Each lookup is required, so a layout that lacks
   * one of these ids, or holds a different widget type there, fails with an exception naming the
   * field. Fields after that one are then never assigned.
   */
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_UserType = Utils.findRequiredViewAsType(source, R.id.tv_userType, "field 'tv_UserType'", TextView.class);
    target.tv_Username = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_Username'", TextView.class);
    target.tv_CityCountry = Utils.findRequiredViewAsType(source, R.id.tv_cityCountry, "field 'tv_CityCountry'", TextView.class);
    target.tv_Website = Utils.findRequiredViewAsType(source, R.id.tv_website, "field 'tv_Website'", TextView.class);
    target.iv_UserImage = Utils.findRequiredViewAsType(source, R.id.iv_userImage, "field 'iv_UserImage'", ImageView.class);
    target.genderGroup = Utils.findRequiredViewAsType(source, R.id.genderGroup, "field 'genderGroup'", RadioGroup.class);
    target.rbMr = Utils.findRequiredViewAsType(source, R.id.rb_mr, "field 'rbMr'", RadioButton.class);
    target.rbMs = Utils.findRequiredViewAsType(source, R.id.rb_ms, "field 'rbMs'", RadioButton.class);
    target.edt_firstName = Utils.findRequiredViewAsType(source, R.id.edt_firstname, "field 'edt_firstName'", EditText.class);
    target.edt_lastName = Utils.findRequiredViewAsType(source, R.id.edt_lastname, "field 'edt_lastName'", EditText.class);
    target.edt_jobTitle = Utils.findRequiredViewAsType(source, R.id.edt_jobtitle, "field 'edt_jobTitle'", EditText.class);
    target.edt_Email = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edt_Email'", EditText.class);
    target.edt_confirmEmail = Utils.findRequiredViewAsType(source, R.id.edt_confirmemail, "field 'edt_confirmEmail'", EditText.class);
    // The country-code spinner is bound from the spinner_mobile_code id, which is not spelled like
    // the field.
    target.spinnerCountryCode = Utils.findRequiredViewAsType(source, R.id.spinner_mobile_code, "field 'spinnerCountryCode'", Spinner.class);
    target.edt_mobileNo = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_mobileNo'", EditText.class);
    target.tv_verifiedInfo = Utils.findRequiredViewAsType(source, R.id.tv_verifiedInfo, "field 'tv_verifiedInfo'", TextView.class);
    target.edt_address1 = Utils.findRequiredViewAsType(source, R.id.edt_address1, "field 'edt_address1'", EditText.class);
    target.edt_address2 = Utils.findRequiredViewAsType(source, R.id.edt_address2, "field 'edt_address2'", EditText.class);
    target.edt_city = Utils.findRequiredViewAsType(source, R.id.edt_city, "field 'edt_city'", EditText.class);
    target.edt_country = Utils.findRequiredViewAsType(source, R.id.edt_country, "field 'edt_country'", EditText.class);
    // edt_pin takes the view with id edt_zip, so the field and the id have different names and
    // must be kept in step by hand.
    target.edt_pin = Utils.findRequiredViewAsType(source, R.id.edt_zip, "field 'edt_pin'", EditText.class);
    target.edt_website = Utils.findRequiredViewAsType(source, R.id.edt_website, "field 'edt_website'", EditText.class);
    target.textProfileSuggestions = Utils.findRequiredViewAsType(source, R.id.text_suggestions, "field 'textProfileSuggestions'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local so the instance field can be cleared before the views are
    // released. A repeated call finds null and throws.
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity keeps no view references
    // after unbinding. A field added above needs a matching line here.
    target.toolbar = null;
    target.tv_UserType = null;
    target.tv_Username = null;
    target.tv_CityCountry = null;
    target.tv_Website = null;
    target.iv_UserImage = null;
    target.genderGroup = null;
    target.rbMr = null;
    target.rbMs = null;
    target.edt_firstName = null;
    target.edt_lastName = null;
    target.edt_jobTitle = null;
    target.edt_Email = null;
    target.edt_confirmEmail = null;
    target.spinnerCountryCode = null;
    target.edt_mobileNo = null;
    target.tv_verifiedInfo = null;
    target.edt_address1 = null;
    target.edt_address2 = null;
    target.edt_city = null;
    target.edt_country = null;
    target.edt_pin = null;
    target.edt_website = null;
    target.textProfileSuggestions = null;
  }
}
