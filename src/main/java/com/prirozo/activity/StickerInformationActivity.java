package com.prirozo.activity;


/** Skeleton pending its issue. */
public class StickerInformationActivity extends BaseActivity {
}
