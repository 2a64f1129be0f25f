package com.prirozo.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

/** Skeleton pending its issue. */
public class BrandActivity extends BaseActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    Button btnAddBrand;
    EditText edtBrandName;
}
