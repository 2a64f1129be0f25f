/*
 * Robolectric tests of the second home tab of MainActivity, whose inner ViewPager holds one
 * MyStickerListFragment per inner tab, run against the fake ApiServer. page() must run first: it
 * builds MainActivity, switches to home tab 1 and stores main and pages, which show() and the
 * broadcast test reuse. Each test signs in with an account category, which decides how many inner
 * tabs appear. It sets canned answers for the listing, counts, liked or search paths, then waits
 * on the fragment's stickers list and its laid-out RecyclerView rows. Where a counts answer is
 * set, row 0 holds the counts card and stickers start at row 1.
 */
package com.prirozo.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.activity.CreateDesignStickerActivity;
import com.prirozo.activity.CreateProductStickerActivity;
import com.prirozo.activity.MainActivity;
import com.prirozo.adapters.MainPagerAdapter;
import com.prirozo.customwidgets.CustomViewPager;
import com.prirozo.device.ApiServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's second tab: my collection, my stickers by type and my likes. */
@RunWith(RobolectricTestRunner.class)
public class MyStickersTest {

    /**
     * Listing of the signed-in user's own stickers, filtered by category.
     */
    private static final String LISTING = "is/productsticker/getmyistickerlisting";
    /**
     * Per-type counts shown on the card that heads a page.
     */
    private static final String COUNTS = "is/productsticker/getmyistickercount";

