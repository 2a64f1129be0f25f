/*
 * Loads one sticker's details, renders them, and then handles the page's actions. onCreate reads
 * the extras and calls fetchStickerInfo, whose success listener stores the parsed info, dealers
 * and brands before showSticker fills the views. Until then the scroll view is hidden, and onClick
 * ignores every tap because info is null. Like and favourite update the screen and info at once
 * and then send a request, and Reenable restores the button afterwards. Reporting fetches the
 * reasons once into the shared reasons list, and showReportDialog then collects a reason and a
 * comment for submitReport. Stick and edit open other activities, and a successful stick comes
 * back through onActivityResult.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirozo.R;
import com.prirozo.adapters.BrandListAdapter;
import com.prirozo.adapters.DealerListAdapter;
import com.prirozo.adapters.ImagePagerAdapter;
import com.prirozo.adapters.ReportTypeListAdapter;
import com.prirozo.dialogs.EnquireDialogFragment;
import com.prirozo.dialogs.StickerOptionsDialog;
import com.prirozo.models.Brand;
import com.prirozo.models.DealerInformation;
import com.prirozo.models.FilterTypeDetails;
import com.prirozo.models.IStickerInformation;
import com.prirozo.models.ProviderInfo;
import com.prirozo.request.BrandListRequest;
import com.prirozo.request.SetFavoriteRequest;
import com.prirozo.request.ImageCleaner;
import com.prirozo.request.ReportAbuseRequest;
import com.prirozo.request.ReportLikesRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.request.StickerDetailsRequest;
import com.prirozo.request.TokenOnlyRequest;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.CategoryLabels;
import com.prirozo.util.DebugLog;
import com.prirozo.util.ImageLoader;
import com.prirozo.util.NetworkUtils;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail page of a sticker, loaded from stickerDetailsUrl. Callers pass "iStickerId" and
 * "iStickerType", plus "SHOW" for the feed's actions (like, favourite, report, stick, order) or
 * "isMyiSticker" for the edit button. This class shows product stickers (15001/15005);
 * StickerInformationActivity shows the other types without the product parts.
 */
