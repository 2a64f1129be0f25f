/*
 * Looks up the radio image and the name text of a CountryCityAdapter.City row by id and stores
 * them in the holder. unbind later nulls both fields and is allowed only once.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class CountryCityAdapter$City_ViewBinding implements Unbinder {
  private CountryCityAdapter.City target;

  public CountryCityAdapter$City_ViewBinding(CountryCityAdapter.City target, View source) {
    this.target = target;

    target.radio = Utils.findRequiredViewAsType(source, R.id.radio_image, "field 'radio'", ImageView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.cityName, "field 'city'", TextView.class);
  }

  @Override
  public void unbind() {
    CountryCityAdapter.City target = this.target;
    // A second call finds no target and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radio = null;
    target.city = null;
  }
}
