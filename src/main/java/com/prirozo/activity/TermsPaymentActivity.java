package com.prirozo.activity;

import android.support.v7.widget.Toolbar;

/** Skeleton pending its issue. */
public class TermsPaymentActivity extends BaseActivity {
    Toolbar toolbar;
}
