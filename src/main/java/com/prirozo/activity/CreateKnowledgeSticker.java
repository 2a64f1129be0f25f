package com.prirozo.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Skeleton pending its issue. */
public class CreateKnowledgeSticker extends BaseActivity {
    Toolbar toolbar;
    LinearLayout itemCategory;
    TextView txtCategory;
    EditText edtProductName;
    EditText edtNotes;
    Button btnCamera;
    Button btnGallery;
    Button btnSave;
    Button btnPublish;
    Button btnDeleteSticker;
    LinearLayout itemUploadPdf;
    TextView txtPdfName;
    ImageView imgDeletePdf;
    RelativeLayout pdfFileContainer;
}
