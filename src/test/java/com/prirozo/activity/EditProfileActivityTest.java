/*
 * Tests the profile editing screen. setUp resets the local ApiServer, stores the access token and
 * makes AsyncTasks run as soon as they are executed; open sets the account role, launches the
 * activity and waits until the profile has been asked for and its fields are filled. The tests
 * cover how the loaded profile fills the form, choosing a city through ChooseCountryCityActivity,
 * the validation dialogs, the body of the save request, a load that finishes after the screen has
 * stopped, the photo crop and upload, and the social profile link stored at Facebook sign-in.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.facebook.login.LoginManager;
import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.util.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /**
     * The tests build their variants with String.replace on this text, so the substrings they
     * replace must stay exactly as written; "saluation" 2 shows as rbMr and is sent back as
     * "salutation".
     */
    private static final String PROFILE = "{\"code\":0,\"data\":{\"saluation\":2,\"firstName\":\"Asha\","
            + "\"lastName\":\"Rao\",\"email\":\"asha@firm.in\",\"mobile\":\"9876543210\",\"mobileVerify\":1,"
            + "\"country_code\":\"+91\",\"jobTitle\":\"Architect\",\"address\":{\"id\":4,\"address_1\":\"1 MG Road\","
            + "\"address_2\":\"Floor 2\",\"cityId\":11,\"city\":\"Mumbai\",\"countryId\":75,\"country\":\"India\","
            + "\"zipcode\":\"400001\"},\"business_details\":{\"otheremail\":\"office@firm.in\",\"website\":\"firm.in\"}}}";

    private ApiServer api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setAccessToken(app, "tok");
        // the dialling codes load in an AsyncTask; run it at once so the order is fixed
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * The role is set before launch because the form depends on it: the firm role shows the job
     * title, the individual role hides it.
     */
    private EditProfileActivity open(String role) throws Exception {
        AppPreferences.setUserRole(app, role);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Waiting for the last name as well as for the request matters, because the request is
        // recorded before its answer has filled the form.
        TestSupport.waitUntil(() -> api.last("subscription/profile/profilemobile") != null
                && !activity.edt_lastName.getText().toString().isEmpty());
        return activity;
    }

    @Test
    public void firmProfileLoadsEditsCityAndSaves() throws Exception {
        api.answer("subscription/profile/profilemobile", PROFILE);
        api.answer("subscription/profile/updateprofilemobile", "{\"code\":0}");
        EditProfileActivity activity = open("IDAFirm");

        assertEquals("tok", api.last("subscription/profile/profilemobile").form.get("securityToken"));
        assertEquals("Asha", activity.edt_firstName.getText().toString());
        assertTrue(activity.rbMr.isChecked());
        assertEquals("Architect", activity.edt_jobTitle.getText().toString());
        // The spinner's selected item is the country_code string itself.
        assertEquals("+91", ((Spinner) activity.findViewById(R.id.spinner_mobile_code)).getSelectedItem());
        assertEquals("9876543210", activity.edt_mobileNo.getText().toString());
        assertEquals("Mumbai", activity.edt_city.getText().toString());
        assertEquals("India", activity.edt_country.getText().toString());
        assertEquals("400001", activity.edt_pin.getText().toString());
        assertEquals("office@firm.in", activity.edt_confirmEmail.getText().toString());
        // Firm accounts get the business email hint, while individuals get the communication email
        // hint.
        assertEquals(activity.getString(R.string.hint_business_email_optional), activity.edt_confirmEmail.getHint());
        assertEquals("firm.in", activity.edt_website.getText().toString());
        assertEquals("Asha Rao", activity.tv_Username.getText().toString());
        assertEquals("Architect", activity.tv_UserType.getText().toString());
        assertEquals("Mumbai, India", activity.tv_CityCountry.getText().toString());

        // The city field starts the picker for a result with countryId 75 from the profile's
        // address.
        activity.edt_city.performClick();
        ShadowActivity.IntentForResult city = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseCountryCityActivity.class.getName(), city.intent.getComponent().getClassName());
        assertEquals("Cities", city.intent.getStringExtra("requestType"));
        assertEquals("75", city.intent.getStringExtra("countryCode"));
        // The result is fed back as the picker sends it, with result code 99 and city code 12.
        shadowOf(activity).receiveResult(city.intent, 99,
                new Intent().putExtra("selectedItemCode", "12").putExtra("selectedItem", "Pune"));
        assertEquals("Pune", activity.edt_city.getText().toString());

        activity.edt_lastName.setText("Rao-Iyer");
        activity.edt_pin.setText("411001");
        shadowOf(activity).clickMenuItem(R.id.done);
        TestSupport.waitUntil(() -> TestSupport.dialogShows(activity.getString(R.string.profile_update_success_msg)));

        // The save uses its own key names: salutation, lastname, job, and addressid taken from
        // address.id 4; the new city id 12 comes from the picker.
        JSONObject sent = new JSONObject(api.last("subscription/profile/updateprofilemobile").body);
        assertEquals("tok", sent.getString("securityToken"));
        assertEquals(2, sent.getInt("salutation"));
        assertEquals("Rao-Iyer", sent.getString("lastname"));
        assertEquals("Architect", sent.getString("job"));
        assertEquals("+91", sent.getString("country_code"));
        assertEquals(12, sent.getInt("cityId"));
        assertEquals("411001", sent.getString("zipcode"));
        assertEquals(4, sent.getInt("addressid"));
        assertEquals("office@firm.in", sent.getString("otheremail"));
        assertEquals("firm.in", sent.getString("website"));
        // After the save, the header and the stored city show the edited name and the picked city.
        assertEquals("Asha Rao-Iyer", activity.tv_Username.getText().toString());
        assertEquals("Pune, India", activity.tv_CityCountry.getText().toString());
        assertEquals("Pune", AppPreferences.getUserCity(app));
    }

    @Test
    public void singleAccountSeesCommunicationEmailAndFieldErrorsStopTheSave() throws Exception {
        // An empty job title and saluation 1 give the individual variant, where rbMs is checked.
        api.answer("subscription/profile/profilemobile",
                PROFILE.replace("\"Architect\"", "\"\"").replace("\"saluation\":2", "\"saluation\":1"));
        EditProfileActivity activity = open("IDAIndividual");

        assertEquals(android.view.View.GONE, activity.edt_jobTitle.getVisibility());
        assertTrue(activity.rbMs.isChecked());
        assertEquals(activity.getString(R.string.hint_communication_email_optional), activity.edt_confirmEmail.getHint());

        // A single space counts as an empty first name.
        activity.edt_firstName.setText(" ");
        shadowOf(activity).clickMenuItem(R.id.done);
        assertTrue(TestSupport.dialogShows(activity.getString(R.string.enter_first_name)));

        activity.edt_firstName.setText("Asha");
        // Each save attempt fixes the field that failed before and breaks one more, so every
        // dialog can only come from that one field.
        activity.edt_confirmEmail.setText("not-an-email");
        shadowOf(activity).clickMenuItem(R.id.done);
        assertTrue(TestSupport.dialogShows(activity.getString(R.string.enter_valid_communication_email)));

        activity.edt_confirmEmail.setText("");
        activity.edt_mobileNo.setText("12");
        shadowOf(activity).clickMenuItem(R.id.done);
        assertTrue(TestSupport.dialogShows(activity.getString(R.string.enter_valid_phone)));

        activity.edt_mobileNo.setText("9876543210");
        // An 11-digit pin is long enough to raise the zip code length alert.
        activity.edt_pin.setText("12345678901");
        shadowOf(activity).clickMenuItem(R.id.done);
        assertTrue(TestSupport.dialogShows(activity.getString(R.string.zip_code_lenth_alert)));
        // Even after 500 ms no update request has gone out, so none of the failed saves reached
        // the server.
        TestSupport.advance(500);
        assertNull(api.last("subscription/profile/updateprofilemobile"));
    }

    @Test
    public void profileWithoutBusinessDetailsStillFillsTheRestAndSavesTheHeader() throws Exception {
        // Removing business_details leaves the rest of the profile to fill; the confirm email
        // stays empty and mobileVerify 1 shows as verified.
        api.answer("subscription/profile/profilemobile", PROFILE.replace(
                ",\"business_details\":{\"otheremail\":\"office@firm.in\",\"website\":\"firm.in\"}", ""));
        EditProfileActivity activity = open("IDAFirm");

        assertEquals("Mumbai", activity.edt_city.getText().toString());
        assertEquals("", activity.edt_confirmEmail.getText().toString());
        assertEquals(activity.getString(R.string.verified), activity.tv_verifiedInfo.getText().toString());
        // The name and city are written to the preferences as soon as the profile loads, not only
        // when it is saved.
        assertEquals("Asha Rao", AppPreferences.getUserName(app));
        assertEquals("Mumbai", AppPreferences.getUserCity(app));
        assertEquals("Mumbai, India", activity.tv_CityCountry.getText().toString());
    }

    @Test
    public void leavingWhileTheProfileLoadsStillFillsItOnReturn() throws Exception {
        api.answer("subscription/profile/profilemobile", PROFILE);
        AppPreferences.setUserRole(app, "IDAFirm");
        ActivityController<EditProfileActivity> controller;
        // the server is held, so its answer comes only once the screen has stopped
        synchronized (api) {
            controller = Robolectric.buildActivity(EditProfileActivity.class).setup();
            controller.stop();
        }
        // Setup and stop happen while the server's lock is held, so the answer arrives after the
        // stop; restarting must still fill the form.
        controller.restart().start().resume();
        EditProfileActivity activity = controller.get();

        TestSupport.waitUntil(() -> !activity.edt_lastName.getText().toString().isEmpty());
        assertEquals("Asha", activity.edt_firstName.getText().toString());
        assertEquals("Mumbai", activity.edt_city.getText().toString());
        // The latest dialog has been dismissed once the late answer has been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void photoFromGalleryIsCroppedUploadedAndShown() throws Exception {
        api.answer("subscription/profile/profilemobile", PROFILE);
        api.answer("subscription/profile/uploadprofilepicmobile", "{\"code\":0,\"data\":\"https://img.example/me.jpg\"}");
        EditProfileActivity activity = open("IDAFirm");

        activity.iv_UserImage.performClick();
        // The first click only asks for permissions, so the bottom sheet is not shown yet.
        assertFalse("the sheet waits for the permissions", ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // The grants are passed back with request code 124 and three results of 0,
        // PERMISSION_GRANTED, as the system would pass them.
        activity.onRequestPermissionsResult(124, asked, new int[]{0, 0, 0});

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        TestSupport.findText(sheet.getWindow().getDecorView(), activity.getString(R.string.choose_from_gallery)).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A 200 x 100 PNG is written to the cache folder and returned to the screen as a file Uri
        // from the gallery pick.
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The stored thumb URL changing to the upload answer's data marks the end of the upload.
        TestSupport.waitUntil(() -> "https://img.example/me.jpg".equals(AppPreferences.getUserProfileImageThumb(app)));

        ApiServer.Recorded upload = api.last("subscription/profile/uploadprofilepicmobile");
        // The upload is multipart, with the image part named ProfileImage.jpg and the token as its
        // own part.
        assertTrue(upload.contentType.startsWith("multipart/form-data; boundary="));
        assertTrue(upload.body.contains("name=\"image\"; filename=\"ProfileImage.jpg\""));
        assertTrue(upload.body.contains("name=\"securityToken\"\r\n\r\ntok\r\n"));
        // Picasso hands its results over in delayed batches: move the clock on while waiting
        TestSupport.waitUntil(() -> {
            TestSupport.advance(200);
            return activity.iv_UserImage.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) activity.iv_UserImage.getDrawable()).getBitmap().getHeight() == 100;
        });
        // The crop keeps the height of 100 and cuts the width to 10:9, 100 x 10 / 9 = 111.1, which
        // the bitmap rounds to 111.
        Bitmap shown = ((BitmapDrawable) activity.iv_UserImage.getDrawable()).getBitmap();
        assertEquals("cropped to 10:9", 111, shown.getWidth());
    }
    @Test
    public void socialProfileLinkStoredAtSocialLoginOpensInFacebookAppOrWebView() throws Exception {
        // The Facebook sign-in profile carries a link; the social login answer gives the token and
        // the IDAFirm role.
        LoginManager.setSignedInProfileForTest(new JSONObject()
                .put("id", "77").put("email", "asha@firm.in").put("first_name", "Asha")
                .put("last_name", "Rao").put("link", "https://www.facebook.com/asha"));
        api.answer("user/user/socialloginauth", "{\"code\":\"success\",\"data\":{\"token\":\"tok\","
                + "\"role\":\"IDAFirm\",\"reviseagreement\":8}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_fb_login).performClick();
        // The sign-in stores the profile link as the social URL that the profile screen later
        // offers.
        TestSupport.waitUntil(() -> AppPreferences.getSocialUrl(app) != null);
        assertEquals("https://www.facebook.com/asha", AppPreferences.getSocialUrl(app));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        facebook.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(facebook);
        api.answer("subscription/profile/profilemobile", PROFILE);
        EditProfileActivity activity = open("IDAFirm");
        assertEquals("View social profile", activity.tv_Website.getText().toString());
        activity.tv_Website.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/asha", open.getDataString());

        // A link that is not on Facebook opens LikesWebView instead, with the URL passed as
        // EXTRA_MESSAGE.
        AppPreferences.setSocialUrl(app, "https://www.linkedin.com/in/asha");
        activity.tv_Website.performClick();
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals(LikesWebView.class.getName(), open.getComponent().getClassName());
        assertEquals("https://www.linkedin.com/in/asha", open.getStringExtra("EXTRA_MESSAGE"));
    }
}
