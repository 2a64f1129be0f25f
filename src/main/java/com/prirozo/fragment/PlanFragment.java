/*
 * Shows one subscription plan passed in as a serialized PlanData, with its features in a list
 * under a price header. A "Free" type, in any case, shows a zero price and an upgrade button that
 * switches the host to its premium tab; any other type shows pricing texts, a terms checkbox and a
 * buy button. Buying needs the terms box ticked and then starts one of two payment flows on the
 * host, chosen by the plan's country id. The host must be an UpgradeToPremiumActivity, since
 * clicks cast getActivity() to it.
 */
package com.prirozo.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.activity.TermsPaymentActivity;
import com.prirozo.activity.UpgradeToPremiumActivity;
import com.prirozo.adapters.PlanListAdapter;
import com.prirozo.models.PlanData;

public class PlanFragment extends Fragment implements View.OnClickListener {


    @BindView(R.id.btnNext)
    TextView         btnNext;
    @BindView(R.id.linTerm)
    LinearLayout     linTerm;
    @BindView(R.id.chk_agree)
    CheckBox         chkAgree;
    @BindView(R.id.txt_terms)
    TextView         txtTerms;
    @BindView(R.id.recyclerView)
    RecyclerView     recyclerView;
    @BindView(R.id.txtSpecial)
    TextView         txtSpecial;
    @BindView(R.id.txtPrice)
    TextView         txtPrice;
    @BindView(R.id.txtMonth)
    TextView         txtMonth;
    @BindView(R.id.txtAnnual)
    TextView         txtAnnual;
    @BindView(R.id.txtDis)
    TextView         txtDis;
    @BindView(R.id.linTop)
    LinearLayout     linTop;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    private String         type;
    private PlanListAdapter adapter;
    private PlanData        plan;
    private View            rootView;

    /**
     * Values go into the fragment arguments and are read back in onCreate, so they survive the
     * system recreating the fragment.
     */
    public static PlanFragment newInstance(String type, PlanData dao) {

        PlanFragment fragment = new PlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        bundle.putSerializable("DAO", dao);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("TYPE");
        plan = (PlanData) getArguments().getSerializable("DAO");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_plan, container, false);
        // Must run before bindPlanDetails and setupList, which use the bound views.
        ButterKnife.bind(this, rootView);

        bindPlanDetails();
        setupList();
        return rootView;
    }

    private void setupList() {

        // The adapter receives the plan's list and the plan type.
        adapter = new PlanListAdapter(plan.getList(), type, getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }

    private void bindPlanDetails() {


        // The type test ignores case, like the one in onClick.
        if (type.equalsIgnoreCase("Free")) {

            btnNext.setEnabled(true);
            linTerm.setVisibility(View.GONE);

            btnNext.setText("Upgrade To Premium");
            btnNext.setBackgroundResource(R.color.colorAccent);
            btnNext.setTextColor(getResources().getColor(R.color.white));

            linTop.setBackgroundResource(R.color.colorAccent);

            // The free plan shows the currency symbol followed by 0 and leaves the special,
            // discount and annual texts as the layout has them.
            txtPrice.setText(plan.getCurrencySymbol() + " 0");

        } else {
            linTerm.setVisibility(View.VISIBLE);
            btnNext.setText("Buy Now");
            btnNext.setTextColor(getResources().getColor(R.color.white));
            btnNext.setBackgroundResource(R.color.stick_it_color);
            linTop.setBackgroundResource(R.color.stick_it_color);

            txtPrice.setText(plan.getCurrencySymbol() + " " + plan.getMonthlyPrice());
            txtMonth.setText(" /MONTH");

            // p4 is only null-checked, while p1 and p2 must also be non-empty to be parsed as
            // HTML; otherwise an empty string is shown.
            txtSpecial.setText(plan.getP4() != null ? Html.fromHtml(plan.getP4()) : "");
            txtDis.setText(plan.getP1() != null && !TextUtils.isEmpty(plan.getP1()) ? Html.fromHtml(plan.getP1()) : "");
            // The flag is ORed into the existing paint flags, so the p1 text is struck through
            // without losing other flags.
            txtDis.setPaintFlags(txtDis.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtAnnual.setText(plan.getP2() != null && !TextUtils.isEmpty(plan.getP2()) ? Html.fromHtml(plan.getP2()) : "");


        }

        // Both clicks go to onClick below, which tells them apart by view id.
        txtTerms.setOnClickListener(this);
        btnNext.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnNext:

                if (type.equalsIgnoreCase("Free")) {

                    ((UpgradeToPremiumActivity) getActivity()).selectPremiumTab();
                } else {

                    if (plan != null) {

                        // Payment starts only with the terms box ticked.
                        if (chkAgree.isChecked()) {

                            // Country id 75 calls startPayment; every other id opens the Stripe
                            // flow.
                            if (plan.getCountryId() == 75) {
                                ((UpgradeToPremiumActivity) getActivity()).startPayment();
                            } else {
                                ((UpgradeToPremiumActivity) getActivity()).openStripePayment();
                            }

                        } else {

                            // The scroll is posted so it runs after pending layout, then moves to
                            // the bottom of the page, and a toast asks for acceptance.
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            });
                            Toast.makeText(getActivity(), "Please accept Terms & Conditions", Toast.LENGTH_SHORT).show();
                        }

                    }

                }

                break;
            case R.id.txt_terms:

                // Opens the terms screen from the clicked view's context.
                startActivity(new Intent(view.getContext(), TermsPaymentActivity.class));

                break;
        }

    }

}
