/*
 * Fills twenty-one view fields of CreateProductStickerActivity by looking up each id in the given
 * root view. Besides the toolbar, category, name, notes and five action buttons, it wires the
 * price input with its currency text, the price-basis row with its label and clear icon, the brand
 * row and label, and the customization row with its Switch. unbind sets every one of those fields
 * back to null and drops the target; a second call throws.
 */
package com.prirozo.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class CreateProductStickerActivity_ViewBinding implements Unbinder {
    private CreateProductStickerActivity target;

    public CreateProductStickerActivity_ViewBinding(CreateProductStickerActivity target, View source) {
        this.target = target;

        // Each lookup throws, quoting the field text, when the id is absent or the view is of
        // another class, so building this binding against a layout that lacks any of the
        // twenty-one ids fails at once.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.itemCategory = Utils.findRequiredViewAsType(source, R.id.item_category, "field 'itemCategory'", LinearLayout.class);
        target.txtCategory = Utils.findRequiredViewAsType(source, R.id.txt_category, "field 'txtCategory'", TextView.class);
        target.edtProductName = Utils.findRequiredViewAsType(source, R.id.edt_product_name, "field 'edtProductName'", EditText.class);
        target.edtPrice = Utils.findRequiredViewAsType(source, R.id.edt_price, "field 'edtPrice'", EditText.class);
        target.itemPriceBasedOn = Utils.findRequiredViewAsType(source, R.id.item_price_based_on, "field 'itemPriceBasedOn'", LinearLayout.class);
        target.txtPriceBasedOn = Utils.findRequiredViewAsType(source, R.id.txt_price_based_on, "field 'txtPriceBasedOn'", TextView.class);
        target.itemBrand = Utils.findRequiredViewAsType(source, R.id.item_brand, "field 'itemBrand'", LinearLayout.class);
        target.txtBrandName = Utils.findRequiredViewAsType(source, R.id.txt_brand, "field 'txtBrandName'", TextView.class);
        target.itemCustomizationOffered = Utils.findRequiredViewAsType(source, R.id.item_customization_offered, "field 'itemCustomizationOffered'", LinearLayout.class);
        // The field is typed as android.widget.Switch, so the element under this id must be a
        // Switch or a subclass of it.
        target.switchCustomizationOffered = Utils.findRequiredViewAsType(source, R.id.switch_customization_offered, "field 'switchCustomizationOffered'", Switch.class);
        target.edtNotes = Utils.findRequiredViewAsType(source, R.id.edt_notes, "field 'edtNotes'", EditText.class);
        target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btn_camera, "field 'btnCamera'", Button.class);
        target.btnGallery = Utils.findRequiredViewAsType(source, R.id.btn_gallery, "field 'btnGallery'", Button.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save_sticker, "field 'btnSave'", Button.class);
        target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btn_publish_sticker, "field 'btnPublish'", Button.class);
        target.btnDeleteSticker = Utils.findRequiredViewAsType(source, R.id.btn_delete_sticker, "field 'btnDeleteSticker'", Button.class);
        // The clear icon is bound as its own ImageView, apart from the price-basis row and label
        // above.
        target.imgClearPriceBasedOn = Utils.findRequiredViewAsType(source, R.id.clear_price_based_on, "field 'imgClearPriceBasedOn'", ImageView.class);
        target.txtCurrency = Utils.findRequiredViewAsType(source, R.id.txt_currency, "field 'txtCurrency'", TextView.class);
        target.txt_info_part2=Utils.findRequiredViewAsType(source,R.id.create_sticker_part2,"field 'txt_info_part2'",TextView.class);
        target.txt_info_part3=Utils.findRequiredViewAsType(source,R.id.create_sticker_part3,"field 'txt_info_part3'",TextView.class);
    }

    @Override
    public void unbind() {
        CreateProductStickerActivity target = this.target;
        // target is read and cleared before the fields, so a repeated unbind stops here instead of
        // nulling them again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is released here, in the same order it was bound.
        target.toolbar = null;
        target.itemCategory = null;
        target.txtCategory = null;
        target.edtProductName = null;
        target.edtPrice = null;
        target.itemPriceBasedOn = null;
        target.txtPriceBasedOn = null;
        target.itemBrand = null;
        target.txtBrandName = null;
        target.itemCustomizationOffered = null;
        target.switchCustomizationOffered = null;
        target.edtNotes = null;
        target.btnCamera = null;
        target.btnGallery = null;
        target.btnSave = null;
        target.btnPublish = null;
        target.btnDeleteSticker = null;
        target.imgClearPriceBasedOn = null;
        target.txtCurrency = null;
        target.txt_info_part2=null;
        target.txt_info_part3=null;
    }
}
