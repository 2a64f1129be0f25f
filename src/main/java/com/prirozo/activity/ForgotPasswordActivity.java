/*
 * Lets a user ask for a password reset by email. Clicking the reset button checks the entered
 * address, and only a non-empty, well-formed address reaches resetPassword. resetPassword sends it
 * through the shared request queue while a progress dialog is shown. On success the server's
 * message appears in a dialog, and the progress dialog is hidden on every outcome.
 */
package com.prirozo.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.request.ForgotPasswordRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.InputValidator;

import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();
    @BindView(R.id.edt_email)
    EditText edt_email;
    @BindView(R.id.btn_resetpassword)
    Button btn_reset_password;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        initToolbar();
        btn_reset_password.setOnClickListener(this);
    }

    private void initToolbar() {
        setToolbar(toolbar);
        setActionBarTitle(getString(R.string.forgot_pass_title));
        enableHomeUp(true);
    }

    @Override
    public void onClick(View view) {
        // An empty field gets an alert dialog and a malformed one gets an inline error on the
        // field. A valid one has any earlier inline error cleared before the request starts.
        switch (view.getId()) {
            case R.id.btn_resetpassword:
                if (InputValidator.isEmpty(edt_email.getText().toString())) {
                    AppUtils.showAlertDialog(ForgotPasswordActivity.this, getString(R.string.enter_email));
                } else if (!InputValidator.isValidEmail(edt_email.getText().toString())) {
                    edt_email.setError(getString(R.string.enter_valid_email));
                } else {
                    edt_email.setError(null);
                    resetPassword();
                }
                break;
        }
    }

    private void resetPassword() {
        showDefaultProgressDialog();
        Response.Listener<String> responseListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                DebugLog.logError(TAG, "Reset Pass Response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success means a "code" string equal to "success", ignoring case; the
                    // keyboard is then hidden and data.message is shown. Any other code, or a body
                    // that fails to parse, shows nothing.
                    if (jsonObject.getString("code").equalsIgnoreCase("success")) {
                        AppUtils.hideKeyboard(ForgotPasswordActivity.this, edt_email);
                        AppUtils.showAlertDialog(ForgotPasswordActivity.this, jsonObject.getJSONObject("data").getString("message"));
                    }
                } catch (Exception e) {

                }
                // Placed after the try, so the progress dialog closes whether or not parsing
                // succeeded.
                hideProgressDialog();
            }
        };

        Response.ErrorListener onErrorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error closes the progress dialog and is only logged; the user sees no
                // message.
                hideProgressDialog();
                DebugLog.logError(TAG, "Reset Pass Error: " + error.getMessage());
            }
        };

        ForgotPasswordRequest request = new ForgotPasswordRequest(edt_email.getText().toString(), responseListener, onErrorResponse);
        RequestManager.getInstance(ForgotPasswordActivity.this).addToRequestQueue(request);
    }
}
