package com.prirozo.activity;


/** Skeleton pending its issue. */
public class ReviewAgreementActivity extends BaseActivity {
}
