package com.prirozo.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/** Skeleton pending its issue. */
public class CreateProductStickerActivity extends BaseActivity {
    Toolbar toolbar;
    LinearLayout itemCategory;
    TextView txtCategory;
    EditText edtProductName;
    EditText edtPrice;
    LinearLayout itemPriceBasedOn;
    TextView txtPriceBasedOn;
    LinearLayout itemBrand;
    TextView txtBrandName;
    LinearLayout itemCustomizationOffered;
    Switch switchCustomizationOffered;
    EditText edtNotes;
    Button btnCamera;
    Button btnGallery;
    Button btnSave;
    Button btnPublish;
    Button btnDeleteSticker;
    ImageView imgClearPriceBasedOn;
    TextView txtCurrency;
    TextView txt_info_part2;
    TextView txt_info_part3;
}
