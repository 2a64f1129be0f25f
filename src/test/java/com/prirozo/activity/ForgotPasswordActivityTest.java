/*
 * A Robolectric test follows the sign-in screen's forgot-password link to the reset screen. It
 * checks that an empty email is refused with a dialog, then submits an address and waits for the
 * server's message to appear in a dialog. The reset screen is built from the intent the
 * application shadow recorded, so it opens exactly as the link requested it.
 */
package com.prirozo.activity;

import android.widget.EditText;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Test
    public void resetFromSignInSendsEmailAndShowsTheAnswer() throws Exception {
        ApiServer api = TestSupport.api();
        api.answer("user/user/forgotpassword",
                "{\"code\":\"success\",\"data\":{\"message\":\"A reset link was sent to you.\"}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgotpass).performClick();
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.btn_resetpassword).performClick();
        // Pressing reset before any email is typed shows the enter-email prompt, and no request
        // goes out.
        assertTrue(TestSupport.dialogShows(activity.getString(R.string.enter_email)));

        ((EditText) activity.findViewById(R.id.edt_email)).setText("ann@example.com");
        activity.findViewById(R.id.btn_resetpassword).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows("A reset link was sent to you."));

        // A single recorded request shows the empty submit was stopped on the device. The address
        // goes as the form field "email".
        assertEquals(1, api.requests().size());
        assertEquals("ann@example.com", api.last("user/user/forgotpassword").form.get("email"));
    }
}
