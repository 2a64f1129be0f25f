/*
 * Shows the signed-out entry screen: a full-screen pager of three slides with a page indicator,
 * plus sign-in and sign-up links. setupPager wires both links to this activity's onClick and hands
 * the pager to the indicator. SliderAdapter builds each slide from a drawable and three help text
 * lines. Back must be pressed twice within 2000 ms to leave, and exitPending carries that state
 * between presses.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.util.AppUtils;
import com.prirozo.util.HelpTextProvider;
import com.rd.PageIndicatorView;

import java.util.List;

public class SignInActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.indicator)
    PageIndicatorView indicatorView;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tv_signin)
    TextView tv_signin;

    @BindView(R.id.tv_signup)
    TextView tv_signup;


    /**
     * True only during the 2000 ms after a first back press; a second press in that window exits.
     */
    private boolean exitPending;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and fullscreen flag are set before setContentView, which
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_in);

        // Binding must follow setContentView so the annotated views exist to be found.
        ButterKnife.bind(this);
        setupPager();

    }

    private void setupPager() {
        tv_signin.setOnClickListener(this);
        tv_signup.setOnClickListener(this);
        pager.setAdapter(new SliderAdapter());
        indicatorView.setViewPager(pager);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * A first press shows a hint dialog and starts a 2000 ms timer that clears exitPending; a
     * press before the timer fires runs the default back handling. E.g. presses at 0 ms and 1500
     * ms exit, while presses at 0 ms and 2500 ms show the hint twice.
     */
    private void handleBackPress() {
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            AppUtils.showAlertDialog(this, (getString(R.string.double_tap_to_ext_msg)));
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View view) {
        // Sign-in opens LoginActivity and sign-up opens LoginSocialMediaActivity; other ids do
        // nothing.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_signin:
                intent = new Intent(SignInActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_signup:
                intent = new Intent(SignInActivity.this, LoginSocialMediaActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The page count comes from slideImages, so each position also needs a branch below that
     * chooses its texts.
     */
    public class SliderAdapter extends PagerAdapter {

        private int[] slideImages = {
                R.drawable.slide1,
                R.drawable.slide2,
                R.drawable.slide3
        };


        @Override
        public int getCount() {
            return slideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the inflated view itself, as instantiateItem returns it.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(SignInActivity.this).inflate(R.layout.splash_slider_pager_layout, container, false);

            final ImageView imageView = (ImageView) view.findViewById(R.id.iv_slide_image);
            final TextView slideHeading = (TextView) view.findViewById(R.id.tv_slide_text);
            final TextView txtMed = (TextView) view.findViewById(R.id.txtMed);
            final TextView txtLast = (TextView) view.findViewById(R.id.txtLast);
            final Button btnType = (Button) view.findViewById(R.id.btnType);

            // Starts from the home texts so a position without a branch still has a list; each
            // list needs at least three entries for the get calls below.
            List<String> bannerTxt = HelpTextProvider.INSTANCE.getHomeBannerTexts();

            if (position == 0) {
                bannerTxt = HelpTextProvider.INSTANCE.getHomeBannerTexts();
                btnType.setText("Home Owner");
            } else if (position == 1) {
                bannerTxt = HelpTextProvider.INSTANCE.getProjectBannerTexts();
                btnType.setText("Design Professional");
            } else if (position == 2) {
                btnType.setText("Seller");
                bannerTxt = HelpTextProvider.INSTANCE.getShowcaseBannerTexts();
            }

            // Lines are parsed as HTML, so markup in the help texts is rendered, not shown as
            // text.
            slideHeading.setText(Html.fromHtml(bannerTxt.get(0)));
            txtMed.setText(Html.fromHtml(bannerTxt.get(1)));
            txtLast.setText(Html.fromHtml(bannerTxt.get(2)));

            btnType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every slide's button opens the same social login screen, whatever type it
                    // names.
                    startActivity(new Intent(SignInActivity.this, LoginSocialMediaActivity.class));
                }
            });

            imageView.setImageResource(slideImages[position]);

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of splash_slider_pager_layout to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }
    }

}
