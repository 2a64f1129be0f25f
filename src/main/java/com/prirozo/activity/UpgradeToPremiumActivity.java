/*
 * Screen that loads the subscription plan from the server, shows it on Free and Premium tabs, and
 * starts a payment for it. onCreate calls fetchPlan, and only its success callback stores the plan
 * and builds the tabs, so amount and plan hold values for openStripePayment and startPayment only
 * after that. For PayUmoney, startPayment builds the parameters, requestPaymentHash sends a
 * pipe-joined field string to the server, and a returned hash launches the PayUmoney flow, whose
 * result arrives in onActivityResult. onStop cancels a hash request still in flight.
 */
package com.prirozo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prirozo.R;
import com.prirozo.fragment.PlanFragment;
import com.prirozo.models.PlanData;
import com.prirozo.payu.HashResult;
import com.prirozo.payu.PaymentEnvironment;
import com.prirozo.request.HashStringRequest;
import com.prirozo.request.PlanDataRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.DebugLog;
import com.prirozo.util.IdGenerator;
import com.payumoney.core.d_2;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UpgradeToPremiumActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private static final String LOG_TAG = UpgradeToPremiumActivity.class.getSimpleName();
    /**
     * Fixed customer details that startPayment passes to the payment builder.
     */
    private String firstName = "test name";
    String email = "test@gmail.com";
    String productInfo = "test product";
    String phone = "9876543210";
    private TabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;
    private PlanData plan;
    /**
     * Whole-number plan price, set in setupViewPager; it stays 0 until the plan has loaded, and
     * both payment paths read it.
     */
    private int amount;
    /**
     * Kept as a field because the hash response listener works on this field, not on the argument
     * given to requestPaymentHash.
     */
    private d_2.a_2 paymentParams;
    private HashStringRequest hashRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_premimum);
        ButterKnife.bind(this);
        context = this;
        setupToolbar();
        fetchPlan();
    }

    private void setupToolbar() {
        setToolbar(toolbar);
        enableHomeUp(true);
        setActionBarTitle(getString(R.string.plan_price));
    }

    /**
     * Called only from the plan response callback after a null check, so plan is set here.
     * intValue keeps only the whole part, so a price of 9.99 becomes 9.
     */
    private void setupViewPager() {
        amount = plan.getAmount().intValue();
        viewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);

        // The adapter is built once; a later call reattaches the same adapter and its two
        // fragments to the freshly found views instead of adding more tabs.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            if (pagerAdapter.getFragments() != null) {
                pagerAdapter.getFragments().clear();
            }
            if (pagerAdapter.getTitles() != null) {
                pagerAdapter.getTitles().clear();
            }

            // Both tabs get the same plan. Free is index 0 and Premium index 1, which
            // selectPremiumTab relies on.
            pagerAdapter.addFragment(PlanFragment.newInstance("Free", plan), getString(R.string.free));
            pagerAdapter.addFragment(PlanFragment.newInstance("Premium", plan), getString(R.string.premium));

            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // A limit of 2 keeps pages up to two positions away alive, so with two tabs neither
            // page is destroyed when switching.
            viewPager.setOffscreenPageLimit(2);
            pagerAdapter.notifyDataSetChanged();
        } else {
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setOffscreenPageLimit(2);
        }
    }

    /**
     * viewPager is assigned only in setupViewPager, so this needs the plan to have loaded; index 1
     * is the Premium tab.
     */
    public void selectPremiumTab() {
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() >= 1) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Adapter backed by two parallel lists: addFragment appends a fragment and its title at the
     * same index, and getItem and getPageTitle read that index.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.clear();
            titles.clear();
        }

        public List<Fragment> getFragments() {
            return fragments;
        }

        public List<String> getTitles() {
            return titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so it
         * asks the adapter again instead of keeping old pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Passes the amount as text (9 becomes "9"), a fixed USD currency, the plan's package name and
     * subscriber ID; needs a completed plan load.
     */
    public void openStripePayment() {
        Intent startStripePayment = new Intent(UpgradeToPremiumActivity.this, StripePaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_AMOUNT", "" + amount);
        bundle.putString("EXTRA_CURRENCY", "USD");
        bundle.putString("EXTRA_DESCRIPTION", plan.getPackageName());
        bundle.putString("EXTRA_SUBSCRIBER_ID", "" + plan.getSubscriberId());
        startStripePayment.putExtras(bundle);
        startActivity(startStripePayment);
    }

    private void fetchPlan() {
        checkInternetConnection();
        showDefaultProgressDialog();
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.logDebug(LOG_TAG, "Get Plan Response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a numeric code of 0 counts as success; any other code, a missing key or
                    // bad JSON leaves the tabs unbuilt and only prints the exception. The dialog
                    // is hidden after the try block, so it closes in every case.
                    if (jsonObject.getInt("code") == 0) {
                        plan = PlanDataRequest.parsePlanData(jsonObject.getJSONObject("data"));
                        if (plan != null) {
                            setupViewPager();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                hideProgressDialog();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                error.printStackTrace();
            }
        };
        PlanDataRequest planRequest = new PlanDataRequest(context, responseListener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(planRequest);
    }


    /**
     * Needs a loaded plan, since udf1 comes from its subscriber ID. The try block catches any
     * exception from builder.a() or requestPaymentHash and shows its message in a long toast.
     */
    public void startPayment() {
        com.payumoney.core.a_2 payUmoneyConfig = com.payumoney.core.a_2.b();
        payUmoneyConfig.a(getString(R.string.ok));
        payUmoneyConfig.e("Complete Your Payment");
        d_2.a_2.a_3 builder = new d_2.a_2.a_3();
        String txnId = getTransactionId();
        // Subscriber ID as text, e.g. 42 becomes "42".
        String udf1 = "" + plan.getSubscriberId();
        PaymentEnvironment env = PaymentEnvironment.getInstance(false);
        builder.a(amount)
                .c(txnId)
                .i(phone)
                .f(productInfo)
                .g(firstName)
                .h(email)
                .d(env.getSurl())
                .e(env.getFurl())
                .j(udf1)
                .k("")
                .l("")
                .m("")
                .n("")
                .o("")
                .p("")
                .q("")
                .r("")
                .s("")
                .a(env.isDebug())
                .a(env.getMerchantKey())
                .b(env.getMerchantId());
        try {
            paymentParams = builder.a();
            requestPaymentHash(paymentParams);
        } catch (Exception e) {
            // some exception occurred
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With a plan, the generated ID is prefixed with the subscriber ID; without one, a plain
     * generated ID is used.
     */
    private String getTransactionId() {
        return plan != null ? IdGenerator.generateIdWithPrefix(plan.getSubscriberId()) : IdGenerator.generateId();
    }

    private void requestPaymentHash(d_2.a_2 paymentParams) {
        showDefaultProgressDialog();
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();

                Gson gson = new Gson();
                HashResult result = gson.fromJson(response, HashResult.class);
                // Code 0 carries the payment hash, which is handed to the stored paymentParams
                // before the PayUmoney flow starts from this activity; any other code shows a
                // short "hash failure" toast.
                if (result.getCode() == 0) {
                    String hash = result.getData().getPaymentHash();
                    UpgradeToPremiumActivity.this.paymentParams.a(hash);
                    PayUmoneyFlowManager.startPayUMoneyFlow(UpgradeToPremiumActivity.this.paymentParams, UpgradeToPremiumActivity.this, R.style.AppTheme_PayUMoneyThemeYellow, false);
                } else {
                    Toast.makeText(context, "hash failure", Toast.LENGTH_SHORT).show();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                hideProgressDialog();
            }
        };

        String hashString = buildHashString(paymentParams);
        hashRequest = new HashStringRequest(this, hashString, responseListener, errorListener);
        RequestManager.getInstance(this).addToRequestQueue(hashRequest);
    }

    /**
     * Joins values from the parameter map with "|" in a fixed order: key, txnid, amount,
     * productInfo, firstName, email, then udf1 to udf5. Six more separators follow, giving 17
     * fields with the last six empty. StringBuffer appends a missing key's value as the text
     * "null".
     */
    private String buildHashString(d_2.a_2 paymentParams) {
        HashMap<String, String> params = paymentParams.a();
        StringBuffer buffer = new StringBuffer();

        buffer.append(params.get("key"));
        buffer.append("|");
        buffer.append(params.get("txnid"));
        buffer.append("|");
        buffer.append(params.get("amount"));
        buffer.append("|");
        buffer.append(params.get("productInfo"));
        buffer.append("|");
        buffer.append(params.get("firstName"));
        buffer.append("|");
        buffer.append(params.get("email"));
        buffer.append("|");
        buffer.append(params.get("udf1"));
        buffer.append("|");
        buffer.append(params.get("udf2"));
        buffer.append("|");
        buffer.append(params.get("udf3"));
        buffer.append("|");
        buffer.append(params.get("udf4"));
        buffer.append("|");
        buffer.append(params.get("udf5"));
        buffer.append("||||||");
        return buffer.toString();
    }

    /**
     * Acts only on the PayUmoney request code with RESULT_OK and non-null data. A SUCCESSFUL
     * status opens PaymentStatusActivity with transStatus "Success" and closes this screen, and
     * other statuses do nothing. Without a PayU response, an error in the result model is logged;
     * otherwise a note that both are null is logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.logDebug(LOG_TAG, "request code " + requestCode + " resultcode " + resultCode);
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            ResultModel resultModel = data.getParcelableExtra("result");
            // check for transaction response
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                transactionResponse.getPayuResponse();
                transactionResponse.getTransactionDetails();
                TransactionResponse.a_2 transStatus = transactionResponse.getTransactionStatus();

                if (transStatus.equals(TransactionResponse.a_2.SUCCESSFUL)) {
                    //Success Transaction
                    Intent paymentSuccess = new Intent(getApplicationContext(), PaymentStatusActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("transStatus", "Success");
                    paymentSuccess.putExtras(bundle);
                    startActivity(paymentSuccess);
                    finish();
                }
            } else if (resultModel != null && resultModel.getError() != null) {
                Log.d(LOG_TAG, "Error response : " + resultModel.getError().a());
            } else {
                Log.d(LOG_TAG, "Both objects are null!");
            }
        }
    }

    /**
     * Volley does not deliver responses to a cancelled request, so a late hash reply cannot start
     * the payment flow after the screen has stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (hashRequest != null) {
            hashRequest.cancel();
        }
    }
}
