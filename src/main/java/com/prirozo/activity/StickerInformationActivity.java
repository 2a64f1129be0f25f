package com.prirozo.activity;

import android.view.View;

import com.prirozo.R;

/**
 * Detail page of a design, service or info sticker: the product page with the same extras,
 * without its product-only parts.
 */
public class StickerInformationActivity extends ProductStickerInformationActivity {

    @Override
    protected void showProductDetails() {
        relPrices.setVisibility(View.GONE);
        findViewById(R.id.product_details).setVisibility(View.GONE);
        dealerInfoRecycler.setVisibility(View.GONE);
    }
}
