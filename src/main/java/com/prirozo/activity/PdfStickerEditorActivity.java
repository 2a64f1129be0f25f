/*
 * Adds one optional PDF attachment to the shared sticker editor. Tapping the upload row opens the
 * system picker filtered to PDFs. The picked file comes back through onPicked, where it is copied
 * locally and uploaded, and the name the server returns becomes documentName. Every change to that
 * name goes through showDocument, which also swaps the upload row and the file row so that exactly
 * one of them is visible.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.NetworkResponse;
import com.prirozo.R;
import com.prirozo.models.ISticker;
import com.prirozo.request.ImageUploadRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service and knowledge editors: the shared editor plus one PDF, uploaded to uploadDocUrl and
 * sent with the sticker by the name the server gave it. Deleting the PDF clears that name.
 */
public abstract class PdfStickerEditorActivity extends StickerEditorActivity {

    /**
     * Marks a pick as a PDF in onPicked; any other request code is passed to the base editor, so
     * this value must differ from the codes the base class uses.
     */
    private static final int REQUEST_PDF = 10;

    @BindView(R.id.item_upload_pdf)
    LinearLayout itemUploadPdf;
    @BindView(R.id.pdf_name)
    TextView txtPdfName;
    @BindView(R.id.delete_pdf)
    ImageView imgDeletePdf;
    @BindView(R.id.pdf_file_container)
    RelativeLayout pdfFileContainer;

    /** The server's name of the uploaded PDF, "" when there is none. */
    protected String documentName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_pdf_sticker;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        itemUploadPdf.setOnClickListener(this);
        imgDeletePdf.setOnClickListener(this);
        // Starts with no document, so the upload row shows until showSticker or an upload supplies
        // a name.
        showDocument("");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_upload_pdf) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/pdf");
            startActivityForResult(intent, REQUEST_PDF);
        } else if (view.getId() == R.id.delete_pdf) {
            // Only the local name is cleared here and no request is sent; the emptied name is what
            // later reaches the server.
            showDocument("");
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onPicked(int requestCode, Intent data) {
        if (requestCode != REQUEST_PDF) {
            super.onPicked(requestCode, data);
            return;
        }
        // A null path skips the upload, leaving the current document shown.
        String path = copyPicked(data, ".pdf");
        if (path != null) {
            send(new ImageUploadRequest(this, getStickerType(), path, new CodeListener<NetworkResponse>(this) {
                @Override
                void onSuccess(JSONObject response) throws JSONException {
                    // The name is read from the response's "data" object; if that object is
                    // missing, a JSONException leaves onSuccess and the shown document does not
                    // change.
                    showDocument(ImageUploadRequest.getName(response.getJSONObject("data")));
                }
            }, failureListener(R.string.document_upload_failed)));
        }
    }

    @Override
    protected void showSticker(ISticker sticker) {
        super.showSticker(sticker);
        // A sticker without a document resets the display to the upload row, so an earlier name
        // never lingers.
        showDocument(sticker.getDocument() != null ? sticker.getDocument().getName() : "");
    }

    private void showDocument(String name) {
        // Null becomes "", so the isEmpty() checks below never see null.
        documentName = name != null ? name : "";
        txtPdfName.setText(documentName);
        pdfFileContainer.setVisibility(documentName.isEmpty() ? View.GONE : View.VISIBLE);
        itemUploadPdf.setVisibility(documentName.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
