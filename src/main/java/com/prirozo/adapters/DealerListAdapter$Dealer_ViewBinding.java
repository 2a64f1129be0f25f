/*
 * Connects the ten views of a dealer row, from the header and running number to the contact fields
 * and the website container, to the fields of DealerListAdapter.Dealer by id. The constructor
 * fills every field before the adapter uses them. unbind nulls them once so the holder drops its
 * view references, and a second unbind throws.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class DealerListAdapter$Dealer_ViewBinding implements Unbinder {
  private DealerListAdapter.Dealer target;

  public DealerListAdapter$Dealer_ViewBinding(DealerListAdapter.Dealer target, View source) {
    this.target = target;

    // The header is looked up on every row even though the adapter shows it only on the first,
    // because all rows share one layout.
    target.dealerHeader = Utils.findRequiredViewAsType(source, R.id.dealerHeader, "field 'dealerHeader'", TextView.class);
    target.dealerCount = Utils.findRequiredViewAsType(source, R.id.tv_dealerCount, "field 'dealerCount'", TextView.class);
    target.dealerName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'dealerName'", TextView.class);
    target.dealerCityCountry = Utils.findRequiredViewAsType(source, R.id.tv_cityCountry, "field 'dealerCityCountry'", TextView.class);
    target.dealerWebsite = Utils.findRequiredViewAsType(source, R.id.tv_website, "field 'dealerWebsite'", TextView.class);
    target.viewdealerProfile = Utils.findRequiredViewAsType(source, R.id.tv_viewProfile, "field 'viewdealerProfile'", TextView.class);
    target.dealerContactName = Utils.findRequiredViewAsType(source, R.id.tv_contactName, "field 'dealerContactName'", TextView.class);
    target.dealerEmail = Utils.findRequiredViewAsType(source, R.id.tv_emailId, "field 'dealerEmail'", TextView.class);
    target.dealerMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobileNumber, "field 'dealerMobile'", TextView.class);
    // The website container is stored as a LinearLayout so the adapter can hide the whole
    // container when a dealer has no website.
    target.ll_websiteContainer = Utils.findRequiredViewAsType(source, R.id.ll_websiteContainer, "field 'll_websiteContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DealerListAdapter.Dealer target = this.target;
    // Reading and clearing target before nulling the fields makes a repeated unbind fail instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dealerHeader = null;
    target.dealerCount = null;
    target.dealerName = null;
    target.dealerCityCountry = null;
    target.dealerWebsite = null;
    target.viewdealerProfile = null;
    target.dealerContactName = null;
    target.dealerEmail = null;
    target.dealerMobile = null;
    target.ll_websiteContainer = null;
  }
}
