/*
 * Finds the sticker ImageView in a row view and stores it on an ImageItems holder, and unbind
 * later clears that reference.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class IStickerGalleryAdapter$ImageItems_ViewBinding implements Unbinder {
  private IStickerGalleryAdapter.ImageItems target;

  public IStickerGalleryAdapter$ImageItems_ViewBinding(IStickerGalleryAdapter.ImageItems target,
      View source) {
    this.target = target;

    // The quoted field name only goes into the error raised when the row has no matching
    // ImageView.
    target.iv_stickerImage = Utils.findRequiredViewAsType(source, R.id.iv_stickerImage, "field 'iv_stickerImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the field be cleared while the holder is still reached.
    IStickerGalleryAdapter.ImageItems target = this.target;
    // A second unbind throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_stickerImage = null;
  }
}
