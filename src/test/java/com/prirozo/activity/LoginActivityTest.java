/*
 * Exercises LoginActivity's email, Facebook and linked-profile sign-in against scripted server
 * answers, following each from the button click to the next started activity. A success answer
 * fills AppPreferences from its data and starts SaveUserDataService. It then asks the
 * verification-status endpoint, and status 25002 leads to WebMainActivity while 25006 leads to
 * ProfessionChooseActivity. With reviseagreement 7, ReviewAgreementActivity is started for a
 * result first, and verification waits for that result; 8 skips it. Empty fields, a failed answer
 * and a cancelled Facebook login must leave the stored token and the started activities untouched.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.c.b.d_2;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.models.SocialMediaProfileDetails;
import com.prirozo.services.SaveUserDataService;
import com.prirozo.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Shared login data, reused by LoginSocialMediaActivityTest; it has no surrounding braces so
     * callers can append reviseagreement. The first test reads each field back, for example
     * publishcount 5 through getPublishedStickerCount and salesgeo 1 as isSalesGeoMentioned true.
     */
    static final String PROFILE = "\"token\":\"tok-1\",\"role\":\"14002\",\"planId\":35002,\"countCis\":12,"
            + "\"publishcount\":5,\"salesgeo\":1,\"pisdiscount\":1,\"currency\":\"USD\","
            + "\"accountCategory\":\"Seller\",\"isIndividual\":1,\"SetTM\":1,\"TM_city\":2,\"webtour3\":1";

    private ApiServer api;
    private Application context;
    private ShadowApplication app;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        context = RuntimeEnvironment.getApplication();
        app = shadowOf(context);
        // setup() runs the full create-to-resume cycle, so the sign-in views exist before signIn
        // touches them.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Only fills both fields and clicks, so any server answer must be registered before calling
     * it.
     */
    private void signIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.edt_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.btn_signin).performClick();
    }

    /**
     * Sign-in finishes asynchronously, so this polls with peek, which leaves the intent queued,
     * and only then consumes the intent.
     */
    private Intent waitForNextActivity() throws Exception {
        TestSupport.waitUntil(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    @Test
    public void signInStoresProfileStartsSyncAndOpensWebHomeWhenVerified() throws Exception {
        // reviseagreement arrives as the string "8" here and as a number in the Facebook test;
        // both skip the agreement screen.
        api.answer("user/user/login", "{\"code\":\"success\",\"data\":{" + PROFILE + ",\"reviseagreement\":\"8\"}}");
        api.answer("subscription/subscription/getverificationstatus", "{\"code\":\"success\",\"data\":{\"status\":25002}}");

        signIn("ann@example.com", "secret");
        Intent next = waitForNextActivity();

        Map<String, String> sent = api.last("user/user/login").form;
        assertEquals("ann@example.com", sent.get("email"));
        // The password field carries a fixed encoded value, not the typed text "secret".
        assertEquals("5eb65d433a752f20d1da4eb86c784c8a", sent.get("password"));
        // The device token sent must equal whatever the Firebase instance reports when the test
        // runs.
        assertEquals(FirebaseInstanceId.getInstance().d(), sent.get("devicetoken"));
        assertEquals("android", sent.get("devicetype"));

        assertEquals("tok-1", AppPreferences.getAccessToken(context));
        assertEquals("14002", AppPreferences.getUserRole(context));
        assertEquals(35002, AppPreferences.getPlanId(context));
        assertEquals(5, AppPreferences.getPublishedStickerCount(context));
        assertTrue(AppPreferences.isSalesGeoMentioned(context));
        assertTrue(AppPreferences.isDiscountMentioned(context));
        assertEquals("USD", AppPreferences.getPreferredCurrency(context));
        assertEquals("Seller", AppPreferences.getUserAccountCategory(context));
        // isIndividual 1 is read back through getSingle, SetTM 1 through getTargetMarket and
        // TM_city 2 through getMarketCity.
        assertEquals(1, AppPreferences.getSingle(context));
        assertEquals(1, AppPreferences.getTargetMarket(context));
        assertEquals(2, AppPreferences.getMarketCity(context));
        // A key with no named getter, webtour3, is still stored and read back through
        // getStoredInt.
        assertEquals(1, AppPreferences.getStoredInt(context, "webtour3"));
        assertEquals(SaveUserDataService.class.getName(),
                app.getNextStartedService().getComponent().getClassName());

        // The verification request uses the token that was just saved from the login answer.
        assertEquals("tok-1", api.last("subscription/subscription/getverificationstatus").form.get("securityToken"));
        assertEquals(WebMainActivity.class.getName(), next.getComponent().getClassName());
        // With status 25002 the user is marked logged in and LoginActivity finishes.
        assertTrue(AppPreferences.isLoggedIn(context));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void revisedAgreementIsAcceptedFirstThenIncompleteProfileGoesToProfession() throws Exception {
        // reviseagreement 7 sends the user to the agreement screen first, and status 25006 later
        // routes to ProfessionChooseActivity without setting the logged-in flag.
        api.answer("user/user/login", "{\"code\":\"success\",\"data\":{" + PROFILE + ",\"reviseagreement\":\"7\"}}");
        api.answer("subscription/subscription/getverificationstatus", "{\"code\":\"success\",\"data\":{\"status\":25006}}");

        signIn("ann@example.com", "secret");
        TestSupport.waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent review = app.getNextStartedActivity();
        assertEquals(ReviewAgreementActivity.class.getName(), review.getComponent().getClassName());
        // The review screen is started for a result with request code 127.
        assertEquals(127, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull("no verification before the agreement is accepted",
                api.last("subscription/subscription/getverificationstatus"));

        // Only this OK result with "success" lets the flow go on to the verification request.
        shadowOf(activity).receiveResult(review, Activity.RESULT_OK, new Intent().putExtra("result", "success"));

        assertEquals(ProfessionChooseActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
        assertFalse(AppPreferences.isLoggedIn(context));
    }

    @Test
    public void failedLoginShowsInvalidLoginAndEmptyFieldsSendNothing() throws Exception {
        // An empty email is caught locally with a field error and sends nothing; the same holds
        // for an empty password below.
        signIn("", "secret");
        EditText email = activity.findViewById(R.id.edt_email);
        assertEquals(activity.getString(R.string.enter_email), email.getError().toString());

        signIn("ann@example.com", "");
        EditText password = activity.findViewById(R.id.edt_password);
        assertEquals(activity.getString(R.string.enter_password), password.getError().toString());
        // Advancing 500 ms gives any background request time to arrive before the check that none
        // was made.
        TestSupport.advance(500);
        assertTrue(api.requests().isEmpty());

        // A "failed" code must store no token and start no activity; it only shows the
        // invalid-login dialog.
        api.answer("user/user/login", "{\"code\":\"failed\"}");
        signIn("ann@example.com", "wrong");
        TestSupport.waitUntil(() -> TestSupport.dialogShows(activity.getString(R.string.alert_msg_invalid_login)));
        assertNull(AppPreferences.getAccessToken(context));
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void facebookSignInWithKnownAccountContinuesAsEmailSignIn() throws Exception {
        // The Facebook profile is injected, so the click completes without a real login; its id
        // becomes socialid in the request.
        LoginManager.setSignedInProfileForTest(new JSONObject()
                .put("id", "fb-7").put("email", "bob@example.com").put("first_name", "Bob")
                .put("last_name", "Lee").put("gender", "male"));
        // A known social account answers success with the same profile data, so from here on the
        // flow matches email sign-in.
        api.answer("user/user/socialloginauth", "{\"code\":\"success\",\"data\":{" + PROFILE + ",\"reviseagreement\":8}}");
        api.answer("subscription/subscription/getverificationstatus", "{\"code\":\"success\",\"data\":{\"status\":25002}}");

        activity.findViewById(R.id.ll_fb_login).performClick();
        Intent next = waitForNextActivity();

        Map<String, String> sent = api.last("user/user/socialloginauth").form;
        assertEquals("bob@example.com", sent.get("email"));
        assertEquals("fb-7", sent.get("socialid"));
        assertEquals("facebook", sent.get("socialtype"));
        assertEquals(FirebaseInstanceId.getInstance().d(), sent.get("devicetoken"));
        assertEquals("tok-1", AppPreferences.getAccessToken(context));
        assertEquals(SaveUserDataService.class.getName(),
                app.getNextStartedService().getComponent().getClassName());
        assertEquals(WebMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newLinkedInUserGoesToProfessionWithTheProfile() throws Exception {
        d_2.setSignedInProfileForTest(new JSONObject()
                .put("id", "li-3").put("emailAddress", "cy@example.com").put("firstName", "Cy")
                .put("lastName", "Roe").put("formattedName", "Cy Roe")
                .put("publicProfileUrl", "https://profiles.example/cy").put("pictureUrl", "https://img.example/cy.png"));
        // Code "2" marks an unknown account: no token is stored, and the social profile travels to
        // ProfessionChooseActivity as the serializable DAO extra.
        api.answer("user/user/socialloginauth", "{\"code\":\"2\"}");

        activity.findViewById(R.id.ll_li_login).performClick();
        Intent next = waitForNextActivity();

        assertEquals("linkedin", api.last("user/user/socialloginauth").form.get("socialtype"));
        assertEquals(ProfessionChooseActivity.class.getName(), next.getComponent().getClassName());
        SocialMediaProfileDetails profile = (SocialMediaProfileDetails) next.getSerializableExtra("DAO");
        assertEquals("cy@example.com", profile.getUserEmial());
        assertEquals("li-3", profile.getUserId());
        assertEquals("https://img.example/cy.png", profile.getUserImageUrl());
        assertNull(AppPreferences.getAccessToken(context));
    }

    @Test
    public void cancelledFacebookSignInSendsNothing() throws Exception {
        // No profile is injected in this test, and the click ends in the cancel dialog without any
        // social login request.
        activity.findViewById(R.id.ll_fb_login).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows(activity.getString(R.string.facebook_canceled)));
        assertNull(api.last("user/user/socialloginauth"));
    }
}
