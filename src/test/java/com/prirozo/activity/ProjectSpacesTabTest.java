/*
 * Drives the project's second tab, which lists pinned stickers grouped by space, against a
 * scripted API server under Robolectric. setUp answers the first tab's sticker list with nothing
 * and the space list with three spaces: Kitchen (space 3, stickers 21 to 26), an empty space 5,
 * and Hall (space 4, stickers 31 to 36). It then opens project 7, turns the pager to this tab and
 * waits for the first load to finish. Each test reads the request bodies the tab sent and the
 * views it built, so the positions used below rest on that fixture: Kitchen heading at 0, stickers
 * 21–26 at 1–6, Hall heading at 7, stickers 31–36 at 8–13.
 */
package com.prirozo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.customwidgets.StickyLayoutManager;
import com.prirozo.customwidgets.helper.StickyHeaderHelper;
import com.prirozo.device.ApiServer;
import com.prirozo.fragment.AreaTabFragment;
import com.prirozo.models.AreaFilterModel;
import com.prirozo.models.ProjectDetails;
import com.prirozo.util.AppPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.prirozo.activity.ProjectActivityTest.STICKERS;
import static com.prirozo.activity.ProjectActivityTest.card;
import static com.prirozo.activity.ProjectActivityTest.page;
import static com.prirozo.activity.ProjectActivityTest.project;
import static com.prirozo.activity.ProjectActivityTest.sticker;
import static com.prirozo.activity.ProjectStickerActionsTest.openNotes;
import static com.prirozo.activity.ProjectStickerActionsTest.openSheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The project's second tab: its stickers space by space (AreaTabFragment). */
@RunWith(RobolectricTestRunner.class)
public class ProjectSpacesTabTest {

