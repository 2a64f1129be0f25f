/*
 * Tests for the add and edit user screen. In add mode, Save validates the four fields and needs
 * loaded dialing codes. It then posts the email to CHECK and, only when the reply's code is "0",
 * posts the new user to CREATE, sets UsersActivity.needsRefresh, logs an Invite_User event and
 * finishes. Edit mode is chosen by the boolean mode extra with a userDetails Parcelable. It locks
 * the email, swaps Save for Update, and offers a delete that sends nothing until confirmed. setUp
 * fixes the SIM country so the default dialing code is known.
 */
package com.prirozo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.models.UserListDetails;
import com.prirozo.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserAddActivityTest {

    private static final String CHECK = "usermanagement/usermanagement/emailcheckindb";
    private static final String CREATE = "usermanagement/usermanagement/usercreatemobile";
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok 8");
        // SIM country "in" makes +91 the default dialing code, which the invite test expects in
        // country_code.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        // A static flag that outlives a single activity, reset here so each test proves its own
        // save set it.
        UsersActivity.needsRefresh = false;
    }

    private UserAddActivity start(UserListDetails user) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAddActivity.class);
        // mode is true exactly when a user is passed, which switches the screen into edit mode.
        intent.putExtra("mode", user != null);
        if (user != null) {
            intent.putExtra("userDetails", user);
        }
        UserAddActivity activity = Robolectric.buildActivity(UserAddActivity.class, intent).setup().get();
        // Dialing codes load asynchronously into this spinner, and saving before they arrive is
        // refused, as a later test shows.
        TestSupport.waitUntil(() -> ((Spinner) activity.findViewById(R.id.spinner_mobile_code)).getAdapter() != null);
        return activity;
    }

    /**
     * Edit fixture: salutation "2" and country code +44, which differs from the SIM default, so
     * the tests show the user's own code is kept.
     */
    private static UserListDetails ravi() {
        UserListDetails user = new UserListDetails();
        user.setUserId("31");
        user.setFirstName("Ravi");
        user.setLastname("Kumar");
        user.setEmailId("ravi@example.com");
        user.setMobileNumber("9876543210");
        user.setSalutation("2");
        user.setCountryCode("+44");
        return user;
    }

    private static void type(UserAddActivity activity, String first, String last, String email, String phone) {
        ((EditText) activity.findViewById(R.id.edt_firstname)).setText(first);
        ((EditText) activity.findViewById(R.id.edt_lastname)).setText(last);
        ((EditText) activity.findViewById(R.id.edt_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edt_phone)).setText(phone);
    }

    /**
     * Returns null when the field carries no error.
     */
    private static CharSequence error(UserAddActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void invitesAUserAfterTheEmailCheck() throws Exception {
        UserAddActivity activity = start(null);
        assertTrue(activity.findViewById(R.id.bt_save).isShown());
        type(activity, "Meena", "Shah", "meena@example.com", "9123456780");
        // The Ms button maps to salutation "1" in the create form.
        activity.findViewById(R.id.rb_ms).performClick();
        // Both replies are registered before Save because the check and the create follow each
        // other without further input.
        api.answer(CHECK, "{\"code\":\"0\"}");
        api.answer(CREATE, "{\"code\":\"0\"}");
        activity.findViewById(R.id.bt_save).performClick();
        TestSupport.waitUntil(activity::isFinishing);

        Map<String, String> check = api.last(CHECK).form;
        // The email check sends the address in the id field.
        assertEquals("meena@example.com", check.get("id"));
        assertEquals("tok 8", check.get("securityToken"));
        Map<String, String> create = api.last(CREATE).form;
        assertEquals("Meena", create.get("firstname"));
        assertEquals("Shah", create.get("lastname"));
        assertEquals("meena@example.com", create.get("email"));
        assertEquals("9123456780", create.get("phone"));
        assertEquals("+91", create.get("country_code"));
        assertEquals("1", create.get("salutation"));
        // The create form always carries category 10 in this flow.
        assertEquals("10", create.get("category"));
        assertTrue(UsersActivity.needsRefresh);
        // The first logged analytics event is the invite, with the invited email as a parameter.
        FirebaseAnalytics.Event event = FirebaseAnalytics.getLoggedEventsForTest().get(0);
        assertEquals("Invite_User", event.name);
        assertEquals("meena@example.com", event.params.getString("email"));
    }

    @Test
    public void aTakenEmailIsRefusedWithTheServersMessage() throws Exception {
        UserAddActivity activity = start(null);
        type(activity, "Meena", "Shah", "meena@example.com", "9123456780");
        // Any code other than "0" stops after the check. The server's message is shown in a
        // dialog, the email field gets a local error text, and CREATE is never called.
        api.answer(CHECK, "{\"code\":\"1\",\"data\":{\"message\":\"User already exists\"}}");
        activity.findViewById(R.id.bt_save).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows("User already exists"));
        assertEquals(activity.getString(R.string.email_exists), error(activity, R.id.edt_email).toString());
        assertTrue(api.requests(CREATE).isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyOrInvalidFieldsAreMarkedAndNothingIsSent() throws Exception {
        UserAddActivity activity = start(null);
        // Pressing Save with everything empty marks all four fields at once instead of stopping at
        // the first.
        activity.findViewById(R.id.bt_save).performClick();
        assertEquals(activity.getString(R.string.enter_first_name), error(activity, R.id.edt_firstname).toString());
        assertEquals(activity.getString(R.string.enter_last_name), error(activity, R.id.edt_lastname).toString());
        assertEquals(activity.getString(R.string.enter_email), error(activity, R.id.edt_email).toString());
        assertEquals(activity.getString(R.string.enter_phone), error(activity, R.id.edt_phone).toString());

        // "meena@" has no domain and 12345 is too short. The first name error is cleared because
        // that field is now filled.
        type(activity, "Meena", "Shah", "meena@", "12345");
        activity.findViewById(R.id.bt_save).performClick();
        assertNull(error(activity, R.id.edt_firstname));
        assertEquals(activity.getString(R.string.enter_valid_email), error(activity, R.id.edt_email).toString());
        assertEquals(activity.getString(R.string.enter_valid_phone), error(activity, R.id.edt_phone).toString());
        TestSupport.advance(100);
        // The clock is advanced so that a stray asynchronous request would have been recorded
        // before checking that none was.
        assertTrue(api.requests().isEmpty());
    }

    @Test
    public void savingBeforeTheDialingCodesLoadAsksForACountryCodeAndSendsNothing() throws Exception {
        // AsyncTask work is captured in this list and never run, so the dialing codes never
        // arrive.
        List<Runnable> loading = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        // Built without extras, so the screen is in add mode.
        UserAddActivity activity = Robolectric.buildActivity(UserAddActivity.class).setup().get();
        type(activity, "Meena", "Shah", "meena@example.com", "9123456780");
        activity.findViewById(R.id.bt_save).performClick();
        // With no dialing code loaded, Save shows a toast and sends no request, even though all
        // fields are valid.
        assertEquals("Please select country code", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        TestSupport.advance(100);
        assertTrue(api.requests().isEmpty());
    }

    @Test
    public void editsAUser() throws Exception {
        UserAddActivity activity = start(ravi());
        // In edit mode the email cannot be changed and only the Update button is shown.
        assertFalse(activity.findViewById(R.id.edt_email).isEnabled());
        assertFalse(activity.findViewById(R.id.bt_save).isShown());
        assertEquals("+44", ((Spinner) activity.findViewById(R.id.spinner_mobile_code)).getSelectedItem());
        ((EditText) activity.findViewById(R.id.edt_lastname)).setText("Verma");
        api.answer("usermanagement/usermanagement/userupdatemobile", "{\"code\":\"0\"}");
        activity.findViewById(R.id.bt_update).performClick();
        TestSupport.waitUntil(activity::isFinishing);

        // The update posts the stored user id with the edited last name and the unchanged fields,
        // including the disabled email and +44.
        Map<String, String> sent = api.last("usermanagement/usermanagement/userupdatemobile").form;
        assertEquals("31", sent.get("user_id"));
        assertEquals("Ravi", sent.get("firstname"));
        assertEquals("Verma", sent.get("lastname"));
        assertEquals("ravi@example.com", sent.get("email"));
        assertEquals("2", sent.get("salutation"));
        assertEquals("+44", sent.get("country_code"));
        assertEquals("tok 8", sent.get("securityToken"));
        assertTrue(UsersActivity.needsRefresh);
    }

    @Test
    public void deactivatesAUserOnlyAfterConfirmation() throws Exception {
        UserAddActivity activity = start(ravi());
        // Delete asks first. The negative button dismisses the dialog with no request sent.
        activity.findViewById(R.id.bt_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.dialogShows(activity.getString(R.string.alert_dialog_delete_user_msg)));
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.advance(100);
        assertTrue(api.requests().isEmpty());

        api.answer("usermanagement/usermanagement/deactiveuser", "{\"code\":\"0\"}");
        // A second delete confirmed with the positive button posts the user id as deuserId, sets
        // needsRefresh and finishes.
        activity.findViewById(R.id.bt_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        Map<String, String> sent = api.last("usermanagement/usermanagement/deactiveuser").form;
        assertEquals("31", sent.get("deuserId"));
        assertEquals("tok 8", sent.get("securityToken"));
        assertTrue(UsersActivity.needsRefresh);
    }
}
