package com.prirozo.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Skeleton pending its issue. */
public class CreateDesignStickerActivity extends BaseActivity {
    Toolbar toolbar;
    LinearLayout itemCategory;
    LinearLayout itemDesignStyle;
    TextView txtCategory;
    EditText edtProductName;
    EditText edtNotes;
    Button btnCamera;
    Button btnGallery;
    Button btnSave;
    Button btnPublish;
    Button btnDeleteSticker;
    TextView txtDesignStyle;
    TextView txt_info_part2;
    TextView txt_info_part3;
}
