/*
 * Tests the project screen, which loads its pinned stickers from STICKERS. Each request's JSON
 * body holds the token, the project id, a list of sticker category ids and an isApproved flag. The
 * static helpers build sticker JSON, open the screen with a parcelled project and wait for its
 * first load, and find fragment pages and their cards. They are package-visible for reuse, and
 * ProjectCostEstimateActivityTest uses project(). The tests cover opening stickers and the
 * estimate, filter chips changing the request body, the empty state blocking the estimate, and
 * launch without a project.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.fragment.ProjectFragment;
import com.prirozo.models.ProjectDetails;
import com.prirozo.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectActivityTest {

    /**
     * Tests count requests on this path to tell when a load or reload has been sent.
     */
    static final String STICKERS = "subscription/workbench/getprojectstickerdetails";
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        TestSupport.images();
        // The token every request must carry as securityToken.
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok");
    }

    /** A pinned sticker as the project and area answers carry it. */
    static String sticker(int id, int category, String name, String more) {
        // For example, sticker(11, 15001, "Lamp", "") gives pinId "p11", product_category_id "Lamp
        // Type" and image_url "img/11.jpg". The more text is appended just before the closing
        // brace, so a non-empty value must begin with a comma.
        return "{\"id\":" + id + ",\"pinId\":\"p" + id + "\",\"sticker_category_id\":" + category
                + ",\"stickerName\":\"" + name + "\",\"product_category_id\":\"" + name + " Type\""
                + ",\"brand\":\"Acme\",\"stickerCountry\":\"India\",\"image_url\":\"img/" + id + ".jpg\"" + more + "}";
    }

    /** Opens the project screen as ProjectAdapter does, and waits for its stickers. */
    static ProjectActivity open(final ApiServer api, ProjectDetails project) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectActivity.class);
        Bundle bundle = new Bundle();
        // The project travels as a parcelable under "project_detail", the key the estimate screen
        // also receives.
        bundle.putParcelable("project_detail", project);
        intent.putExtras(bundle);
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class, intent).setup().get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeToRefresh);
        // Waits for exactly one sticker request and a stopped refresh indicator, so the list is
        // bound before any assertion.
        TestSupport.waitUntil(() -> api.requests(STICKERS).size() == 1 && !refresh.isRefreshing());
        return activity;
    }

    static ProjectDetails project(int id, String title) {
        ProjectDetails project = new ProjectDetails();
        project.setProjectId(id);
        project.setProjectTitle(title);
        return project;
    }

    static View page(ProjectActivity activity, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the given type, or null if there is none; the
        // view itself is null until the fragment creates it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    static View card(View page, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so this
        // throws rather than returning null.
        return ((RecyclerView) page.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String nextActivity() {
        // Consumes the next started intent, so each call sees a later start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheProjectsStickersWhichOpenTheirDetailPages() throws Exception {
        api.answer(STICKERS, "{\"code\":0,\"data\":[" + sticker(11, 15001, "Lamp", "") + ","
                + sticker(12, 15003, "Loft", "") + "]}");
        ProjectActivity activity = open(api, project(7, "My Home"));
        View page = page(activity, ProjectFragment.class);

        assertEquals("My Home", activity.getSupportActionBar().getTitle());
        assertNotNull(TestSupport.findText(activity, "Stickers"));
        assertNotNull(TestSupport.findText(activity, "Space Wise"));
        JSONObject body = TestSupport.lastBody(api, STICKERS);
        assertEquals("tok", body.getString("securityToken"));
        assertEquals(7, body.getInt("projectId"));
        // An empty category list with isApproved 0 is the unfiltered first load.
        assertEquals(0, body.getJSONArray("stickerCategoryId").length());
        assertEquals(0, body.getInt("isApproved"));
        // The 15001 sticker's card shows its product_category_id, while the 15003 sticker shows
        // its stickerName.
        assertNotNull("a product shows its product type", TestSupport.findText(page, "Lamp Type"));
        assertNotNull("others show their name", TestSupport.findText(page, "Loft"));

        card(page, 0).performClick();
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductStickerInformationActivity.class.getName(), product.getComponent().getClassName());
        // The 15001 sticker opens ProductStickerInformationActivity with its id and category; the
        // 15003 sticker opens StickerInformationActivity.
        assertEquals(11, product.getIntExtra("iStickerId", 0));
        assertEquals(15001, product.getIntExtra("iStickerType", 0));
        card(page, 1).performClick();
        assertEquals(StickerInformationActivity.class.getName(), nextActivity());

        page.findViewById(R.id.fab).performClick();
        Intent estimate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProjectCostEstimateActivity.class.getName(), estimate.getComponent().getClassName());
        // The estimate screen receives the same project, checked by id 7.
        assertEquals(7, ((ProjectDetails) estimate.getParcelableExtra("project_detail")).getProjectId());
    }

    @Test
    public void filterChipsAskForTheTickedTypesAndShortlistedOnly() throws Exception {
        api.answer(STICKERS, "{\"code\":0,\"data\":[" + sticker(11, 15001, "Lamp", "") + "]}");
        ProjectActivity activity = open(api, project(7, "My Home"));
        View page = page(activity, ProjectFragment.class);

        // Each chip click sends one new request, so the expected count rises 2, 3, 4. Product puts
        // 15001 into the filter list.
        TestSupport.findText(page, "Product").performClick();
        TestSupport.waitUntil(() -> api.requests(STICKERS).size() == 2);
        JSONObject body = TestSupport.lastBody(api, STICKERS);
        assertEquals("[15001]", body.getJSONArray("stickerCategoryId").toString());
        assertEquals(0, body.getInt("isApproved"));

        // Shortlisted keeps the type filter and sets isApproved to 1.
        TestSupport.findText(page, "Shortlisted").performClick();
        TestSupport.waitUntil(() -> api.requests(STICKERS).size() == 3);
        body = TestSupport.lastBody(api, STICKERS);
        assertEquals("[15001]", body.getJSONArray("stickerCategoryId").toString());
        assertEquals(1, body.getInt("isApproved"));

        // All clears both the type list and the shortlisted flag.
        TestSupport.findText(page, "All").performClick();
        TestSupport.waitUntil(() -> api.requests(STICKERS).size() == 4);
        body = TestSupport.lastBody(api, STICKERS);
        assertEquals(0, body.getJSONArray("stickerCategoryId").length());
        assertEquals(0, body.getInt("isApproved"));
    }

    @Test
    public void anEmptyProjectShowsTheEmptyStateAndHasNoEstimate() throws Exception {
        api.answer(STICKERS, "{\"code\":0,\"data\":[]}");
        ProjectActivity activity = open(api, project(7, "My Home"));
        View page = page(activity, ProjectFragment.class);
        TestSupport.waitUntil(() -> TestSupport.findText(page, "Save iStickers to View them here.") != null);

        page.findViewById(R.id.fab).performClick();
        // With no stickers, the button starts nothing and shows the no-project dialog instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(TestSupport.dialogShows(activity.getString(R.string.no_projct_available)));
    }

    @Test
    public void withoutItsProjectTheScreenTellsAndGoesBack() {
        // Built with no intent, so there is no project extra: the screen toasts, finishes, and
        // never requests stickers.
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.alert_project_click_error), ShadowToast.getTextOfLatestToast());
        assertNull(api.last(STICKERS));
    }
}
