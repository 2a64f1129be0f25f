/*
 * Runs the profile editing screen: a header built from cached preferences, a form filled from the
 * server profile, a save action, profile photo capture with cropping and upload, and a city
 * picker. The userProfile field is the shared model: the fetch response replaces it,
 * populateProfile copies it into the views, readProfileFromForm copies the views back into it, and
 * validateForm and submitProfile read only the model. Dialing codes load on a background task, so
 * selecting the profile's code has an effect only once that adapter exists. Camera, gallery, crop
 * and city picker results all come back through onActivityResult, and onDestroy cancels any
 * request still pending.
 */
package com.prirozo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.prirozo.R;
import com.prirozo.request.EditProfileRequest;
import com.prirozo.request.ProfileImageUploadRequest;
import com.prirozo.request.ProfileRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.models.Address;
import com.prirozo.models.BusinessDetails;
import com.prirozo.models.UserProfile;
import com.prirozo.session.RolePermissions;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.InputValidator;
import com.prirozo.util.NetworkUtils;
import com.prirozo.util.PermissionUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditProfileActivity extends BaseActivity {

    private static final String TAG = EditProfileActivity.class.getSimpleName();

    /**
     * Request code handed to PermissionUtils and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 124;
    /**
     * Used both for the camera capture and for the city picker launch; onActivityResult tells them
     * apart by result code, RESULT_OK for the camera and 99 for the picker.
     */
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_GALLERY = 3;
    /**
     * Retry kinds passed to showRetryDialog; they decide whether a retry resubmits the form or
     * refetches the profile.
     */
    final private static int RETRY_UPDATE = 1;
    final private static int RETRY_FETCH = 2;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_userImage)
    ImageView iv_UserImage;
    @BindView(R.id.tv_userName)
    TextView tv_Username;
    @BindView(R.id.tv_verifiedInfo)
    TextView tv_verifiedInfo;
    @BindView(R.id.tv_userType)
    TextView tv_UserType;
    @BindView(R.id.tv_cityCountry)
    TextView tv_CityCountry;
    @BindView(R.id.tv_website)
    TextView tv_Website;
    @BindView(R.id.edt_firstname)
    EditText edt_firstName;
    @BindView(R.id.edt_lastname)
    EditText edt_lastName;
    @BindView(R.id.genderGroup)
    RadioGroup genderGroup;
    @BindView(R.id.rb_mr)
    RadioButton rbMr;
    @BindView(R.id.rb_ms)
    RadioButton rbMs;
    @BindView(R.id.edt_email)
    EditText edt_Email;
    @BindView(R.id.spinner_mobile_code)
    Spinner spinnerCountryCode;
    @BindView(R.id.edt_phone)
    EditText edt_mobileNo;
    @BindView(R.id.edt_jobtitle)
    EditText edt_jobTitle;
    @BindView(R.id.edt_confirmemail)
    EditText edt_confirmEmail;
    @BindView(R.id.edt_website)
    EditText edt_website;
    @BindView(R.id.edt_address1)
    EditText edt_address1;
    @BindView(R.id.edt_address2)
    EditText edt_address2;
    @BindView(R.id.edt_city)
    EditText edt_city;
    @BindView(R.id.edt_country)
    EditText edt_country;
    @BindView(R.id.edt_zip)
    EditText edt_pin;
    @BindView(R.id.text_suggestions)
    TextView textProfileSuggestions;

    /**
     * Stays null until the background task in loadDialingCodes finishes, and selectDialingCode
     * checks for that.
     */
    private ArrayAdapter<String> countryCodeAdapter;
    /**
     * Filled on the background thread and handed to the adapter only in onPostExecute.
     */
    private ArrayList<String> countryCodes;

    private RolePermissions rolePermissions;
    /**
     * Null until a fetch succeeds or the form is read; the fetch response replaces the whole
     * instance.
     */
    private UserProfile userProfile;
    /**
     * Set by openCamera and queried in onActivityResult to find where the camera wrote the image.
     */
    private Uri cameraImageUri;
    private Context context;
    /**
     * The three request fields are kept only so onDestroy can cancel them; each stays null until
     * its request is started.
     */
    private ProfileRequest profileRequest;
    private ProfileImageUploadRequest imageUploadRequest;
    private EditProfileRequest updateRequest;

    private String cachedCountryCode = "", cachedText = "";
    /**
     * Position last looked up in the country code adapter; ArrayAdapter.getPosition gives -1 when
     * the code is not in the list.
     */
    private int selectedCountryIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Views must be bound before any of the setup calls below write to them.
        ButterKnife.bind(this);
        context = this;
        // Created before updateEmailHint, which asks it for the user's role.
        rolePermissions = new RolePermissions(this);
        setupToolbar();
        showUserInfo();
        loadDialingCodes();
        updateEmailHint();
        setSuggestions();
        fetchUserProfile();
        edt_city.setOnClickListener(view -> {
            Intent cityIntent = new Intent(context, ChooseCountryCityActivity.class);
            cityIntent.putExtra("requestType", "Cities");
            // Falls back to an empty string when no profile or no address is loaded; concatenating
            // with "" turns the country code into text.
            cityIntent.putExtra("countryCode", userProfile != null ? userProfile.getAddress() != null ? userProfile.getAddress().getCountryCode() + "" : "" : "");
            // Launched with REQUEST_CAMERA; the picker's reply is recognised by its result code
            // 99, not by this request code.
            startActivityForResult(cityIntent, REQUEST_CAMERA);
        });
    }

    private void updateEmailHint() {
        // The optional email field is labelled as a business email for these roles and as a
        // communication email otherwise.
        if (rolePermissions.isIdaOrManufacturer()) {
            edt_confirmEmail.setHint(getString(R.string.hint_business_email_optional));
        } else {
            edt_confirmEmail.setHint(getString(R.string.hint_communication_email_optional));
        }
    }

    private void setJobTitle(String jobTitle) {
        // An empty or null job title hides the field instead of showing a blank one.
        if (!TextUtils.isEmpty(jobTitle)) {
            edt_jobTitle.setVisibility(View.VISIBLE);
            edt_jobTitle.setText(jobTitle);
        } else {
            edt_jobTitle.setVisibility(View.GONE);
        }
    }

    private void setSalutation(int salutation) {
        // Any value other than SALUTATION_MR, including -1 or SALUTATION_MRS, checks the Ms
        // button.
        if (salutation == UserProfile.SALUTATION_MR) {
            rbMr.setChecked(true);
        } else {
            rbMs.setChecked(true);
        }
    }

    private void setBusinessDetails(BusinessDetails businessDetails) {
        // TextUtils.isEmpty is true for null as well, so null email or website values show as
        // empty fields.
        if (TextUtils.isEmpty(businessDetails.getEmail())) {
            edt_confirmEmail.setText("");
        } else {
            edt_confirmEmail.setText(businessDetails.getEmail());
        }
        if (TextUtils.isEmpty(businessDetails.getWebsite())) {
            edt_website.setText("");
        } else {
            edt_website.setText(businessDetails.getWebsite());
        }
    }

    /**
     * Fills the header from cached preferences rather than the server, so it shows instantly;
     * saveUserInfo calls it again after writing fresh values, and the click listeners are simply
     * set again.
     */
    private void showUserInfo() {
        tv_Username.setText(AppPreferences.getUserName(context));
        tv_UserType.setText(AppPreferences.getUserCategory(context));
        // City and country are joined with a comma, so "A" and "B" show as "A, B".
        String address = AppPreferences.getUserCity(context) + ", " + AppPreferences.getUserCountry(context);
        tv_CityCountry.setText(address);
        tv_Website.setText("View social profile");
        Picasso.with(context).load(AppPreferences.getUserProfileImageThumb(context)).placeholder(R.drawable.no_image_placeholder).into(iv_UserImage);
        iv_UserImage.setOnClickListener(view -> {
            // When any permission is missing, checkPermissions asks for it and returns false; the
            // picker then opens from onRequestPermissionsResult once the grant arrives.
            if (checkPermissions())
                showImagePicker();
        });
        tv_Website.setOnClickListener(view -> {
            String url = AppPreferences.getSocialUrl(context);
            // URLs containing "facebook" open through an outside intent; any other URL opens in
            // LikesWebView, passed under the "EXTRA_MESSAGE" extra.
            if (url.contains("facebook")) {
                Intent openSocial = AppUtils.createOpenUrlIntent(context, url);
                startActivity(openSocial);
            } else {
                Intent intent = new Intent(EditProfileActivity.this, LikesWebView.class);
                intent.putExtra("EXTRA_MESSAGE", url);
                startActivity(intent);
            }
        });
    }

    private void setupToolbar() {
        setToolbar(toolbar);
        setActionBarTitle(getString(R.string.edit_profile));
        enableHomeUp(true);
    }

    /**
     * Reads the dialing code array off the main thread; each entry is split on commas and only the
     * first part is kept, prefixed with "+", so an entry "44,xyz" becomes "+44".
     */
    private void loadDialingCodes() {

        countryCodes = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                String[] countries = getResources().getStringArray(R.array.DialingCountryCode);
                for (int i = 0; i < countries.length; i++) {
                    String[] country_code = countries[i].split(",");
                    countryCodes.add("+" + country_code[0]);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The adapter is built here, on the main thread, because it attaches to the
                // spinner.
                countryCodeAdapter = new ArrayAdapter<>(EditProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, countryCodes);
                spinnerCountryCode.setAdapter(countryCodeAdapter);
                // The default selection comes from the SIM's dialing code; selectDialingCode
                // overrides it later if the profile arrives after this runs.
                selectedCountryIndex = countryCodeAdapter.getPosition("+" + AppUtils.getSimDialingCode(context));
                spinnerCountryCode.setSelection(selectedCountryIndex);
            }
        }.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_profile_option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The form is read into userProfile first because validateForm checks the model, not the
        // views.
        if (item.getItemId() == R.id.done) {
            readProfileFromForm();
            if (validateForm()) {
                submitProfile();
            }
        }
        // The superclass result is returned for every item, including after a save.
        return super.onOptionsItemSelected(item);
    }

    private void submitProfile() {
        // Offline, nothing is sent and the retry dialog offers to run submitProfile again.
        if (!NetworkUtils.isOnline(this)) {
            showRetryDialog(RETRY_UPDATE);
        } else {
            showProgressDialogWithMessage(getString(R.string.updating_profile_msg));
            Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleUpdateResponse(response);
                }

                private void handleUpdateResponse(JSONObject response) {
                    try {
                        int code = response.getInt("code");
                        // Code 0 means success; saveUserInfo then writes the submitted names, job
                        // title and address into preferences and refreshes the header.
                        if (code == 0) {
                            saveUserInfo();
                            AppUtils.showAlertDialog(EditProfileActivity.this, getString(R.string.profile_update_success_msg));
                        } else {
                            // For any other code the server's own "message" text is shown.
                            AppUtils.showAlertDialog(EditProfileActivity.this, response.getString("message"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Placed after the try so the progress dialog closes whether parsing succeeds
                    // or throws.
                    hideProgressDialog();
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // A network error is only logged and closes the progress dialog; no message is
                    // shown to the user.
                    hideProgressDialog();
                }
            };
            // The body is built from userProfile as readProfileFromForm left it, not from the
            // views.
            JSONObject req = EditProfileRequest.buildRequestBody(this, userProfile);
            DebugLog.logDebug(TAG, "input user profile: " + req.toString());
            updateRequest = new EditProfileRequest(req, success, error);
            RequestManager.getInstance(this).addToRequestQueue(updateRequest);
        }
    }

    /**
     * The positive button is wired in the show listener because AlertDialog.getButton returns the
     * button only once the dialog is shown; replacing its click listener removes the automatic
     * dismiss, so it dismisses explicitly.
     */
    protected void showRetryDialog(int type) {
        final AlertDialog dialog = createNoInternetDialog();

        dialog.setOnShowListener(dialog1 -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            dialog1.dismiss();
            // Still offline, a fresh dialog of the same type opens, so each press repeats the
            // check until the network is back.
            if (!NetworkUtils.isOnline(EditProfileActivity.this)) {
                showRetryDialog(type);
            } else if (type == RETRY_UPDATE) {
                submitProfile();
            } else if (type == RETRY_FETCH) {
                fetchUserProfile();
            }
        }));

        dialog.show();
    }

    private void fetchUserProfile() {
        // Offline, the retry dialog is shown with RETRY_FETCH and the form keeps its current
        // content.
        if (!NetworkUtils.isOnline(this)) {
            showRetryDialog(RETRY_FETCH);
        } else {
            showDefaultProgressDialog();
            Response.Listener<String> success = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleProfileResponse(response);
                }

                private void handleProfileResponse(String response) {
                    DebugLog.logDebug(TAG, "User Profile Response: " + response);
                    // Hidden before parsing so the dialog closes even when the response cannot be
                    // parsed.
                    hideProgressDialog();
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        int code = responseObject.getInt("code");
                        if (code == 0) {
                            JSONObject data = responseObject.getJSONObject("data");
                            Gson gson = new Gson();
                            // Gson maps the "data" object onto a new UserProfile, discarding any
                            // instance readProfileFromForm created earlier.
                            userProfile = gson.fromJson(data.toString(), UserProfile.class);
                            populateProfile();
                        } else {
                            // Any non-zero code shows the fixed noUserAdded text, not the server
                            // message.
                            AppUtils.showAlertDialog(EditProfileActivity.this, getString(R.string.noUserAdded));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    error.printStackTrace();
                }
            };
            // The request is authorised with the access token stored in preferences.
            profileRequest = new ProfileRequest(AppPreferences.getAccessToken(context), success, error);
            RequestManager.getInstance(context).addToRequestQueue(profileRequest);
        }
    }

    private void populateProfile() {
        // A null profile leaves every view as it is.
        if (userProfile != null) {
            setJobTitle(userProfile.getJobTitle());
            edt_firstName.setText(userProfile.getFirstName());
            edt_lastName.setText(userProfile.getLastName());
            setSalutation(userProfile.getSalutation());
            edt_Email.setText(userProfile.getEmail());
            // Takes effect only if the dialing code adapter is already built.
            selectDialingCode(userProfile.getCountryDialCode());
            edt_mobileNo.setText(userProfile.getMobile());
            setAddress(userProfile.getAddress());
            if (userProfile.getBusinessDetails() != null) {
                setBusinessDetails(userProfile.getBusinessDetails());
            }
            setVerificationStatus(userProfile.getMobileVerificationStatus());
            // Ends by writing the fetched values to preferences so the header matches the server.
            saveUserInfo();
        }
    }

    /**
     * Stores the header values of the profile shown and shows them.
     */
    private void saveUserInfo() {
        AppPreferences.setUserName(context, userProfile.getFirstName() + " " + userProfile.getLastName());
        AppPreferences.setUserCategory(context, userProfile.getJobTitle());
        // Without an address the cached city and country keep their earlier values.
        if (userProfile.getAddress() != null) {
            AppPreferences.setUserCity(context, userProfile.getAddress().getCityName());
            AppPreferences.setUserCountry(context, userProfile.getAddress().getCountryName());
        }
        showUserInfo();
    }

    private void setCity(String city) {
        // A null city leaves the current text, such as a name chosen in the picker.
        if (city != null) {
            edt_city.setText(city);
        }
    }

    private void setVerificationStatus(int status) {
        tv_verifiedInfo.setVisibility(View.GONE);
        // Only status 1 gives the verified text; any other value, including 0, gives the
        // verify-now text and the shaped background.
        if (status == 1) {
            tv_verifiedInfo.setText(getString(R.string.verified));
        } else {
            tv_verifiedInfo.setText(getString(R.string.verifyNow));
            tv_verifiedInfo.setBackground(getResources().getDrawable(R.drawable.login_signin_shape));
        }
    }

    private void setAddress(Address address) {
        // A null address leaves all address fields unchanged; the country is shown by name only.
        if (address != null) {
            edt_address1.setText(address.getStreet1());
            edt_address2.setText(address.getStreet2());
            setCity(address.getCityName());
            edt_country.setText(address.getCountryName());
            edt_pin.setText(address.getZipCode());
        }
    }

    private void selectDialingCode(String code) {
        // Before the background task finishes the adapter is null and this does nothing, leaving
        // the SIM-based default.
        if (countryCodeAdapter != null && spinnerCountryCode != null) {
            if (code != null && code.length() > 0) {
                // The code must match a list entry exactly, including the "+", for example "+44";
                // otherwise the lookup gives -1.
                selectedCountryIndex = countryCodeAdapter.getPosition(code);
                spinnerCountryCode.setSelection(selectedCountryIndex);
            }
        }
    }

    private void readProfileFromForm() {

        // Created when no fetch has succeeded, so saving still works without a loaded profile.
        if (userProfile == null) {
            userProfile = new UserProfile();
        }

        userProfile.setFirstName(edt_firstName.getText().toString().trim());
        userProfile.setLastName(edt_lastName.getText().toString().trim());

        int checkedId = genderGroup.getCheckedRadioButtonId();

        // getCheckedRadioButtonId returns -1 when no button is checked, and -1 is stored as the
        // salutation.
        if (checkedId != -1) {
            // Any checked id other than rb_mr maps to SALUTATION_MRS.
            int salutation = (checkedId == R.id.rb_mr) ? UserProfile.SALUTATION_MR : UserProfile.SALUTATION_MRS;
            userProfile.setSalutation(salutation);
        } else {
            userProfile.setSalutation(-1);
        }

        userProfile.setJobTitle(edt_jobTitle.getText().toString().trim());
        // Email and mobile are stored untrimmed, unlike the names and job title.
        userProfile.setEmail(edt_Email.getText().toString());
        // The selected item is one of the "+"-prefixed strings, or null if the spinner has no
        // adapter yet.
        userProfile.setCountryDialCode((String) spinnerCountryCode.getSelectedItem());
        userProfile.setMobile(edt_mobileNo.getText().toString());
        BusinessDetails businessDetails = userProfile.getBusinessDetails();
        // Business details are reused when present so other fields in them are kept, and created
        // otherwise, so validateForm can always read the business email.
        if (businessDetails == null) businessDetails = new BusinessDetails();
        businessDetails.setEmail(edt_confirmEmail.getText().toString().trim());
        businessDetails.setWebsite(edt_website.getText().toString().trim());
        userProfile.setBusinessDetails(businessDetails);

        Address address = userProfile.getAddress();
        // Street and zip are copied only into an existing address; with no address they are not
        // stored. City and country are not read from the views; the city reaches the address
        // through the picker result.
        if (address != null) {
            address.setStreet1(edt_address1.getText().toString().trim());
            address.setStreet2(edt_address2.getText().toString().trim());
            address.setZipCode(edt_pin.getText().toString().trim());
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a single alert; true
     * is returned only when every check passes.
     */
    private boolean validateForm() {

        boolean valid = false;

        if (TextUtils.isEmpty(userProfile.getFirstName())) {
            AppUtils.showAlertDialog(this, getString(R.string.enter_first_name));
        } else if (TextUtils.isEmpty(userProfile.getLastName())) {
            AppUtils.showAlertDialog(this, getString(R.string.enter_last_name));
        } else if (!TextUtils.isEmpty(userProfile.getBusinessDetails().getEmail()) && !InputValidator.isValidEmail(userProfile.getBusinessDetails().getEmail())) {
            if (rolePermissions.isIdaOrManufacturer()) {
                AppUtils.showAlertDialog(this, getString(R.string.enter_valid_business_email));
            } else {
                AppUtils.showAlertDialog(this, getString(R.string.enter_valid_communication_email));
            }
        } else if (!InputValidator.isValidPhone(userProfile.getMobile())) {
            AppUtils.showAlertDialog(this, getString(R.string.enter_valid_phone));
        } else if (userProfile.getAddress() != null && !TextUtils.isEmpty(userProfile.getAddress().getZipCode()) && userProfile.getAddress().getZipCode().length() > 10) {
            AppUtils.showAlertDialog(this, getString(R.string.zip_code_lenth_alert));
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Collects every missing permission among camera, write and read storage and requests them
     * together; returns true only when all three are already granted.
     */
    private boolean checkPermissions() {
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(EditProfileActivity.this, Manifest.permission.CAMERA);
        int writeExternalPermission = ContextCompat.checkSelfPermission(EditProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalPermission = ContextCompat.checkSelfPermission(EditProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> permissionNeeded = new ArrayList<>();
        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.CAMERA);
        }

        if (writeExternalPermission != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (readExternalPermission != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        boolean permissionResult = false;

        if (!permissionNeeded.isEmpty()) {
            PermissionUtils.requestPermissions(EditProfileActivity.this, permissionNeeded, REQUEST_PERMISSION);
        } else {
            permissionResult = true;
        }
        return permissionResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                // Only REQUEST_PERMISSION is handled; the picker opens only when PermissionUtils
                // reports success.
                boolean result = PermissionUtils.handlePermissionResult(this, permissions, grantResults);
                if (result) {
                    showImagePicker();
                }
                break;
            }
        }
    }

    private void showImagePicker() {
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(EditProfileActivity.this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_image_picker_layout, null);
        bottomSheet.setContentView(sheetView);
        // Each option starts its intent and then closes the sheet.
        sheetView.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                bottomSheet.dismiss();
            }
        });
        sheetView.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                bottomSheet.dismiss();
            }
        });
        bottomSheet.show();
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles image capture nothing happens, and no MediaStore row is
        // created.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
            // Inserts an empty MediaStore row and passes its Uri as EXTRA_OUTPUT, so the camera
            // writes the full image there; the Uri is kept for onActivityResult.
            cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        }
    }

    public void openGallery() {
        // ACTION_GET_CONTENT with the image MIME type lets the user choose an image from any
        // content provider.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture returns RESULT_CANCELED, and with request code 2 that matches no
        // branch below, so nothing happens.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            try {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // The DATA column of the inserted row gives the file path the camera wrote.
                Cursor cursor = getContentResolver().query(cameraImageUri, filePathColumn, null, null, null);
                String picturePath;
                try {
                    // getColumnIndexOrThrow throws when the column is absent; the outer catch logs
                    // that and no crop starts.
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    picturePath = cursor.getString(columnIndex);
                } finally {
                    // The cursor is closed in finally even when reading the path fails.
                    cursor.close();
                }
                Uri imageData = Uri.fromFile(new File(picturePath));
                // The crop screen is started on a file Uri; its result comes back under
                // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(imageData).a(CropImageView.Guidelines.ON).a(10, 9).a(50).a(this);
            } catch (Exception ex) {
                DebugLog.logError(TAG, " Camera Error " + ex.getMessage());
            }
        } else if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // The gallery result's content Uri goes straight to the crop screen, with the same
                // settings as the camera path.
                CropImage.activity(data.getData()).a(CropImageView.Guidelines.ON).a(10, 9).a(50).a(this);
            } catch (Exception ex) {
                DebugLog.logError(TAG, " Gallery Error" + ex.getMessage());
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Result of the crop screen
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = CropImage.getActivityResult(data).b();
                // The cropped image's Uri path is used directly as a file path for the upload.
                File file = new File(uri.getPath());
                uploadProfileImage(file);
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == 99 && data != null && userProfile != null) {
            // City picker shares request code 2 and returns result code 99
            Address address = userProfile.getAddress();
            // The picker returns the city code and name as string extras.
            String cityCode = data.getStringExtra("selectedItemCode");
            String cityName = data.getStringExtra("selectedItem");
            // With no address on the profile the picked city is ignored.
            if (address != null) {
                // Integer.parseInt needs the returned code to be decimal integer text.
                address.setCityCode(Integer.parseInt(cityCode));
                address.setCityName(cityName);
                setCity(cityName);
            }
        }
    }

    /**
     * Uploads the cropped file and, on success, updates the cached thumbnail and the header image.
     */
    private void uploadProfileImage(File file) {
        showDefaultProgressDialog();
        Response.Listener<NetworkResponse> success = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                handleUploadResponse(response);
            }

            private void handleUploadResponse(NetworkResponse response) {
                // A response with no body skips parsing and only closes the progress dialog.
                if (response.data != null) {
                    String json = new String(response.data);
                    try {
                        JSONObject responseObject = new JSONObject(json);
                        int code = responseObject.getInt("code");
                        if (code == 0) {
                            // The server's "data" value is stored as the thumbnail address, while
                            // the view shows the local file so it updates without another
                            // download.
                            AppPreferences.setUserProfileImageThumb(context, responseObject.getString("data"));
                            Picasso.with(EditProfileActivity.this).load(file).into(iv_UserImage);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Runs for every response, so the dialog closes even when the code is non-zero or
                // parsing throws.
                hideProgressDialog();
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                // Errors are only logged; the previous image stays in place.
                DebugLog.logError(TAG, "Upload Image Error: " + error.getMessage());
            }
        };
        // The request receives the file's absolute path rather than the File itself.
        imageUploadRequest = new ProfileImageUploadRequest(context, file.getAbsolutePath(), success, error);
        RequestManager.getInstance(context).addToRequestQueue(imageUploadRequest);
    }

    /**
     * Pending requests are cancelled so their listeners do not update views or dialogs after the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each request is cancelled only if it was started; the fields stay null otherwise.
        if (imageUploadRequest != null) imageUploadRequest.cancel();
        if (profileRequest != null) profileRequest.cancel();
        if (updateRequest != null) updateRequest.cancel();
    }

    private void setSuggestions() {
        // Maps the stored role to a suggestion text: manufacturer roles get the sellers text;
        // consultant, contractor and IDA firm roles get the professional firms text; Projectowner
        // gets the home owner text; IDAIndividual and Student get the individual professionals
        // text; any other role leaves the text set in the layout.
        switch (AppPreferences.getUserRole(context)) {
            case "Manufacturer":
                textProfileSuggestions.setText(getString(R.string.edit_profile_suggestion_manufacturer_sellers));
                break;
            case "ManufacturerPartner":
                textProfileSuggestions.setText(getString(R.string.edit_profile_suggestion_manufacturer_sellers));
                break;
            case "ManufacturerNonAdmin":
                textProfileSuggestions.setText(getString(R.string.edit_profile_suggestion_manufacturer_sellers));
                break;
            case "ManufacturerPartnerNonAdmin":
                textProfileSuggestions.setText(getString(R.string.edit_profile_suggestion_manufacturer_sellers));
                break;
            case "ConsultantNonAdmin":
                textProfileSuggestions.setText(getString(R.string.edit_profile_suggestion_professional_firms));
                break;
            case "IDAFirmNonAdmin":
                textProfileSuggestions.setText(getString(R.string.edit_profile_suggestion_professional_firms));
                break;
            case "Projectowner":
                textProfileSuggestions.setText(getString(R.string.edit_profile_suggestion_home_owner));
                break;
            case "Consultant":
                textProfileSuggestions.setText(getString(R.string.edit_profile_suggestion_professional_firms));
                break;
            case "Contractor":
                textProfileSuggestions.setText(getString(R.string.edit_profile_suggestion_professional_firms));
                break;
            case "IDAIndividual":
                textProfileSuggestions.setText(getString(R.string.edit_profile_suggestion_individual_professionals));
                break;
            case "IDAFirm":
                textProfileSuggestions.setText(getString(R.string.edit_profile_suggestion_professional_firms));
                break;
            case "Student":
                textProfileSuggestions.setText(getString(R.string.edit_profile_suggestion_individual_professionals));
                break;
        }
    }

}