    private ApiServer api;
    /**
     * Both fields stay null until page() runs; show() dereferences pages.
     */
    private MainActivity main;
    private ViewPager pages;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        TestSupport.images();
    }

    /** One of my stickers as the listing sends it. */
    private static String mine(int id, int category) {
        // Every sticker built here carries the publisheddate that the card prints after "Published
        // : ".
        return TestSupport.sticker(id, category, "Mine " + id, 0, "[\"m.jpg\"]", ",\"publisheddate\":\"2019-01-02\"");
    }

    /** Opens the home on its second tab and returns the page at this position, showing. */
    private MyStickerListFragment page(int position) {
        // Builds a new home on each call, so tests call page() once and use show() to change the
        // inner page.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((CustomViewPager) main.findViewById(R.id.pager)).setCurrentItem(1, false);
        MainPagerAdapter tabs = (MainPagerAdapter) ((CustomViewPager) main.findViewById(R.id.pager)).getAdapter();
        // The inner pager lives inside the view of home tab 1's fragment.
        pages = tabs.getFragment(1).getView().findViewById(R.id.search_pager);
        return show(position);
    }

    private MyStickerListFragment show(int position) {
        pages.setCurrentItem(position, false);
        // The cast holds only while the inner adapter is MyCollectionPagerAdapter and this
        // position holds a MyStickerListFragment.
        return (MyStickerListFragment) ((SecondTabFragment.MyCollectionPagerAdapter) pages.getAdapter()).getFragment(position);
    }

    private static View row(MyStickerListFragment list, int position) {
        RecyclerView recycler = list.getView().findViewById(R.id.stickerRecycler);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so row()
        // yields null until the row is on screen; tests wait on it.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void myCollectionShowsItsStickersUnderTheCountsCard() throws Exception {
        TestSupport.signIn("Seller");
        api.answer(FeedTest.SEARCH, TestSupport.stickerPage("\"success\"", 1, 12));
        api.answer(COUNTS, "{\"code\":0,\"data\":[{\"name\":\"Product\",\"count\":3},{\"name\":\"Design\",\"count\":2}]}");
        MyStickerListFragment collection = page(0);
        // 13 entries: the counts card at row 0 ahead of the stickers from the search page.
        TestSupport.waitUntil(() -> collection.stickers.size() == 13 && row(collection, 0) != null);

        JSONObject sent = new JSONObject(api.last(FeedTest.SEARCH).body);
        // The collection page asks the search path with isFav as the string "1".
        assertEquals("1", sent.getString("isFav"));
        // Each count shows as its name with the number in parentheses, so Product with count 3
        // reads "Product (3)".
        assertNotNull(TestSupport.findText(row(collection, 0), "Product (3)"));
        assertNotNull(TestSupport.findText(row(collection, 0), "Design (2)"));
        // The counts request is form-encoded and carries the token that signIn stores.
        assertEquals("tok", api.last(COUNTS).form.get("securityToken"));
        // Row 1 is the first collected sticker; unlike an own sticker it keeps its order button.
        assertEquals("collected stickers keep their order button", View.VISIBLE,
                row(collection, 1).findViewById(R.id.btnOrder).getVisibility());
        // A Seller gets six inner tabs, against three for the consumer account below.
        assertEquals(6, ((TabLayout) collection.getParentFragment().getView().findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void aConsumerAccountSeesThreeTabs() {
        TestSupport.signIn("B2C");
        page(0);
        TabLayout tabs = ((MainPagerAdapter) ((CustomViewPager) main.findViewById(R.id.pager)).getAdapter())
                .getFragment(1).getView().findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        // For the consumer the third inner tab, index 2, is Design.
        assertEquals("Design", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void typeTabsListMyOwnStickersForEditingAndMyLikesAskTheLikedList() throws Exception {
        TestSupport.signIn("Seller");
        api.answer(LISTING, "{\"code\":0,\"data\":[" + mine(21, 15001) + "]}");
        api.answer("masters/masters/searchlikedstickersonmobile", "{\"code\":0,\"data\":[" + mine(31, 15003) + "]}");
        api.answer(COUNTS, "{\"code\":0,\"data\":[{\"name\":\"Product\",\"count\":1}]}");
        MyStickerListFragment products = page(1);
        // One listed sticker plus the counts card makes the size 2.
        TestSupport.waitUntil(() -> products.stickers.size() == 2 && row(products, 1) != null);

        JSONObject sent = new JSONObject(api.last(LISTING).body);
        // Inner page 1 filters the listing by category 15001.
        assertEquals(15001, sent.getJSONArray("stickerCategoryId").getInt(0));
        assertNotNull("the counts card heads the list whichever answer comes first",
                TestSupport.findText(row(products, 0), "Product (1)"));
        View card = row(products, 1);
        // An own sticker shows edit and hides order; its line joins seller, country and published
        // date.
        assertEquals(View.VISIBLE, card.findViewById(R.id.btnEdit).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.btnOrder).getVisibility());
        assertNotNull(TestSupport.findText(card, "Acme, India, Published : 2019-01-02"));

        // For a Seller, inner page 5 is the likes list; it asks from start "0", sent as a string.
        MyStickerListFragment likes = show(5);
        TestSupport.waitUntil(() -> likes.stickers.size() == 2 && row(likes, 1) != null);
        assertNotNull(TestSupport.findText(row(likes, 1), "Mine 31"));
        assertEquals("0", new JSONObject(api.last("masters/masters/searchlikedstickersonmobile").body).getString("start"));
    }

    @Test
    public void myLikesShowOtherSellersStickersWithoutEdit() throws Exception {
        TestSupport.signIn("Seller");
        api.answer("masters/masters/searchlikedstickersonmobile", "{\"code\":0,\"data\":[" + mine(31, 15003) + "]}");
        page(0);
        MyStickerListFragment likes = show(5);
        TestSupport.waitUntil(() -> TestSupport.findText(likes.getView(), "Mine 31") != null);

        // TestSupport.row walks up from the found text to the card that holds it.
        View card = TestSupport.row(TestSupport.findText(likes.getView(), "Mine 31"));
        assertEquals(View.GONE, card.findViewById(R.id.btnEdit).getVisibility());
        card.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Opening a liked sticker passes its id with SHOW true and no isMyiSticker extra.
        assertEquals(31, detail.getIntExtra("iStickerId", 0));
        assertTrue(detail.getBooleanExtra("SHOW", false));
        assertFalse(detail.hasExtra("isMyiSticker"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void editCleansTheServerFolderAndOpensTheEditorOfTheType() throws Exception {
        TestSupport.signIn("Seller");
        api.answer(LISTING, "{\"code\":0,\"data\":[" + mine(21, 15001) + "," + mine(22, 15003) + "]}");
        api.answer("is/productsticker/emptytempfoldernew", "{\"code\":0}");
        MyStickerListFragment products = page(1);
        TestSupport.waitUntil(() -> row(products, 1) != null);

        // With no counts answer set here, rows 0 and 1 are stickers 21 and 22; editing 21, of
        // category 15001, opens the product editor with is_edit true.
        row(products, 0).findViewById(R.id.btnEdit).performClick();
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateProductStickerActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(21, editor.getIntExtra("iStickerId", 0));
        assertTrue(editor.getBooleanExtra("is_edit", false));
        // The cleaning request goes out after the editor starts, so the test waits for it.
        TestSupport.waitUntil(() -> api.last("is/productsticker/emptytempfoldernew") != null);
        assertEquals("tok", api.last("is/productsticker/emptytempfoldernew").form.get("securityToken"));

        // Sticker 22, of category 15003, opens the design editor.
        row(products, 1).findViewById(R.id.btnEdit).performClick();
        editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateDesignStickerActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(22, editor.getIntExtra("iStickerId", 0));
    }

    @Test
    public void savedAndDeletedStickersReloadTheListsAndASaveShowsItsType() throws Exception {
        TestSupport.signIn("Seller");
        api.answer(LISTING, "{\"code\":0,\"data\":[" + mine(21, 15001) + "]}");
        MyStickerListFragment products = page(1);
        TestSupport.waitUntil(() -> row(products, 0) != null);
        // Taken before the broadcast so the waits below can tell that new requests went out.
        int asked = api.requests(LISTING).size();

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(main);
        // A local deleted broadcast makes the showing page reload from start "0".
        broadcasts.sendBroadcast(new Intent("com.prirozo.action.ISTICKER_DELETED"));
        TestSupport.waitUntil(() -> api.requests(LISTING).size() > asked);
        assertEquals("0", new JSONObject(api.last(LISTING).body).getString("start"));

        // A save of type "design" moves the inner pager to page 2, which lists category 15003;
        // advance lets the switch settle.
        broadcasts.sendBroadcast(new Intent("com.prirozo.action.ISTICKER_SAVED").putExtra("type", "design"));
        TestSupport.advance(500);
        assertEquals(2, pages.getCurrentItem());
        TestSupport.waitUntil(() -> new JSONObject(api.last(LISTING).body)
                .getJSONArray("stickerCategoryId").getInt(0) == 15003);

        int before = api.requests(LISTING).size();
        // The same save while page 2 already shows does not change the page but still reloads it.
        broadcasts.sendBroadcast(new Intent("com.prirozo.action.ISTICKER_SAVED").putExtra("type", "design"));
        TestSupport.waitUntil(() -> api.requests(LISTING).size() > before);
        assertEquals("a save of the type showing reloads it too", 2, pages.getCurrentItem());
    }
}
