/*
 * Fills fourteen view fields of CreateDesignStickerActivity by looking up each id in the given
 * root view: the toolbar, the category and design-style rows with their labels, the name and notes
 * inputs, five action buttons and the two txt_info_part texts. unbind reverses this by setting
 * every field back to null and dropping the target, so the activity holds no view references
 * afterward; a second call throws.
 */
package com.prirozo.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class CreateDesignStickerActivity_ViewBinding implements Unbinder {
    private CreateDesignStickerActivity target;

    public CreateDesignStickerActivity_ViewBinding(CreateDesignStickerActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws an exception that quotes the given field text if
        // the id is absent from the layout or the view is not of the stated class, so layout and
        // field types must match.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.itemCategory = Utils.findRequiredViewAsType(source, R.id.item_category, "field 'itemCategory'", LinearLayout.class);
        target.itemDesignStyle = Utils.findRequiredViewAsType(source, R.id.item_design_style, "field 'itemDesignStyle'", LinearLayout.class);
        target.txtCategory = Utils.findRequiredViewAsType(source, R.id.txt_category, "field 'txtCategory'", TextView.class);
        target.edtProductName = Utils.findRequiredViewAsType(source, R.id.edt_product_name, "field 'edtProductName'", EditText.class);
        target.edtNotes = Utils.findRequiredViewAsType(source, R.id.edt_notes, "field 'edtNotes'", EditText.class);
        target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btn_camera, "field 'btnCamera'", Button.class);
        target.btnGallery = Utils.findRequiredViewAsType(source, R.id.btn_gallery, "field 'btnGallery'", Button.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save_sticker, "field 'btnSave'", Button.class);
        target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btn_publish_sticker, "field 'btnPublish'", Button.class);
        target.btnDeleteSticker = Utils.findRequiredViewAsType(source, R.id.btn_delete_sticker, "field 'btnDeleteSticker'", Button.class);
        target.txtDesignStyle = Utils.findRequiredViewAsType(source, R.id.txt_design_style, "field 'txtDesignStyle'", TextView.class);
        target.txt_info_part2=Utils.findRequiredViewAsType(source,R.id.create_sticker_part2,"field 'txt_info_part2'",TextView.class);
        target.txt_info_part3=Utils.findRequiredViewAsType(source,R.id.create_sticker_part3,"field 'txt_info_part3'",TextView.class);
    }

    @Override
    public void unbind() {
        CreateDesignStickerActivity target = this.target;
        // target is read and cleared first, so a repeated unbind hits this check instead of
        // nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.itemCategory = null;
        target.itemDesignStyle = null;
        target.txtCategory = null;
        target.edtProductName = null;
        target.edtNotes = null;
        target.btnCamera = null;
        target.btnGallery = null;
        target.btnSave = null;
        target.btnPublish = null;
        target.btnDeleteSticker = null;
        target.txtDesignStyle = null;
        // These two fields keep their underscore names, and their ids are create_sticker_part2 and
        // create_sticker_part3.
        target.txt_info_part2=null;
        target.txt_info_part3=null;
    }
}
