/*
 * Collects a user's professional details and submits them to finish sign-up: country, city,
 * contact email, an optional mobile number and, for firms, firm name, job title and business
 * email. Intent extras decide which fields show, and country and city come back from
 * ChooseCountryCityActivity through onActivityResult. On Finish, validateInputs gates submission.
 * When a social profile was passed in, registerUser first registers the account and stores the
 * returned token, then submitProfession posts the details, and fetchAuthToken saves the returned
 * account data and opens WebMainActivity. One progress dialog stays up across this chain of Volley
 * requests and is hidden at whichever step ends it.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.prirozo.R;
import com.prirozo.models.SocialMediaProfileDetails;
import com.prirozo.models.TempCategoryDetails;
import com.prirozo.request.BusinessProfileRequest;
import com.prirozo.request.RegisterMobileRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.request.TokenRequest;
import com.prirozo.services.SaveUserDataService;
import com.prirozo.session.ProfileSaver;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.InputValidator;
import com.prirozo.util.JsonUtils;

import org.json.JSONObject;

public class ProfessionDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ProfessionDetailsActivity.class.getSimpleName();

    @BindView(R.id.edt_city)
    EditText edt_city;

    @BindView(R.id.edt_country)
    EditText edt_country;

    @BindView(R.id.edt_firmname)
    EditText edt_firmName;

    @BindView(R.id.edt_jobtitle)
    EditText edt_jobTitle;

    @BindView(R.id.edt_businessemeil)
    EditText edt_businessEmail;

    @BindView(R.id.edt_phone)
    EditText edt_mobileNo;

    @BindView(R.id.edtCCode)
    EditText edtCode;

    @BindView(R.id.linMobile)
    LinearLayout linMobile;

    @BindView(R.id.btn_finished)
    Button btn_finished;

    @BindView(R.id.edt_otherCity)
    EditText edt_otherCity;

    @BindView(R.id.hide_3_fields)
    LinearLayout hide_3_fields;

    @BindView(R.id.edt_communication_email)
    EditText edtCommunicationEmail;

    /**
     * Parsed from the "is_firm" extra; 1 shows the firm-only fields and business email, and any
     * other value shows the communication email instead.
     */
    private int isFirm;
    /**
     * Whether the mobile row is shown, validated and sent; false when the extra is absent.
     */
    private Boolean showMobile;
    /**
     * Code of the chosen country; it stays empty until a country result arrives, and the city
     * picker needs it.
     */
    private String countryCode = "";
    /**
     * Code of the chosen city; "0" marks the entry that needs a typed city name in edt_otherCity.
     */
    private String cityCode = "";
    /**
     * Dialling prefix sent with the mobile number; "+91" until a country is chosen, then replaced
     * from that country's result.
     */
    private String isdCode = "+91";

    @BindView(R.id.edt_website)
    EditText edt_website;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Overall result of the last validateInputs run; reset to true at its start and cleared by any
     * failing check.
     */
    boolean isValid = true;

    @BindView(R.id.countryArrow)
    ImageView countryArrow;

    @BindView(R.id.cityArrow)
    ImageView cityArrow;

    /**
     * Social sign-in profile handed over as the "DAO" extra; when present, Finish registers the
     * account before submitting details, and when null the stored access token is used directly.
     */
    private SocialMediaProfileDetails profileDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profession_details);
        ButterKnife.bind(this);

        // Expects a numeric string; ProfessionSubCategoryActivity sends "1" or "0".
        isFirm = Integer.parseInt(getIntent().getStringExtra("is_firm"));
        showMobile = getIntent().getBooleanExtra("MOBILE", false);
        profileDetails = (SocialMediaProfileDetails) getIntent().getSerializableExtra("DAO");

        setupViews();
    }

    private void setupViews() {
        setToolbar(toolbar);
        // Removes the toolbar shadow where elevation exists (API 21 and up), matching the
        // transparent background set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setActionBarTitle("");
        enableHomeUp(true);
        edtCode.setText(isdCode);

        // Prefills the mobile field from the social profile when the profile carries a number.
        if (profileDetails != null) {
            if (profileDetails.getUserMobile() != null) {
                edt_mobileNo.setText(profileDetails.getUserMobile());

            }
        }
        edt_city.setOnClickListener(this);
        edt_country.setOnClickListener(this);
        btn_finished.setOnClickListener(this);
        // Firms fill firm name, job title and business email, while others give only a
        // communication email.
        if (isFirm == 1) {
            hide_3_fields.setVisibility(View.VISIBLE);
            edtCommunicationEmail.setVisibility(View.GONE);
        } else {
            hide_3_fields.setVisibility(View.GONE);
            edtCommunicationEmail.setVisibility(View.VISIBLE);
        }
        linMobile.setVisibility(showMobile ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Built for either picker case; the Finish case ignores it.
        Intent intent = new Intent(ProfessionDetailsActivity.this, ChooseCountryCityActivity.class);
        switch (view.getId()) {
            case R.id.edt_country:
                // A new country invalidates the chosen city, so the city text is blanked and must
                // be picked again.
                edt_city.setText("");
                intent.putExtra("requestType", "Countries");
                // Request code 200 is matched in onActivityResult to handle a country result;
                // cities use 100.
                startActivityForResult(intent, 200);
                break;
            case R.id.edt_city:
                // Cities are listed per country, so until a country result has set countryCode the
                // user is asked to pick one first.
                if (countryCode != "") {
                    intent.putExtra("requestType", "Cities");
                    intent.putExtra("countryCode", countryCode);
                    startActivityForResult(intent, 100);
                } else {
                    AppUtils.showAlertDialog(ProfessionDetailsActivity.this, getString(R.string.select_country));
                }
                break;
            case R.id.btn_finished:
                // With a social profile the account is registered first, and registerUser then
                // calls submitProfession itself; otherwise the details go straight to
                // submitProfession.
                if (validateInputs()) {
                    if (profileDetails != null) {
                        registerUser(true);
                    } else {
                        submitProfession();
                    }
                }
                break;
        }
    }

    /**
     * Sends a registration request built from the social profile plus form values. On success it
     * stores the returned token and role and hands off to submitProfession, keeping the progress
     * dialog open across both requests.
     */
    private void registerUser(boolean pIsProgressNeeded) {
        if (pIsProgressNeeded) {
            showDefaultProgressDialog();
        }
        // The registration request carries an empty password rather than whatever the profile
        // held.
        profileDetails.setUserPassword("");

        // Response handler
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleRegisterResponse(response);
            }

            private void handleRegisterResponse(String response) {
                // The response carries the access token, so its body is not logged
                DebugLog.logError(TAG, "Register Response received");
                try {
                    JSONObject responseObj = new JSONObject(response);
                    int code = responseObj.getInt("code");
                    // A code of 0 means success here, whereas the profession call treats 1 as
                    // success and the token call the text "success".
                    if (code == 0) {

                        AppPreferences.setAccessToken(ProfessionDetailsActivity.this,
                                responseObj.getJSONObject("result").getString("token"));

                        AppPreferences.setUserRole(ProfessionDetailsActivity.this,
                                responseObj.getJSONObject("result").getString("role"));
                        // The return skips the hideProgressDialog below, because submitProfession
                        // shows its own dialog and the chain continues.
                        submitProfession();
                        return;
                    } else {
                        AppUtils.showAlertDialog(ProfessionDetailsActivity.this,
                                responseObj.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after server error and parse failure alike.
                hideProgressDialog();
            }
        };

        // Error handler
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                DebugLog.logError(TAG, "Register Error: " + error.getMessage());
            }
        };
        // Maps the profile's gender text to "1" or "2". "female" and "mrs" are ruled out first
        // because they contain "male" and "mr". For example, "Mr." lowercases to "mr." and yields
        // "1", while "Female" and "Mrs" yield "2", and text with none of these words, such as "",
        // also yields "2".
        String userGender = profileDetails.getUserGender().toLowerCase();
        String gender;
        if (!userGender.contains("female") && !userGender.contains("mrs")
                && (userGender.contains("male") || userGender.contains("mr") || userGender.contains("mr."))) {
            gender = "1";
        } else {
            gender = "2";
        }

        // Firms use the business email field and others the communication email, matching which
        // one setupViews shows.
        String email = "";
        if (isFirm == 1) {
            email = edt_businessEmail.getText().toString();
        } else {
            email = edtCommunicationEmail.getText().toString();
        }

        // The profile's mobile fields are overwritten. The request carries the typed number and
        // current prefix only when the mobile row is shown, and blanks otherwise.
        if (showMobile) {
            profileDetails.setUserMobile(edt_mobileNo.getText().toString());
            profileDetails.setUserMobileCode(isdCode);
        } else {
            profileDetails.setUserMobileCode("");
            profileDetails.setUserMobile("");
        }

        // The profile's own email takes priority; the form email is used only when the profile's
        // email is null or empty.
        RegisterMobileRequest registerRequest = new RegisterMobileRequest(
                profileDetails.getUserEmial() != null && profileDetails.getUserEmial().length() > 0 ?
                        profileDetails.getUserEmial() : email, profileDetails.getUserMobile(),
                profileDetails.getUserMobileCode(), profileDetails.getUserFirstname(),
                profileDetails.getUserLastName(), gender, profileDetails.getUserProfileUrl(),
                profileDetails.getUserPassword(), profileDetails.getUserImageUrl(),
                profileDetails.getUserSocialType(), "14002", profileDetails.getUserId(),
                FirebaseInstanceId.getInstance().d(),listener, errorListener );
        RequestManager.getInstance(ProfessionDetailsActivity.this).addToRequestQueue(registerRequest);
    }

    /**
     * Posts the professional details with the category and subscription type held in
     * TempCategoryDetails and the stored access token. On code 1 it chains to fetchAuthToken with
     * the dialog still showing; otherwise it hides the dialog and shows the server message.
     */
    private void submitProfession() {
        showDefaultProgressDialog();
        // Response handler
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleProfessionResponse(response);
            }

            private void handleProfessionResponse(String response) {
                DebugLog.logError(TAG, "Profession Response: " + response);

                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("code") == 1) {
                        // The progress dialog is left open here; fetchAuthToken's handler hides
                        // it.
                        fetchAuthToken();
                    } else {
                        hideProgressDialog();
                        AppUtils.showAlertDialog(ProfessionDetailsActivity.this,
                                obj.getString("message"));
                    }
                } catch (Exception e) {
                    hideProgressDialog();
                    DebugLog.logError(TAG, "Profession Parse Error: " + e.getMessage());
                    showInvalidResponseToast();
                }
            }
        };

        // Error handler
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                DebugLog.logError(TAG, "Profession Error: " + error.getMessage());
            }
        };

        String email = "";
        if (isFirm == 1) {
            email = edt_businessEmail.getText().toString();
        } else {
            email = edtCommunicationEmail.getText().toString();
        }

        String mobileNo = "";
        if (showMobile) {
            mobileNo = edt_mobileNo.getText().toString();
        }
        // countryCode and cityCode come from the picker results, and edt_otherCity's text is sent
        // even when that field is hidden. mobileNo is empty when the mobile row is hidden.
        BusinessProfileRequest profileRequest = new BusinessProfileRequest(mobileNo,
                isdCode, TempCategoryDetails.getSubscriptionCategoryId(),
                TempCategoryDetails.getSubscriptionType(), isFirm + "",
                edt_jobTitle.getText().toString(), edt_firmName.getText().toString(),
                countryCode, cityCode, edt_otherCity.getText().toString(),
                edt_website.getText().toString(),
                AppPreferences.getAccessToken(ProfessionDetailsActivity.this),email, listener, errorListener);
        RequestManager.getInstance(ProfessionDetailsActivity.this).addToRequestQueue(profileRequest);
    }

    /**
     * Requests the account data with the stored access token. On a "success" code it starts
     * SaveUserDataService, saves the returned fields through ProfileSaver, marks the user logged
     * in and replaces the whole task with WebMainActivity.
     */
    private void fetchAuthToken() {

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleAuthResponse(response);
            }

            private void handleAuthResponse(String response) {
                // The response carries the access token, so its body is not logged
                DebugLog.logDebug(TAG, "Get Auth Response received");
                try {
                    JSONObject obj = new JSONObject(response);
                    // The code is compared as text, ignoring case; any other code leaves the user
                    // on this screen with the dialog hidden.
                    if (obj.getString("code").equalsIgnoreCase("success")) {
                        startUserDataService();

                        JSONObject objData = obj.getJSONObject("data");

                        // The token and role from this response are saved in one call together
                        // with the plan, count, currency and tour fields.
                        ProfileSaver.saveUserProfile(ProfessionDetailsActivity.this,
                                JsonUtils.optString(objData, "token"),
                                JsonUtils.optString(objData, "role"),
                                JsonUtils.optInt(objData, "planId"),
                                JsonUtils.optInt(objData, "countCis"),
                                JsonUtils.optInt(objData, "publishcount"),
                                JsonUtils.optInt(objData, "salesgeo"),
                                JsonUtils.optInt(objData, "pisdiscount"),
                                JsonUtils.optString(objData, "currency"),
                                JsonUtils.optString(objData, "accountCategory"),
                                JsonUtils.optInt(objData, "isIndividual"),
                                JsonUtils.optInt(objData, "SetTM"),
                                JsonUtils.optInt(objData, "TM_city"),
                                JsonUtils.optInt(objData, "webtour1"),
                                JsonUtils.optInt(objData, "webtour2"),
                                JsonUtils.optInt(objData, "webtour3"),
                                JsonUtils.optInt(objData, "webtour4"),
                                JsonUtils.optInt(objData, "webtour5"),
                                JsonUtils.optInt(objData, "webtour6"));
                        // Only social sign-ups have a profile URL to keep.
                        if (profileDetails != null)
                            AppPreferences.setSocialUrl(ProfessionDetailsActivity.this, profileDetails.getUserProfileUrl());

                        AppPreferences.setLoggedIn(ProfessionDetailsActivity.this, true);
                        Intent intent = new Intent(ProfessionDetailsActivity.this,
                                WebMainActivity.class);
                        // NEW_TASK with CLEAR_TASK starts WebMainActivity in a fresh task, and
                        // finishAffinity also closes the sign-up screens, so Back does not return
                        // to them.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finishAffinity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, after a non-success code and after a parse failure alike.
                hideProgressDialog();
            }
        };

        // Error handler
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                DebugLog.logError(TAG, "Get Auth Error: " + error.getMessage());
            }
        };

        TokenRequest tokenRequest = new TokenRequest(
                AppPreferences.getAccessToken(ProfessionDetailsActivity.this),
                listener, errorListener);

        RequestManager.getInstance(ProfessionDetailsActivity.this).addToRequestQueue(tokenRequest);
    }

    /**
     * Result code 99 signals that ChooseCountryCityActivity returned a selection. Request 100
     * carries a city and 200 a country, each with "selectedItem" as display text and
     * "selectedItemCode" as code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 99) {
            edt_city.setText(data.getStringExtra("selectedItem"));
            cityCode = data.getStringExtra("selectedItemCode");
            edt_city.setError(null);
            cityArrow.setVisibility(View.VISIBLE);
            DebugLog.logError(TAG, "City Code " + cityCode);

            // City code "0" needs a typed name, so the other-city field appears, and picking any
            // other city hides it again.
            if (cityCode.equalsIgnoreCase("0")) {
                edt_otherCity.setVisibility(View.VISIBLE);
            } else {
                edt_otherCity.setVisibility(View.GONE);
            }
        }

        if (requestCode == 200 && resultCode == 99) {
            edt_country.setText(data.getStringExtra("selectedItem"));
            countryCode = data.getStringExtra("selectedItemCode");
            // The ISD code arrives without a plus sign, so "44" becomes "+44"; it is shown in
            // edtCode and used as the mobile prefix.
            isdCode = "+" + data.getStringExtra("ISdCode");
            edtCode.setText(isdCode);
            edt_country.setError(null);
            countryArrow.setVisibility(View.VISIBLE);
            DebugLog.logError(TAG, "Country Code " + countryCode);

        }
    }

    /**
     * Checks each visible required field and sets or clears that field's error, so all problems
     * show at once instead of stopping at the first. Returns false if any check failed.
     */
    private boolean validateInputs() {
        isValid = true;

        // Firm-only checks require a non-empty firm name and job title and a business email that
        // passes InputValidator.
        if (isFirm == 1) {
            if (edt_firmName.getText().toString().length() <= 0) {
                isValid = false;
                edt_firmName.setError(getString(R.string.enter_firm_name));
            } else {
                edt_firmName.setError(null);
            }

            if (edt_jobTitle.getText().toString().length() <= 0) {
                isValid = false;
                edt_jobTitle.setError(getString(R.string.enter_job_title));
            } else {
                edt_jobTitle.setError(null);
            }

            if (edt_businessEmail.getText().toString().length() <= 0) {
                isValid = false;
                edt_businessEmail.setError(getString(R.string.hint_business_email));
            } else {
                if (InputValidator.isValidEmail(edt_businessEmail.getText().toString())) {
                    edt_businessEmail.setError(null);
                } else {
                    isValid = false;
                    edt_businessEmail.setError(getString(R.string.enter_valid_business_email));
                }
            }
        }

        // Country and city are judged by their text, which is filled only from picker results; on
        // failure the arrow icon is hidden.
        if (edt_country.getText().toString().length() <= 0) {
            isValid = false;
            edt_country.setError(getString(R.string.selectCountry));
            countryArrow.setVisibility(View.INVISIBLE);
        } else {
            edt_country.setError(null);
        }

        if (edt_city.getText().toString().length() <= 0) {
            isValid = false;
            edt_city.setError(getString(R.string.selectCity));
            cityArrow.setVisibility(View.INVISIBLE);
        } else {
            edt_city.setError(null);
        }

        // The other-city name is required only when the chosen city code is "0".
        if (cityCode.equalsIgnoreCase("0")) {
            if (edt_otherCity.getText().toString().length() <= 0) {
                isValid = false;
                edt_otherCity.setError(getString(R.string.enterCityName));
            } else {
                edt_otherCity.setError(null);
            }
        }

        // The number is checked with InputValidator only when the mobile row is shown.
        if (showMobile) {
            if (!InputValidator.isValidPhone(edt_mobileNo.getText().toString())) {
                isValid = false;
                edt_mobileNo.setError(getString(R.string.enter_valid_phone));
            } else {
                edt_mobileNo.setError(null);
            }
        }
        // Non-firms need a communication email that passes InputValidator.
        if (isFirm != 1) {
            if (edtCommunicationEmail.getText().toString().length() <= 0) {
                isValid = false;
                edtCommunicationEmail.setError(getString(R.string.enter_valid_communication_email));
            } else {
                if (InputValidator.isValidEmail(edtCommunicationEmail.getText().toString())) {
                    edtCommunicationEmail.setError(null);
                } else {
                    isValid = false;
                    edtCommunicationEmail.setError(getString(R.string.enter_valid_communication_email));
                }
            }
            // A further check runs on the trimmed text, and empty text is left to the check above.
            String strEmail = edtCommunicationEmail.getText().toString().trim();
            if (!TextUtils.isEmpty(strEmail) && !InputValidator.isValidEmail(strEmail)) {
                isValid = false;
                edtCommunicationEmail.setError(getString(R.string.enter_valid_communication_email));
            }
        }
        // The keyboard is dismissed whether or not validation passed.
        AppUtils.hideKeyboard(this, edt_businessEmail);
        return isValid;
    }

    /**
     * Started once account data has been fetched successfully, just before the profile is saved.
     */
    private void startUserDataService() {
        Intent intent = new Intent(ProfessionDetailsActivity.this, SaveUserDataService.class);
        startService(intent);
    }
}
