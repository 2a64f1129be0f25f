/*
 * Tests the professional details form on three paths. setUp leaves category "21" and type "2" in
 * TempCategoryDetails and answers the business registration and dashboard authentication calls. A
 * social user without a token is first registered through registermobile, and the returned token
 * then carries through business registration and authentication. A user with a stored token skips
 * registration. A refusal shows the server's message and starts nothing. Each test fills the form
 * by answering the country and city pickers with receiveResult, then taps finish.
 */
package com.prirozo.activity;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.models.SocialMediaProfileDetails;
import com.prirozo.models.TempCategoryDetails;
import com.prirozo.services.SaveUserDataService;
import com.prirozo.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfessionDetailsActivityTest {

    private ApiServer api;
    private Application context;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        context = RuntimeEnvironment.getApplication();
        app = shadowOf(context);
        // These static values are what the choose screens leave behind; they come back as
        // subscription_cat and subscription_type.
        TempCategoryDetails.setSubscriptionCategoryId("21");
        TempCategoryDetails.setSubscriptionType("2");
        // Code 1 is the accepted business registration; the refusal test overrides this with code
        // 0 and a message.
        api.answer("subscription/subscription/mobiledashboardregister", "{\"code\":1}");
        // Reuses LoginActivityTest's profile JSON; its token "tok-1" is what ends up stored as the
        // access token.
        api.answer("user/user/dashbaoardauthentication", "{\"code\":\"success\",\"data\":{" + LoginActivityTest.PROFILE + "}}");
    }

    /**
     * Passing null opens the screen with no social profile in the DAO extra.
     */
    private ProfessionDetailsActivity open(SocialMediaProfileDetails profile) {
        Intent start = new Intent(context, ProfessionDetailsActivity.class)
                .putExtra("is_firm", "0").putExtra("MOBILE", true).putExtra("DAO", profile);
        return Robolectric.buildActivity(ProfessionDetailsActivity.class, start).setup().get();
    }

    /** Picks country and city through the picker's answers, fills email and mobile. */
    private void fill(ProfessionDetailsActivity activity) {
        // Tapping country starts a picker with requestType "Countries"; the test answers it
        // directly instead of running the picker.
        activity.findViewById(R.id.edt_country).performClick();
        Intent picker = app.getNextStartedActivity();
        assertEquals("Countries", picker.getStringExtra("requestType"));
        // The result carries the country name, code "99" and ISD "91". The ISD code later reaches
        // registration as country_code "+91".
        shadowOf(activity).receiveResult(picker, 99, new Intent().putExtra("selectedItem", "India")
                .putExtra("selectedItemCode", "99").putExtra("ISdCode", "91"));
        activity.findViewById(R.id.edt_city).performClick();
        picker = app.getNextStartedActivity();
        // The city picker receives the country code picked before, so country must be filled
        // first.
        assertEquals("99", picker.getStringExtra("countryCode"));
        shadowOf(activity).receiveResult(picker, 99, new Intent().putExtra("selectedItem", "Pune")
                .putExtra("selectedItemCode", "12"));
        ((EditText) activity.findViewById(R.id.edt_communication_email)).setText("dee@work.example");
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("9876543210");
    }

    private Intent finish(ProfessionDetailsActivity activity) throws Exception {
        activity.findViewById(R.id.btn_finished).performClick();
        // Finishing makes asynchronous calls, so the test polls until some activity has been
        // started, then takes it.
        TestSupport.waitUntil(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    @Test
    public void socialUserRegistersCompletesProfileAndLandsOnWebHome() throws Exception {
        SocialMediaProfileDetails profile = new SocialMediaProfileDetails();
        profile.setUserId("fb-9");
        profile.setUserEmial("dee@example.com");
        profile.setUserFirstname("Dee");
        profile.setUserLastName("Fox");
        profile.setUserGender("female");
        profile.setUserSocialType("facebook");
        profile.setUserProfileUrl("https://www.facebook.com/fb-9");
        profile.setUserImageUrl("https://graph.facebook.com/fb-9/picture");
        api.answer("subscription/subscription/registermobile", "{\"code\":0,\"result\":{\"token\":\"tok-3\",\"role\":\"14003\"}}");
        ProfessionDetailsActivity activity = open(profile);
        fill(activity);

        Intent next = finish(activity);

        Map<String, String> registered = api.last("subscription/subscription/registermobile").form;
        // The email comes from the social profile. The work email typed in the form goes only to
        // businessemail.
        assertEquals("dee@example.com", registered.get("email"));
        assertEquals("9876543210", registered.get("phone"));
        assertEquals("+91", registered.get("country_code"));
        assertEquals("2", registered.get("salutation"));
        assertEquals("fb-9", registered.get("socialid"));
        Map<String, String> business = api.last("subscription/subscription/mobiledashboardregister").form;
        // The token returned by registermobile is reused for business registration and for
        // authentication.
        assertEquals("tok-3", business.get("securityToken"));
        assertEquals("99", business.get("country"));
        assertEquals("12", business.get("city"));
        assertEquals("21", business.get("subscription_cat"));
        assertEquals("2", business.get("subscription_type"));
        assertEquals("dee@work.example", business.get("businessemail"));
        assertEquals("tok-3", api.last("user/user/dashbaoardauthentication").form.get("securityToken"));

        assertEquals(WebMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppPreferences.isLoggedIn(context));
        // The stored token is the one from the authentication answer, not the "tok-3" from
        // registration.
        assertEquals("tok-1", AppPreferences.getAccessToken(context));
        assertEquals(SaveUserDataService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void signedInUserSkipsRegistrationAndEmptyFieldsSendNothing() throws Exception {
        // A stored access token is what makes the screen skip registration.
        AppPreferences.setAccessToken(context, "tok-4");
        ProfessionDetailsActivity activity = open(null);
        // "+91" is already shown before any country is picked.
        assertNotNull(TestSupport.findText(activity, "+91"));

        activity.findViewById(R.id.btn_finished).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.edt_country)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.edt_phone)).getError());
        // Runs 500 ms of scheduled work so any delayed request would have been sent before
        // checking that none was.
        TestSupport.advance(500);
        assertTrue(api.requests().isEmpty());

        fill(activity);
        // Without a social profile, the hide_3_fields block stays gone.
        assertEquals(View.GONE, activity.findViewById(R.id.hide_3_fields).getVisibility());
        assertEquals(WebMainActivity.class.getName(), finish(activity).getComponent().getClassName());
        // No request was recorded on registermobile, so registration never ran; the stored "tok-4"
        // is used instead.
        assertNull(api.last("subscription/subscription/registermobile"));
        assertEquals("tok-4", api.last("subscription/subscription/mobiledashboardregister").form.get("securityToken"));
    }

    @Test
    public void refusedProfessionShowsTheServerMessageAndReleasesTheScreen() throws Exception {
        AppPreferences.setAccessToken(context, "tok-4");
        // Overrides the accepted answer from setUp for this test only.
        api.answer("subscription/subscription/mobiledashboardregister", "{\"code\":0,\"message\":\"Email already in use\"}");
        ProfessionDetailsActivity activity = open(null);
        fill(activity);

        activity.findViewById(R.id.btn_finished).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows("Email already in use"));
        // After the refusal, no progress dialog is left showing, so the screen is usable again.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertNull(app.getNextStartedActivity());
    }
}
