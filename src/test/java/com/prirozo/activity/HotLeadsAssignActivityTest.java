/*
 * Drives the lead-assignment screen under Robolectric against a scripted ApiServer. Each test
 * queues a users-list answer, launches the activity with a project id and a lead id, and waits for
 * rows. It then taps rows or the toolbar's done item and checks both the request bodies the screen
 * sent and what it shows. The access token saved in setUp must reach the server as securityToken.
 * The tests cover preselected users, enabling done, a server refusal, the add-user row shown for
 * an empty list, and a reload on resume that does not duplicate rows.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotLeadsAssignActivityTest {

    /**
     * Endpoint paths under which ApiServer both serves the queued answers and records the
     * requests.
     */
    private static final String USERS = "hotleads/hotleads/getuserslist";
    private static final String ASSIGN = "hotleads/hotleads/assignhotleadtouser";
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        // The token is saved before any activity is built, because the screen sends it in its
        // first request during setup; the first test expects it verbatim.
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok 8");
    }

    private HotLeadsAssignActivity start(String users) throws Exception {
        // The answer must be queued before launch, since the list is requested during setup; an
        // empty users string yields an empty data array.
        api.answer(USERS, "{\"code\":0,\"data\":[" + users + "]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotLeadsAssignActivity.class);
        intent.putExtra("projectId", 107);
        intent.putExtra("hotLeadsId", 7);
        HotLeadsAssignActivity activity = Robolectric.buildActivity(HotLeadsAssignActivity.class, intent).setup().get();
        // Rows are bound asynchronously, so the tests wait for laid-out children before calling
        // getChildAt.
        TestSupport.waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount() > 0);
        return activity;
    }

    /** A finger tap on a row, as the list's touch listener sees it. */
    private static void tap(RecyclerView list, int position) {
        // The position counts visible children, not adapter positions, so it is only valid while
        // every row fits on screen.
        View row = list.getChildAt(position);
        // The point is the row's centre in the list's own coordinates, so the list's hit test
        // lands inside that row.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, read as a tap rather than a drag or a
        // long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The item is looked up again on each call, so the result reflects the menu's latest enabled
     * state.
     */
    private static MenuItem done(HotLeadsAssignActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.btn_next);
    }

    @Test
    public void assignsTheLeadToTheChosenUsers() throws Exception {
        HotLeadsAssignActivity activity = start("{\"id\":4,\"name\":\"Ravi Kumar\",\"isAssign\":true},"
                + "{\"id\":9,\"name\":\"Meena Shah\",\"isAssign\":false}");
        JSONObject sent = new JSONObject(api.last(USERS).body);
        assertEquals("tok 8", sent.getString("securityToken"));
        assertEquals(7, sent.getInt("hotleadId"));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertNotNull(TestSupport.findText(activity, "Meena Shah"));
        // A row whose answer has isAssign true starts checked, and a row with false starts
        // unchecked.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.chk_country)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.chk_country)).isChecked());
        // Done starts disabled even though one user is already assigned; only a change made on the
        // screen enables it.
        assertFalse(done(activity).isEnabled());

        tap(list, 1);
        // Advancing the clock lets the updates posted by the tap run before the checkbox and menu
        // are read.
        TestSupport.advance(10);
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.chk_country)).isChecked());
        assertTrue(done(activity).isEnabled());

        api.answer(ASSIGN, "{\"code\":0}");
        shadowOf(activity).clickMenuItem(R.id.btn_next);
        TestSupport.waitUntil(activity::isFinishing);
        JSONObject assign = new JSONObject(api.last(ASSIGN).body);
        assertEquals(107, assign.getInt("projectId"));
        // The request lists the preselected id 4 and the tapped id 9 in row order.
        assertEquals("[4,9]", assign.getJSONArray("assignTo").toString());
    }

    @Test
    public void unselectingTheLastUserDisablesDoneAndARefusalIsShown() throws Exception {
        HotLeadsAssignActivity activity = start("{\"id\":4,\"name\":\"Ravi Kumar\",\"isAssign\":false}");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        tap(list, 0);
        // Done tracks the selection: checking the only row enables it, and unchecking that row
        // disables it again.
        assertTrue(done(activity).isEnabled());
        tap(list, 0);
        assertFalse(done(activity).isEnabled());

        tap(list, 0);
        // A non-zero code makes the screen show the server's message and stay open instead of
        // finishing.
        api.answer(ASSIGN, "{\"code\":1,\"message\":\"Plan limit reached\"}");
        shadowOf(activity).clickMenuItem(R.id.btn_next);
        TestSupport.waitUntil(() -> TestSupport.findText(activity, "Plan limit reached") != null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withNoUsersTheAddUserRowOpensUserAdd() throws Exception {
        // An empty data array leaves a single "Add User" row at position 0, and tapping it opens
        // UserAddActivity.
        HotLeadsAssignActivity activity = start("");
        assertNotNull(TestSupport.findText(activity, "Add User"));
        tap(activity.findViewById(R.id.recycler_view), 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserAddActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void comingBackReloadsTheUsersWithoutRepeatingThem() throws Exception {
        // This answer is queued once but serves both the first load and the reload on resume.
        api.answer(USERS, "{\"code\":0,\"data\":[{\"id\":4,\"name\":\"Ravi Kumar\",\"isAssign\":false}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotLeadsAssignActivity.class)
                .putExtra("projectId", 107).putExtra("hotLeadsId", 7);
        org.robolectric.android.controller.ActivityController<HotLeadsAssignActivity> controller =
                Robolectric.buildActivity(HotLeadsAssignActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // Resuming issues a second users request, which the next line waits for.
        controller.pause().resume();
        TestSupport.waitUntil(() -> api.requests(USERS).size() == 2);
        // The extra time lets the second answer bind; a count of 1 shows the reload replaces the
        // rows instead of appending to them.
        TestSupport.advance(100);

        assertEquals(1, list.getAdapter().getItemCount());
    }
}