public class ProductStickerInformationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ProductStickerInformationActivity.class.getSimpleName();

    Toolbar toolbar;
    TextView stickerName;
    TextView txtType;
    TextView stickerCountry;
    TextView stickerLike;
    ImageView reportAbuse;
    ImageView like;
    ImageView fav;
    Button btnStick;
    Button btnEdit;
    Button btnOrder;
    TextView txtPrice;
    TextView txtDiscount;
    TextView txtDisPrice;
    RelativeLayout relPrices;
    CoordinatorLayout cordi_Layout;
    ViewPager pager;
    PageIndicatorView indicatorView;
    LinearLayout indicaror_container;
    TextView category;
    TextView productName;
    TextView brandName;
    TextView stickerPrice;
    RelativeLayout relPrice;
    RelativeLayout layoutDiscountContainer;
    TextView txtDiscountValue;
    TextView btnViewDiscount;
    TextView customizeOffer;
    RelativeLayout relCPrice;
    TextView notes;
    TextView sellerName;
    TextView sellerCityCountry;
    TextView sellerWebsite;
    TextView viewSellerProfile;
    TextView sellerContactName;
    TextView sellerEmail;
    TextView sellerMobile;
    LinearLayout ll_websiteContainer;
    LinearLayout ll_notesContainer;
    LinearLayout ll_fb_linkedin_container;
    LinearLayout ll_conatct_container;
    LinearLayout ll_mobile_container;
    RecyclerView dealerInfoRecycler;
    LinearLayout sellerDealerInfoContainer;
    TextView btnViewSellerInfo;
    RelativeLayout brandLayout;
    RelativeLayout sellerInfoViewLayout;
    NestedScrollView scrollView;
    RecyclerView recBrand;

    /**
     * Null until the details response is parsed; onClick checks it before any action runs, and the
     * toggles and onActivityResult change it in place.
     */
    protected IStickerInformation info;
    private int stickerId;
    private int stickerType;
    /**
     * From the "SHOW" extra; it decides only whether the like, favourite, report, stick and order
     * views appear.
     */
    private boolean show;
    /**
     * From the "isMyiSticker" extra; either this or the server's isMy flag reveals the edit
     * button.
     */
    private boolean isMySticker;
    private ArrayList<DealerInformation> dealers = new ArrayList<>();
    private List<Brand> brands = new ArrayList<>();
    /**
     * Report reasons are fetched once and kept for later dialogs; each entry's checked flag marks
     * the current choice.
     */
    private ArrayList<FilterTypeDetails> reasons = new ArrayList<>();
    private ReportTypeListAdapter reportAdapter;
    /**
     * "0" means no reason is chosen. The send button refuses to submit while it holds this value,
     * and dismissing the dialog restores it.
     */
    private String selectedReasonId = "0";
    private AlertDialog reportDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_information);
        ButterKnife.bind(this);
        setToolbar(toolbar);
        enableHomeUp(true);
        setActionBarTitle("");
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt and getBoolean return 0 and false for absent keys. A missing id therefore
        // requests sticker 0, and missing flags hide the actions and the edit button, unless the
        // server marks the sticker as the user's.
        stickerId = extras.getInt("iStickerId");
        stickerType = extras.getInt("iStickerType");
        show = extras.getBoolean("SHOW");
        isMySticker = extras.getBoolean("isMyiSticker");
        // Hidden until showSticker runs, so no half-filled page shows while loading or after a
        // failed load.
        scrollView.setVisibility(View.GONE);
        for (View view : new View[]{like, fav, reportAbuse, btnStick, btnOrder, btnEdit, btnViewDiscount, btnViewSellerInfo, viewSellerProfile}) {
            view.setOnClickListener(this);
        }
        fetchStickerInfo();
    }

    private void fetchStickerInfo() {
        // Without a network no request is made, and the page stays hidden behind the no-internet
        // dialog.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetDialog();
            return;
        }
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                DebugLog.logDebug(TAG, "Sticker Info Response: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Any code other than "success" shows the not-found alert, and the page stays
                    // hidden.
                    if (object.getString("code").equalsIgnoreCase("success")) {
                        JSONObject data = object.getJSONObject("data");
                        info = StickerDetailsRequest.parseStickerInfo(data);
                        dealers = StickerDetailsRequest.parseDealers(data.optJSONArray("dealerinfo"));
                        // Brands are optional in the response; when they are absent the list stays
                        // empty and showProductDetails hides the brand list.
                        if (data.optJSONArray("brands") != null)
                            brands = BrandListRequest.parseBrands(data.getJSONArray("brands"));
                        showSticker();
                    } else {
                        AppUtils.showAlertDialog(ProductStickerInformationActivity.this, getString(R.string.alert_msg_no_sticker_found));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showInvalidResponseToast();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                DebugLog.logError(TAG, "Sticker Info Error: " + error.getMessage());
                AppUtils.showAlertDialog(ProductStickerInformationActivity.this, getString(R.string.alert_msg_invalid_response));
            }
        };
        // The dialog is shown before the request is queued, and each of the two listeners hides it
        // again.
        showDefaultProgressDialog();
        StickerDetailsRequest request = new StickerDetailsRequest(AppPreferences.getAccessToken(this), "" + stickerId,
                "" + stickerType, "", "", "", listener, errorListener);
        RequestManager.getInstance(this).addToRequestQueue(request);
    }

    private void showSticker() {
        scrollView.setVisibility(View.VISIBLE);
        setActionBarTitle(info.getStickerName());
        stickerName.setText(info.getStickerName());
        txtType.setText(CategoryLabels.getCategoryName(stickerType));
        category.setText(info.getCategoryName());
        showLikes();
        // A flag equal to 1 means the current user liked or favourited the sticker; any other
        // value draws the plain icon.
        like.setImageResource(info.getIsMyLike() == 1 ? R.drawable.like_h : R.drawable.like);
        fav.setImageResource(info.getIsMyFavorite() == 1 ? R.drawable.fav_h : R.drawable.fav);

        ArrayList<String> images = new ArrayList<>(info.getImageUrls());
        // As on the full-screen viewer, the indicator shows only for more than one image.
        indicaror_container.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        pager.setAdapter(new ImagePagerAdapter(images, this));
        indicatorView.setViewPager(pager);

        notes.setText(info.getDescription());
        ll_notesContainer.setVisibility(TextUtils.isEmpty(info.getDescription()) ? View.GONE : View.VISIBLE);
        // A null provider hides the whole seller section.
        showProvider(info.getProviderInfo());
        showProductDetails();

        // The order button reads as on the feed's cards.
        switch (stickerType) {
            case 15001:
                // Product stickers read "Order" for partners and "Enquire" otherwise; types
                // outside these cases keep the button text from the layout.
                btnOrder.setText(info.getIsPartner() == 1 ? "Order" : "Enquire");
                break;
            case 15002:
            case 15003:
                btnOrder.setText("Connect");
                break;
            case 15004:
                btnOrder.setText("Enquire");
                break;
        }
        int actions = show ? View.VISIBLE : View.GONE;
        for (View view : new View[]{like, fav, reportAbuse, btnStick, btnOrder}) {
            view.setVisibility(actions);
        }
        // Shown when either the caller's extra or the server's isMy flag says the sticker belongs
        // to the user.
        btnEdit.setVisibility(isMySticker || info.getIsMy() == 1 ? View.VISIBLE : View.GONE);
    }

    private void showProvider(ProviderInfo provider) {
        if (provider == null) {
            sellerInfoViewLayout.setVisibility(View.GONE);
            return;
        }
        String city = provider.getCity();
        String country = provider.getCountry();
        stickerCountry.setText(country);
        sellerName.setText(provider.getName());
        // Joins only the non-empty parts: city "A" and country "B" give "A, B", an empty city
        // gives "B", and an empty country gives "A".
        sellerCityCountry.setText(TextUtils.isEmpty(city) ? country : TextUtils.isEmpty(country) ? city : city + ", " + country);
        sellerWebsite.setText(provider.getWebsite());
        ll_websiteContainer.setVisibility(TextUtils.isEmpty(provider.getWebsite()) ? View.GONE : View.VISIBLE);
        sellerContactName.setText(provider.getContactName());
        sellerEmail.setText(provider.getEmail());
        sellerMobile.setText(provider.getMobile());
        ll_mobile_container.setVisibility(TextUtils.isEmpty(provider.getMobile()) ? View.GONE : View.VISIBLE);
        // A disabled view delivers no clicks, so the profile case in onClick runs only when a link
        // exists.
        viewSellerProfile.setEnabled(!TextUtils.isEmpty(provider.getProfileLink()));
    }

    /**
     * The product-only part of the page: product name, brands, price and discount,
     * customisation and dealers. StickerInformationActivity hides it instead.
     */
    protected void showProductDetails() {
        productName.setText(info.getStickerName());
        brandName.setText(info.getBrandName());
        recBrand.setLayoutManager(new LinearLayoutManager(this));
        recBrand.setAdapter(new BrandListAdapter(this, brands, null));
        recBrand.setVisibility(brands.isEmpty() ? View.GONE : View.VISIBLE);

        // A base price of 0 or less hides both price rows. The discount container needs both a
        // positive price and a positive discount.
        int basePrice = info.getBasePrice();
        int discount = info.getDiscount();
        relPrices.setVisibility(basePrice > 0 ? View.VISIBLE : View.GONE);
        relPrice.setVisibility(basePrice > 0 ? View.VISIBLE : View.GONE);
        layoutDiscountContainer.setVisibility(basePrice > 0 && discount > 0 ? View.VISIBLE : View.GONE);
        // These two depend on the discount alone.
        txtDiscount.setVisibility(discount > 0 ? View.VISIBLE : View.GONE);
        txtDisPrice.setVisibility(discount > 0 ? View.VISIBLE : View.GONE);
        String currency = AppPreferences.getPreferredCurrency(this);
        // For example, currency "USD", price 250 and basis "kg" give "USD 250/kg".
        String price = currency + " " + basePrice + "/" + info.getPriceBasedOn();
        txtPrice.setText(price);
        stickerPrice.setText(price);
        // With a price of 250 and 15 % off, the discounted price below is 250 - 3750/100 = 250 -
        // 37 = 213; the fraction of the saving is dropped.
        txtDiscount.setText(discount + " % Off");
        txtDiscountValue.setText(discount + " % Off");
        // Integer arithmetic, as on the feed's cards.
        txtDisPrice.setText(currency + " " + (basePrice - basePrice * discount / 100) + "/" + info.getPriceBasedOn());
        customizeOffer.setText(info.getCustomization() == 1 ? R.string.yes : R.string.detail_no);

        dealerInfoRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the list moves with the enclosing NestedScrollView instead of
        // scrolling on its own.
        dealerInfoRecycler.setNestedScrollingEnabled(false);
        dealerInfoRecycler.setAdapter(new DealerListAdapter(dealers, this));
    }

    private void showLikes() {
        // Zero likes hides the label, and exactly one uses the singular.
        stickerLike.setVisibility(info.getLikes() > 0 ? View.VISIBLE : View.GONE);
        stickerLike.setText(info.getLikes() + (info.getLikes() == 1 ? " Like" : " Likes"));
    }

    @Override
    public void onClick(View view) {
        // Taps before the details load do nothing, since every branch below reads info.
        if (info == null)
            return;
        switch (view.getId()) {
            case R.id.iv_like:
                toggleLike();
                break;
            case R.id.iv_fav:
                // Only removal waits for the snackbar's yes action; adding happens at once.
                if (info.getIsMyFavorite() == 1) {
                    // Removing asks first, as on the feed.
                    Snackbar.make(cordi_Layout, getString(R.string.are_you_sure_favorite), Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.yes), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toggleFavorite();
                                }
                            }).show();
                } else {
                    toggleFavorite();
                }
                break;
            case R.id.iv_more_option:
                StickerOptionsDialog dialog = new StickerOptionsDialog();
                dialog.setListener(new StickerOptionsDialog.OptionsListener() {
                    @Override
                    public void onShare() {
                        AppUtils.shareText(ProductStickerInformationActivity.this, info.getUrl());
                    }

                    @Override
                    public void onReport() {
                        // Reasons are fetched only while the list is still empty; after that the
                        // stored list and adapter are reused.
                        if (reasons.size() > 0)
                            showReportDialog();
                        else
                            fetchReportReasons();
                    }
                });
                dialog.show(getSupportFragmentManager(), dialog.getTag());
                break;
            case R.id.btnStick:
                stickToProject();
                break;
            case R.id.btnOrder:
                EnquireDialogFragment.newInstance(stickerType, "" + stickerId, info.getBrandName())
                        .show(getSupportFragmentManager(), "ENQUIRE");
                break;
            case R.id.btnEdit:
                editSticker();
                break;
            case R.id.view_discount_btn:
                txtDiscountValue.setVisibility(View.VISIBLE);
                // This is one-way: the discount value stays shown and its button stays gone for
                // the rest of the page.
                btnViewDiscount.setVisibility(View.GONE);
                break;
            case R.id.view_seller_dealer_info:
                // Each tap flips the seller and dealer details between shown and hidden.
                sellerDealerInfoContainer.setVisibility(sellerDealerInfoContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_viewProfile:
                Intent profile = new Intent(this, LikesWebView.class);
                // Reachable only when showProvider enabled the button, which requires a non-empty
                // link.
                profile.putExtra("EXTRA_MESSAGE", info.getProviderInfo().getProfileLink());
                startActivity(profile);
                break;
        }
    }

    /** Flips the like first and moves the count by one, then tells the server, as the feed does. */
    private void toggleLike() {
        // The button stays unclickable until Reenable gets the server's answer or error, so a
        // second tap cannot send an overlapping request.
        like.setClickable(false);
        // The flag is 0 or 1, so one minus it flips it. Liking turns 0 into 1 and a count of 4
        // into 5, and unliking turns 5 back into 4.
        int liked = 1 - info.getIsMyLike();
        info.setIsMyLike(liked);
        info.setLikes(info.getLikes() + (liked == 1 ? 1 : -1));
        like.setImageResource(liked == 1 ? R.drawable.like_h : R.drawable.like);
        showLikes();
        logEvent("Like_Sticker", "like", liked);
        ReportLikesRequest request = new ReportLikesRequest(AppPreferences.getAccessToken(this), "" + stickerId,
                "" + stickerType, "" + liked, "" + (1 - liked), new Reenable(like), new Reenable(like));
        RequestManager.getInstance(this).addToRequestQueue(request);
    }

    private void toggleFavorite() {
        fav.setClickable(false);
        int favorite = 1 - info.getIsMyFavorite();
        info.setIsMyFavorite(favorite);
        fav.setImageResource(favorite == 1 ? R.drawable.fav_h : R.drawable.fav);
        AppUtils.showSnackbarOnView(this, cordi_Layout, getString(favorite == 1 ? R.string.add_favorite : R.string.remove_favorite));
        logEvent("Fav_Sticker", "fav", favorite);
        SetFavoriteRequest request = new SetFavoriteRequest(AppPreferences.getAccessToken(this), "" + stickerId,
                new Reenable(fav), new Reenable(fav));
        RequestManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Logs the sticker id together with the new 0 or 1 state under the given key.
     */
    private void logEvent(String event, String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", stickerId);
        bundle.putInt(key, value);
        FirebaseAnalytics.getInstance(this).logEvent(event, bundle);
    }

    /** Makes the like or favourite button clickable again once the server answers or fails. */
    private class Reenable implements Response.Listener<String>, Response.ErrorListener {
        private final View button;

        Reenable(View button) {
            this.button = button;
        }

        @Override
        public void onResponse(String response) {
            DebugLog.logDebug(TAG, "Response: " + response);
            button.setClickable(true);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            DebugLog.logDebug(TAG, "Error: " + error.getMessage());
            button.setClickable(true);
        }
    }

    private void fetchReportReasons() {
        showDefaultProgressDialog();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    // A non-success code, like a parse error, only closes the progress dialog and
                    // shows nothing more.
                    if (object.getString("code").equalsIgnoreCase("success")) {
                        JSONArray dataArray = object.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            FilterTypeDetails reason = new FilterTypeDetails();
                            reason.setFilterTitle(dataArray.getJSONObject(i).getString("name"));
                            // Each entry's "name" becomes the title, and its integer "code"
                            // becomes the id later sent as selectedReasonId.
                            reason.setFilterTypeId(dataArray.getJSONObject(i).getInt("code"));
                            reasons.add(reason);
                        }
                        // The adapter is created once here and reused by every later report
                        // dialog.
                        reportAdapter = new ReportTypeListAdapter(reasons, ProductStickerInformationActivity.this);
                        showReportDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.logError(TAG, "Report Reason Error: " + error.getMessage());
                hideProgressDialog();
            }
        };
        RequestManager.getInstance(this).addToRequestQueue(new TokenOnlyRequest(AppPreferences.getAccessToken(this), listener, errorListener));
    }

    /** A reason and a comment are both required; the dialog stays open until they are given. */
    private void showReportDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.sticker_more_option_dialog, null);
        final EditText commentEdit = (EditText) dialogView.findViewById(R.id.edt_comment);
        RecyclerView reasonList = (RecyclerView) dialogView.findViewById(R.id.reasonList);
        reasonList.setLayoutManager(new LinearLayoutManager(this));
        reasonList.setAdapter(reportAdapter);
        reportAdapter.setOnItemClickListener(new ReportTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Every check is cleared first, so only one reason is ever marked.
                for (FilterTypeDetails reason : reasons) {
                    reason.setChecked(false);
                }
                reasons.get(position).setChecked(true);
                selectedReasonId = "" + reasons.get(position).getFilterTypeId();
                reportAdapter.notifyDataSetChanged();
            }
        });
        reportDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.alerttitle)
                .setView(dialogView)
                .setPositiveButton(getString(R.string.send), null)
                .setNegativeButton(getString(R.string.cancel), null)
                .create();
        // Resets on any dismissal, whether sent or cancelled, so the next dialog opens with
        // nothing chosen.
        reportDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                for (FilterTypeDetails reason : reasons) {
                    reason.setChecked(false);
                }
                selectedReasonId = "0";
            }
        });
        reportDialog.show();
        // Set after show() because the button exists only then. Replacing its listener stops the
        // dialog's default dismiss, so the dialog closes only on a valid send.
        reportDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedReasonId.equals("0")) {
                    AppUtils.showSnackbarOnView(ProductStickerInformationActivity.this, view, getString(R.string.choose_reason));
                } else if (commentEdit.getText().toString().length() <= 0) {
                    AppUtils.showSnackbarOnView(ProductStickerInformationActivity.this, view, getString(R.string.enter_comment));
                } else {
                    // The comment is trimmed before sending, and the dialog closes while the
                    // request is still running.
                    submitReport(commentEdit.getText().toString().trim());
                    reportDialog.dismiss();
                }
            }
        });
    }

    private void submitReport(String comment) {
        showDefaultProgressDialog();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                // A reply without an integer "code" is only logged, and the user sees no result.
                try {
                    // Code 1 is the only success value.
                    boolean sent = new JSONObject(response).getInt("code") == 1;
                    AppUtils.showTitledDialog(ProductStickerInformationActivity.this, null,
                            getString(sent ? R.string.reason_submit_success : R.string.reason_submit_failed));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                // Network errors show a snackbar instead of the result dialog.
                AppUtils.showSnackbar(ProductStickerInformationActivity.this, getString(R.string.reason_submit_failed));
            }
        };
        RequestManager.getInstance(this).addToRequestQueue(new ReportAbuseRequest(AppPreferences.getAccessToken(this),
                selectedReasonId, comment, "" + stickerId, listener, errorListener));
    }

    private void stickToProject() {
        Intent intent = new Intent(this, PinStickersToProjectActivity.class);
        intent.putExtra("stickerId", "" + stickerId);
        intent.putExtra("subscriberId", "" + info.getSubscriberId());
        intent.putExtra("stickerTypeId", "" + stickerType);
        // With no images, the thumbnail is built from the sticker's video id; otherwise the first
        // image's storage URL is used.
        if (info.getImageUrls().isEmpty()) {
            intent.putExtra("stickerImg", ImageLoader.getInstance().buildYoutubeThumbnailUrl(info.getVideoId()));
        } else {
            intent.putExtra("stickerImg", ImageLoader.getInstance().buildS3Url(info.getImageUrls().get(0)));
        }
        intent.putExtra("stickerName", info.getStickerName());
        intent.putExtra("stickerType", info.getCategoryName());
        // Read from the view that showProvider filled, so it carries the layout's text when there
        // is no provider.
        intent.putExtra("stickerCountry", stickerCountry.getText().toString());
        // 1001 is matched in onActivityResult to confirm the pin.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, R.string.sticked_sucess, Toast.LENGTH_SHORT).show();
            // Only the in-memory info changes; nothing on the page is redrawn.
            info.setIsPinned(1);
        }
    }

    /** Opens the editor of the sticker's type, after emptying the upload folder as My stickers does. */
    private void editSticker() {
        Class<?> editor;
        // Types without an editor here, 15005 among them, return before anything is cleared or
        // launched.
        switch (stickerType) {
            case 15001:
                editor = CreateProductStickerActivity.class;
                break;
            case 15002:
                editor = CreateKnowledgeSticker.class;
                break;
            case 15003:
                editor = CreateDesignStickerActivity.class;
                break;
            case 15004:
                editor = CreateServiceSticker.class;
                break;
            default:
                return;
        }
        // Runs only once a matching editor has been found.
        new ImageCleaner(this).cleanImages();
        Intent intent = new Intent(this, editor);
        intent.putExtra("iStickerId", stickerId);
        intent.putExtra("is_edit", true);
        startActivity(intent);
    }
}
