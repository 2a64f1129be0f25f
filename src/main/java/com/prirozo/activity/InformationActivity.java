/*
 * Shows a swipeable help overlay for whichever screen launched it, picked by the integer extra
 * "openFrom". onCreate removes the window title, binds the views, gives the toolbar a transparent
 * background with an up button and then builds the pager. setupPager records in AppPreferences
 * that this screen's help has been seen, loads the matching heading array and help texts, and
 * hands both to InfoOverlayPagerAdapter, with the page indicator tracking the pager. Tapping the
 * Got it button finishes the activity.
 */
package com.prirozo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.adapters.InfoOverlayPagerAdapter;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.HelpTextProvider;
import com.rd.PageIndicatorView;

import java.util.ArrayList;

public class InformationActivity extends BaseActivity {

    @BindView(R.id.fragmentPager)
    ViewPager fragmentPager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.indicator)
    PageIndicatorView pageIndicatorView;

    @BindView(R.id.btn_gotit)
    Button btnGotIt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content; Android throws if
        // this call comes later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_information);
        // Must follow setContentView, since binding looks the ids up in the inflated layout; every
        // bound field is null until this runs, so setupToolbar and setupPager have to come after
        // it.
        ButterKnife.bind(this);
        setupToolbar();
        setupPager();
        btnGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing returns to the screen that launched the overlay; the viewed flag was
                // already written in setupPager.
                finish();
            }
        });
    }

    private void setupToolbar() {
        // A transparent background lets the layout behind the toolbar show through.
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setToolbar(toolbar);
        setActionBarTitle("");
        enableHomeUp(true);
    }

    private void setupPager() {
        String[] headings = null;
        ArrayList<String> textList = null;
        // The launching intent must carry an extras bundle. A missing key reads as 0; 0, or any
        // value with no case below (such as 4 or 6), leaves headings and textList null when they
        // reach the adapter.
        int openFrom = getIntent().getExtras().getInt("openFrom", 0);

        // Each screen marks its help as shown and supplies its own titles and texts.
        switch (openFrom) {
            // The case values are not contiguous and appear in no set order; only cases 1 and 2
            // pass this activity to HelpTextProvider, the others call its no-argument getters.
            case 1:
                // The viewed flag is stored as soon as the overlay opens, so leaving by the back
                // or up button counts the same as tapping Got it.
                AppPreferences.setOverlayInformationViewed(this, true);
                headings = getResources().getStringArray(R.array.info_home_title);
                textList = HelpTextProvider.INSTANCE.getHomeHelpTexts(this);
                break;

            case 2:
                AppPreferences.setMyInformationViewed(this, true);
                headings = getResources().getStringArray(R.array.info_mysticker_title);
                textList = HelpTextProvider.INSTANCE.getLibraryHelpTexts(this);
                break;

            case 3:
                AppPreferences.setProjectInformationViewed(this, true);
                headings = getResources().getStringArray(R.array.info_mypin_title);
                textList = HelpTextProvider.INSTANCE.getProjectHelpTexts();
                break;

            case 8:
                AppPreferences.setUserInformationViewed(this, true);
                headings = getResources().getStringArray(R.array.info_user_title);
                textList = HelpTextProvider.INSTANCE.getUsersHelpTexts();
                break;

            case 5:
                AppPreferences.setLeadInformationViewed(this, true);
                headings = getResources().getStringArray(R.array.info_hotlead_title);
                textList = HelpTextProvider.INSTANCE.getBusinessHelpTexts();
                break;

            case 7:
                AppPreferences.setDiscountInformationViewed(this, true);
                headings = getResources().getStringArray(R.array.info_discount_title);
                textList = HelpTextProvider.INSTANCE.getDiscountHelpTexts();
                break;

            case 9:
                AppPreferences.setGalleryInformationViewed(this, true);
                headings = getResources().getStringArray(R.array.info_gallery_title);
                textList = HelpTextProvider.INSTANCE.getGalleryHelpTexts();
                break;

            case 10:
                AppPreferences.setProductInformationViewed(this, true);
                headings = getResources().getStringArray(R.array.info_product_title);
                textList = HelpTextProvider.INSTANCE.getProductHelpTexts();
                break;

            case 12:
                AppPreferences.setServiceInformationViewed(this, true);
                headings = getResources().getStringArray(R.array.info_service_title);
                textList = HelpTextProvider.INSTANCE.getServiceHelpTexts();
                break;

            case 13:
                AppPreferences.setInfoInformationViewed(this, true);
                headings = getResources().getStringArray(R.array.info_info_title);
                textList = HelpTextProvider.INSTANCE.getInfoHelpTexts();
                break;

            case 11:
                AppPreferences.setDesignInformationViewed(this, true);
                headings = getResources().getStringArray(R.array.info_design_title);
                textList = HelpTextProvider.INSTANCE.getDesignHelpTexts();
                break;

            case 18:
                AppPreferences.setMarketInformationViewed(this, true);
                headings = getResources().getStringArray(R.array.info_market_title);
                textList = HelpTextProvider.INSTANCE.getLocationHelpTexts();
                break;
        }
        InfoOverlayPagerAdapter infoOverlayPagerAdapter = new InfoOverlayPagerAdapter(headings, textList, this);
        fragmentPager.setAdapter(infoOverlayPagerAdapter);
        // Linked after setAdapter, so the pager the indicator follows already holds its pages.
        pageIndicatorView.setViewPager(fragmentPager);
    }
}
