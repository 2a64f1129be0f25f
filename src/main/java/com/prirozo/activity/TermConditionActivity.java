package com.prirozo.activity;


/** Skeleton pending its issue. */
public class TermConditionActivity extends BaseActivity {
}
