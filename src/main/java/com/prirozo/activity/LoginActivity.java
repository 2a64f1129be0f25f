/*
 * Signs a user in by email and password, by Facebook, or through the d_2 flow labelled LinkedIn,
 * then sends them to a screen chosen from the server's reply. onClick starts each path. Both
 * social paths fill the shared socialProfile field and end in submitSocialLogin, while the
 * password path calls submitLogin once validateLoginInputs passes. On success both save the
 * profile, start SaveUserDataService, and then either call checkReviewStatus or open
 * ReviewAgreementActivity with request code 127, whose result comes back through onActivityResult.
 * callbackManager must exist before setupFacebookLogin registers on it, and it is fed every
 * activity result.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.c.b.a.d;
import com.c.b.c.c;
import com.c.b.d_2;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.prirozo.R;
import com.prirozo.request.LoginRequest;
import com.prirozo.request.SocialAuthRequest;
import com.prirozo.request.VerificationStatusRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.models.SocialMediaProfileDetails;
import com.prirozo.services.SaveUserDataService;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.DisplayUtils;
import com.prirozo.util.InputValidator;
import com.prirozo.util.JsonUtils;
import com.prirozo.session.ProfileSaver;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Set to this activity in onCreate; the anonymous callbacks cast it back to Activity to show
     * alert dialogs.
     */
    Context context;
    @BindView(R.id.tv_signup)
    TextView tv_signup;

    @BindView(R.id.tv_forgotpass)
    TextView tv_forgotpass;

    @BindView(R.id.btn_signin)
    Button btn_signin;


    @BindView(R.id.ll_fb_login)
    LinearLayout ll_facebook;

    @BindView(R.id.ll_li_login)
    LinearLayout ll_linkedin;

    @BindView(R.id.edt_email)
    EditText edt_email;

    @BindView(R.id.edt_password)
    EditText edt_password;

    @BindView(R.id.iv_showPassword)
    ImageView iv_showPassword;

    /**
     * Records which input type the password field currently has; togglePasswordVisibility flips it
     * together with the eye icon.
     */
    boolean passwordVisible = false;

    /**
     * Holds the outcome of the last validateLoginInputs call and is read only there.
     */
    boolean inputValid = true;

    /**
     * Facebook login results reach this manager only because onActivityResult forwards each result
     * to it.
     */
    private CallbackManager callbackManager;

    private LoginButton facebookLoginButton;

    /**
     * One instance is reused across social attempts. Each profile fetch overwrites all of its
     * fields before submitSocialLogin sends them, and it is passed as the "DAO" extra to
     * ProfessionChooseActivity.
     */
    private SocialMediaProfileDetails socialProfile = new SocialMediaProfileDetails();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before setContentView because the layout contains a Facebook
        // LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());

        AppEventsLogger.activateApp(this);

        context = this;

        callbackManager = CallbackManager.Factory.create();

        setContentView(R.layout.activity_login);

        // Binding must follow setContentView so the ids resolve in the inflated layout, and
        // bindClickListeners needs the bound fields.
        ButterKnife.bind(this);

        bindClickListeners();

        // Registers on callbackManager, so it has to run after the manager is created above.
        setupFacebookLogin();

        DebugLog.logError("Screen Size", "" + DisplayUtils.getScreenSize(this));
    }

    private void bindClickListeners() {
        ll_facebook.setOnClickListener(this);
        ll_linkedin.setOnClickListener(this);
        tv_signup.setOnClickListener(this);
        tv_forgotpass.setOnClickListener(this);
        btn_signin.setOnClickListener(this);
        iv_showPassword.setOnClickListener(this);
    }

    /**
     * The LoginButton found here is clicked from code in the ll_fb_login case of onClick. Success
     * hands the access token to handleFacebookToken, while cancel and error each show an alert.
     */
    private void setupFacebookLogin() {
        facebookLoginButton = (LoginButton) findViewById(R.id.login_button);
        // Email and public_profile are requested so that the Graph call in requestFacebookProfile
        // can return the email and name fields.
        facebookLoginButton.setReadPermissions("email", "public_profile");
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("", "facebook:onSuccess:" + loginResult);
                handleFacebookToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                AppUtils.showAlertDialog((Activity) context, getString(R.string.facebook_canceled));
            }

            @Override
            public void onError(FacebookException error) {
                DebugLog.logError(TAG, error.getMessage());
                AppUtils.showAlertDialog((Activity) context, getString(R.string.facebook_failed));
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Every result goes both to callbackManager and to the same d_2 instance used in
        // loginWithLinkedIn before request code 127 is checked.
        d_2.a(getApplicationContext()).a(this, requestCode, resultCode, data);

        // 127 is the request code used to open ReviewAgreementActivity
        if (requestCode == 127 && data != null) {

            Log.e("Result", data.getStringExtra("result"));

            // Only a "result" extra equal to "success", ignoring case, runs checkReviewStatus with
            // a progress dialog; any other value leaves the user on this screen.
            if (data.getStringExtra("result").equalsIgnoreCase("success")) {
                checkReviewStatus(true);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_signup:
                // Sign-up finishes this activity, whereas forgot-password keeps it on the back
                // stack to return to.
                startActivity(new Intent(this, LoginSocialMediaActivity.class));
                finish();
                break;
            case R.id.tv_forgotpass:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.ll_fb_login:
                try {
                    // Any current Facebook session is logged out first, with failures ignored, so
                    // the button click below starts a new login.
                    LoginManager.getInstance().logOut();
                } catch (Exception e) {
                }

                facebookLoginButton.performClick();


                break;
            case R.id.ll_li_login:
                loginWithLinkedIn();
                break;
            case R.id.btn_signin:
                // The request is sent only when both fields pass validation; otherwise the field
                // errors stay visible.
                if (validateLoginInputs()) {
                    submitLogin();
                }
                break;
            case R.id.iv_showPassword:
                togglePasswordVisibility();
                break;
        }
    }

    private void togglePasswordVisibility() {
        if (passwordVisible) {
            // Setting a password input type switches an EditText to a monospace typeface, so both
            // branches restore Typeface.DEFAULT afterwards.
            edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edt_password.setTypeface(Typeface.DEFAULT);
            iv_showPassword.setImageResource(R.drawable.psw);
            passwordVisible = false;
        } else {
            edt_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            edt_password.setTypeface(Typeface.DEFAULT);
            iv_showPassword.setImageResource(R.drawable.psw_h);
            passwordVisible = true;
        }

        // Moves the cursor after the last character, because changing the input type can otherwise
        // leave it elsewhere in the text.
        edt_password.setSelection(edt_password.getText().length());
    }

    private void handleFacebookToken(AccessToken accessToken) {
        // This progress dialog stays up until the Graph callback's catch block or one of
        // submitSocialLogin's listeners hides it.
        showDefaultProgressDialog();
        requestFacebookProfile(accessToken);
    }

    private void loginWithLinkedIn() {

        // Logs out of Facebook, then passes the scope from buildLinkedInScope and a callback. Its
        // no-argument a() fetches the profile, and a(d) logs the error and shows an alert.
        LoginManager.getInstance().logOut();

        d_2.a(getApplicationContext()).a(this, buildLinkedInScope(), new c() {
            @Override
            public void a() {
                fetchLinkedInProfile();
            }

            @Override
            public void a(d error) {
                DebugLog.logError(TAG, "Linkedin Error " + error.toString());
                AppUtils.showAlertDialog((Activity) context, "Linked Login Failed");
            }
        }, true);
    }

    private static com.c.b.d.a_2 buildLinkedInScope() {
        return com.c.b.d.a_2.a(com.c.b.d.a_2.a, com.c.b.d.a_2.c);
    }

    private void fetchLinkedInProfile() {

        // The dialog is hidden only on failure paths here; on success it stays up until
        // submitSocialLogin's listeners hide it.
        showDefaultProgressDialog();

        String url = "https://api.linkedin.com/v1/people/~:(email-address,id,first-name,last-name,formatted-name,public-profile-url,picture-url,picture-urls::(original))";

        com.c.b.a_2.a(getApplicationContext()).a(context, url, new com.c.b.c.a_2() {
            @Override
            public void a(com.c.b.c.b_2 linkedInApiResponse) {
                try {
                    DebugLog.logError(TAG, "Linked Response" + linkedInApiResponse.a().toString());

                    // Each getString below throws if the field is missing, which sends control to
                    // the outer catch. That catch hides the dialog and shows the LinkedIn failure
                    // alert.
                    String userFirstName = linkedInApiResponse.a().getString("firstName");
                    String userLastName = linkedInApiResponse.a().getString("lastName");
                    String userProfileUrl = linkedInApiResponse.a().getString("publicProfileUrl");
                    String userImageUrl = "";

                    // pictureUrl is optional: if it is absent, userImageUrl keeps its empty value.
                    try {
                        userImageUrl = linkedInApiResponse.a().getString("pictureUrl");
                    } catch (Exception e) {
                    }

                    // formattedName is read with getString as well, so a reply without it fails
                    // the whole login.
                    String userFormattedName = linkedInApiResponse.a().getString("formattedName");
                    String userEmail = linkedInApiResponse.a().getString("emailAddress");
                    String userId = linkedInApiResponse.a().getString("id");

                    DebugLog.logError(TAG, "Id: " + userId + "\nEmail: " + userEmail + "\nFirst Name: " + userFirstName + "\nLast Name: " + userLastName + "\nProfile Image: " + userImageUrl + "\nProfile URL: " + userProfileUrl);

                    try {
                        // The first entry of pictureUrls.values is preferred. pictureUrl, or the
                        // empty string, is used when that path is missing or the array is empty.
                        socialProfile.setUserImageUrl(linkedInApiResponse.a().getJSONObject("pictureUrls").getJSONArray("values").getString(0));
                    } catch (Exception e) {
                        socialProfile.setUserImageUrl(userImageUrl);
                    }


                    socialProfile.setUserId(userId);
                    socialProfile.setUserEmial(userEmail);
                    socialProfile.setUserFirstname(userFirstName);
                    socialProfile.setUserLastName(userLastName);
                    socialProfile.setUserProfileUrl(userProfileUrl);
                    // The requested field list has no gender, so it is stored as empty.
                    socialProfile.setUserGender("");
                    socialProfile.setUserSocialType("linkedin");
                    submitSocialLogin();
                } catch (Exception e) {
                    Log.e("Linkedin Error", e.getMessage());
                    hideProgressDialog();
                    AppUtils.showAlertDialog((Activity) context, getString(R.string.linkedin_failed));
                }
            }

            @Override
            public void a(com.c.b.a.b_2 linkedInApiError) {
                hideProgressDialog();
                AppUtils.showAlertDialog((Activity) context, getString(R.string.linkedin_failed));
            }
        });
    }

    private void requestFacebookProfile(AccessToken accessToken) {

        // Each of email, first_name, last_name and gender defaults to "" when the Graph reply
        // lacks it, so only an exception reaches the failure alert.
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        try {
                            Log.e("Response", response.toString());
                            String userEmail = "";
                            if (response.getJSONObject().has("email")) {
                                userEmail = response.getJSONObject().getString("email");
                            }


                            String userFirstName = "";
                            if (response.getJSONObject().has("first_name")) {
                                userFirstName = response.getJSONObject().getString("first_name");
                            }

                            String userLastName = "";
                            if (response.getJSONObject().has("last_name")) {
                                userLastName = response.getJSONObject().getString("last_name");
                            }


                            String userGender = "";
                            if (response.getJSONObject().has("gender")) {
                                userGender = response.getJSONObject().getString("gender");
                            }

                            Profile facebookProfile = Profile.getCurrentProfile();
                            // When the SDK holds a current Profile, the id, link and picture come
                            // from it. Otherwise the id is taken from the reply, and the link and
                            // image are left empty.
                            String userId = facebookProfile != null ? facebookProfile.getId() : response.getJSONObject().optString("id");
                            String userProfileUrl = facebookProfile != null ? facebookProfile.getLinkUri().toString() : "";
                            // Asks for the profile picture at 200 by 200 pixels.
                            String userImageUrl = facebookProfile != null ? facebookProfile.getProfilePictureUri(200, 200).toString() : "";

                            DebugLog.logError(TAG, "Id: " + userId + "\nEmail: " + userEmail + "\nFirst Name: " + userFirstName + "\nLast Name: " + userLastName + "\nProfile Image: " + userImageUrl + "\nProfile URL: " + userProfileUrl);


                            socialProfile.setUserEmial(userEmail);
                            socialProfile.setUserId(userId);
                            socialProfile.setUserFirstname(userFirstName);
                            socialProfile.setUserLastName(userLastName);
                            socialProfile.setUserProfileUrl(userProfileUrl);
                            socialProfile.setUserImageUrl(userImageUrl);
                            socialProfile.setUserGender(userGender);
                            socialProfile.setUserSocialType("facebook");
                            submitSocialLogin();
                        } catch (Exception e) {
                            DebugLog.logError("Facebook Error", e.getMessage());
                            hideProgressDialog();
                            AppUtils.showAlertDialog((Activity) context, getString(R.string.facebook_failed));
                        }
                    }

                });

        Bundle parameters = new Bundle();
        // The fields parameter restricts the Graph reply to these five values; executeAsync
        // delivers it to the callback above.
        parameters.putString("fields", "id,email,first_name,last_name,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Stops at the first failing field, so only one error is shown at a time. For example, with
     * both fields empty only the email error appears and false is returned. The password is only
     * checked for being non-empty.
     */
    private boolean validateLoginInputs() {

        if (edt_email.getText().toString().length() <= 0) {
            edt_email.setError(getString(R.string.enter_email));
            inputValid = false;
            return inputValid;
        } else {
            if (InputValidator.isValidEmail(edt_email.getText().toString())) {
                // Clearing the error here removes a message left by an earlier failed attempt.
                edt_email.setError(null);
                inputValid = true;
            } else {
                inputValid = false;
                edt_email.setError(getString(R.string.enter_valid_email));
                return inputValid;
            }
        }


        if (edt_password.getText().toString().length() <= 0) {
            edt_password.setError(getString(R.string.enter_password));
            inputValid = false;
            return inputValid;
        } else {
            edt_password.setError(null);
            inputValid = true;
        }


        return inputValid;
    }

    /**
     * Sends the email, id, social type and FirebaseInstanceId value, then branches on the reply's
     * "code". "2" opens ProfessionChooseActivity with socialProfile and finishes this screen. "1"
     * shows the server's message. "success" saves the session and routes onward. Any other code
     * only hides the dialog.
     */
    private void submitSocialLogin() {

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The dialog is hidden before branching, so checkReviewStatus(false) below runs
                // without a visible progress indicator.
                hideProgressDialog();
                DebugLog.logError(TAG, "Social Auth Response: " + response);

                try {
                    JSONObject responseObject = new JSONObject(response);
                    if (responseObject.getString("code").equalsIgnoreCase("2")) {
                        startActivity(new Intent(context, ProfessionChooseActivity.class).putExtra("DAO", socialProfile));
                        finish();
                    } else if (responseObject.getString("code").equalsIgnoreCase("1")) {
                        AppUtils.showAlertDialog(LoginActivity.this, responseObject.getJSONObject("data").getString("message"));
                    } else if (responseObject.getString("code").equalsIgnoreCase("success")) {
                        JSONObject jsonObject = responseObject.getJSONObject("data");
                        // Each saved value is read by name from "data" through JsonUtils, so
                        // fields the server omits do not abort this branch.
                        ProfileSaver.saveUserProfile(LoginActivity.this, JsonUtils.optString(jsonObject, "token"), JsonUtils.optString(jsonObject, "role"), JsonUtils.optInt(jsonObject, "planId"), JsonUtils.optInt(jsonObject, "countCis"), JsonUtils.optInt(jsonObject, "publishcount"), JsonUtils.optInt(jsonObject, "salesgeo"), JsonUtils.optInt(jsonObject, "pisdiscount"), JsonUtils.optString(jsonObject, "currency"), JsonUtils.optString(jsonObject, "accountCategory"), JsonUtils.optInt(jsonObject, "isIndividual"), JsonUtils.optInt(jsonObject, "SetTM"), JsonUtils.optInt(jsonObject, "TM_city"), JsonUtils.optInt(jsonObject, "webtour1"), JsonUtils.optInt(jsonObject, "webtour2"), JsonUtils.optInt(jsonObject, "webtour3"), JsonUtils.optInt(jsonObject, "webtour4"), JsonUtils.optInt(jsonObject, "webtour5"), JsonUtils.optInt(jsonObject, "webtour6"));
                        // The social account's profile URL is stored alongside the session.
                        AppPreferences.setSocialUrl(LoginActivity.this, socialProfile.getUserProfileUrl());

                        startUserDataService();

                        // reviseagreement is read as an int here. The value 8 goes straight to the
                        // status check, and any other value opens the agreement screen.
                        if (responseObject.getJSONObject("data").getInt("reviseagreement") == 8) {
                            checkReviewStatus(false);
                        } else {
                            openReviewAgreement();
                        }

                    }
                } catch (Exception e) {
                    hideProgressDialog();
                    // The alert text depends on which social path filled socialProfile: facebook
                    // picks the Facebook message and anything else the LinkedIn one.
                    AppUtils.showAlertDialog(LoginActivity.this, getString("facebook".equals(socialProfile.getUserSocialType()) ? R.string.facebook_failed : R.string.linkedin_failed));
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                DebugLog.logError(TAG, "Social Auth Error: " + error.getMessage());
                // Any network-level error is reported with the no-internet dialog rather than the
                // server's message.
                showNoInternetDialog();
            }
        };


        SocialAuthRequest socialAuthRequest = new SocialAuthRequest(socialProfile.getUserEmial(), socialProfile.getUserId(), socialProfile.getUserSocialType(), FirebaseInstanceId.getInstance().d(), listener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(socialAuthRequest);
    }

    /**
     * Only onActivityResult passes true. The login listeners pass false and hide their own dialog.
     */
    private void checkReviewStatus(boolean showDialog) {

        if (showDialog)
            showDefaultProgressDialog();

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                DebugLog.logDebug(TAG, "Verification Status: " + response);

                try {
                    JSONObject responseObject = new JSONObject(response);
                    if (responseObject.getString("code").equalsIgnoreCase("success")) {
                        // A status of 25006 opens ProfessionChooseActivity and keeps this
                        // activity. Any other status marks the user logged in, opens
                        // WebMainActivity on a cleared task and closes this task's activities with
                        // finishAffinity.
                        if (responseObject.getJSONObject("data").getInt("status") == 25006) {
                            startActivity(new Intent(context, ProfessionChooseActivity.class));
                        } else {
                            AppPreferences.setLoggedIn(context, true);
                            Intent intent = new Intent(context, WebMainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finishAffinity();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showAlertDialog(LoginActivity.this, getString(R.string.temporary_glitch));
                }

                // Runs after every parsed or failed reply; a code other than "success" does
                // nothing else.
                hideProgressDialog();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only hide the dialog and print the trace, so the user sees no message.
                hideProgressDialog();
                error.printStackTrace();
            }
        };

        VerificationStatusRequest verificationRequest = new VerificationStatusRequest(AppPreferences.getAccessToken(context), listener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(verificationRequest);
    }

    /**
     * Sends the typed email and password with the FirebaseInstanceId value. "success" saves the
     * session and routes on; "failed" shows the invalid-login alert; a parse error shows the
     * temporary-glitch alert.
     */
    private void submitLogin() {

        showDefaultProgressDialog();

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.logDebug(TAG, "Login Response: " + response);

                try {
                    JSONObject responseObject = new JSONObject(response);
                    if (responseObject.getString("code").equalsIgnoreCase("success")) {


                        JSONObject jsonObject = responseObject.getJSONObject("data");
                        ProfileSaver.saveUserProfile(LoginActivity.this, JsonUtils.optString(jsonObject, "token"), JsonUtils.optString(jsonObject, "role"), JsonUtils.optInt(jsonObject, "planId"), JsonUtils.optInt(jsonObject, "countCis"), JsonUtils.optInt(jsonObject, "publishcount"), JsonUtils.optInt(jsonObject, "salesgeo"), JsonUtils.optInt(jsonObject, "pisdiscount"), JsonUtils.optString(jsonObject, "currency"), JsonUtils.optString(jsonObject, "accountCategory"), JsonUtils.optInt(jsonObject, "isIndividual"), JsonUtils.optInt(jsonObject, "SetTM"), JsonUtils.optInt(jsonObject, "TM_city"), JsonUtils.optInt(jsonObject, "webtour1"), JsonUtils.optInt(jsonObject, "webtour2"), JsonUtils.optInt(jsonObject, "webtour3"), JsonUtils.optInt(jsonObject, "webtour4"), JsonUtils.optInt(jsonObject, "webtour5"), JsonUtils.optInt(jsonObject, "webtour6"));

                        startUserDataService();

                        // Here reviseagreement is compared as the text "8", ignoring case, before
                        // choosing between the status check and the agreement screen.
                        if (responseObject.getJSONObject("data").getString("reviseagreement").equalsIgnoreCase("8")) {
                            checkReviewStatus(false);
                        } else {
                            openReviewAgreement();
                        }
                    } else if (responseObject.getString("code").equalsIgnoreCase("failed")) {
                        AppUtils.showAlertDialog(LoginActivity.this, getString(R.string.alert_msg_invalid_login));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showAlertDialog(LoginActivity.this, getString(R.string.temporary_glitch));
                }

                // Hides the dialog after the branch has run, including after
                // checkReviewStatus(false) has queued its request.
                hideProgressDialog();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                error.printStackTrace();
                showNoInternetDialog();
            }
        };

        LoginRequest loginRequest = new LoginRequest(edt_email.getText().toString(), edt_password.getText().toString(), FirebaseInstanceId.getInstance().d(), listener, errorListener);
        RequestManager.getInstance(this).addToRequestQueue(loginRequest);
    }

    private void openReviewAgreement() {
        // Request code 127 is the value onActivityResult checks to run checkReviewStatus once the
        // agreement screen returns.
        startActivityForResult(new Intent(this, ReviewAgreementActivity.class), 127);
    }

    private void startUserDataService() {
        // Started in both success paths, right after the session has been saved.
        startService(new Intent(this, SaveUserDataService.class));
    }
}
