/*
 * Runs a sign-up screen where the user logs in through Facebook or LinkedIn and then exchanges the
 * resulting profile with the app's server. A tap on a login row first checks location permissions,
 * then starts the SDK login. The fetched profile fills the shared profileDetails, and
 * authenticateWithServer posts it. The server's response code decides whether the user goes to
 * profession choice, sees an error, or has the session saved and then passes the verification
 * check, possibly after ReviewAgreementActivity returns with request code 127. Alongside this,
 * LocationLoader polls LocationTracker, geocodes the fix and hands the country code to
 * AppUtils.findDialingCode.
 */
package com.prirozo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
import com.prirozo.R;
import com.prirozo.models.SocialMediaProfileDetails;
import com.prirozo.request.RequestManager;
import com.prirozo.request.SocialAuthRequest;
import com.prirozo.request.VerificationStatusRequest;
import com.prirozo.services.SaveUserDataService;
import com.prirozo.session.ProfileSaver;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.JsonUtils;
import com.prirozo.util.LocationTracker;
import com.prirozo.util.PermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginSocialMediaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed to every DebugLog call made with logTag in this class.
     */
    private static final String logTag = LoginSocialMediaActivity.class.getSimpleName();
    private LoginButton loginButton;
    /**
     * Created in onCreate before setupFacebookLogin registers the button callback with it;
     * onActivityResult forwards every result here, so Facebook login callbacks only fire through
     * that forwarding.
     */
    private CallbackManager callbackManager;
    /**
     * Set to this in onCreate; the anonymous callbacks cast it back to Activity for snackbars and
     * use it to build intents and reach RequestManager.
     */
    Context context;

    @BindView(R.id.ll_fb_login)
    LinearLayout ll_facebook;
    @BindView(R.id.ll_li_login)
    LinearLayout ll_linkedin;
    @BindView(R.id.tv_master_agreement)
    TextView tv_masterAgreement;
    @BindView(R.id.tv_signin)
    TextView tv_signin;

    /**
     * Shared by both login paths: the Facebook or LinkedIn fetch fills it, authenticateWithServer
     * sends its email, id and social type, and the code "2" branch passes it to
     * ProfessionChooseActivity as the "DAO" extra. Its social type also picks which failure string
     * the error snackbars show.
     */
    private SocialMediaProfileDetails profileDetails = new SocialMediaProfileDetails();
    /**
     * Counts LocationLoader runs: it starts at 1 and each run without a fix adds one, and a retry
     * happens only while the count is at most 20, so a chain makes at most 20 runs. It is never
     * reset, so a run started after the limit gets no retries.
     */
    private int locationAttempts = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialized and the callback manager created before the layout is
        // inflated and before setupFacebookLogin registers on that manager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        context = this;
        callbackManager = CallbackManager.Factory.create();
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_social_login);
        // Fills the @BindView fields through LoginSocialMediaActivity_ViewBinding;
        // setupClickListeners dereferences them, so it must come after this call.
        ButterKnife.bind(this);
        setupClickListeners();
        setupFacebookLogin();
        // The location lookup starts at once only when both location permissions are already
        // granted; otherwise checkLocationPermissions requests them and onRequestPermissionsResult
        // starts the loader.
        if (checkLocationPermissions())
            new LocationLoader().execute();
    }

    /**
     * The SDK LoginButton is driven from onClick through performClick on the Facebook row; it asks
     * for email and public_profile read permissions, which cover the fields fetched later.
     */
    private void setupFacebookLogin() {
        loginButton = (LoginButton) findViewById(R.id.login_button);
        loginButton.setReadPermissions("email", "public_profile");
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("", "facebook:onSuccess:" + loginResult);
                // Only the success case continues; handleFacebookToken opens the progress dialog
                // that the profile fetch or server login later closes.
                handleFacebookToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // No progress dialog is open yet on cancel or error, so a snackbar is all that is
                // needed here.
                AppUtils.showSnackbar((Activity) context, getString(R.string.facebook_canceled));

            }

            @Override
            public void onError(FacebookException error) {
                AppUtils.showSnackbar((Activity) context, getString(R.string.facebook_failed));
                DebugLog.logError(logTag, error.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);// to handle facebook button actions
        //to handle linkedin button actions
        d_2.a(getApplicationContext()).a(this, requestCode, resultCode, data);

        // 127 is the request code openReviewAgreement uses; a "result" extra equal to "success" in
        // any case leads to the verification check, which shows its own progress dialog.
        if (requestCode == 127 && data!=null)
        {
            DebugLog.logError(logTag,"Result "+data.getStringExtra("result"));
            if (data.getStringExtra("result").equalsIgnoreCase("success")){
                checkVerificationStatus(true);
            }
        }
    }

    /**
     * All four bound views share onClick, which tells them apart by view id.
     */
    private void setupClickListeners() {
        ll_facebook.setOnClickListener(this);
        ll_linkedin.setOnClickListener(this);
        tv_masterAgreement.setOnClickListener(this);
        tv_signin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fb_login://facebook login
                // Both login rows act only when location permissions are already held; otherwise
                // the tap just triggers the permission request and the user has to tap again.
                if (checkLocationPermissions()) {
                    try {
                        // Clearing any earlier Facebook session, with failures ignored, makes
                        // performClick run a fresh login whose result reaches the registered
                        // callback.
                        LoginManager.getInstance().logOut();
                    } catch (Exception e) {

                    }
                    loginButton.performClick();
                }
                break;
            case R.id.ll_li_login://linkedin login
                if (checkLocationPermissions()) {
                    startLinkedInLogin();
                }
                break;
            case R.id.tv_master_agreement:
                startActivity(new Intent(this, TermConditionActivity.class));
                break;
            // This screen is finished when switching to LoginActivity, so it is not left on the
            // back stack.
            case R.id.tv_signin:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * The dialog opened here is closed on every failure path of fetchFacebookProfile, or by the
     * listeners in authenticateWithServer.
     */
    private void handleFacebookToken(AccessToken token) {
        showDefaultProgressDialog();
        fetchFacebookProfile(token);
    }

    /**
     * Triggers LinkedIn login screen
     */
    private void startLinkedInLogin() {
        LoginManager.getInstance().logOut();
        // The login call gets the scope from buildLinkedInScope; its success callback moves on to
        // fetchLinkedInProfile, and its failure callback only logs and shows a snackbar because no
        // progress dialog is open yet.
        d_2.a(getApplicationContext()).a(this,
                buildLinkedInScope(), new c() {
                    //called when login is suceess
                    @Override
                    public void a() {
                        fetchLinkedInProfile();
                    }

                    //called when error occurs during login
                    @Override
                    public void a(d linkedInError) {
                        Log.e("Linkedin Error", linkedInError.toString());
                        AppUtils.showSnackbar((Activity)context,"Linked Login Failed");
                    }
                }, true);
    }

    private static com.c.b.d.a_2 buildLinkedInScope() {
        return com.c.b.d.a_2.a(com.c.b.d.a_2.a, com.c.b.d.a_2.c);
    }

    /**
     * Fetches user information after authentication
     */
    private void fetchLinkedInProfile() {
        showDefaultProgressDialog();
        // The request asks for a fixed field list on the LinkedIn people endpoint; the response is
        // then read with the keys firstName, lastName, publicProfileUrl, pictureUrl,
        // formattedName, emailAddress, id and pictureUrls.
        com.c.b.a_2.a(getApplicationContext())
                .a(context,
                        "https://api.linkedin.com/v1/people/~:" + "(email-address,id,first-name,last-name,formatted-name,public-profile-url,picture-url,picture-urls::(original))", new com.c.b.c.a_2() {
                            @Override
                            public void a(com.c.b.c.b_2 linkedInApiResponse) {
                                try {
                                    DebugLog.logError(logTag, "Linked Response" + linkedInApiResponse.a().toString());

                                    // These getString calls throw when a key is absent. The outer
                                    // catch then hides the dialog and shows the LinkedIn failure
                                    // text without contacting the server.
                                    String firstName = linkedInApiResponse.a().getString("firstName");
                                    String lastName = linkedInApiResponse.a().getString("lastName");
                                    String profileUrl = linkedInApiResponse.a().getString("publicProfileUrl");
                                    // pictureUrl is optional; when it is missing, imageUrl stays
                                    // empty.
                                    String imageUrl = "";
                                    try {
                                        imageUrl = linkedInApiResponse.a().getString("pictureUrl");
                                    } catch (Exception e) {

                                    }
                                    String fullName = linkedInApiResponse.a().getString("formattedName");
                                    String email = linkedInApiResponse.a().getString("emailAddress");
                                    String id = linkedInApiResponse.a().getString("id");
                                    DebugLog.logError(logTag, "Id: " + id + "\nEmail: " + email + "\nFirst Name: " + firstName + "\nLast Name: " + lastName + "\nProfile Image: " + imageUrl + "\nProfile URL: " + profileUrl);

                                    // The first entry of pictureUrls.values replaces pictureUrl
                                    // when it exists. If the object, array or entry is missing,
                                    // the earlier value is kept; for example, with no pictureUrls
                                    // and a pictureUrl of "p", the image URL saved is "p".
                                    try {
                                        JSONObject jsonObject = linkedInApiResponse.a().getJSONObject("pictureUrls");
                                        JSONArray valArray = jsonObject.getJSONArray("values");
                                        imageUrl = valArray.getString(0);
                                        profileDetails.setUserImageUrl(imageUrl);
                                    } catch (Exception e) {
                                        profileDetails.setUserImageUrl(imageUrl);
                                    }

                                    profileDetails.setUserId(id);
                                    profileDetails.setUserEmial(email);
                                    profileDetails.setUserFirstname(firstName);
                                    profileDetails.setUserLastName(lastName);
                                    profileDetails.setUserProfileUrl(profileUrl);
                                    // This response carries no gender, so it is set empty; the
                                    // "linkedin" type later selects the LinkedIn failure strings.
                                    profileDetails.setUserGender("");
                                    profileDetails.setUserSocialType("linkedin");

                                    // The progress dialog stays open here; the listeners in
                                    // authenticateWithServer hide it.
                                    authenticateWithServer();
                                } catch (Exception e) {
                                    DebugLog.logError("Linkedin Error", e.getMessage());
                                    hideProgressDialog();
                                    AppUtils.showSnackbar((Activity) context, getString(R.string.linkedin_failed));
                                }
                            }

                            @Override
                            public void a(com.c.b.a.b_2 linkedInApiError) {
                                hideProgressDialog();
                                AppUtils.showSnackbar((Activity) context, getString(R.string.linkedin_failed));
                                DebugLog.logError("Linkedin Error", linkedInApiError.getMessage());
                            }
                        });
    }

    /**
     * Retreives Facebook user information and saves
     *
     * @param token
     */
    private void fetchFacebookProfile(AccessToken token) {
        // Builds a Graph "me" request for the token's user; the requested fields are attached
        // below, before executeAsync.
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            DebugLog.logError("Response", response.toString());

                            // Each field defaults to empty when the response lacks it, so a user
                            // without an email still reaches the server login. A response with no
                            // JSON body throws and ends in the catch.
                            String email = "", firstName = "", lastName = "", gender = "";
                            if (response.getJSONObject().has("email"))
                                email = response.getJSONObject().getString("email");

                            if (response.getJSONObject().has("first_name"))
                                firstName = response.getJSONObject().getString("first_name");

                            if (response.getJSONObject().has("last_name"))
                                lastName = response.getJSONObject().getString("last_name");

                            if (response.getJSONObject().has("gender"))
                                gender = response.getJSONObject().getString("gender");

                            // Id, link and picture come from the SDK's current Profile when one is
                            // set, with the picture asked at 200 by 200. Without a Profile, the id
                            // falls back to the Graph "id" field and the link and image stay
                            // empty.
                            Profile profile = Profile.getCurrentProfile();
                            String id = profile != null ? profile.getId() : response.getJSONObject().optString("id");
                            String link = profile != null ? profile.getLinkUri().toString() : "";
                            String imageUrl = profile != null ? profile.getProfilePictureUri(200, 200).toString() : "";

                            DebugLog.logError(logTag, "Id: " + id + "\nEmail: " + email + "\nFirst Name: " + firstName + "\nLast Name: " + lastName + "\nProfile Image: " + imageUrl + "\nProfile URL: " + link);

                            profileDetails.setUserEmial(email);
                            profileDetails.setUserId(id);
                            profileDetails.setUserFirstname(firstName);
                            profileDetails.setUserLastName(lastName);
                            profileDetails.setUserProfileUrl(link);
                            profileDetails.setUserImageUrl(imageUrl);
                            profileDetails.setUserGender(gender);
                            profileDetails.setUserSocialType("facebook");

                            authenticateWithServer();
                        } catch (Exception e) {
                            DebugLog.logError("Facebook Error", e.getMessage());
                            hideProgressDialog();
                            AppUtils.showSnackbar((Activity) context, getString(R.string.facebook_failed));
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // These fields match the keys the callback reads.
        parameters.putString("fields", "id,email,first_name,last_name,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Logs in the server with social network credentials
     */
    private void authenticateWithServer() {
        Response.Listener mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleAuthResponse(response);
            }

            public void handleAuthResponse(String response) {
                // The dialog closes before parsing, so the later call
                // checkVerificationStatus(false) runs without one.
                hideProgressDialog();
                // The response carries the session token, so its body is not logged
                DebugLog.logDebug(logTag, "Social Auth Response received");
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // The code "2" opens ProfessionChooseActivity with profileDetails and closes
                    // this screen. "1" shows data.message. "success" saves the session and
                    // continues. Any other code does nothing, and a missing "code" throws into the
                    // catch.
                    if (jsonObject.getString("code").equalsIgnoreCase("2")) {
                        startActivity(new Intent(context, ProfessionChooseActivity.class).putExtra("DAO", profileDetails));
                        finish();
                    } else if (jsonObject.getString("code").equalsIgnoreCase("1")) {
                        AppUtils.showSnackbar(LoginSocialMediaActivity.this, jsonObject.getJSONObject("data").getString("message"));
                    } else if (jsonObject.getString("code").equalsIgnoreCase("success")) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        // checkVerificationStatus reads the access token from AppPreferences, and
                        // each call to it in this class comes after this save, whether directly
                        // below or after the agreement screen returns.
                        ProfileSaver.saveUserProfile(LoginSocialMediaActivity.this, JsonUtils.optString(data, "token"), JsonUtils.optString(data, "role"),
                                JsonUtils.optInt(data, "planId"), JsonUtils.optInt(data, "countCis"), JsonUtils.optInt(data, "publishcount"),
                                JsonUtils.optInt(data, "salesgeo"), JsonUtils.optInt(data, "pisdiscount"), JsonUtils.optString(data, "currency"),
                                JsonUtils.optString(data, "accountCategory"),JsonUtils.optInt(data, "isIndividual"),JsonUtils.optInt(data, "SetTM"),JsonUtils.optInt(data, "TM_city"),
                                JsonUtils.optInt(data, "webtour1"),JsonUtils.optInt(data, "webtour2"),JsonUtils.optInt(data, "webtour3"),JsonUtils.optInt(data, "webtour4"),
                                JsonUtils.optInt(data, "webtour5"),JsonUtils.optInt(data, "webtour6"));
                        AppPreferences.setSocialUrl(LoginSocialMediaActivity.this, profileDetails.getUserProfileUrl());

                        startUserDataService();

                        // A reviseagreement value of 8 goes straight to the verification check;
                        // any other value opens ReviewAgreementActivity, whose result returns
                        // through onActivityResult. If the key is missing, getInt throws after the
                        // profile is already saved and the service started.
                        if (jsonObject.getJSONObject("data").getInt("reviseagreement") == 8) {
                            checkVerificationStatus(false);
                        }
                        else{
                            openReviewAgreement();
                        }
                    }
                } catch (Exception e) {
                    hideProgressDialog();
                    DebugLog.logError(logTag, "Social Auth Error: " + e.getMessage());
                    // A social type of "linkedin" picks the LinkedIn failure text; any other type,
                    // including unset, picks the Facebook one.
                    AppUtils.showSnackbar(LoginSocialMediaActivity.this, getString("linkedin".equals(profileDetails.getUserSocialType()) ? R.string.linkedin_failed : R.string.facebook_failed));
                }
            }
        };

        Response.ErrorListener mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, whatever its cause, ends in the no-internet dialog.
                hideProgressDialog();
                DebugLog.logError(logTag, "Social Auth Error: " + error.getMessage());
                showNoInternetDialog();
            }
        };

        // The request takes email, id and social type from profileDetails, so one of the fetch
        // methods must have filled it first.
        SocialAuthRequest request = new SocialAuthRequest(profileDetails.getUserEmial(), profileDetails.getUserId(), profileDetails.getUserSocialType(), FirebaseInstanceId.getInstance().d(), mListener, mErrorListener);

        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /*
        After successful social login, verification status is checked
         */
    private void checkVerificationStatus(boolean needProgress) {

        // needProgress is true only when coming from onActivityResult. After the auth response,
        // the dialog was already hidden and none is shown.
        if (needProgress)
            showDefaultProgressDialog();

        Response.Listener mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleVerificationResponse(response);
            }

            public void handleVerificationResponse(String response) {
                DebugLog.logError(logTag, "Verification Status: " + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // Only "success" acts; any other code just hides the dialog and leaves the
                    // user on this screen.
                    if (jsonObject.getString("code").equalsIgnoreCase("success")) {

                        // A status of 25006 opens ProfessionChooseActivity without the DAO extra
                        // and keeps this screen open. Any other status marks the user logged in,
                        // opens WebMainActivity and calls finishAffinity, which closes this
                        // activity and those below it in the task.
                        if (jsonObject.getJSONObject("data").getInt("status") == 25006) {
                            startActivity(new Intent(context, ProfessionChooseActivity.class));
                        } else {
                            AppPreferences.setLoggedIn(context, true);
                            Intent intent = new Intent(context, WebMainActivity.class);
                            startActivity(intent);
                            finishAffinity();
                        }
                    }
                } catch (Exception e) {
                    DebugLog.logError(logTag, "Verification Status Error: " + e.getMessage());
                    AppUtils.showSnackbar(LoginSocialMediaActivity.this, getString("linkedin".equals(profileDetails.getUserSocialType()) ? R.string.linkedin_failed : R.string.facebook_failed));
                }
                // Reached after both success and a parse failure, so the dialog closes either way;
                // the error listener closes it for network failures.
                hideProgressDialog();
            }
        };

        Response.ErrorListener mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                DebugLog.logError(logTag, "Verification Status: " + error.getMessage());
            }
        };

        // Sends the access token saved by the earlier auth step.
        VerificationStatusRequest request = new VerificationStatusRequest(AppPreferences.getAccessToken(context), mListener, mErrorListener);

        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Runs one location attempt per execution: the tracker is built on the UI thread, the
     * coordinates are read and geocoded in the background, and onPostExecute either retries or
     * uses the first address found.
     */
    class LocationLoader extends AsyncTask<String, Void, LatLng> {

        LocationTracker locationProvider;
        List<Address> addresses;

        @Override
        protected void onPreExecute() {
            // Each run, including retries, builds a new LocationTracker here.
            locationProvider = new LocationTracker(LoginSocialMediaActivity.this);
        }

        @Override
        protected LatLng doInBackground(String... arr) {
            double latitude = locationProvider.getLatitude();
            double longitude = locationProvider.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);

            // A zero latitude or longitude counts as no fix yet; for example, (12.9, 0.0) is also
            // treated as missing and retried.
            if (latLng.latitude == 0 || latLng.longitude == 0)
                latLng = null;
            else {
                try {
                    // Only one address is requested. An IOException leaves addresses null but
                    // still returns the coordinates, so onPostExecute skips the dialing-code step
                    // without retrying.
                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                    addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return latLng;
        }

        @Override
        protected void onPostExecute(LatLng location) {
            // A missing fix starts a new loader instance, since an AsyncTask runs only once, until
            // the attempt count passes 20.
            if (location == null) {
                locationAttempts++;

                if (locationAttempts <= 20)
                    new LocationLoader().execute();
            } else {
                // The country code of the first address goes to AppUtils.findDialingCode together
                // with the activity context.
                if (addresses != null && addresses.size() > 0) {
                    DebugLog.logError(logTag, addresses.get(0).getCountryCode() + "   " + addresses.get(0).getCountryName());
                    AppUtils.findDialingCode(addresses.get(0).getCountryCode(),context);
                }

            }
        }
    }

    /**
     * Returns true only when both coarse and fine location are granted. Otherwise it requests the
     * missing ones with code 126 and returns false, so callers skip their action.
     */
    private boolean checkLocationPermissions() {
        boolean missingPermissions = true;
        int locationPermissionPhone = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int locationPermissionGPS = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> permissions = new ArrayList<String>();
        if (locationPermissionPhone != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (locationPermissionGPS != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!permissions.isEmpty()) {
            // Request missing location permissions
            PermissionUtils.requestPermissions(this, permissions, 126);
            missingPermissions = false;
        }
        return missingPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 126: {
                if (PermissionUtils.handlePermissionResult(this, permissions, grantResults)) {
                    new LocationLoader().execute();
                }
                break;
            }
        }
    }

    private void openReviewAgreement()
    {
        // Request code 127 matches the check in onActivityResult, which reads the result extra.
        startActivityForResult(new Intent(this,ReviewAgreementActivity.class),127);
    }

    /*
        Starts a service to save user data
         */
    private void startUserDataService() {
        // Started only from the "success" branch, right after ProfileSaver has stored the session.
        Intent intent = new Intent(this, SaveUserDataService.class);
        startService(intent);
    }
}
