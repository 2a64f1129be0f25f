package com.prirozo.activity;


/** Skeleton pending its issue. */
public class ProjectCostEstimateActivity extends BaseActivity {
}
