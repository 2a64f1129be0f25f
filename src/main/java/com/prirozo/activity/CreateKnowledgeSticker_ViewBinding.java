/*
 * Fills fourteen view fields of CreateKnowledgeSticker by looking up each id in the given root
 * view: the toolbar, the category row and label, the name and notes inputs, the camera, gallery,
 * save, publish and delete buttons, and the PDF upload row with its name text, delete icon and
 * container. unbind sets the same fields back to null and drops the target; a second call throws.
 */
package com.prirozo.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class CreateKnowledgeSticker_ViewBinding implements Unbinder {
    private CreateKnowledgeSticker target;

    public CreateKnowledgeSticker_ViewBinding(CreateKnowledgeSticker target, View source) {
        this.target = target;

        // A missing id, or a view of another class, makes the lookup throw an exception quoting
        // the field text, so the layout used by CreateKnowledgeSticker must contain all fourteen
        // ids.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.itemCategory = Utils.findRequiredViewAsType(source, R.id.item_category, "field 'itemCategory'", LinearLayout.class);
        target.txtCategory = Utils.findRequiredViewAsType(source, R.id.txt_category, "field 'txtCategory'", TextView.class);
        target.edtProductName = Utils.findRequiredViewAsType(source, R.id.edt_product_name, "field 'edtProductName'", EditText.class);
        target.edtNotes = Utils.findRequiredViewAsType(source, R.id.edt_notes, "field 'edtNotes'", EditText.class);
        target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btn_camera, "field 'btnCamera'", Button.class);
        target.btnGallery = Utils.findRequiredViewAsType(source, R.id.btn_gallery, "field 'btnGallery'", Button.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save_sticker, "field 'btnSave'", Button.class);
        target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btn_publish_sticker, "field 'btnPublish'", Button.class);
        target.btnDeleteSticker = Utils.findRequiredViewAsType(source, R.id.btn_delete_sticker, "field 'btnDeleteSticker'", Button.class);
        target.itemUploadPdf = Utils.findRequiredViewAsType(source, R.id.item_upload_pdf, "field 'itemUploadPdf'", LinearLayout.class);
        target.txtPdfName = Utils.findRequiredViewAsType(source, R.id.pdf_name, "field 'txtPdfName'", TextView.class);
        target.imgDeletePdf = Utils.findRequiredViewAsType(source, R.id.delete_pdf, "field 'imgDeletePdf'", ImageView.class);
        // The container is typed RelativeLayout, unlike the LinearLayout rows, so its layout
        // element must be of that class.
        target.pdfFileContainer = Utils.findRequiredViewAsType(source, R.id.pdf_file_container, "field 'pdfFileContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CreateKnowledgeSticker target = this.target;
        // Clearing target before nulling the fields makes any later unbind throw here rather than
        // repeat the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.itemCategory = null;
        target.txtCategory = null;
        target.edtProductName = null;
        target.edtNotes = null;
        target.btnCamera = null;
        target.btnGallery = null;
        target.btnSave = null;
        target.btnPublish = null;
        target.btnDeleteSticker = null;
        target.itemUploadPdf = null;
        target.txtPdfName = null;
        target.imgDeletePdf = null;
        target.pdfFileContainer = null;
    }
}
