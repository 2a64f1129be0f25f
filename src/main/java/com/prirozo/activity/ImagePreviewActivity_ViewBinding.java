/*
 * Binds the toolbar, image view and both buttons of ImagePreviewActivity when ButterKnife.bind
 * runs, and clears them on unbind.
 */
package com.prirozo.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class ImagePreviewActivity_ViewBinding implements Unbinder {
  private ImagePreviewActivity target;

  /**
   * Every lookup is required: a missing view or a view of the wrong type throws, with the field
   * named in the message.
   */
  public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.btnSaveImage = Utils.findRequiredViewAsType(source, R.id.btn_save_to_gallery, "field 'btnSaveImage'", Button.class);
    target.btnCreateSticker = Utils.findRequiredViewAsType(source, R.id.btn_create_sticker, "field 'btnCreateSticker'", Button.class);
  }

  /**
   * Nulls the four fields so the activity no longer holds the views. A second call throws, because
   * target is cleared before the fields.
   */
  @Override
  public void unbind() {
    ImagePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imageView = null;
    target.btnSaveImage = null;
    target.btnCreateSticker = null;
  }
}
