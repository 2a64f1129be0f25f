/*
 * Covers the social sign-up screen: its Facebook and linked-profile buttons, which call the social
 * login endpoint, and the master agreement link. An unknown account (code 2) passes its profile to
 * ProfessionChooseActivity. A known account stores the token at once, goes through the
 * revised-agreement screen, and only after its OK result reaches WebMainActivity as logged in.
 * TermConditionActivity is built from the started intent so that its own server request and
 * failure toast can be checked.
 */
package com.prirozo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.c.b.d_2;
import com.facebook.login.LoginManager;
import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.models.SocialMediaProfileDetails;
import com.prirozo.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginSocialMediaActivityTest {

    private ApiServer api;
    private ShadowApplication app;
    private LoginSocialMediaActivity activity;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        app = shadowOf(RuntimeEnvironment.getApplication());
        // Both location permissions are granted before the activity is built, so its setup runs
        // with them already held.
        app.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(LoginSocialMediaActivity.class).setup().get();
    }

    private Intent waitForNextActivity() throws Exception {
        TestSupport.waitUntil(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    @Test
    public void facebookSignUpOfNewUserGoesToProfessionWithTheProfile() throws Exception {
        LoginManager.setSignedInProfileForTest(new JSONObject()
                .put("id", "fb-9").put("email", "dee@example.com").put("first_name", "Dee")
                .put("last_name", "Fox").put("gender", "female"));
        // Code 2 means no account exists for this social id, so the profile moves on to the
        // profession screen.
        api.answer("user/user/socialloginauth", "{\"code\":\"2\"}");

        activity.findViewById(R.id.ll_fb_login).performClick();
        Intent next = waitForNextActivity();

        assertEquals("dee@example.com", api.last("user/user/socialloginauth").form.get("email"));
        assertEquals(ProfessionChooseActivity.class.getName(), next.getComponent().getClassName());
        // The DAO extra carries the Facebook id and gender, plus the social type facebook.
        SocialMediaProfileDetails profile = (SocialMediaProfileDetails) next.getSerializableExtra("DAO");
        assertEquals("fb-9", profile.getUserId());
        assertEquals("female", profile.getUserGender());
        assertEquals("facebook", profile.getUserSocialType());
    }

    @Test
    public void knownUserAcceptsRevisedAgreementThenLandsOnWebHome() throws Exception {
        d_2.setSignedInProfileForTest(new JSONObject()
                .put("id", "li-4").put("emailAddress", "eve@example.com").put("firstName", "Eve")
                .put("lastName", "Ng").put("formattedName", "Eve Ng")
                .put("publicProfileUrl", "https://profiles.example/eve"));
        // reviseagreement 3 triggers the agreement review, even though the rest of the data is the
        // same profile used for email sign-in.
        api.answer("user/user/socialloginauth", "{\"code\":\"success\",\"data\":{"
                + LoginActivityTest.PROFILE + ",\"reviseagreement\":3}}");
        api.answer("subscription/subscription/getverificationstatus", "{\"code\":\"success\",\"data\":{\"status\":25002}}");

        activity.findViewById(R.id.ll_li_login).performClick();
        TestSupport.waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent review = app.getNextStartedActivity();
        assertEquals(ReviewAgreementActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(127, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // The token is already stored while the review screen is still open.
        assertEquals("tok-1", AppPreferences.getAccessToken(RuntimeEnvironment.getApplication()));

        // After this OK result, verification status 25002 leads to WebMainActivity and sets the
        // logged-in flag.
        shadowOf(activity).receiveResult(review, Activity.RESULT_OK, new Intent().putExtra("result", "success"));

        assertEquals(WebMainActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
        assertTrue(AppPreferences.isLoggedIn(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void masterAgreementLinkOpensTermsWithTheAgreementText() throws Exception {
        // The agreement text is HTML; the screen renders it, so the bold tags disappear and the
        // plain text "1. Be fair." is what is found.
        api.answer("subscription/profile/masteragreement",
                "{\"code\":\"success\",\"data\":{\"agreement\":\"<b>1.</b> Be fair.\"}}");
        activity.findViewById(R.id.tv_master_agreement).performClick();
        // The click only starts TermConditionActivity; Robolectric does not launch it, so the next
        // line builds it from this intent.
        Intent next = app.getNextStartedActivity();
        assertEquals(TermConditionActivity.class.getName(), next.getComponent().getClassName());

        TermConditionActivity terms = Robolectric.buildActivity(TermConditionActivity.class, next).setup().get();
        TestSupport.waitUntil(() -> TestSupport.findText(terms, "1. Be fair.") != null);
        // The agreement request is a form post, and the document is named in its TypeName field.
        assertEquals("Master Agreement", api.last("subscription/profile/masteragreement").form.get("TypeName"));
    }

    @Test
    public void failedMasterAgreementAnswerSaysSo() throws Exception {
        api.answer("subscription/profile/masteragreement", "{\"code\":\"failed\"}");
        activity.findViewById(R.id.tv_master_agreement).performClick();

        Robolectric.buildActivity(TermConditionActivity.class, app.getNextStartedActivity()).setup();
        // The wait is on the request rather than on text, because a failed answer puts no
        // agreement on screen.
        TestSupport.waitUntil(() -> api.last("subscription/profile/masteragreement") != null);
        assertEquals("Invalid response from the server.", ShadowToast.getTextOfLatestToast());
    }
}
