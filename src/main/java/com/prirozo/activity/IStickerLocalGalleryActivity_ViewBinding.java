/*
 * Binds the toolbar, grid and create button of IStickerLocalGalleryActivity when ButterKnife.bind
 * runs, and releases them on unbind.
 */
package com.prirozo.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class IStickerLocalGalleryActivity_ViewBinding implements Unbinder {
  private IStickerLocalGalleryActivity target;

  /**
   * Each lookup is required: a missing view or a view of the wrong type throws, with the field
   * named in the message.
   */
  public IStickerLocalGalleryActivity_ViewBinding(IStickerLocalGalleryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_gallery, "field 'recyclerView'", RecyclerView.class);
    target.btnCreateISticker = Utils.findRequiredViewAsType(source, R.id.btn_create_sticker, "field 'btnCreateISticker'", Button.class);
  }

  /**
   * Nulls the three fields so the activity no longer holds the views. A second call throws,
   * because the first call clears target.
   */
  @Override
  public void unbind() {
    IStickerLocalGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.btnCreateISticker = null;
  }
}
