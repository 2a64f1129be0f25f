/*
 * Takes card details, has the Stripe SDK turn them into a token, and sends that token with the
 * payment details to the server. The amount, currency, description and subscriber id come from the
 * extras and are forwarded as strings, unchanged. The progress dialog shown on tap stays up
 * through both steps and is hidden by whichever callback ends the flow. A reply with code 0 opens
 * PaymentStatusActivity with "transStatus" = "Success" and closes this screen; other codes show
 * the server's message.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.request.PaymentRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays the plan by card: the card becomes a card token, which goes to the server with the amount,
 * currency, description and subscriber id that UpgradeToPremiumActivity passes.
 */
public class StripePaymentActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = StripePaymentActivity.class.getSimpleName();
    private static final String PUBLISHABLE_KEY = "YOUR_STRIPE_PUBLISHABLE_KEY";

    private EditText edtCardNumber, edtExpMonth, edtExpYear, edtCvc;
    private String amount, currency, description, subscriberId;
    /**
     * Kept so that onStop can cancel a payment still in flight; Volley then delivers no response
     * to its listeners.
     */
    private PaymentRequest paymentRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe_payment);

        setToolbar((Toolbar) findViewById(R.id.toolbar));
        enableHomeUp(true);
        setActionBarTitle(getString(R.string.title_stripe_payment));

        Bundle extras = getIntent().getExtras();
        // Missing extras leave these fields null, and they are displayed and forwarded as they
        // are.
        if (extras != null) {
            amount = extras.getString("EXTRA_AMOUNT");
            currency = extras.getString("EXTRA_CURRENCY");
            description = extras.getString("EXTRA_DESCRIPTION");
            subscriberId = extras.getString("EXTRA_SUBSCRIBER_ID");
        }

        ((TextView) findViewById(R.id.txt_amount)).setText(currency + " " + amount);
        ((TextView) findViewById(R.id.txt_description)).setText(description);
        edtCardNumber = findViewById(R.id.edt_card_number);
        edtExpMonth = findViewById(R.id.edt_exp_month);
        edtExpYear = findViewById(R.id.edt_exp_year);
        edtCvc = findViewById(R.id.edt_cvc);
        ((Button) findViewById(R.id.btn_pay)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Card number and CVC go in untrimmed; month and year go through readNumber.
        Card card = new Card(edtCardNumber.getText().toString(), readNumber(edtExpMonth),
                readNumber(edtExpYear), edtCvc.getText().toString());
        showDefaultProgressDialog();
        // The dialog stays up until a token error here or a payment answer in pay.
        new Stripe(this, PUBLISHABLE_KEY).createToken(card, new TokenCallback() {
            @Override
            public void onError(Exception error) {
                hideProgressDialog();
                AppUtils.showTitledDialog(StripePaymentActivity.this, null, error.getMessage());
            }

            @Override
            public void onSuccess(Token token) {
                // Only the token id reaches PaymentRequest; the card fields are not sent in it.
                pay(token.getId());
            }
        });
    }

    /**
     * Blank text becomes null, so Card gets no month or year rather than 0.
     */
    private Integer readNumber(EditText field) {
        String text = field.getText().toString().trim();
        return TextUtils.isEmpty(text) ? null : Integer.valueOf(text);
    }

    private void pay(String cardToken) {
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.logDebug(TAG, "Payment: " + response);
                hideProgressDialog();
                try {
                    JSONObject rootObj = new JSONObject(response);
                    // getInt throws on a missing or non-numeric code, which lands in the catch and
                    // shows the invalid-response toast.
                    if (rootObj.getInt("code") == 0) {
                        Intent paymentSuccess = new Intent(getApplicationContext(), PaymentStatusActivity.class);
                        paymentSuccess.putExtra("transStatus", "Success");
                        startActivity(paymentSuccess);
                        finish();
                    } else {
                        AppUtils.showTitledDialog(StripePaymentActivity.this, null, rootObj.optString("message"));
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
                error.printStackTrace();
                hideProgressDialog();
                showInvalidResponseToast();
            }
        };
        paymentRequest = new PaymentRequest(this, cardToken, amount, currency, description, subscriberId,
                successListener, errorListener);
        RequestManager.getInstance(this).addToRequestQueue(paymentRequest);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (paymentRequest != null) {
            // Leaving the screen cancels a payment request that has not answered yet.
            paymentRequest.cancel();
        }
    }
}
