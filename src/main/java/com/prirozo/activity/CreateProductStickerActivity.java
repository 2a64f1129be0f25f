package com.prirozo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirozo.R;
import com.prirozo.models.Brand;
import com.prirozo.models.ISticker;
import com.prirozo.models.PriceBasedOn;
import com.prirozo.request.PrimaryInfoRequest;
import com.prirozo.request.StickerSubmitRequest;
import com.prirozo.util.AppPreferences;

import org.json.JSONObject;

/**
 * Creates or edits a product sticker (15001): price in the preferred currency, the unit it is
 * based on, brand and whether customisation is offered.
 */
public class CreateProductStickerActivity extends StickerEditorActivity {

    private static final int REQUEST_PRICE_BASED_ON = 10;
    private static final int REQUEST_BRAND = 11;

    @BindView(R.id.edt_price)
    EditText edtPrice;
    @BindView(R.id.item_price_based_on)
    LinearLayout itemPriceBasedOn;
    @BindView(R.id.txt_price_based_on)
    TextView txtPriceBasedOn;
    @BindView(R.id.item_brand)
    LinearLayout itemBrand;
    @BindView(R.id.txt_brand)
    TextView txtBrandName;
    @BindView(R.id.item_customization_offered)
    LinearLayout itemCustomizationOffered;
    @BindView(R.id.switch_customization_offered)
    Switch switchCustomizationOffered;
    @BindView(R.id.clear_price_based_on)
    ImageView imgClearPriceBasedOn;
    @BindView(R.id.txt_currency)
    TextView txtCurrency;
    @BindView(R.id.create_sticker_part2)
    TextView txt_info_part2;
    @BindView(R.id.create_sticker_part3)
    TextView txt_info_part3;

    private PriceBasedOn priceBasedOn;
    private Brand brand;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_product_sticker;
    }

    @Override
    protected int getStickerType() {
        return 15001;
    }

    @Override
    protected String getSavedType() {
        return "product";
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        txtCurrency.setText(AppPreferences.getPreferredCurrency(this));
        itemPriceBasedOn.setOnClickListener(this);
        imgClearPriceBasedOn.setOnClickListener(this);
        itemBrand.setOnClickListener(this);
        itemCustomizationOffered.setOnClickListener(this);
        showPriceBasedOn(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_price_based_on:
                startActivityForResult(pickerIntent(PriceBasedOnActivity.class, "price_based_on", priceBasedOn), REQUEST_PRICE_BASED_ON);
                break;
            case R.id.clear_price_based_on:
                showPriceBasedOn(null);
                break;
            case R.id.item_brand:
                startActivityForResult(pickerIntent(BrandActivity.class, "brand", brand), REQUEST_BRAND);
                break;
            case R.id.item_customization_offered:
                switchCustomizationOffered.toggle();
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    protected void onPicked(int requestCode, Intent data) {
        if (requestCode == REQUEST_PRICE_BASED_ON) {
            showPriceBasedOn((PriceBasedOn) data.getParcelableExtra("price_based_on"));
        } else if (requestCode == REQUEST_BRAND) {
            showBrand((Brand) data.getParcelableExtra("brand"));
        } else {
            super.onPicked(requestCode, data);
        }
    }

    private void showPriceBasedOn(PriceBasedOn item) {
        priceBasedOn = item;
        txtPriceBasedOn.setText(item != null ? item.getName() : "");
        imgClearPriceBasedOn.setVisibility(item != null ? View.VISIBLE : View.GONE);
    }

    private void showBrand(Brand item) {
        brand = item;
        txtBrandName.setText(item != null ? item.getName() : "");
    }

    @Override
    protected void showSticker(ISticker sticker) {
        super.showSticker(sticker);
        edtPrice.setText(sticker.getPrice());
        showPriceBasedOn(sticker.getPriceBasedOn());
        showBrand(sticker.getBrand());
        switchCustomizationOffered.setChecked(sticker.getCustomization() == 1);
    }

    @Override
    protected Request<String> createLoadRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return new PrimaryInfoRequest(this, stickerId, listener, errorListener);
    }

    @Override
    protected ISticker parseSticker(JSONObject data) {
        return PrimaryInfoRequest.parseSticker(data);
    }

    @Override
    protected Request<JSONObject> createSaveRequest(String name, String notes, boolean publish,
                                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        return new StickerSubmitRequest(StickerSubmitRequest.buildSubmitStickerBody(this, stickerId, name, notes,
                switchCustomizationOffered.isChecked(), edtPrice.getText().toString().trim(),
                priceBasedOn != null ? "" + priceBasedOn.getCode() : "", selectedCategory.getId(), publish,
                brand != null ? brand.getCode() : 0, images), listener, errorListener);
    }
}
