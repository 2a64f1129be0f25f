/*
 * Loads a discount configuration from the server into two text fields and sends edited values
 * back. onCreate binds the views, starts loadDiscountOffer, wires the save button, and shakes the
 * info menu item after 1200 ms when the discount information has not been viewed.
 * loadDiscountOffer fills the fields from the first element of the response's "data" array and
 * keeps its id in the static discountOfferId, which saveDiscount later sends along with both
 * entered values. When the network is missing, a dialog is shown whose positive button retries the
 * load.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.animation.ShakeAnimator;
import com.prirozo.models.DiscountOfferDetail;
import com.prirozo.request.PolicyUpdateRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.request.SecurityTokenJsonRequest;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountOfferd extends BaseActivity {

    private static final String TAG = DiscountOfferd.class.getSimpleName();

    @BindView(R.id.et_trade_professional)
    EditText et_trade_professional;

    @BindView(R.id.et_project_owner)
    EditText et_project_owner;

    @BindView(R.id.bt_save_discount)
    Button bt_save_discount;

    private LinearLayout container;
    private ProgressBar progressBar;
    /**
     * Static, so it is shared by every instance of this screen; it stays null until a load
     * succeeds and then holds the id read from the response.
     */
    static String discountOfferId;
    /**
     * Set only by the delayed runnable when the info view is found, so it can stay null, which
     * onOptionsItemSelected checks for.
     */
    private ShakeAnimator tutorial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_offerd);

        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolBar);
        // add back arrow to toolBar
        enableHomeUp(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.configure_discount));

        /* initialization of butterKnife */
        ButterKnife.bind(this);

        progressBar = (ProgressBar) findViewById(R.id.pbHeaderProgress);
        container = (LinearLayout) findViewById(R.id.llContainer);


        // Runs before the click listener is set; saving before the response arrives sends whatever
        // discountOfferId holds at that moment.
        loadDiscountOffer();

        bt_save_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDiscount();
            }
        });

        if (!AppPreferences.isDiscountInformationViewed(this)) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The info entry is a menu item looked up by id after the delay; if it is not
                    // in the view hierarchy yet, nothing shakes and tutorial stays null.
                    View view = findViewById(R.id.info);

                    if (view != null) {
                        tutorial = new ShakeAnimator(view);
                        tutorial.shake();
                    }
                }
            }, 1200);
        }
    }

    /**
     * Make a volley request for load discount offer till the moment
     */
    public void loadDiscountOffer() {

        // clear any id left by an earlier load
        discountOfferId = null;

        // chek network connectivity
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetDialog();
            return;
        }

        // build json object request body
        JSONObject buildObject = SecurityTokenJsonRequest.buildSecurityTokenBody(this);


        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            // Any JSONException, from a missing "code", a missing key or an empty "data" array
            // where index 0 throws, is caught below, leaving the fields unchanged and
            // discountOfferId null.
            public void handleResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                // The container becomes visible only on a response; the error path hides the
                // progress bar but leaves the container as it was.
                container.setVisibility(View.VISIBLE);

                DebugLog.logError(TAG, "Discount Offer Sticker Response: " + response.toString());
                try {
                    int responseCode = response.getInt("code");
                    // Only code 0 fills the fields; any other code just reveals the container with
                    // its current contents.
                    if (responseCode == 0) {
                        JSONArray discountOfferArray = response.getJSONArray("data");

                        DiscountOfferDetail discountOfferDetail = new DiscountOfferDetail();

                        JSONObject jsonObject = discountOfferArray.getJSONObject(0);

                        fillFields(jsonObject.getString("policyprofessional"), jsonObject.getString("policyowner"));

                        discountOfferId = jsonObject.getString("id");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };


        // create error response listener for this volley request
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                DebugLog.logError(TAG, "Liked Activity Sticker Error: " + error.getMessage());
                // Without connectivity the retry dialog is offered, otherwise the invalid response alert.
                if (!NetworkUtils.isNetworkAvailable(DiscountOfferd.this)) {
                    showNoInternetDialog();
                } else {
                    // show invalid response alert dialog
                    AppUtils.showAlertDialog(DiscountOfferd.this, getString(R.string.alert_msg_invalid_response));
                }
            }
        };
        // The progress bar is shown only once the request is about to be queued, so the offline
        // early return above never shows it.
        progressBar.setVisibility(View.VISIBLE);
        SecurityTokenJsonRequest jsonObjectRequest = new SecurityTokenJsonRequest(buildObject, responseListener, errorListener);
        // add request to the RequestManager queue for further processing
        RequestManager.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    private void fillFields(String policyProfessional, String policyOwner) {
        // A value of "0", the literal text "null" or a null reference shows as an empty field; for
        // example "15" is shown as is, while "0" becomes "".
        et_trade_professional.setText(isEmptyValue(policyProfessional) ? "" : policyProfessional);
        et_project_owner.setText(isEmptyValue(policyOwner) ? "" : policyOwner);

    }

    private boolean isEmptyValue(String value) {
        // Catches the text "null" because org.json's getString returns that string for a JSON null
        // value.
        return value == null || value.equalsIgnoreCase("null") || value.equals("0");
    }

    @Override
    protected void showNoInternetDialog() {
        final AlertDialog dialog = createNoInternetDialog();
        // The positive button is fetched in onShow because the dialog's buttons exist only after
        // it is shown; replacing its click listener stops the automatic dismiss, which is why
        // dismiss is called by hand.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // close dialog
                        dialogInterface.dismiss();

                        // Connectivity is checked again on each click: still offline opens a fresh
                        // dialog, otherwise the full load runs again and clears discountOfferId
                        // first.
                        if (!NetworkUtils.isNetworkAvailable(DiscountOfferd.this)) {
                            // show internet unavailability dialog
                            showNoInternetDialog();
                        } else {
                            loadDiscountOffer();
                        }
                    }
                });
            }
        });
        dialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings_option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.info:

                if (tutorial != null) {
                    // Stops the shake started in onCreate so it does not keep running after the
                    // information screen opens.
                    tutorial.finishShaking();
                }

                Intent intent = new Intent(this, InformationActivity.class);
                intent.putExtra("openFrom", 7);
                startActivity(intent);
                break;

        }
        // Every item, including info, falls through to the superclass after any handling here.
        return super.onOptionsItemSelected(item);
    }

    private void saveDiscount() {
        // Validation fails only when both fields are empty; if one is filled the other is sent as
        // an empty string.
        if (et_project_owner.getText().toString().equals("") && et_trade_professional.getText().toString().equals("")) {
            AppUtils.showAlertDialog(DiscountOfferd.this, getString(R.string.disount_box_validation));
        } else {
            String professional_percentage = et_trade_professional.getText().toString();
            String owner_percentage = et_project_owner.getText().toString();

            // build json object request body
            JSONObject buildObject = PolicyUpdateRequest.buildPolicyUpdateBody(this, discountOfferId, owner_percentage, "1", "100", professional_percentage);


            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }

                public void handleResponse(JSONObject response) {
                    hideProgressDialog();
                    DebugLog.logError(TAG, "Edit Discout Offer Sticker Response: " + response.toString());
                    try {
                        int responseCode = response.getInt("code");
                        // On success the discount-mentioned preference is set before finish closes
                        // the screen; any other code only hides the progress dialog and keeps the
                        // screen open.
                        if (responseCode == 0) {

                            Toast.makeText(DiscountOfferd.this, "Discount configured successfully.", Toast.LENGTH_SHORT).show();
                            AppPreferences.setDiscountMentioned(DiscountOfferd.this, true);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };


            // create error response listener for this volley request
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    DebugLog.logError(TAG, "Liked Activity Sticker Error: " + error.getMessage());
                    // show invalid response alert dialog
                    AppUtils.showAlertDialog(DiscountOfferd.this, getString(R.string.alert_msg_invalid_response));
                }
            };
            // The progress dialog is hidden in both listeners, so it closes whether the request
            // succeeds or fails.
            showDefaultProgressDialog();
            PolicyUpdateRequest jsonObjectRequest = new PolicyUpdateRequest(buildObject, responseListener, errorListener);
            // add request to the RequestManager queue for further processing
            RequestManager.getInstance(this).addToRequestQueue(jsonObjectRequest);
        }
    }
}
