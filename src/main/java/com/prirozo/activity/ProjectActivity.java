package com.prirozo.activity;


/** Skeleton pending its issue. */
public class ProjectActivity extends BaseActivity {
}
