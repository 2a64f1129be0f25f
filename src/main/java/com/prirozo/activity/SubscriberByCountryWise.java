package com.prirozo.activity;


/** Skeleton pending its issue. */
public class SubscriberByCountryWise extends BaseActivity {
}
