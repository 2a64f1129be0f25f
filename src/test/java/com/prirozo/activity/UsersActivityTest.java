/*
 * Drives the user-management list screen under Robolectric against a fake API that answers the
 * user-list path with canned JSON, then checks what the screen shows and which screens it starts.
 * setUp stores an access token and resets the static refresh flag before each test builds the
 * activity, because that flag outlives a single test. The first test follows a row click and two
 * menu items to the intents they start. The second shows the empty-team hint, then sets the flag
 * while paused and expects the resume to load the list again.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.models.UserListDetails;
import com.prirozo.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsersActivityTest {

    /**
     * Path the fake server matches; every test answers it before building the activity, and the
     * requests sent to it are read back and counted.
     */
    private static final String LIST = "usermanagement/usermanagement/userlistmobile";
    /**
     * One user's JSON as the list endpoint returns it; both tests reuse it, and its id and email
     * are what the edit intent must carry.
     */
    private static final String USER = "{\"userId\":\"31\",\"firstName\":\"Ravi\",\"lastname\":\"Kumar\","
            + "\"emailId\":\"ravi@example.com\",\"mobileNumber\":\"9876543210\",\"salutation\":\"2\","
            + "\"countryCode\":\"+91\"}";
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok 8");
        // Static, so a value left by an earlier test would carry into this one; the second test
        // sets it to true to make resume reload.
        UsersActivity.needsRefresh = false;
    }

    /**
     * Pops the next intent the application recorded as started, so each call after a click sees
     * only the screen that click opened.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listsTheTeamAndOpensAUserForEditing() throws Exception {
        api.answer(LIST, "{\"code\":0,\"data\":[" + USER + ",{\"userId\":\"32\",\"firstName\":\"Meena\","
                + "\"lastname\":\"Shah\",\"salutation\":\"1\"}]}");
        UsersActivity activity = Robolectric.buildActivity(UsersActivity.class).setup().get();
        // The list loads asynchronously; waiting for the second row's name means both rows are
        // bound before any click.
        TestSupport.waitUntil(() -> TestSupport.findText(activity, "Meena Shah") != null);
        // The token stored in setUp must go out as the securityToken form field of the list
        // request.
        assertEquals("tok 8", api.last(LIST).form.get("securityToken"));

        TestSupport.findText(activity, "Ravi Kumar").performClick();
        Intent edit = next();
        assertEquals(UserAddActivity.class.getName(), edit.getComponent().getClassName());
        // mode true marks editing an existing user and the add menu below sends false; each
        // default passed to getBooleanExtra is the opposite value, so a missing extra fails the
        // check.
        assertTrue(edit.getBooleanExtra("mode", false));
        UserListDetails user = edit.getParcelableExtra("userDetails");
        assertEquals("31", user.getUserId());
        assertEquals("ravi@example.com", user.getEmailId());

        shadowOf(activity).clickMenuItem(R.id.add_user);
        Intent add = next();
        assertEquals(UserAddActivity.class.getName(), add.getComponent().getClassName());
        assertFalse(add.getBooleanExtra("mode", true));

        shadowOf(activity).clickMenuItem(R.id.info);
        Intent info = next();
        assertEquals(InformationActivity.class.getName(), info.getComponent().getClassName());
        // The information screen is told which screen opened it through openFrom, and this screen
        // passes 8.
        assertEquals(8, info.getIntExtra("openFrom", 0));
    }

    @Test
    public void anEmptyTeamShowsTheInviteHintAndASavedChangeReloadsTheList() throws Exception {
        // Code 2 with an empty data array is the answer that must bring up the invite hint.
        api.answer(LIST, "{\"code\":2,\"data\":[]}");
        ActivityController<UsersActivity> users = Robolectric.buildActivity(UsersActivity.class).setup();
        TestSupport.waitUntil(() -> TestSupport.findText(users.get(),
                "Add unlimited users to your account.\nStart collaborating.") != null);
        // Pausing first makes the later resume a real onResume, the point at which the flag is
        // checked.
        users.pause();
        UsersActivity.needsRefresh = true; // as a saved add, edit or deactivation leaves it

        api.answer(LIST, "{\"code\":0,\"data\":[" + USER + "]}");
        users.resume();
        TestSupport.waitUntil(() -> TestSupport.findText(users.get(), "Ravi Kumar") != null);
        // Two requests: the first load and the one the resume made because the flag was set.
        assertEquals(2, api.requests(LIST).size());
        assertNull(TestSupport.findText(users.get(), "Add unlimited users to your account.\nStart collaborating."));
        // The adapter now holds only the single returned user, and the hint is gone.
        assertEquals(1, ((RecyclerView) users.get().findViewById(R.id.recyclerViewUser)).getAdapter().getItemCount());
    }
}
