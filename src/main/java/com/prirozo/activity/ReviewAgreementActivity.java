/*
 * Lets the user accept a revised agreement on a screen built on TermConditionActivity. Tapping
 * accept posts the access token in a SecurityTokenStringRequest. A reply whose "code" is
 * "success", in any letter case, sets RESULT_OK with "result" = "success" and closes the screen.
 * Any other reply shows the invalid-response toast, and a network failure shows the no-internet
 * dialog.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.request.RequestManager;
import com.prirozo.request.SecurityTokenStringRequest;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.DebugLog;

import org.json.JSONObject;

/**
 * Shows the revised master agreement; accepting it returns "result" = "success" to the sign-in
 * screen that opened it with request code 127.
 */
public class ReviewAgreementActivity extends TermConditionActivity {

    private static final String TAG = ReviewAgreementActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptAgreement();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout returned here must contain btn_accept, which onCreate looks up right after
        // super.onCreate.
        return R.layout.activity_review_agreement;
    }

    private void acceptAgreement() {
        showDefaultProgressDialog();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                try {
                    // getString throws when "code" is missing or the body is not JSON. The catch
                    // then falls through to the same toast as an unexpected code.
                    if (new JSONObject(response).getString("code").equalsIgnoreCase("success")) {
                        setResult(Activity.RESULT_OK, new Intent().putExtra("result", "success"));
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showInvalidResponseToast();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                DebugLog.logError(TAG, "Accept Agreement Error: " + error.getMessage());
                showNoInternetDialog();
            }
        };

        SecurityTokenStringRequest request = new SecurityTokenStringRequest(AppPreferences.getAccessToken(this), listener, errorListener);
        RequestManager.getInstance(this).addToRequestQueue(request);
    }
}
