/*
 * Binds the radio_image view to the radio field and the cityName view to the city field of a
 * ReportTypeListAdapter.City. It throws if either id is missing or the view has a different type,
 * and unbind sets both fields back to null.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class ReportTypeListAdapter$City_ViewBinding implements Unbinder {
  private ReportTypeListAdapter.City target;

  public ReportTypeListAdapter$City_ViewBinding(ReportTypeListAdapter.City target, View source) {
    this.target = target;

    target.radio = Utils.findRequiredViewAsType(source, R.id.radio_image, "field 'radio'", ImageView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.cityName, "field 'city'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportTypeListAdapter.City target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radio = null;
    target.city = null;
  }
}
