package com.prirozo.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

/**
 * Copies each view into the activity's fields by id. The fields must not be private, because this
 * class assigns them directly from the same package.
 */
public class IStickerLocalGalleryActivity_ViewBinding implements Unbinder {
  private IStickerLocalGalleryActivity target;

  public IStickerLocalGalleryActivity_ViewBinding(IStickerLocalGalleryActivity target, View source) {
    this.target = target;

    // Each lookup passes the field name used to describe a missing or mistyped view.
    target.toolbar = Utils.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.a(source, R.id.recycler_view_gallery, "field 'recyclerView'", RecyclerView.class);
    target.btnCreateISticker = Utils.a(source, R.id.btn_create_sticker, "field 'btnCreateISticker'", Button.class);
  }
}
