/*
 * Binds the flag image, country name and like count views of a CountryWiseLikeAdapter.StickerItems
 * row to the holder's fields. unbind nulls them so the holder stops referring to the views, and it
 * may run only once.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class CountryWiseLikeAdapter$StickerItems_ViewBinding implements Unbinder {
  private CountryWiseLikeAdapter.StickerItems target;

  public CountryWiseLikeAdapter$StickerItems_ViewBinding(CountryWiseLikeAdapter.StickerItems target,
      View source) {
    this.target = target;

    // Each lookup names its field, so a missing or mistyped view in the row layout is reported by
    // field name.
    target.country_flag = Utils.findRequiredViewAsType(source, R.id.country_flag, "field 'country_flag'", ImageView.class);
    target.country_name = Utils.findRequiredViewAsType(source, R.id.country_name, "field 'country_name'", TextView.class);
    target.likes_num = Utils.findRequiredViewAsType(source, R.id.likes_num, "field 'likes_num'", TextView.class);
  }

  @Override
  public void unbind() {
    CountryWiseLikeAdapter.StickerItems target = this.target;
    // Clearing target first makes any later unbind call fail here rather than touch the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.country_flag = null;
    target.country_name = null;
    target.likes_num = null;
  }
}
