/*
 * Shows a list of image URLs full screen in a swipeable pager with a page indicator. onCreate
 * reads the URLs from the "IMAGES" extra and the starting page from "POS", which is 0 when absent.
 * It then removes the title, makes the window full screen and builds the pager; without a URL list
 * the pager is hidden.
 */
package com.prirozo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.prirozo.R;
import com.prirozo.adapters.FullImagePagerAdapter;
import com.rd.PageIndicatorView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class FullImageViewActivity extends AppCompatActivity {
    @BindView(R.id.imageSlider)
    ViewPager pager;
    @BindView(R.id.indicaror_container)
    LinearLayout indicaror_container;
    @BindView(R.id.indicator)
    PageIndicatorView indicatorView;
    private ArrayList<String> imageUrls;
    private int initialPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(FullImageViewActivity.this, new Crashlytics());
        imageUrls = getIntent().getStringArrayListExtra("IMAGES");
        initialPosition = getIntent().getIntExtra("POS", 0);
        // Window features must be requested before setContentView, which is why the title and
        // full-screen setup come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_image);
        ButterKnife.bind(this);

        setupPager();
    }

    private void setupPager() {
        if (imageUrls != null) {
            // The indicator row appears only with more than one image, so a single image shows no
            // dots.
            if (imageUrls.size() > 1)
                indicaror_container.setVisibility(View.VISIBLE);
            else
                indicaror_container.setVisibility(View.GONE);
            FullImagePagerAdapter adapter = new FullImagePagerAdapter(imageUrls, FullImageViewActivity.this);
            pager.setAdapter(adapter);
            indicatorView.setViewPager(pager);
            // The starting page is set with a smooth scroll after the indicator is attached to the
            // pager.
            pager.setCurrentItem(initialPosition, true);
        } else {
            pager.setVisibility(View.GONE);
        }
    }
}
