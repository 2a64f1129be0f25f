package com.prirozo.activity;


/** Skeleton pending its issue. */
public class AreaCostEstimationActivity extends BaseActivity {

    public static final String KEY_AREA_IDS = "area_ids";
    public static final String KEY_AREA_LIST = "area_list";
}
