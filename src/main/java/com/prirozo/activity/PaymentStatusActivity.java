/*
 * Shows the result of a purchase. It fetches the user's current plan, fills in the upgrade date,
 * validity, cost, tax and total, and offers a refund when the plan allows one. Below that, a
 * swipeable slider of feature pages is shown. onCreate binds the views, reads the intent extra,
 * builds the slider and then calls fetchMyPlan. A successful response sets myPlan, which
 * bindPlanDetails and openPlanDetails then read. The refund path runs from the button through a
 * confirmation dialog to requestRefund, which hides the button once the server accepts. onStop
 * cancels both network requests.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.models.Fee;
import com.prirozo.models.MyPlan;
import com.prirozo.models.Plan;
import com.prirozo.models.Tax;
import com.prirozo.request.MyPlanRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.request.RefundPlanRequest;
import com.prirozo.session.RolePermissions;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.JsonUtils;
import com.prirozo.util.TimeUtils;
import com.rd.PageIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentStatusActivity extends BaseActivity implements View.OnClickListener {


  private static final String TAG = PaymentStatusActivity.class.getSimpleName();

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.txt_validity)
  TextView txtValidityMsg;

  @BindView(R.id.txt_cancellation_note)
  TextView txtCancellationNote;

  @BindView(R.id.txt_date_of_upgrade)
  TextView txtDateOfUpgrade;

  @BindView(R.id.tv_package_cost)
  TextView txtPackageCost;

  @BindView(R.id.tv_total_paid)
  TextView txtTotalPaid;

  @BindView(R.id.tv_tax)
  TextView txtTax;

  @BindView(R.id.txt_tax_label)
  TextView txtTaxLabel;

  @BindView(R.id.pager)
  ViewPager pager;

  @BindView(R.id.btn_continue)
  Button btnContinue;

  @BindView(R.id.btn_refund)
  Button btnRefund;

  @BindView(R.id.layout_tax)
  RelativeLayout layoutTax;

  @BindView(R.id.indicator)
  PageIndicatorView indicatorView;

  /**
   * Null until a plan response with code 0 is parsed, and every method that reads it checks for
   * null first.
   */
  private MyPlan myPlan;
  /**
   * Taken from the "transStatus" intent extra, and null when there are no extras or that key is
   * absent.
   */
  private String transStatus;
  private RefundPlanRequest refundRequest;
  private MyPlanRequest planRequest;

  private RolePermissions premiumManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment_status);
    ButterKnife.bind(this);

    initToolbar();
    readIntentExtras();
    setupClickListeners();

    // Must be created before the pager adapter is set, because PaymentSliderAdapter.getCount reads
    // it.
    premiumManager = new RolePermissions(this);

    pager.setAdapter(new PaymentSliderAdapter());
    indicatorView.setViewPager(pager);

    checkTransStatus();
    fetchMyPlan();
  }

  private void initToolbar() {
    setToolbar(toolbar);
    enableHomeUp(true);
    setActionBarTitle(getString(R.string.title_payment_status_activity));
  }

  private void readIntentExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      transStatus = extras.getString("transStatus");
    }
  }

  private void setupClickListeners() {
    btnContinue.setOnClickListener(this);
    btnRefund.setOnClickListener(this);
  }

  private void checkTransStatus() {
    if (transStatus != null) {
    }
  }

  private void bindPlanDetails() {
    if (myPlan != null) {


      // Only a refundable value of exactly 1 shows the refund button; every other value hides it.
      setRefundButtonVisible(myPlan.getRefundable() == 1);

      // Multiplying by 1000L yields a long in milliseconds without int overflow, for example
      // 1500000000 seconds becomes 1500000000000 ms.
      String txtUpgradedOn = String.format(getString(R.string.upgraded_on_str),
          TimeUtils.formatTime(myPlan.getStartTimeInSeconds() * 1000L, "MMMM dd, yyyy"));
      txtDateOfUpgrade.setText(txtUpgradedOn);

      String txtValidityMsg = String.format(getString(R.string.you_are_now_a_premium_subscriber),
          TimeUtils.formatTime(myPlan.getEndTimeInSeconds() * 1000L, "MMMM dd, yyyy"));
      this.txtValidityMsg.setText(txtValidityMsg);

      Fee yearlyCost = myPlan.getYearlyCost();
      if (yearlyCost != null) {
        txtPackageCost.setText(yearlyCost.toString());
      }

      // The whole tax row is hidden when the plan has no tax, instead of showing empty label and
      // value fields.
      Tax tax = myPlan.getTax();
      if (tax != null) {
        txtTaxLabel.setText(tax.getLabel());
        txtTax.setText(tax.getDisplayValue());
        layoutTax.setVisibility(View.VISIBLE);
      } else {
        layoutTax.setVisibility(View.GONE);
      }
      // The total is cleared when missing, so no earlier text stays on screen.
      Fee totalPaid = myPlan.getTotalPaid();
      if (totalPaid != null) {
        txtTotalPaid.setText(totalPaid.toString());
      } else {
        txtTotalPaid.setText("");
      }
    }
  }

  private void openPlanDetails() {
    // Saves the fetched plan's id through AppPreferences, and later calls to getPlanId, such as
    // the check in fetchMyPlan, read it back.
    if (myPlan != null) {
      Plan item = myPlan.getPlan();
      if (item != null) {
        int planId = item.getId();
        AppPreferences.setPlanId(this, planId);
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_continue:
        // The activity finishes, then MainActivity is started with NEW_TASK and CLEAR_TASK, so the
        // back stack is cleared and Back cannot return to this screen.
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        break;
      case R.id.btn_refund:
        confirmRefund();
        break;
    }
  }


  private void confirmRefund() {
    // The refund request is sent only when the user presses OK, and Cancel just dismisses the
    // dialog.
    AlertDialog.Builder builder = createMessageBuilder(getString(R.string.alert_dialog_refund_title), getString(R.string.alert_dialog_refund_msg));
    builder
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            requestRefund();
          }
        })
        .show();
  }

  private void fetchMyPlan() {
    // The progress message depends on whether the stored plan id equals one fixed id; otherwise
    // the updating message is shown.
    showDefaultProgressDialog();

    if (AppPreferences.getPlanId(this) == 35002) {
      showProgressDialogWithMessage(getString(R.string.checking_plan_msg));
    } else {
      showProgressDialogWithMessage(getString(R.string.updating_plan_msg));
    }

    Response.Listener<String> successListener = new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        parseMyPlanResponse(response);
      }

      public void parseMyPlanResponse(String response) {
        DebugLog.logDebug(TAG, "Get My Plan: " + response);
        try {
          JSONObject rootObj = new JSONObject(response);
          // getInt and getJSONObject throw when a key is missing, so a response without "code" or
          // "data" shows the invalid-response toast even when the code is not 0.
          int code = rootObj.getInt("code");
          JSONObject dataObj = rootObj.getJSONObject("data");
          if (code == 0) {
            myPlan = MyPlanRequest.parsePlan(dataObj);
            bindPlanDetails();
            openPlanDetails();
          }
        } catch (JSONException e) {
          e.printStackTrace();
          showInvalidResponseToast();
        }
        // The dialog is hidden after both a parsed response and a parse failure. A response with a
        // nonzero code only hides the dialog, with no message shown.
        hideProgressDialog();
      }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        hideProgressDialog();
        error.printStackTrace();
        showInvalidResponseToast();
      }
    };

    planRequest = new MyPlanRequest(this, successListener, errorListener);
    RequestManager.getInstance(this).addToRequestQueue(planRequest);
  }

  @Override
  protected void onStop() {
    super.onStop();

    // Both requests are cancelled when the screen stops. A cancelled plan fetch is not retried
    // when the screen comes back.
    if (planRequest != null) {
      planRequest.cancel();
    }
    if (refundRequest != null) {
      refundRequest.cancel();
    }
  }


  private void requestRefund() {
    showDefaultProgressDialog();

    // Shows the progress dialog and then sets the refund message on it.
    showProgressDialogWithMessage(getString(R.string.refund_progress_msg));

    Response.Listener<String> successListener = new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        parseRefundResponse(response);
      }

      public void parseRefundResponse(String response) {
        try {
          JSONObject rootObj = new JSONObject(response);
          int code = rootObj.getInt("code");
          JsonUtils.optJSONObject(rootObj, "data");
          // "message" is required, so a response without it falls into the catch block. Otherwise
          // the server's message is shown in a dialog whatever the code is.
          String message = rootObj.getString("message");
          if (code == 0) {
            // Only code 0 hides the refund button. Any other code leaves it as it was, so the user
            // can try again.
            setRefundButtonVisible(false);
            AppUtils.showTitledDialog(PaymentStatusActivity.this, null, message);
          } else {
            AppUtils.showTitledDialog(PaymentStatusActivity.this, null, message);
          }
        } catch (JSONException e) {
          // A malformed response shows both a toast and the default failure dialog, and the refund
          // button stays visible for a retry.
          e.printStackTrace();
          showInvalidResponseToast();
          setRefundButtonVisible(true);
          AppUtils.showTitledDialog(PaymentStatusActivity.this, null,
              getString(R.string.refund_req_fail_default_msg));
        }
        hideProgressDialog();
      }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // On a network or server error the button is shown again so the refund can be retried, and
        // the default failure text is shown.
        setRefundButtonVisible(true);
        hideProgressDialog();
        AppUtils.showTitledDialog(PaymentStatusActivity.this, null,
            getString(R.string.refund_req_fail_default_msg));
      }
    };

    refundRequest = new RefundPlanRequest(this, successListener, errorListener);
    RequestManager.getInstance(this).addToRequestQueue(refundRequest);
  }

  private void setRefundButtonVisible(boolean visible) {
    if (visible) {
      btnRefund.setVisibility(View.VISIBLE);
    } else {
      btnRefund.setVisibility(View.GONE);
    }
  }


  /**
   * Builds one page per position from the parallel slideImages and slideTexts arrays, both indexed
   * by the page position.
   */
  public class PaymentSliderAdapter extends PagerAdapter {

    private int[] slideImages = new int[]{
        R.drawable.img_payment_slider_1,
        R.drawable.img_payment_slider_2,
        R.drawable.img_payment_slider_3,
        R.drawable.img_payment_slider_4,
        R.drawable.img_payment_slider_5,
    };

    /**
     * Read once, when the adapter is created, from the activity's resources. It must have at least
     * as many entries as getCount returns.
     */
    private String[] slideTexts = PaymentStatusActivity.this.getResources().getStringArray(R.array.info_txt_payment_slider);

    @Override
    public int getCount() {
      // When isNotProjectOwner is false only 4 pages are shown, so index 4 of both arrays is never
      // used; when it is true, positions 0 to 4 are shown.
      return premiumManager.isNotProjectOwner() ? 5 : 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // The page key is the inflated view itself, which instantiateItem returns.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      LayoutInflater inflater = LayoutInflater.from(PaymentStatusActivity.this);
      View slideView = inflater.inflate(R.layout.upgrade_premium_slider_image_layout, container, false);

      TextView slideView_text = (TextView) slideView.findViewById(R.id.tv_slide_text);
      slideView_text.setText(slideTexts[position]);

      ImageView slideView_image = (ImageView) slideView.findViewById(R.id.iv_slide_image);
      slideView_image.setBackgroundResource(slideImages[position]);

      // The page is added to the container by this method, as PagerAdapter requires, because
      // inflate was called with attachToRoot false.
      container.addView(slideView);

      return slideView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // The object is cast to RelativeLayout, so the root of the inflated slide layout must be a
      // RelativeLayout.
      container.removeView((RelativeLayout) object);
    }
  }

}
