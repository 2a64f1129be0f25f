/*
 * Links ProfessionChooseActivity's list and next-arrow fields to the views with ids
 * recycler_profession and imgNext, then clears them on unbind. ButterKnife.bind(this) in the
 * activity creates it, and a missing view or one of the wrong type makes that bind throw.
 */
package com.prirozo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class ProfessionChooseActivity_ViewBinding implements Unbinder {
  private ProfessionChooseActivity target;

  public ProfessionChooseActivity_ViewBinding(ProfessionChooseActivity target, View source) {
    this.target = target;

    target.recycler_profession = Utils.findRequiredViewAsType(source, R.id.recycler_profession, "field 'recycler_profession'", RecyclerView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProfessionChooseActivity target = this.target;
    // Throws on a second call, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_profession = null;
    target.imgNext = null;
  }
}
