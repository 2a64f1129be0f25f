/*
 * Drives the notifications screen under Robolectric against a scripted ApiServer. setUp stores the
 * token "tok 1", scripts a first page of ten notifications, builds the activity and waits for the
 * list's adapter, so each test starts with rows 0 to 9 bound. The tests cover how unread rows are
 * styled, how a tap queues the id locally and sends it, how ids wait in the stored queue until the
 * server answers, paging at the end of the list, and a stop during the first load.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    /**
     * Every test uses these four fields, and setUp fills all of them before each test runs.
     */
    private ApiServer api;
    private ShadowApplication app;
    private NotificationsActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        app = shadowOf(RuntimeEnvironment.getApplication());
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok 1");
        // In the page JSON, ids 1 and 3 get isRead 0, so rows 0 and 2 start unread. Id 2 is the
        // only one with action "general". stickerId is "90" followed by the id, so row 0 carries
        // "901".
        StringBuilder page = new StringBuilder("{\"code\":0,\"data\":[");
        for (int id = 1; id <= 10; id++) {
            // A comma goes before every item but the first, which keeps the array valid for any
            // count.
            page.append(id > 1 ? "," : "").append("{\"id\":").append(id)
                    .append(",\"message\":\"Message ").append(id).append("\",\"date\":\"2 hours ago\",")
                    .append("\"isRead\":").append(id == 1 || id == 3 ? 0 : 1).append(",")
                    .append("\"action\":\"").append(id == 2 ? "general" : "detail").append("\",")
                    .append("\"small_icon\":\"Like\",\"stickerId\":\"90").append(id).append("\",")
                    .append("\"stickerCategoryId\":\"15001\"}");
        }
        // The answer is scripted before the activity is built, so the screen's first list request
        // finds it.
        api.answer("notifications/notifications/usermobilenotifications", page.append("]}").toString());
        activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view_notifications);
        // The adapter arrives asynchronously, so the test waits for it first. The advance that
        // follows lets rows bind before row() is called.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        TestSupport.advance(100);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this throws
     * NullPointerException in that case.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns true only when the message's typeface has the BOLD bit set; a null typeface counts
     * as not bold.
     */
    private boolean bold(int position) {
        Typeface face = ((TextView) row(position).findViewById(R.id.txt_msg)).getTypeface();
        return face != null && (face.getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void listShowsUnreadBoldAndATapMarksItReadAndOpensMainWithItsAction() throws Exception {
        // The first page is requested from start 0, with the stored token sent as securityToken.
        assertEquals("0", api.last("notifications/notifications/usermobilenotifications").form.get("start"));
        assertEquals("tok 1", api.last("notifications/notifications/usermobilenotifications").form.get("securityToken"));
        assertEquals("Message 1", ((TextView) row(0).findViewById(R.id.txt_msg)).getText().toString());
        assertEquals(true, bold(0));
        assertEquals(false, bold(1));
        assertEquals(View.GONE, activity.findViewById(R.id.linNoContent).getVisibility());

        // The read-status answer is scripted before the tap, so the queued id can be sent and
        // cleared within this test.
        api.answer("notifications/notifications/updatereadstatus", "{\"code\":0}");
        row(0).performClick();
        Intent main = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("detail", main.getStringExtra("action"));
        assertEquals("0", main.getStringExtra("noti_Id"));
        assertEquals("901", main.getStringExtra("id"));
        assertEquals("15001", main.getStringExtra("type"));
        // Right after the tap, id 1 is already in the stored queue. The queue empties only when
        // the server's answer arrives, which the wait below observes.
        assertEquals("[1]", AppPreferences.getNotiRead(activity));
        TestSupport.waitUntil(() -> "[]".equals(AppPreferences.getNotiRead(activity)));
        // This request has a JSON body, unlike the form-encoded list request, and it carries the
        // whole queue as notificationids.
        JSONObject body = new JSONObject(api.last("notifications/notifications/updatereadstatus").body);
        assertEquals("tok 1", body.getString("securityToken"));
        assertEquals("[1]", body.getJSONArray("notificationids").toString());
        TestSupport.advance(100);
        assertEquals(false, bold(0));

        // Row 1 is id 2, which is already read and has action "general". The tap starts no
        // activity and sends no second status update.
        row(1).performClick();
        assertNull("a read general notification opens nothing", app.getNextStartedActivity());
        assertEquals(1, api.requests("notifications/notifications/updatereadstatus").size());
    }

    @Test
    public void readIdsStayQueuedUntilTheServerTakesThem() throws Exception {
        // No answer is scripted for updatereadstatus yet, so the first send does not succeed and
        // id 1 has to stay queued.
        row(0).performClick();
        TestSupport.waitUntil(() -> api.last("notifications/notifications/updatereadstatus") != null);
        TestSupport.advance(100);
        assertEquals("[1]", AppPreferences.getNotiRead(activity));

        api.answer("notifications/notifications/updatereadstatus", "{\"code\":0}");
        // Row 2 is id 3, the other unread row. Its send carries both queued ids in tap order, and
        // the success empties the queue.
        row(2).performClick();
        TestSupport.waitUntil(() -> "[]".equals(AppPreferences.getNotiRead(activity)));
        JSONObject body = new JSONObject(api.last("notifications/notifications/updatereadstatus").body);
        assertEquals("[1,3]", body.getJSONArray("notificationids").toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Bringing the tenth row into view loads the next page. With ten items per page, it is
        // requested from start 10 and the list grows to 20.
        list.scrollToPosition(9);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("10", api.last("notifications/notifications/usermobilenotifications").form.get("start"));
    }

    @Test
    public void leavingDuringTheFirstLoadLoadsTheListOnReturn() throws Exception {
        // Pausing and stopping right after resume leaves the first load unfinished. After the
        // restart, the screen must still show the full page of ten, requested again from start 0.
        ActivityController<NotificationsActivity> screen = Robolectric.buildActivity(NotificationsActivity.class)
                .create().start().resume().pause().stop();
        TestSupport.advance(100);
        screen.restart().start().resume().visible();

        RecyclerView shown = screen.get().findViewById(R.id.recycler_view_notifications);
        TestSupport.waitUntil(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 10);
        assertEquals("0", api.last("notifications/notifications/usermobilenotifications").form.get("start"));
    }
}
