/*
 * Robolectric tests of the hot-lead list that FourthTabFragment shows inside the bare Host
 * activity, run against the fake ApiServer from TestSupport. Each test sets a canned answer for
 * the list path before start() builds the activity. It then reads back what the fragment posted
 * through api.last or api.requests, and what the RecyclerView shows, where leads fall under date
 * header rows. setUp stores the token that the fragment must send as securityToken. The account
 * category stays at its default unless a test sets "Seller", which adds filter tabs that each ask
 * the list path for themselves.
 */
package com.prirozo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.activity.HotLeadsDetailActivity;
import com.prirozo.activity.InformationActivity;
import com.prirozo.device.ApiServer;
import com.prirozo.util.AppPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotLeadListTest {

    /**
     * Path the fragment posts to; canned answers and recorded requests are both looked up by it.
     */
    private static final String LIST = "hotleads/hotleads/listhotleads";
    private ApiServer api;

    /** A plain host for the fourth tab, with the home menu items the tab hides or uses. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme goes in before super.onCreate so the AppCompat and design widgets inflated
            // by the fragment find their theme attributes.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(View.generateViewId());
            setContentView(frame);
            // commitNow attaches the fragment synchronously, so its views exist as soon as setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(frame.getId(), new FourthTabFragment()).commitNow();
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            menu.add(0, R.id.camera, 0, "Camera");
            menu.add(0, R.id.notification, 0, "Notifications");
            menu.add(0, R.id.info, 0, "Info");
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        // This token comes back as securityToken in the first test's request body.
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok 8");
    }

    /**
     * projectId is always id + 100, so lead 9 opens project 109; isNew is 0 in every lead built
     * here.
     */
    private static String lead(int id, long seconds) {
        return "{\"id\":" + id + ",\"projectId\":" + (id + 100) + ",\"firmname\":\"Firm " + id
                + "\",\"subscriberCategory\":\"Architect\",\"city\":\"Pune\",\"country\":\"India\","
                + "\"verificationStatus\":\"Verified\",\"isNew\":0,\"datetimestamp\":" + seconds + "}";
    }

    /** count leads, each on its own day, so each gets its own header row. */
    private static String leads(int from, int count) {
        // Example: leads(1, 6) gives ids 1 to 6, each one day apart from the base time, so six
        // days and 12 rows (six headers and six leads).
        StringBuilder sb = new StringBuilder("{\"code\":0,\"data\":{\"hotleads\":[");
        for (int i = from; i < from + count; i++) {
            // A comma goes only before the second and later entries, which keeps the JSON array
            // valid.
            sb.append(i > from ? "," : "").append(lead(i, 1546344000L + i * 86400L));
        }
        return sb.append("]}}").toString();
    }

    private Host start() {
        // setup() drives the activity through create, start and resume, so Host.onCreate has
        // already added the fragment.
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    private RecyclerView list(Host host) {
        ViewPager pager = host.findViewById(R.id.search_pager);
        // Takes the pager child at the current index, which matches the page only while child
        // order follows page order, as it does with the single page a non-seller gets.
        return pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.recycler_view);
    }

    @Test
    public void listsLeadsUnderDateHeadersAndOpensOne() throws Exception {
        // Seconds, the same unit as datetimestamp, so leads 7 and 8 fall under the "Today "
        // header.
        long now = System.currentTimeMillis() / 1000;
        // Lead 9 comes first in the answer and carries the fixed time that the test expects under
        // "Tue, 1 Jan 2019".
        api.answer(LIST, "{\"code\":0,\"data\":{\"hotleads\":[" + lead(9, 1546344000L) + ","
                + lead(7, now) + "," + lead(8, now) + "]}}");
        Host host = start();
        TestSupport.waitUntil(() -> TestSupport.findText(host, "Firm 7") != null);

        // A non-seller's request asks for the first page from start 0, six per page, with an empty
        // category filter.
        JSONObject sent = new JSONObject(api.last(LIST).body);
        assertEquals("tok 8", sent.getString("securityToken"));
        assertEquals(0, sent.getInt("start"));
        assertEquals(6, sent.getInt("noelement"));
        assertEquals(0, sent.getJSONArray("stickerCategoryId").length());
        // Without the seller category the tab strip is hidden and the pager holds one page.
        assertEquals(View.GONE, host.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(1, ((ViewPager) host.findViewById(R.id.search_pager)).getAdapter().getCount());

        RecyclerView list = list(host);
        // Worked count: header and lead 9, then the "Today " header with leads 7 and 8, makes 5.
        assertEquals("two headers and three leads", 5, list.getAdapter().getItemCount());
        assertNotNull(TestSupport.findText(host, "Today "));
        assertNotNull(TestSupport.findText(host, "Tue, 1 Jan 2019"));
        assertNotNull(TestSupport.findText(host, "Pune, India"));

        // Child 0 is the first header, so child 1 is lead 9 and the list keeps the answer's order.
        View row = list.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_new).getVisibility());
        row.performClick();
        // The click starts the detail screen with the lead's id and its projectId, here 9 and 109.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HotLeadsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("hotLeadsId", 0));
        assertEquals(109, next.getIntExtra("projectId", 0));
        // The new marker hides only after the click's follow-up work, so the test waits for it
        // instead of asserting at once.
        TestSupport.waitUntil(() -> list.getChildAt(1).findViewById(R.id.img_new).getVisibility() == View.GONE);

        // Info is one of the items Host adds; tapping it opens InformationActivity with openFrom
        // 5.
        shadowOf(host).clickMenuItem(R.id.info);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("openFrom", 0));
    }

    @Test
    public void sellerGetsProductAndServiceTabsThatFilterTheList() throws Exception {
        // Set before start() so the fragment sees a seller when it builds its tabs.
        AppPreferences.setUserAccountCategory(RuntimeEnvironment.getApplication(), "Seller");
        api.answer(LIST, leads(1, 1));
        Host host = start();
        TabLayout tabs = host.findViewById(R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(3, tabs.getTabCount());
        assertEquals("Service", tabs.getTabAt(2).getText().toString());
        // One list request per tab, three in all; their order is not fixed, so the filters are
        // compared as a set.
        TestSupport.waitUntil(() -> api.requests(LIST).size() == 3);

        Set<String> filters = new HashSet<>();
        for (ApiServer.Recorded r : api.requests(LIST)) {
            filters.add(new JSONObject(r.body).getJSONArray("stickerCategoryId").toString());
        }
        // The first tab sends an empty filter and each other tab sends one category id.
        assertEquals(new HashSet<>(Arrays.asList("[]", "[15001]", "[15004]")), filters);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAShortPage() throws Exception {
        // A full first page of six leads gives 12 rows.
        api.answer(LIST, leads(1, 6));
        Host host = start();
        TestSupport.waitUntil(() -> TestSupport.findText(host, "Firm 1") != null);
        // Showing a full page on its own does not fetch the next one.
        assertEquals(1, api.requests(LIST).size());

        RecyclerView list = list(host);
        // Replaced before the scroll so the next-page request gets three leads.
        api.answer(LIST, leads(7, 3));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // 12 rows plus three leads with three headers makes 18.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 18);
        // start is the number of leads already loaded, so 6 after the first page.
        assertEquals("a full page of 6 asks for the next", 6, new JSONObject(api.last(LIST).body).getInt("start"));

        // Scrolling back to the top and down again reaches the end a second time; each advance
        // lets any request go out.
        list.scrollToPosition(0);
        TestSupport.advance(100);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.advance(100);
        // The second page held 3 leads, fewer than 6, so reaching the end again asks for nothing
        // more.
        assertEquals("a short page ends the paging", 2, api.requests(LIST).size());
    }

    @Test
    public void pullToRefreshWhileTheNextPageLoadsShowsOnlyTheRefreshedLeads() throws Exception {
        // The second answer below serves both the next-page request and the refresh.
        api.answer(LIST, leads(1, 6));
        Host host = start();
        TestSupport.waitUntil(() -> TestSupport.findText(host, "Firm 1") != null);

        RecyclerView list = list(host);
        api.answer(LIST, leads(11, 3));
        // The large scroll reaches the end and starts the next-page load, and the refresh fires
        // while that load is still running.
        list.scrollBy(0, 100000);
        FeedTest.refresh((SwipeRefreshLayout) list.getParent());
        // Three requests: the first page, the next page and the refresh.
        TestSupport.waitUntil(() -> api.requests(LIST).size() == 3 && TestSupport.findText(host, "Firm 11") != null);
        // Gives any late next-page answer time to land before the rows are counted.
        TestSupport.advance(100);

        // Only leads 11 to 13 remain, each under its own header; the first page and the next-page
        // answer left nothing behind.
        assertEquals("three headers and three leads", 6, list.getAdapter().getItemCount());
    }

    @Test
    public void noLeadsShowsTheEmptyState() throws Exception {
        api.answer(LIST, "{\"code\":0,\"data\":{\"hotleads\":[]}}");
        Host host = start();
        TestSupport.waitUntil(() -> TestSupport.findText(host,
                "Create & Publish your Product or Service iStickers to start getting Hot Leads.") != null);
        // An empty answer leaves no rows at all, not even a header.
        assertEquals(0, list(host).getAdapter().getItemCount());
        assertNull(TestSupport.findText(host, "Today "));
    }
}
