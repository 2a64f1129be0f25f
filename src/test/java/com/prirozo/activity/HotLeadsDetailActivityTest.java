/*
 * Checks the lead detail screen. The test queues one detail answer, holding an optional
 * generating-user block and a list of stickers, then launches the screen with a lead id and a
 * project id. It then inspects the header, the stickers grouped by day, and the intents started by
 * the email and phone links, the header's profile button and a group's assign button. The sticker
 * helper builds each JSON entry so that only the id, the name and the timestamp vary between
 * stickers. Intent filters are added to Robolectric's package manager before each contact click,
 * so that ACTION_SENDTO and ACTION_DIAL resolve to an activity.
 */
package com.prirozo.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotLeadsDetailActivityTest {

    private static final String DETAIL = "hotleads/hotleads/hotleaddetails";
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok 8");
    }

    /**
     * The timestamp is in epoch seconds. For example, passing System.currentTimeMillis() / 1000
     * places a sticker in the current day's group.
     */
    private static String sticker(int id, String name, long seconds) {
        return "{\"ID\":" + id + ",\"StickerName\":\"" + name + "\",\"StickerCategoryID\":0,\"brand\":\"Acme\","
                + "\"country\":\"India\",\"datetimestamp\":" + seconds + ",\"pinnedby\":{\"name\":\"Asha Rao\","
                + "\"email\":\"asha@example.com\",\"mobile\":\"9876543210\"}}";
    }

    private HotLeadsDetailActivity start(String generateUser) throws Exception {
        // The first two stickers share the current day and the third has a fixed past timestamp,
        // which yields the two groups asserted below.
        long now = System.currentTimeMillis() / 1000;
        return start(generateUser, sticker(1, "Oak Table", now) + "," + sticker(2, "Teak Chair", now) + ","
                + sticker(3, "Lamp", 1546344000L));
    }

    private HotLeadsDetailActivity start(String generateUser, String stickers) throws Exception {
        // The generateUser text is spliced directly before leadstickers, so callers either pass a
        // block ending in a comma or pass "" to leave the block out.
        api.answer(DETAIL, "{\"code\":0,\"data\":{" + generateUser + "\"leadstickers\":[" + stickers + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotLeadsDetailActivity.class);
        intent.putExtra("hotLeadsId", 7);
        intent.putExtra("projectId", 107);
        HotLeadsDetailActivity activity = Robolectric.buildActivity(HotLeadsDetailActivity.class, intent).setup().get();
        // The test waits for the adapter to be attached, then advances 10 ms so the group rows and
        // their inner strips are bound.
        TestSupport.waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter() != null);
        TestSupport.advance(10);
        return activity;
    }

    /**
     * This pops the next started activity from the shadow's queue and returns null when nothing
     * was started.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheLeadsUserAndItsStickersByDateWithContactLinks() throws Exception {
        HotLeadsDetailActivity activity = start("\"generateUser\":{\"firmname\":\"Rao Interiors\","
                + "\"subscriberCategory\":\"Architect\",\"city\":\"Pune\",\"country\":\"India\","
                + "\"website\":\"www.rao.example\",\"profilelink\":\"https://rao.example/profile\"},");

        JSONObject sent = new JSONObject(api.last(DETAIL).body);
        assertEquals("tok 8", sent.getString("securityToken"));
        assertEquals(107, sent.getInt("projectId"));
        assertEquals(7, sent.getInt("id"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertNotNull(TestSupport.findText(activity, "Rao Interiors"));
        // The header puts the subscriber category on one line and "city, country" on the next.
        assertNotNull(TestSupport.findText(activity, "Architect\nPune, India"));
        assertNotNull(TestSupport.findText(activity, "www.rao.example"));

        RecyclerView groups = activity.findViewById(R.id.recycler_view);
        // Three stickers give two groups: two share the current day and one is older.
        assertEquals(2, groups.getAdapter().getItemCount());
        // The date label reads "Today   |  " with its exact spacing, and the label's grandparent
        // is the whole group row.
        View today = TestSupport.findText(activity, "Today   |  ") != null
                ? (View) TestSupport.findText(activity, "Today   |  ").getParent().getParent() : null;
        assertNotNull(today);
        assertNotNull(TestSupport.findText(today, "2 Hot Leads"));
        RecyclerView strip = today.findViewById(R.id.recyclerView);
        // Each group row holds its own horizontal list, with one card per sticker of that day.
        assertEquals(2, strip.getAdapter().getItemCount());
        View card = strip.getChildAt(0);
        // A card joins brand and country with ", ".
        assertNotNull(TestSupport.findText(card, "Acme, India"));
        assertNotNull(TestSupport.findText(card, "Asha Rao"));

        // Registering a mailto filter for a component lets the email link's ACTION_SENDTO resolve
        // to an activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName("mail", "mail.Compose"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("mail", "mail.Compose"), filter);
        TestSupport.findText(card, "asha@example.com").performClick();
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address is passed in EXTRA_EMAIL as a one-element array.
        assertArrayEquals(new String[]{"asha@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName("dialer", "dialer.Dial"));
        IntentFilter dialFilter = new IntentFilter(Intent.ACTION_DIAL);
        dialFilter.addDataScheme("tel");
        dialFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("dialer", "dialer.Dial"), dialFilter);
        TestSupport.findText(card, "9876543210").performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the number as a tel: URI, which the dialer filter registered
        // above matches.
        assertEquals(Uri.parse("tel:9876543210"), dial.getData());

        // The header's btnAssign opens the generating user's profile link in LikesWebView, with
        // the link in EXTRA_MESSAGE; the group rows reuse the same id for their assign button.
        activity.findViewById(R.id.btnAssign).performClick();
        Intent profile = next();
        assertEquals(LikesWebView.class.getName(), profile.getComponent().getClassName());
        assertEquals("https://rao.example/profile", profile.getStringExtra("EXTRA_MESSAGE"));

        // The lookup is scoped to the group row, so it finds that group's assign button, which
        // forwards the lead id and the project id.
        today.findViewById(R.id.btnAssign).performClick();
        Intent assign = next();
        assertEquals(HotLeadsAssignActivity.class.getName(), assign.getComponent().getClassName());
        assertEquals(7, assign.getIntExtra("hotLeadsId", 0));
        assertEquals(107, assign.getIntExtra("projectId", 0));
    }

    @Test
    public void dateGroupsFollowTheOrderOfTheAnswer() throws Exception {
        // The timestamps are passed newest first, and the groups must keep the answer's order, not
        // some re-sorted order.
        HotLeadsDetailActivity activity = start("", sticker(1, "Oak Table", System.currentTimeMillis() / 1000) + ","
                + sticker(2, "Teak Chair", 1709294400L) + "," + sticker(3, "Lamp", 1546344000L));
        RecyclerView groups = activity.findViewById(R.id.recycler_view);
        String[] dates = new String[3];
        for (int i = 0; i < 3; i++) {
            // Scrolling and advancing bind each position, since findViewHolderForAdapterPosition
            // returns null for rows that are not laid out.
            groups.scrollToPosition(i);
            TestSupport.advance(10);
            View row = groups.findViewHolderForAdapterPosition(i).itemView;
            dates[i] = ((TextView) row.findViewById(R.id.txtDate)).getText().toString();
        }
        assertTrue(dates[0], dates[0].startsWith("Today"));
        assertTrue(dates[1], dates[1].contains("2024"));
        assertTrue(dates[2], dates[2].contains("2019"));
    }

    @Test
    public void withoutAProfileLinkTheProfileButtonOnlyTells() throws Exception {
        // Without a profilelink, the profile button starts nothing and only shows the
        // profile_not_available toast.
        HotLeadsDetailActivity activity = start("");
        activity.findViewById(R.id.btnAssign).performClick();
        assertNull(next());
        assertEquals(activity.getString(R.string.profile_not_available), ShadowToast.getTextOfLatestToast());
    }
}
