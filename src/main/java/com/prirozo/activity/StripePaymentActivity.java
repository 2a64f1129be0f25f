package com.prirozo.activity;


/** Skeleton pending its issue. */
public class StripePaymentActivity extends BaseActivity {
}
