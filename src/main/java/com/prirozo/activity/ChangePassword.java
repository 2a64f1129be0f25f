/*
 * Lets the user change their password. The save button checks the three fields and requires the
 * new and confirm entries to match. It then sends MD5 hashes of all three through
 * ChangePasswordRequest on the shared RequestManager queue. The response listener reads an integer
 * code: 0 shows a success dialog that leads to SettingActivity, and 2 shows a failure dialog that
 * reopens this screen. A Volley error shows a generic invalid-response alert.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.request.ChangePasswordRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends BaseActivity {

    private static final String logTag = ChangePassword.class.getSimpleName();

    @BindView(R.id.et_old_password)
    EditText et_old_password;

    @BindView(R.id.et_new_password)
    EditText et_new_password;

    @BindView(R.id.et_confirm_password)
    EditText et_confirm_password;

    @BindView(R.id.bt_save_password)
    Button bt_save_password;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must follow setContentView so the @BindView fields can be found in the inflated layout;
        // the click listener below reads all four of them.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);
        setActionBarTitle(getResources().getString(R.string.change_password));
        enableHomeUp(true);

        bt_save_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                      // Each empty field gets its own error marker before the early return below,
                      // so all blank fields are flagged in one tap rather than only the first.
                      if(et_old_password.getText().toString().length() == 0)
                          et_old_password.setError(getString(R.string.enter_old_password));

                     if(et_new_password.getText().toString().length() == 0)
                         et_new_password.setError(getString(R.string.enter_new_password));

                    if(et_confirm_password.getText().toString().length() == 0)
                        et_confirm_password.setError(getString(R.string.enter_confirm_password));

                    String newPassword = et_new_password.getText().toString();
                    String confirmPassword = et_confirm_password.getText().toString();
                    String oldPassword = et_old_password.getText().toString();
                    // Stops here if any field was empty; the markers set above stay visible and no
                    // request is sent.
                    if(oldPassword.length() == 0 || newPassword.length() == 0 || confirmPassword.length() == 0)
                        return;

                   // Exact, case-sensitive comparison: "abc" and "Abc" fall to the else branch and
                   // only the confirm field is flagged.
                   if(newPassword.equals(confirmPassword)) {

                       // Only MD5 hashes of the passwords go into the request parameters; the
                       // confirm hash is included even though it equals the new one by this point.
                       JSONObject params = ChangePasswordRequest.buildChangePasswordParams(ChangePassword.this,AppUtils.md5Hash(oldPassword),AppUtils.md5Hash(newPassword),AppUtils.md5Hash(confirmPassword));

                       Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                           @Override
                           public void onResponse(JSONObject response) {
                               handleResponse(response);
                           }

                           public void handleResponse(JSONObject response) {
                               DebugLog.logError(logTag, "Change Password Sticker Response: " + response.toString());

                               try {
                                   // Code 0 is success; the reply must also hold data.message,
                                   // otherwise the JSONException path is taken and no dialog
                                   // appears.
                                   if (response.getInt("code") == 0) {
                                       JSONObject data = response.getJSONObject("data");
                                       String result = data.get("message").toString();
                                       AlertDialog.Builder alert_builder = new AlertDialog.Builder(ChangePassword.this);
                                       alert_builder.setTitle("Alert");
                                       alert_builder.setMessage(getString(R.string.password_change_success));

                                       alert_builder.setPositiveButton(R.string.password_change_ok, new DialogInterface.OnClickListener() {
                                           @Override
                                           public void onClick(DialogInterface dialogInterface, int i) {
                                               // Starting SettingActivity and finishing removes
                                               // this screen from the back stack, so Back does not
                                               // return to the filled form.
                                               Intent settingsIntent = new Intent(ChangePassword.this, SettingActivity.class);
                                               startActivity(settingsIntent);
                                               finish();
                                           }
                                       });
                                       alert_builder.show();

                                   }
                                     // Code 2 is the failure case; its button starts a fresh
                                     // ChangePassword and finishes this one, which empties the
                                     // three fields. Any other code leaves the screen as it is.
                                     if(response.getInt("code") == 2){

                                         AlertDialog.Builder builder2 = new AlertDialog.Builder(ChangePassword.this);
                                         builder2.setTitle("Alert");
                                         builder2.setMessage(R.string.password_change_failure);
                                         builder2.setPositiveButton(R.string.password_change_ok, new DialogInterface.OnClickListener() {
                                             @Override
                                             public void onClick(DialogInterface dialogInterface, int i) {
                                                 Intent settingsIntent = new Intent(ChangePassword.this, ChangePassword.class);
                                                 startActivity(settingsIntent);
                                                 finish();
                                             }
                                         });
                                         builder2.show();

                                     }
                               } catch (
                                       JSONException e)

                               {
                                   // A missing or non-integer code ends here with only a printed
                                   // stack trace, and the user sees no dialog.
                                   e.printStackTrace();

                               }
                           }
                       };
                       Response.ErrorListener
                               errorListener = new Response.ErrorListener() {
                           @Override
                           public void onErrorResponse(VolleyError error) {
                               hideProgressDialog();
                               DebugLog.logError(logTag, "Liked Activity Sticker Error: " + error.getMessage());
                               // Every Volley failure, whether network or parse, gets the same
                               // generic alert.
                               AppUtils.showAlertDialog(ChangePassword.this, getString(R.string.alert_msg_invalid_response));
                           }
                       };

                       ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(params, listener, errorListener);

                       // The request runs asynchronously; Volley delivers the listener or error
                       // listener later on the main thread, so the dialogs can touch the UI.
                       RequestManager.getInstance(ChangePassword.this).addToRequestQueue(changePasswordRequest);


                   }else{

                       et_confirm_password.setError(getString(R.string.password_not_same));

                   }

            }

        });


    }


}
