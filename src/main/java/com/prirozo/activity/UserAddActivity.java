/*
 * Form that creates a new user, or edits or deletes an existing one, through the server. The
 * intent's "mode" extra picks the mode: edit mode fills the fields from a parcelable
 * "userDetails", locks the email field and shows the update and delete buttons, while add mode
 * shows the save button. Save validates the form and asks the server about the email through
 * checkEmail, which then calls addUser. Update validates and calls updateUser, and delete first
 * asks for confirmation. Each successful request sets UsersActivity.needsRefresh and finishes the
 * screen, while network errors are only logged.
 */
package com.prirozo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirozo.R;
import com.prirozo.models.UserListDetails;
import com.prirozo.request.ActionStringRequest;
import com.prirozo.request.CreateUserRequest;
import com.prirozo.request.DeleteUserByIdRequest;
import com.prirozo.request.EditUserRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.InputValidator;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserAddActivity extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = UserAddActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.bt_update)
    Button bt_update;
    @BindView(R.id.bt_delete)
    Button bt_delete;
    @BindView(R.id.rb_mr)
    RadioButton rb_Mr;
    @BindView(R.id.rb_ms)
    RadioButton rb_Ms;
    @BindView(R.id.edt_firstname)
    EditText edt_firstName;
    @BindView(R.id.edt_lastname)
    EditText edt_lastName;
    @BindView(R.id.edt_email)
    EditText edt_email;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.rg_gender)
    RadioGroup genderRadioGroup;
    @BindView(R.id.spinner_mobile_code)
    Spinner countryCodeSpinner;
    @BindView(R.id.ll_edit_buttons_view)
    LinearLayout ll_edit_buttons_view;
    /**
     * Set once in onCreate. It decides which buttons show, whether email is editable, and whether
     * loadCountryCodes applies the stored country code.
     */
    private boolean editMode;
    private ArrayAdapter<String> countryCodeAdapter;
    private ArrayList<String> countryCodes;

    private UserListDetails userDetails;
    private Context context;
    private int countryCodePosition = 0;
    /**
     * Form values copied from the views by readInputs and sent in requests. salutation is "2" for
     * Mr and "1" otherwise. In edit mode countryCode holds the stored code until readInputs
     * replaces it with the spinner's item.
     */
    private String firstName = "", lastName = "", email = "", phone = "", salutation = "1", countryCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        ButterKnife.bind(this);

        context = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getBoolean returns false for an absent key, so a missing "mode" extra means add
            // mode.
            editMode = bundle.getBoolean("mode");
        } else {
            editMode = false;
        }
        // populateFields runs before bindListeners, so the radio button it checks does not fire
        // the change listener; it sets salutation itself. In edit mode the email cannot be
        // changed, but updateUser still sends its text.
        if (editMode) {
            Bundle data = getIntent().getExtras();
            userDetails = data.getParcelable("userDetails");
            populateFields();
            edt_email.setEnabled(false);
            ll_edit_buttons_view.setVisibility(View.VISIBLE);
        } else {
            edt_email.setEnabled(true);
            bt_save.setVisibility(View.VISIBLE);
        }
        setupToolbar();
        // Must follow populateFields, because the background task's completion reads countryCode
        // to select the stored code.
        loadCountryCodes();
        bindListeners();
    }

    private void bindListeners() {
        // Maps the checked button to a salutation code: Mr gives "2", and Ms or any other id gives
        // "1".
        genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_mr:
                        salutation = "2";
                        break;
                    case R.id.rb_ms:
                    default:
                        salutation = "1";
                        break;
                }
            }
        });

        bt_save.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        bt_update.setOnClickListener(this);
    }

    /**
     * Builds the spinner entries off the main thread from the DialingCountryCode array, then
     * attaches the adapter on the main thread once the list is complete. Each entry is split at
     * commas, and its first piece is prefixed with "+", so an entry "12,abc" gives "+12".
     */
    private void loadCountryCodes() {
        countryCodes = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                String[] allCoutryCodes = getResources().getStringArray(R.array.DialingCountryCode);
                String code = "";
                for (int i = 0; i < allCoutryCodes.length; i++) {
                    String[] countryCodeValues = allCoutryCodes[i].split(",");
                    code = "+" + countryCodeValues[0];
                    countryCodes.add(code);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                countryCodeAdapter = new ArrayAdapter<String>(UserAddActivity.this, android.R.layout.simple_spinner_dropdown_item, countryCodes);
                countryCodeSpinner.setAdapter(countryCodeAdapter);
                // Selects the code matching the SIM dialing code first; getPosition yields -1 when
                // that text is not in the list.
                countryCodePosition = countryCodeAdapter.getPosition("+" + AppUtils.getSimDialingCode(context));
                countryCodeSpinner.setSelection(countryCodePosition);

                // In edit mode a stored code overrides the SIM-based choice, unless it is empty or
                // the text "null" in any letter case.
                if (editMode && !countryCode.equalsIgnoreCase("") && !countryCode.equalsIgnoreCase("null")) {
                    countryCodePosition = countryCodeAdapter.getPosition(countryCode);
                    countryCodeSpinner.setSelection(countryCodePosition);
                }

            }
        }.execute();
    }

    /**
     * The salutation string is parsed as an integer, so a non-numeric value throws
     * NumberFormatException. 2 checks Mr and any other number checks Ms. A null country code
     * leaves countryCode as "".
     */
    private void populateFields() {
        edt_firstName.setText(userDetails.getFirstName());
        edt_lastName.setText(userDetails.getLastname());
        edt_email.setText(userDetails.getEmailId());
        edt_phone.setText(userDetails.getMobileNumber());
        salutation = userDetails.getSalutation();
        if (Integer.parseInt(salutation) == 2) {
            rb_Mr.setChecked(true);
        } else {
            rb_Ms.setChecked(true);
        }
        if (userDetails.getCountryCode() != null) {
            countryCode = userDetails.getCountryCode();
        }
    }

    private void setupToolbar() {
        setToolbar(toolbar);
        enableHomeUp(true);
        if (editMode) {
            setActionBarTitle(getString(R.string.tittle_edit_user_activity));
        } else {
            setActionBarTitle(getString(R.string.tittle_add_user_activity));
        }
    }

    // fetch from edit text layer
    private void readInputs() {
        firstName = edt_firstName.getText().toString().trim();
        lastName = edt_lastName.getText().toString().trim();
        email = edt_email.getText().toString().trim();
        phone = edt_phone.getText().toString().trim();
        // getSelectedItem is null while the spinner has no entries, for example before the code
        // list has loaded; countryCode then becomes "", and validation rejects it.
        Object selectedCode = countryCodeSpinner.getSelectedItem();
        countryCode = selectedCode != null ? selectedCode.toString() : "";
    }

    /**
     * Runs every check instead of stopping at the first failure, so all errors show at once, and a
     * passing field has any old error cleared. Email and phone must be non-empty and pass
     * InputValidator. A missing country code is reported in a toast, because the spinner shows no
     * error text.
     */
    private boolean validateInputs() {
        boolean proceed = true;
        if (firstName.length() <= 0) {
            edt_firstName.setError(getString(R.string.enter_first_name));
            proceed = false;
        } else {
            edt_firstName.setError(null);
        }
        if (lastName.length() <= 0) {
            edt_lastName.setError(getString(R.string.enter_last_name));
            proceed = false;
        } else {
            edt_lastName.setError(null);
        }
        if (email.length() <= 0) {
            edt_email.setError(getString(R.string.enter_email));
            proceed = false;
        } else if (!InputValidator.isValidEmail(email)) {
            edt_email.setError(getString(R.string.enter_valid_email));
            proceed = false;
        } else {
            edt_email.setError(null);
        }
        if (countryCode == null || countryCode.length() <= 0) {
            Toast.makeText(this, "Please select country code", Toast.LENGTH_SHORT).show();
            proceed = false;
        }
        if (phone.length() <= 0) {
            edt_phone.setError(getString(R.string.enter_phone));
            proceed = false;
        } else if (!InputValidator.isValidPhone(phone)) {
            edt_phone.setError(getString(R.string.enter_valid_phone));
            proceed = false;
        } else {
            edt_phone.setError(null);
        }
        return proceed;
    }

    /**
     * First step of saving: shows the progress dialog and sends the email with the access token. A
     * "code" of "0" logs an Invite_User analytics event with email, number and country code, then
     * calls addUser and returns without hiding the dialog, which addUser's listeners hide later.
     * Any other code marks the email as taken and shows data.message from the response, and a
     * parse failure shows the add-failed alert.
     */
    private void checkEmail() {
        showDefaultProgressDialog();
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.logError(LOG_TAG, "Check Email Response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equalsIgnoreCase("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("email", email);
                        bundle.putString("number", phone);
                        bundle.putString("code", countryCode);
                        FirebaseAnalytics.getInstance(UserAddActivity.this).logEvent("Invite_User", bundle);

                        addUser();
                        return;
                    } else {
                        edt_email.setError(getString(R.string.email_exists));
                        AppUtils.showAlertDialog(UserAddActivity.this, jsonObject.getJSONObject("data").getString("message"));
                    }
                } catch (Exception ex) {
                    AppUtils.showAlertDialog(UserAddActivity.this, getString(R.string.user_add_failed));
                }
                hideProgressDialog();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                DebugLog.logError(LOG_TAG, "Check Email Error: " + error.getMessage());
            }
        };
        ActionStringRequest checkRequest = new ActionStringRequest(email, AppPreferences.getAccessToken(context), responseListener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(checkRequest);
    }

    /**
     * Sends the create request with the current form values. It shows no dialog of its own and
     * relies on the one checkEmail left open.
     */
    private void addUser() {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                DebugLog.logError(LOG_TAG, "Add User Response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On code "0" the form is reset to Mr ("2") with empty fields before the
                    // screen finishes. Other codes and parse errors show the add-failed alert.
                    if (jsonObject.getString("code").equalsIgnoreCase("0")) {
                        AppUtils.showAlertDialog(UserAddActivity.this, getString(R.string.user_add_success));
                        UsersActivity.needsRefresh = true;
                        rb_Mr.setChecked(true);
                        salutation = "2";
                        edt_firstName.setText("");
                        edt_lastName.setText("");
                        edt_email.setText("");
                        edt_phone.setText("");
                        finish();
                    } else {
                        AppUtils.showAlertDialog(UserAddActivity.this, getString(R.string.user_add_failed));
                    }
                } catch (Exception ex) {
                    AppUtils.showAlertDialog(UserAddActivity.this, getString(R.string.user_add_failed));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                DebugLog.logError(LOG_TAG, "Add User Error: " + error.getMessage());
            }
        };
        CreateUserRequest createRequest = new CreateUserRequest(AppPreferences.getAccessToken(context), firstName, lastName, email, salutation, phone, countryCode, responseListener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(createRequest);
    }

    /**
     * Uses the user ID from userDetails, so it only works in edit mode; it is reached only through
     * the confirmation dialog's OK button.
     */
    private void deleteUser() {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                DebugLog.logError(LOG_TAG, "Delete User Response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equalsIgnoreCase("0")) {
                        AppUtils.showAlertDialog(UserAddActivity.this, getString(R.string.user_delete_success));
                        UsersActivity.needsRefresh = true;
                        finish();
                    } else {
                        AppUtils.showAlertDialog(UserAddActivity.this, getString(R.string.user_delete_failed));
                    }
                } catch (Exception ex) {
                    AppUtils.showAlertDialog(UserAddActivity.this, getString(R.string.user_delete_failed));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                DebugLog.logError(LOG_TAG, "Add User Error: " + error.getMessage());
            }
        };
        DeleteUserByIdRequest deleteRequest = new DeleteUserByIdRequest(AppPreferences.getAccessToken(context), userDetails.getUserId(), responseListener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(deleteRequest);
    }

    /**
     * Sends the edited values with the user ID from userDetails. A "code" of "0" shows the success
     * alert, sets needsRefresh and finishes. Any other code or a parse failure shows the
     * update-failed alert.
     */
    private void updateUser() {
        showDefaultProgressDialog();
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                DebugLog.logError(LOG_TAG, "Edit User Response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equalsIgnoreCase("0")) {
                        AppUtils.showAlertDialog(UserAddActivity.this, getString(R.string.user_update_success));
                        UsersActivity.needsRefresh = true;
                        finish();
                    } else {
                        AppUtils.showAlertDialog(UserAddActivity.this, getString(R.string.user_update_failed));
                    }
                } catch (Exception ex) {
                    AppUtils.showAlertDialog(UserAddActivity.this, getString(R.string.user_update_failed));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                DebugLog.logError(LOG_TAG, "Edit User Error: " + error.getMessage());
            }
        };
        EditUserRequest editRequest = new EditUserRequest(userDetails.getUserId(), AppPreferences.getAccessToken(context), firstName, lastName, email, salutation, phone, countryCode, responseListener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(editRequest);
    }

    /**
     * Save and update both run readInputs and then validateInputs, and send nothing when
     * validation fails; delete only opens the confirmation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_save:
                readInputs();
                if (validateInputs()) {
                    checkEmail();
                }
                break;
            case R.id.bt_delete:
                showDeleteConfirmation();
                break;
            case R.id.bt_update:
                readInputs();
                if (validateInputs()) {
                    updateUser();
                }
                break;
        }
    }

    /**
     * Cancel just dismisses the dialog, and OK calls deleteUser.
     */
    private void showDeleteConfirmation() {
        AlertDialog.Builder alertDialogBuilder = createMessageBuilder(
                getString(R.string.alert_dialog_delete_user_title),
                getString(R.string.alert_dialog_delete_user_msg)
        );
        // set negative button: cancel
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // set positive button: delete the user
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                deleteUser();
            }
        });
        // show alert dialog
        alertDialogBuilder.show();
    }
}
