/*
 * Collects a subject and message from two text fields, checks that neither is blank, and posts
 * them with the stored access token through the shared request queue. A tap on the send button
 * runs attemptSend and then sendContact, whose Volley listeners close the progress dialog shown
 * before the request is queued. A response whose "code" reads "0" shows a success toast and closes
 * the screen. Any other code, or a body that cannot be parsed, shows a failure alert and keeps the
 * form open.
 */
package com.prirozo.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.request.ContactUsRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;

import org.json.JSONObject;

public class ContactActivity extends BaseActivity {

    private static final String TAG = ContactActivity.class.getSimpleName();
    @BindView(R.id.edt_subject)
    EditText edtSubject;
    @BindView(R.id.edtMessage)
    EditText edtMessage;
    @BindView(R.id.bt_send)
    Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because ButterKnife.bind looks up the bound
        // fields in the inflated views.
        setContentView(R.layout.activity_contact);
        initViews();
    }

    private void initViews() {
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);
        setActionBarTitle(getResources().getString(R.string.contact_isticker));
        enableHomeUp(true);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSend();
            }
        });
    }

    private void attemptSend() {
        String subject = edtSubject.getText().toString().trim();
        String message = edtMessage.getText().toString().trim();
        // Subject is checked first, so when both fields are blank only the subject error shows;
        // input that is only whitespace counts as blank after trim.
        if (subject.isEmpty()) {
            edtSubject.setError(getString(R.string.enter_subject));
        } else if (message.isEmpty()) {
            edtMessage.setError(getString(R.string.enter_message_error));
        } else {
            // send Message
            sendContact(subject, message);


        }
    }


    private void sendContact(String subject, String message) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                hideProgressDialog();
                DebugLog.logError(TAG, "Send contact Response: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString also accepts a numeric value, so both 0 and "0" in the JSON pass
                    // the check below; a missing "code" key throws and lands in the catch.
                    String code = jsonObject.getString("code");
                    if (code.equalsIgnoreCase("0")) {
                        // The application context is used so the toast outlives this activity,
                        // which finish() closes right after.
                        Toast.makeText(getApplicationContext(), getString(R.string.user_contact_success), Toast.LENGTH_LONG).show();
                        finish();
                    } else
                        AppUtils.showAlertDialog(ContactActivity.this, getString(R.string.user_contact_failed));
                } catch (Exception e) {
                    DebugLog.logError(TAG, "Send contact parse error: " + e.getMessage());
                    AppUtils.showAlertDialog(ContactActivity.this, getString(R.string.user_contact_failed));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors only close the dialog and log, so the user stays on
                // the form and sees no message.
                hideProgressDialog();
                DebugLog.logError(TAG, "User Contact Error: " + error.getMessage());
            }
        };
        // The dialog is shown before queueing so that each listener path above has a dialog to
        // close.
        showDefaultProgressDialog();

        ContactUsRequest request = new ContactUsRequest(AppPreferences.getAccessToken(this), subject, message, listener, errorListener);
        RequestManager.getInstance(this).addToRequestQueue(request);

    }

    @Override
    public void onBackPressed() {

        // The keyboard is hidden while the view is still attached, before super finishes the
        // activity.
        AppUtils.hideKeyboard(this, edtMessage);
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }
}
