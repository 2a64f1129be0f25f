package com.prirozo.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;

/**
 * Shows the payment terms, opened from the terms link of the plan screen.
 */
public class TermsPaymentActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_payment);
        ButterKnife.bind(this);
        setToolbar(toolbar);
        enableHomeUp(true);
        setActionBarTitle(getString(R.string.title_terms_payment));
    }
}
