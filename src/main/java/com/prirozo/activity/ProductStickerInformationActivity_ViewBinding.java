/*
 * Connects each view field of ProductStickerInformationActivity to a view inside the given layout,
 * and later releases those links. The constructor looks up each field's view by resource id inside
 * source, casts it to the field's declared type and stores it directly on the activity; unbind
 * sets the same fields back to null. Because the fields are assigned directly, every listed field
 * must be non-private in the activity and its id must exist in the layout. One binding object
 * supports a single unbind call, and the stored target doubles as the flag that says whether the
 * bindings are still live.
 */
package com.prirozo.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;
import com.rd.PageIndicatorView;

public class ProductStickerInformationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; set in the constructor and cleared by unbind, so null here
   * means the bindings were already released.
   */
  private ProductStickerInformationActivity target;

  /**
   * source is the root view searched for every id. Each lookup is required, so if the layout lacks
   * any of these ids or holds another view class under one, construction throws partway, with the
   * fields before that line already assigned.
   */
  public ProductStickerInformationActivity_ViewBinding(ProductStickerInformationActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException when the id is not found, using the
    // quoted description to name the field in the message; a view of the wrong class also fails at
    // the cast.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.stickerName = Utils.findRequiredViewAsType(source, R.id.tv_stickerName, "field 'stickerName'", TextView.class);
    // Field names and ids differ in several places: txtType reads R.id.txtCategory and pager reads
    // R.id.imageSlider. Renaming an id in the layout means editing the line that uses that id, not
    // the line with the matching field name.
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txtCategory, "field 'txtType'", TextView.class);
    target.stickerCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'stickerCountry'", TextView.class);
    target.stickerLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'stickerLike'", TextView.class);
    target.reportAbuse = Utils.findRequiredViewAsType(source, R.id.iv_more_option, "field 'reportAbuse'", ImageView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'like'", ImageView.class);
    target.fav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'fav'", ImageView.class);
    target.btnStick = Utils.findRequiredViewAsType(source, R.id.btnStick, "field 'btnStick'", Button.class);
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btnEdit, "field 'btnEdit'", Button.class);
    target.btnOrder = Utils.findRequiredViewAsType(source, R.id.btnOrder, "field 'btnOrder'", Button.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'txtPrice'", TextView.class);
    target.txtDiscount = Utils.findRequiredViewAsType(source, R.id.txtDiscount, "field 'txtDiscount'", TextView.class);
    target.txtDisPrice = Utils.findRequiredViewAsType(source, R.id.txtDisPrice, "field 'txtDisPrice'", TextView.class);
    target.relPrices = Utils.findRequiredViewAsType(source, R.id.relPrices, "field 'relPrices'", RelativeLayout.class);
    target.cordi_Layout = Utils.findRequiredViewAsType(source, R.id.cordi_Layout, "field 'cordi_Layout'", CoordinatorLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.imageSlider, "field 'pager'", ViewPager.class);
    // The indicator class comes from the com.rd library, so the layout must declare a
    // PageIndicatorView under R.id.indicator for the cast to succeed.
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorView'", PageIndicatorView.class);
    target.indicaror_container = Utils.findRequiredViewAsType(source, R.id.indicaror_container, "field 'indicaror_container'", LinearLayout.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'category'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'productName'", TextView.class);
    target.brandName = Utils.findRequiredViewAsType(source, R.id.tv_brandName, "field 'brandName'", TextView.class);
    target.stickerPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'stickerPrice'", TextView.class);
    target.relPrice = Utils.findRequiredViewAsType(source, R.id.relPrice, "field 'relPrice'", RelativeLayout.class);
    target.layoutDiscountContainer = Utils.findRequiredViewAsType(source, R.id.layout_discount_container, "field 'layoutDiscountContainer'", RelativeLayout.class);
    target.txtDiscountValue = Utils.findRequiredViewAsType(source, R.id.tv_discount_value, "field 'txtDiscountValue'", TextView.class);
    target.btnViewDiscount = Utils.findRequiredViewAsType(source, R.id.view_discount_btn, "field 'btnViewDiscount'", TextView.class);
    target.customizeOffer = Utils.findRequiredViewAsType(source, R.id.tv_customization_offered, "field 'customizeOffer'", TextView.class);
    target.relCPrice = Utils.findRequiredViewAsType(source, R.id.relCPrice, "field 'relCPrice'", RelativeLayout.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'notes'", TextView.class);
    target.sellerName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'sellerName'", TextView.class);
    target.sellerCityCountry = Utils.findRequiredViewAsType(source, R.id.tv_cityCountry, "field 'sellerCityCountry'", TextView.class);
    target.sellerWebsite = Utils.findRequiredViewAsType(source, R.id.tv_website, "field 'sellerWebsite'", TextView.class);
    target.viewSellerProfile = Utils.findRequiredViewAsType(source, R.id.tv_viewProfile, "field 'viewSellerProfile'", TextView.class);
    target.sellerContactName = Utils.findRequiredViewAsType(source, R.id.tv_contactName, "field 'sellerContactName'", TextView.class);
    target.sellerEmail = Utils.findRequiredViewAsType(source, R.id.tv_emailId, "field 'sellerEmail'", TextView.class);
    target.sellerMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobileNumber, "field 'sellerMobile'", TextView.class);
    target.ll_websiteContainer = Utils.findRequiredViewAsType(source, R.id.ll_websiteContainer, "field 'll_websiteContainer'", LinearLayout.class);
    target.ll_notesContainer = Utils.findRequiredViewAsType(source, R.id.ll_notesContainer, "field 'll_notesContainer'", LinearLayout.class);
    target.ll_fb_linkedin_container = Utils.findRequiredViewAsType(source, R.id.ll_fb_linkedin_container, "field 'll_fb_linkedin_container'", LinearLayout.class);
    target.ll_conatct_container = Utils.findRequiredViewAsType(source, R.id.ll_conatct_container, "field 'll_conatct_container'", LinearLayout.class);
    target.ll_mobile_container = Utils.findRequiredViewAsType(source, R.id.ll_mobile_container, "field 'll_mobile_container'", LinearLayout.class);
    target.dealerInfoRecycler = Utils.findRequiredViewAsType(source, R.id.dealerInfoList, "field 'dealerInfoRecycler'", RecyclerView.class);
    target.sellerDealerInfoContainer = Utils.findRequiredViewAsType(source, R.id.seller_dealer_info_container, "field 'sellerDealerInfoContainer'", LinearLayout.class);
    target.btnViewSellerInfo = Utils.findRequiredViewAsType(source, R.id.view_seller_dealer_info, "field 'btnViewSellerInfo'", TextView.class);
    target.brandLayout = Utils.findRequiredViewAsType(source, R.id.brandLayout, "field 'brandLayout'", RelativeLayout.class);
    target.sellerInfoViewLayout = Utils.findRequiredViewAsType(source, R.id.sellerInfoViewLayout, "field 'sellerInfoViewLayout'", RelativeLayout.class);
    // scrollView is bound to the layout's content id, and the cast needs a NestedScrollView there.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.content, "field 'scrollView'", NestedScrollView.class);
    target.recBrand = Utils.findRequiredViewAsType(source, R.id.recBrand, "field 'recBrand'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the instance field can be cleared before the activity's fields are
    // touched.
    ProductStickerInformationActivity target = this.target;
    // A second unbind call finds target null and fails at once instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the view tree be collected even while the activity object
    // is still reachable; activity code that runs after unbind must expect these fields to be
    // null.
    target.toolbar = null;
    target.stickerName = null;
    target.txtType = null;
    target.stickerCountry = null;
    target.stickerLike = null;
    target.reportAbuse = null;
    target.like = null;
    target.fav = null;
    target.btnStick = null;
    target.btnEdit = null;
    target.btnOrder = null;
    target.txtPrice = null;
    target.txtDiscount = null;
    target.txtDisPrice = null;
    target.relPrices = null;
    target.cordi_Layout = null;
    target.pager = null;
    target.indicatorView = null;
    target.indicaror_container = null;
    target.category = null;
    target.productName = null;
    target.brandName = null;
    target.stickerPrice = null;
    target.relPrice = null;
    target.layoutDiscountContainer = null;
    target.txtDiscountValue = null;
    target.btnViewDiscount = null;
    target.customizeOffer = null;
    target.relCPrice = null;
    target.notes = null;
    target.sellerName = null;
    target.sellerCityCountry = null;
    target.sellerWebsite = null;
    target.viewSellerProfile = null;
    target.sellerContactName = null;
    target.sellerEmail = null;
    target.sellerMobile = null;
    target.ll_websiteContainer = null;
    target.ll_notesContainer = null;
    target.ll_fb_linkedin_container = null;
    target.ll_conatct_container = null;
    target.ll_mobile_container = null;
    target.dealerInfoRecycler = null;
    target.sellerDealerInfoContainer = null;
    target.btnViewSellerInfo = null;
    target.brandLayout = null;
    target.sellerInfoViewLayout = null;
    target.scrollView = null;
    target.recBrand = null;
  }
}
