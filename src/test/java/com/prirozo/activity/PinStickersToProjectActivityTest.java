/*
 * Exercises the screen that pins one sticker to whole projects, reached from a sticker list's
 * Stick It button. page() builds a list answer of any size, and open() passes the sticker's ids
 * and image, then waits for the project list's adapter. The tests follow a tap on a project
 * through to a pin request and the result handed back. They also cover paging 15 projects per
 * request until the server reports no more, creating a first project that is pinned at once, and
 * the project limit dialog.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinStickersToProjectActivityTest {

    private static final String LIST = "subscription/workbench/listprojects";
    private static final String PIN = "subscription/workbench/savepinninginfomobile";
    private static final String CREATE = "subscription/workbench/saveprojectonmobile";
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        TestSupport.images();
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok");
    }

    /** A page of projects, more than the screen shows; the first one already holds the sticker. */
    private static String page(int count) {
        // Ids start at 100 and names are "P" plus the id, so page(15) runs from P100 to P114, and
        // page(0) gives an empty array. The code is sent as the string "0".
        StringBuilder projects = new StringBuilder();
        for (int i = 0; i < count; i++) {
            projects.append(i > 0 ? "," : "").append("{\"ID\":").append(100 + i)
                    .append(",\"projectname\":\"P").append(100 + i).append("\",\"isPin\":").append(i == 0 ? 1 : 0).append("}");
        }
        return "{\"code\":\"0\",\"data\":{\"projects\":[" + projects + "]}}";
    }

    /** Opens the screen as the sticker lists' Stick It button does. */
    private PinStickersToProjectActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinStickersToProjectActivity.class);
        intent.putExtra("stickerId", "41");
        intent.putExtra("subscriberId", "s9");
        intent.putExtra("stickerTypeId", "15001");
        intent.putExtra("stickerImg", "img/41.jpg");
        intent.putExtra("stickerName", "Lamp");
        intent.putExtra("stickerCountry", "Acme, India");
        intent.putExtra("stickerType", "Product");
        final PinStickersToProjectActivity activity = Robolectric.buildActivity(PinStickersToProjectActivity.class, intent).setup().get();
        // The adapter appears once the first page is in, so rows can be read after this wait.
        TestSupport.waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view_projects)).getAdapter() != null);
        return activity;
    }

    private static RecyclerView projects(Activity activity) {
        return activity.findViewById(R.id.recycler_view_projects);
    }

    @Test
    public void tickingAProjectPinsTheStickerAndTellsTheOpeningList() throws Exception {
        api.answer(LIST, page(15));
        api.answer(PIN, "{\"code\":0,\"data\":[{\"status\":1,\"projectName\":\"P101\"}]}");
        PinStickersToProjectActivity activity = open();
        assertEquals("41", api.last(LIST).form.get("stickerId"));
        // The first request asks for 15 projects from start 0.
        assertEquals("0", api.last(LIST).form.get("start"));
        assertEquals("15", api.last(LIST).form.get("limit"));

        // Row 0 is P100, which already holds the sticker. The tap only shows an info dialog, and
        // no pin request goes out.
        projects(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue("a project that holds the sticker can't be ticked",
                TestSupport.dialogShows(activity.getString(R.string.alert_dialog_unpinned_project_info_msg)));
        assertNull(api.last(PIN));

        // Row 1 is P101. Its pin body carries the project id as a one-element array, the sticker
        // ids as strings, the subscriberId extra under saleschannel_userId, and the image path as
        // passed in. The screen then sets RESULT_OK for the activity that opened it.
        projects(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.waitUntil(() -> activity.getString(R.string.sticker_pinned_done).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject body = TestSupport.lastBody(api, PIN);
        assertEquals("[101]", body.getJSONArray("projectId").toString());
        assertEquals("41", body.getString("stickerId"));
        assertEquals("s9", body.getString("saleschannel_userId"));
        assertEquals("15001", body.getString("stickerTypeId"));
        assertEquals("img/41.jpg", body.getString("stickerImg"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theNextPageLoadsAtTheEndOfTheListUntilThereIsNoMore() throws Exception {
        api.answer(LIST, page(15));
        PinStickersToProjectActivity activity = open();
        assertEquals(1, api.requests(LIST).size());

        // From here on, the list endpoint answers code "1" with a message instead of projects.
        api.answer(LIST, "{\"code\":\"1\",\"message\":\"No more projects\"}");
        // Scrolling to the fifteenth row asks for the next page from start 15. The advance inside
        // the wait moves time forward on each check.
        projects(activity).scrollToPosition(14);
        TestSupport.waitUntil(() -> {
            TestSupport.advance(20);
            return api.requests(LIST).size() == 2;
        });
        assertEquals("15", api.last(LIST).form.get("start"));
        // For a whole second after that answer, no further list request may go out, and the list
        // keeps its 15 rows.
        final long since = System.currentTimeMillis();
        TestSupport.waitUntil(() -> System.currentTimeMillis() - since > 1000);
        assertEquals("no request after the server said there is no more", 2, api.requests(LIST).size());
        assertEquals(15, projects(activity).getAdapter().getItemCount());
    }

    @Test
    public void aFirstProjectIsNamedMyHomeAndGetsTheSticker() throws Exception {
        // An empty first page prefills "My Home". The create call answers data 120, which is the
        // id the pin must use.
        api.answer(LIST, page(0));
        api.answer(CREATE, "{\"code\":0,\"data\":120}");
        final PinStickersToProjectActivity activity = open();
        assertEquals("My Home", ((EditText) activity.findViewById(R.id.edt_project_name)).getText().toString());
        // From now on the server's first page starts with the new project.
        api.answer(LIST, page(15).replace("\"ID\":100,\"projectname\":\"P100\"", "\"ID\":120,\"projectname\":\"My Home\""));

        // One tap creates the project, sending the typed name as ProjectName, and then pins the
        // sticker to id 120.
        activity.findViewById(R.id.btn_add_project).performClick();
        TestSupport.waitUntil(() -> api.last(PIN) != null);
        assertEquals("My Home", api.last(CREATE).form.get("ProjectName"));
        assertEquals("[120]", TestSupport.lastBody(api, PIN).getJSONArray("projectId").toString());

        // The new row is the last one, so the list reloads from its start.
        TestSupport.waitUntil(() -> {
            TestSupport.advance(20);
            return projects(activity).getAdapter().getItemCount() > 1;
        });
        // The reload asks from start 0.
        assertEquals("0", api.last(LIST).form.get("start"));
        assertEquals("the server's page replaces the list", 15, projects(activity).getAdapter().getItemCount());
    }

    @Test
    public void atTheProjectLimitTheUpgradeDialogLeadsToThePlans() throws Exception {
        api.answer(LIST, page(15));
        // Code 8 from create brings up the upgrade dialog. The name sent is still the one typed.
        api.answer(CREATE, "{\"code\":8,\"message\":\"limit\"}");
        PinStickersToProjectActivity activity = open();
        ((EditText) activity.findViewById(R.id.edt_project_name)).setText("Villa");

        activity.findViewById(R.id.btn_add_project).performClick();
        String message = activity.getString(R.string.alert_dialog_upgrade_to_premium_msg_max_project_added);
        TestSupport.waitUntil(() -> TestSupport.dialogShows(message));
        assertEquals("Villa", api.last(CREATE).form.get("ProjectName"));
        TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.upgrade_to_premium)).performClick();
        assertEquals(UpgradeToPremiumActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
