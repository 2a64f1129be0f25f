/*
 * Opens the revised-agreement screen against a scripted server, waits for the agreement text to
 * show, accepts it, and checks that the screen finishes with RESULT_OK and a result extra of
 * success. The accept call must carry the stored access token as the form field securityToken,
 * which is why a distinct token is set before the screen starts.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.content.Intent;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewAgreementActivityTest {

    @Test
    public void showsAgreementAndAcceptingReturnsSuccess() throws Exception {
        ApiServer api = TestSupport.api();
        api.answer("subscription/profile/masteragreement",
                "{\"code\":\"success\",\"data\":{\"agreement\":\"Revised terms.\"}}");
        api.answer("user/user/acceptreviseagreement", "{\"code\":\"success\"}");
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok-2");

        ReviewAgreementActivity activity = Robolectric.buildActivity(ReviewAgreementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReviewAgreementActivity.class)).setup().get();
        TestSupport.waitUntil(() -> TestSupport.findText(activity, "Revised terms.") != null);

        activity.findViewById(R.id.btn_accept).performClick();
        // Finishing marks the end of the accept round trip; the result code and extras are read
        // only after that.
        TestSupport.waitUntil(activity::isFinishing);

        assertEquals("tok-2", api.last("user/user/acceptreviseagreement").form.get("securityToken"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("success", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
