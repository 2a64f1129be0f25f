/*
 * Shows the master agreement as formatted HTML in a text view. onCreate inflates the layout
 * returned by getLayoutId, sets up the toolbar and calls loadAgreement, which queues a
 * TypeNameRequest for "Master Agreement" under a progress dialog.
 */
package com.prirozo.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.request.RequestManager;
import com.prirozo.request.TypeNameRequest;
import com.prirozo.util.DebugLog;

import org.json.JSONObject;

/**
 * Shows the master agreement loaded from masterAgreementUrl.
 */
public class TermConditionActivity extends BaseActivity {

    private static final String TAG = TermConditionActivity.class.getSimpleName();

    TextView tvAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        setActionBarTitle(getString(R.string.master_agreement));
        enableHomeUp(true);
        loadAgreement();
    }

    /**
     * A subclass can return another layout, but it still needs tv_agreement and toolbar for
     * onCreate.
     */
    protected int getLayoutId() {
        return R.layout.activity_term_condition;
    }

    private void loadAgreement() {
        showDefaultProgressDialog();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is matched to "success" case-insensitively; any other code, or a
                    // parse error, falls through to the invalid-response toast.
                    if (jsonObject.getString("code").equalsIgnoreCase("success")) {
                        tvAgreement.setText(Html.fromHtml(jsonObject.getJSONObject("data").getString("agreement")));
                        // Returning here skips the toast below.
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
                // A network error only hides the dialog and logs; unlike a bad response, it shows
                // no toast.
                hideProgressDialog();
                DebugLog.logError(TAG, "Agreement Error: " + error.getMessage());
            }
        };

        TypeNameRequest request = new TypeNameRequest("Master Agreement", listener, errorListener);
        RequestManager.getInstance(this).addToRequestQueue(request);
    }
}