    /**
     * Endpoint the tab loads spaces from; tests count requests and read the last body by this key.
     */
    private static final String AREAS = "subscription/workbench/getareastickerdetails";
    private ApiServer api;
    private ProjectActivity activity;
    private View page;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        TestSupport.images();
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok");
        // The first tab's sticker list is answered empty so only the space tab's data matters
        // here.
        api.answer(STICKERS, "{\"code\":0,\"data\":[]}");
        StringBuilder kitchen = new StringBuilder();
        // Builds six comma-joined sticker objects, with the id > 21 check leaving the comma off
        // the first one. Each carries space 3 and its own area pin id, ap21 to ap26, which later
        // request bodies must echo.
        for (int id = 21; id <= 26; id++) {
            kitchen.append(id > 21 ? "," : "").append(sticker(id, 15001, "Tap" + id, ",\"areaId\":\"3\",\"areapinId\":\"ap" + id + "\""));
        }
        StringBuilder hall = new StringBuilder();
        for (int id = 31; id <= 36; id++) {
            hall.append(id > 31 ? "," : "").append(sticker(id, 15003, "Rug" + id, ",\"areaId\":\"4\",\"areapinId\":\"ap" + id + "\""));
        }
        // Space 5 comes with an empty stickers array here;
        // aSpaceAnsweredWithoutItsStickerListIsSkipped covers the case where the key is absent.
        api.answer(AREAS, "{\"code\":0,\"data\":[{\"id\":\"3\",\"name\":\"Kitchen\",\"stickers\":[" + kitchen
                + "]},{\"id\":\"5\",\"name\":\"Empty\",\"stickers\":[]},{\"id\":\"4\",\"name\":\"Hall\",\"stickers\":[" + hall + "]}]}");
        activity = ProjectActivityTest.open(api, project(7, "My Home"));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        page = page(activity, AreaTabFragment.class);
        final SwipeRefreshLayout refresh = page.findViewById(R.id.pbHeaderProgress);
        // Waits for exactly one space request and for the refresh spinner to stop. Checking the
        // spinner as well means the answer has been handled, not just sent, before any test reads
        // the adapter.
        TestSupport.waitUntil(() -> api.requests(AREAS).size() == 1 && !refresh.isRefreshing());
        // A further advance gives the list time to lay out its rows so card lookups find views.
        TestSupport.advance(100);
    }

    /**
     * Reads the private headerHelper field of the list's StickyLayoutManager by reflection to
     * learn whether a heading is pinned; renaming that field breaks every caller.
     */
    private StickyHeaderHelper stickyHeader() throws Exception {
        Field helper = StickyLayoutManager.class.getDeclaredField("headerHelper");
        helper.setAccessible(true);
        return (StickyHeaderHelper) helper.get(((RecyclerView) page.findViewById(R.id.recyclerView)).getLayoutManager());
    }

    @Test
    public void spacesShowTheirStickersUnderHeadingsThatStickWhileScrolling() throws Exception {
        // The first load asks for project 7 with empty space and type filters and isApproved 0;
        // the filter test shows this becomes 1 once Shortlisted is ticked.
        JSONObject body = TestSupport.lastBody(api, AREAS);
        assertEquals(7, body.getInt("projectId"));
        assertEquals(0, body.getJSONArray("areaId").length());
        assertEquals(0, body.getJSONArray("stickerCategoryId").length());
        assertEquals(0, body.getInt("isApproved"));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // 14 = Kitchen heading + 6 stickers + Hall heading + 6 stickers; space 5 adds no row.
        assertEquals("two headings and twelve stickers; a space without stickers has no heading",
                14, list.getAdapter().getItemCount());
        assertNotNull(TestSupport.findText(page, "Kitchen"));
        assertFalse("nothing is pinned at the top of the list", stickyHeader().isHeaderAttached());

        // Scrolling 400 pixels takes the Kitchen heading past the top, so the helper pins a copy
        // of it. A further 5000 passes the Hall heading at position 7, and the pinned copy
        // switches to Hall.
        list.scrollBy(0, 400);
        assertTrue(stickyHeader().isHeaderAttached());
        assertEquals("Kitchen", ((TextView) stickyHeader().getHeaderView().findViewById(R.id.txtName)).getText().toString());
        list.scrollBy(0, 5000);
        assertEquals("Hall", ((TextView) stickyHeader().getHeaderView().findViewById(R.id.txtName)).getText().toString());

        // Back to the top, with time for layout, so card 1 (sticker 21) is on screen before it is
        // tapped.
        list.scrollToPosition(0);
        TestSupport.advance(100);
        card(page, 1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductStickerInformationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(21, detail.getIntExtra("iStickerId", 0));

        // The floating button opens the cost estimate for the spaces listed: ids 3 and 4 in list
        // order, leaving out space 5, plus the space list with Hall second and the project itself.
        page.findViewById(R.id.fab).performClick();
        Intent estimate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AreaCostEstimationActivity.class.getName(), estimate.getComponent().getClassName());
        assertEquals("[\"3\",\"4\"]", estimate.getStringExtra(AreaCostEstimationActivity.KEY_AREA_IDS));
        ArrayList<AreaFilterModel> areas = estimate.getParcelableArrayListExtra(AreaCostEstimationActivity.KEY_AREA_LIST);
        assertEquals("Hall", areas.get(1).getAreaName());
        assertEquals(7, ((ProjectDetails) estimate.getParcelableExtra("project_detail")).getProjectId());
    }

    @Test
    public void filterChipsAskForTheTickedTypesAndShortlistedOnly() throws Exception {
        // Ticking Design reloads with category id 15003, the one the Hall stickers carry. Ticking
        // Shortlisted then keeps that id and adds isApproved 1, so the filters combine instead of
        // replacing each other.
        TestSupport.findText(page, "Design").performClick();
        TestSupport.waitUntil(() -> api.requests(AREAS).size() == 2);
        assertEquals("[15003]", TestSupport.lastBody(api, AREAS).getJSONArray("stickerCategoryId").toString());

        TestSupport.findText(page, "Shortlisted").performClick();
        TestSupport.waitUntil(() -> api.requests(AREAS).size() == 3);
        JSONObject body = TestSupport.lastBody(api, AREAS);
        assertEquals("[15003]", body.getJSONArray("stickerCategoryId").toString());
        assertEquals(1, body.getInt("isApproved"));
    }

    @Test
    public void sheetActionsWorkOnTheStickersSpace() throws Exception {
        api.answer("subscription/workbench/approveareapinnedisticker", "{\"code\":0,\"message\":\"Shortlisted\"}");
        api.answer("subscription/workbench/getareaapprovalhistory",
                "{\"code\":0,\"data\":[{\"name\":\"Ravi\",\"date\":\"2019-02-03\",\"status\":\"Rejected\"}]}");
        api.answer("subscription/workbench/pintoarea", "{\"code\":0}");
        api.answer("subscription/workbench/unpinarea", "{\"code\":0}");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Position 13 is the last row, sticker 36 under Hall; scrolling there first makes its card
        // exist.
        list.scrollToPosition(13);
        TestSupport.advance(100);

        // Shortlisting from the sheet uses the space variant of the endpoint and sends the space,
        // area pin and sticker ids taken from the row.
        TestSupport.findText(openSheet(activity, card(page, 13)), "Shortlist").performClick();
        TestSupport.waitUntil(() -> api.last("subscription/workbench/approveareapinnedisticker") != null);
        JSONObject body = TestSupport.lastBody(api, "subscription/workbench/approveareapinnedisticker");
        assertEquals("the space of the heading above the sticker", "4", body.getString("areaId"));
        assertEquals("ap36", body.getString("areaPinId"));
        assertEquals(36, body.getInt("stickerId"));
        assertEquals(1, body.getInt("isApproved"));

        TestSupport.findText(openSheet(activity, card(page, 13)), "Approval History").performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows("Ravi"));
        body = TestSupport.lastBody(api, "subscription/workbench/getareaapprovalhistory");
        assertEquals("4", body.getString("areaId"));
        assertEquals("ap36", body.getString("areaPinId"));
        ShadowDialog.getLatestDialog().dismiss();

        // A note on a space sticker goes to pintoarea with the space id wrapped in an array, plus
        // both the area pin id and the pin id.
        EditText notes = openNotes(activity, card(page, 13), "Save");
        notes.setText("Wool");
        notes.getRootView().findViewById(R.id.save_action).performClick();
        TestSupport.waitUntil(() -> activity.getString(R.string.notes_updated).equals(ShadowToast.getTextOfLatestToast()));
        body = TestSupport.lastBody(api, "subscription/workbench/pintoarea");
        assertEquals("Wool", body.getString("notes"));
        assertEquals("[\"4\"]", body.getJSONArray("areaId").toString());
        assertEquals("ap36", body.getString("areaPinId"));
        assertEquals("p36", body.getString("pinId"));

        // Unsticking asks first; after Yes the row goes and the count falls from 14 to 13, and the
        // unpin body pairs pin ap36 with space 4.
        TestSupport.findText(openSheet(activity, card(page, 13)), "Unstick").performClick();
        TestSupport.waitUntil(() -> TestSupport.findText(activity, "Yes") != null);
        TestSupport.findText(activity, "Yes").performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 13);
        body = TestSupport.lastBody(api, "subscription/workbench/unpinarea");
        assertEquals("ap36", body.getString("pinId"));
        assertEquals("4", body.getString("areaId"));
    }

    @Test
    public void aSpaceAnsweredWithoutItsStickerListIsSkipped() throws Exception {
        // Re-answers the space list with one sticker per space and no stickers key at all on space
        // 5; the Design tap only serves to trigger the reload that picks this answer up.
        String kitchen = sticker(21, 15001, "Tap21", ",\"areaId\":\"3\",\"areapinId\":\"ap21\"");
        String hall = sticker(31, 15003, "Rug31", ",\"areaId\":\"4\",\"areapinId\":\"ap31\"");
        api.answer(AREAS, "{\"code\":0,\"data\":[{\"id\":\"3\",\"name\":\"Kitchen\",\"stickers\":[" + kitchen
                + "]},{\"id\":\"5\",\"name\":\"Empty\"},{\"id\":\"4\",\"name\":\"Hall\",\"stickers\":[" + hall + "]}]}");
        TestSupport.findText(page, "Design").performClick();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Four rows = two headings with one sticker each. The keyless space is skipped rather than
        // stopping the list, shown by Hall, which follows it, still being found.
        TestSupport.waitUntil(() -> api.requests(AREAS).size() == 2 && list.getAdapter().getItemCount() == 4);
        TestSupport.advance(100);
        assertNotNull(TestSupport.findText(page, "Hall"));
    }

    @Test
    public void aNoteTheServerFailsToSaveSaysSo() throws Exception {
        // No answer is registered for pintoarea in this test, and the tab is expected to report
        // the failed save with the temporary glitch toast.
        EditText notes = openNotes(activity, card(page, 1), "Save");
        notes.setText("Brass");
        notes.getRootView().findViewById(R.id.save_action).performClick();
        TestSupport.waitUntil(() -> activity.getString(R.string.temporary_glitch).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNoteSavedOfflineIsSentOnRetry() throws Exception {
        api.answer("subscription/workbench/pintoarea", "{\"code\":0}");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be put back after the offline save.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        EditText notes = openNotes(activity, card(page, 1), "Save");
        notes.setText("Brass");
        // The connection is cleared only once the notes dialog is open, so only the save step
        // meets the offline check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        notes.getRootView().findViewById(R.id.save_action).performClick();
        TestSupport.advance(20);
        assertTrue(TestSupport.dialogShows(activity.getString(R.string.alert_msg_no_internet)));

        // The connection is restored before the dialog's positive button retries. The request then
        // carries the note typed while offline and sticker 21's area pin ap21.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> activity.getString(R.string.notes_updated).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject body = TestSupport.lastBody(api, "subscription/workbench/pintoarea");
        assertEquals("Brass", body.getString("notes"));
        assertEquals("ap21", body.getString("areaPinId"));
    }
}
