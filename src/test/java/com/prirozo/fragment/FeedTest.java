/*
 * Drives MainActivity's home under Robolectric with a fake API server and checks the sticker pages
 * of its first tab: what each page requests, how cards render, paging, pull-to-refresh, the copy
 * kept on the device, search, the guided tour, and extra rows for seller and gallery content.
 * setUp starts the fake server, signs in as a buyer and calls TestSupport.images; tearDown resets
 * the static search term the pages share. The static helpers find a page in the first tab's inner
 * pager, a bound row and the request bodies sent to the search path; feedSearches keeps only
 * bodies with isFav "0", so the collection tab's searches on the same path are left out.
 */
package com.prirozo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.activity.IStickerLocalGalleryActivity;
import com.prirozo.activity.ImagePreviewActivity;
import com.prirozo.activity.MainActivity;
import com.prirozo.activity.SearchActivity;
import com.prirozo.adapters.MainPagerAdapter;
import com.prirozo.customwidgets.CustomViewPager;
import com.prirozo.customwidgets.tooltip.GuideTooltip;
import com.prirozo.dao.HomeStickerDao;
import com.prirozo.database.StickerDatabaseHelper;
import com.prirozo.device.ApiServer;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.ResourceHelper;
import com.prirozo.youtubevideo.YouTubePlayback;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed of MainActivity's first tab: its pages, cards, paging, refresh and offline copy. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * The sticker search path most tests answer before opening the home.
     */
    static final String SEARCH = "masters/masters/searchstickersonmobile";

    private ApiServer api;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        TestSupport.signIn("Buyer");
        TestSupport.images();
    }

    /** The search term the feed's pages share lives on after its screen; no other test wants it. */
    @After
    public void tearDown() throws Exception {
        // The field is private and static, so it is reset by reflection to the empty term a fresh
        // feed sends, which the first test checks.
        Field term = FirstTabFragment.class.getDeclaredField("searchQuery");
        term.setAccessible(true);
        term.set(null, "");
    }

    /** Opens the home and returns the feed page at this position, showing. */
    static ListFragment page(MainActivity main, int position) {
        // Goes from the outer pager's adapter to the first tab's fragment and its inner search
        // pager.
        MainPagerAdapter tabs = (MainPagerAdapter) ((CustomViewPager) main.findViewById(R.id.pager)).getAdapter();
        ViewPager pages = tabs.getFragment(0).getView().findViewById(R.id.search_pager);
        // Switches without animation, so the page at this position is current before its fragment
        // is fetched from the inner adapter.
        pages.setCurrentItem(position, false);
        return (ListFragment) ((FirstTabFragment.SearchPagerAdapter) pages.getAdapter()).getFragment(position);
    }

    static View row(ListFragment list, int position) {
        // Null while the row is not laid out; tests poll this inside waitUntil until binding is
        // done.
        RecyclerView.ViewHolder holder = list.stickerRecyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static JSONObject body(ApiServer api, String path) throws Exception {
        return new JSONObject(api.last(path).body);
    }

    /** The feed's sticker searches; the collection tab of the home asks the same path with isFav 1. */
    static List<JSONObject> feedSearches(ApiServer api) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Requests are kept in arrival order, so index 0 of the result is the first feed search
        // and the last element is the latest.
        for (ApiServer.Recorded request : api.requests(SEARCH)) {
            JSONObject body = new JSONObject(request.body);
            if (body.getString("isFav").equals("0")) {
                found.add(body);
            }
        }
        return found;
    }

    static JSONObject lastFeedSearch(ApiServer api) throws Exception {
        List<JSONObject> found = feedSearches(api);
        // Null until the feed has searched at all, which openFeed waits on.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly in place of a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Opens the home on the feed and lets the first page's answer in, as a user waits for it. */
    private ListFragment openFeed() throws Exception {
        // Kept in a field because page() and the tests reach the tabs through it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> lastFeedSearch(api) != null);
        return page(main, 0);
    }

    @Test
    public void magazineShowsCardsWithPriceDiscountAndOrder() throws Exception {
        // One sticker with one image; TestSupport.sticker gives it a price of 250 and a 10 %
        // discount, which the card shows as 225 (250 less 25).
        api.answer(SEARCH, "{\"code\":\"success\",\"data\":["
                + TestSupport.sticker(1, 15001, "Blue sofa", 1, "[\"s.jpg\"]", "") + "]}");
        ListFragment list = openFeed();
        TestSupport.waitUntil(() -> row(list, 0) != null);

        JSONObject sent = feedSearches(api).get(0);
        // The first page asks from offset 0 with no term and no category filter.
        assertEquals("0", sent.getString("start"));
        assertEquals("", sent.getString("term"));
        assertEquals(0, sent.getJSONArray("stickerCategoryId").length());
        View card = row(list, 0);
        for (String text : new String[]{"Sofa", "Product", "Acme, India", "1 Like", "INR 250/piece",
                "10 % Off", "INR 225/piece", "Order"}) {
            assertNotNull(text, TestSupport.findText(card, text));
        }
    }

    @Test
    public void eachTabAsksItsOwnEndpoint() throws Exception {
        // Sticker pages start at ids 1, 40 and 60, so each tab's rows can be told apart.
        api.answer(SEARCH, TestSupport.stickerPage("\"success\"", 1, 12));
        api.answer("user/user/getallsubscribers", "{\"code\":200,\"result\":[{\"isCard\":1,\"ID\":\"77\","
                + "\"FirmName\":\"Rao Studio\",\"Name\":\"Asha Rao\",\"subscriberCategoryName\":\"Architect\","
                + "\"Country\":\"\",\"CountryFlag\":\"\",\"City\":\"Pune\",\"Email\":\"a@x.example\","
                + "\"LoginLink\":\"\",\"VerificationStatus\":1,\"Website\":\"null\",\"isFavourite\":false}]}");
        // The liked-stickers answer uses code 0 instead of success and its rows still show.
        api.answer("masters/masters/searchlikedstickersonmobile", TestSupport.stickerPage("0", 40, 12));
        api.answer("masters/masters/videostickers", TestSupport.stickerPage("\"success\"", 60, 12));
        openFeed();
        TestSupport.waitUntil(() -> lastFeedSearch(api) != null);

        ListFragment products = page(main, 1);
        TestSupport.waitUntil(() -> products.stickers.size() == 12);
        // The products page filters the search by category 15001.
        assertEquals(15001, lastFeedSearch(api).getJSONArray("stickerCategoryId").getInt(0));

        ListFragment pros = page(main, 3);
        TestSupport.waitUntil(() -> row(pros, 0) != null);
        // The professionals list is paged from 1, while sticker searches send an offset starting
        // at 0.
        assertEquals(1, new JSONObject(api.requests("user/user/getallsubscribers").get(0).body).getInt("page"));
        View card = row(pros, 0);
        assertNotNull(TestSupport.findText(card, "Asha Rao"));
        assertNotNull(TestSupport.findText(card, "Architect"));
        assertNotNull(TestSupport.findText(card, "Pune"));
        // Website arrives as the string null, so the web link row stays hidden.
        assertEquals(View.GONE, card.findViewById(R.id.linWeb).getVisibility());

        ListFragment likes = page(main, 5);
        TestSupport.waitUntil(() -> row(likes, 0) != null);
        assertNotNull(TestSupport.findText(row(likes, 0), "Sticker 40"));

        page(main, 6);
        TestSupport.waitUntil(() -> api.last("masters/masters/videostickers") != null);
        // The video page asks its own path with sortBy 5.
        assertEquals("5", body(api, "masters/masters/videostickers").getString("sortBy"));
    }

    @Test
    public void nextPageLoadsAtTheEndUntilAShortPage() throws Exception {
        api.answer(SEARCH, TestSupport.stickerPage("\"success\"", 1, 12));
        ListFragment list = openFeed();
        TestSupport.waitUntil(() -> list.stickers.size() == 12);
        assertEquals(1, feedSearches(api).size());

        api.answer(SEARCH, TestSupport.stickerPage("\"success\"", 13, 5));
        // Reaching the last row, index 11, of a full 12-row page asks for the next page at start
        // 12; its 5 rows make 17.
        list.stickerRecyclerView.scrollToPosition(11);
        TestSupport.waitUntil(() -> list.stickers.size() == 17);
        assertEquals("12", lastFeedSearch(api).getString("start"));

        // Five rows is fewer than 12, so reaching row 16 must not ask again; the advance gives any
        // load time to fire before counting.
        list.stickerRecyclerView.scrollToPosition(16);
        TestSupport.advance(500);
        assertEquals("a short page is the last", 2, feedSearches(api).size());
    }

    @Test
    public void pullToRefreshReloadsFromTheStart() throws Exception {
        api.answer(SEARCH, TestSupport.stickerPage("\"success\"", 1, 12));
        ListFragment list = openFeed();
        TestSupport.waitUntil(() -> list.stickers.size() == 12);

        api.answer(SEARCH, TestSupport.stickerPage("\"success\"", 100, 12));
        SwipeRefreshLayout swipe = list.getView().findViewById(R.id.swipeToRefresh);
        // The listener itself turns the spinner on, so isRefreshing is already true before the
        // answer arrives.
        refresh(swipe);
        assertTrue(swipe.isRefreshing());

        // A refresh replaces rather than appends: the count stays 12, the first id becomes 100 and
        // start goes back to 0.
        TestSupport.waitUntil(() -> list.stickers.size() == 12 && "100".equals(list.stickers.get(0).getId()));
        assertEquals("0", lastFeedSearch(api).getString("start"));
        assertEquals(12, list.stickers.size());
        // The spinner stops once the answer is in.
        assertTrue(!swipe.isRefreshing());
    }

    @Test
    public void aVideoCardReboundToAStickerWithoutDiscountShowsNoneOfTheOldOne() throws Exception {
        // No images and a videoId; the card still shows the 10 % discount the helper sets.
        String video = TestSupport.sticker(61, 15003, "Tour", 0, "[]", ",\"videoId\":\"abc\"");
        api.answer(SEARCH, "{\"code\":\"success\",\"data\":[" + video + "]}");
        ListFragment list = openFeed();
        TestSupport.waitUntil(() -> row(list, 0) != null);
        assertNotNull(TestSupport.findText(row(list, 0), "10 % Off"));

        api.answer(SEARCH, "{\"code\":\"success\",\"data\":["
                + video.replace("\"id\":\"61\"", "\"id\":\"62\"").replace("\"discount\":10", "\"discount\":0") + "]}");
        refresh(list.getView().findViewById(R.id.swipeToRefresh));
        TestSupport.waitUntil(() -> list.stickers.size() == 1 && "62".equals(list.stickers.get(0).getId()) && row(list, 0) != null);
        TestSupport.advance(100);
        assertNull(TestSupport.findText(row(list, 0), "10 % Off"));
        assertNull(TestSupport.findText(row(list, 0), "INR 225/piece"));
    }

    @Test
    public void withoutNetworkTheLastFeedComesFromTheDevice() throws Exception {
        // Empties the stored feed first so only what this test loads can come back offline; the
        // database is closed again after clearing.
        new HomeStickerDao(StickerDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).openDatabase()).clearStickers();
        StickerDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
        api.answer(SEARCH, TestSupport.stickerPage("\"success\"", 1, 12));
        ListFragment online = openFeed();
        MainPagerAdapter tabs = (MainPagerAdapter) ((CustomViewPager) main.findViewById(R.id.pager)).getAdapter();
        ViewPager mine = tabs.getFragment(1).getView().findViewById(R.id.search_pager);
        MyStickerListFragment collection = (MyStickerListFragment) ((SecondTabFragment.MyCollectionPagerAdapter) mine.getAdapter()).getFragment(0);
        // Also waits for the collection tab, which loads the same 12 stickers itself.
        TestSupport.waitUntil(() -> online.stickers.size() == 12 && collection.stickers.size() == 12);
        // The collection tab caches the same stickers under its own key; a refresh of the feed
        // writes them under the feed's key again.
        refresh((SwipeRefreshLayout) online.getView().findViewById(R.id.swipeToRefresh));
        // Two feed searches: the first load and the refresh.
        TestSupport.waitUntil(() -> feedSearches(api).size() == 2 && online.stickers.size() == 12);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A second home opened offline reads the stored feed; its row 0 is expected to show
        // Sticker 12, not Sticker 1 as the server listed first.
        ListFragment offline = openFeed();
        TestSupport.advance(100);
        assertEquals(12, offline.stickers.size());
        assertNotNull(TestSupport.findText(row(offline, 0), "Sticker 12"));
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        // The count is still 2, so the offline open sent no search.
        assertEquals("no request while offline", 2, feedSearches(api).size());
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyState() throws Exception {
        // An empty data array must leave the list empty and put EmptyStateFragment into the
        // no-content frame.
        api.answer(SEARCH, "{\"code\":\"success\",\"data\":[]}");
        ListFragment list = openFeed();
        TestSupport.waitUntil(() -> lastFeedSearch(api) != null
                && list.getView().findViewById(R.id.frameNoContent).getVisibility() == View.VISIBLE);
        assertEquals(0, list.stickers.size());
        assertTrue(list.getChildFragmentManager().findFragmentById(R.id.frameNoContent) instanceof EmptyStateFragment);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aVideoCardPlaysWhileFullyShownAndIsReleasedWhenScrolledAway() throws Exception {
        // One video card followed by two image cards, so scrolling to index 2 moves the video out
        // of view.
        api.answer("masters/masters/videostickers", "{\"code\":\"success\",\"data\":["
                + TestSupport.sticker(61, 15003, "Tour", 0, "[]", ",\"videoId\":\"abc\"") + ","
                + TestSupport.sticker(62, 15003, "Room", 0, "[\"r.jpg\"]", "") + ","
                + TestSupport.sticker(63, 15003, "Hall", 0, "[\"h.jpg\"]", "") + "]}");
        openFeed();
        ListFragment videos = page(main, 6);
        TestSupport.waitUntil(() -> row(videos, 0) != null);
        TestSupport.advance(100);

        View card = row(videos, 0);
        View pv = ((im.ene.toro.ToroPlayer) videos.stickerRecyclerView.findViewHolderForAdapterPosition(0)).a();
        YouTubePlayback playback = videos.fragmentHelper.getPlayingPlayback();
        assertNotNull("the fully shown video card plays", playback);
        assertEquals("abc", playback.getVideoId());
        // While the video plays, the play overlay is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.imgPlay).getVisibility());

        videos.stickerRecyclerView.scrollToPosition(2);
        TestSupport.advance(100);
        // Once scrolled away, the same playback object is released.
        assertTrue(playback.isReleased());
    }

    @Test
    public void aSearchTermFromTheSearchScreenReloadsTheShownTab() throws Exception {
        api.answer(SEARCH, TestSupport.stickerPage("\"success\"", 1, 12));
        ListFragment list = openFeed();
        TestSupport.waitUntil(() -> list.stickers.size() == 12);
        MainPagerAdapter tabs = (MainPagerAdapter) ((CustomViewPager) main.findViewById(R.id.pager)).getAdapter();
        TextView searchText = tabs.getFragment(0).getView().findViewById(R.id.txtSearch);
        // Tapping the search field starts SearchActivity for a result.
        searchText.performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), asked.getComponent().getClassName());

        api.answer(SEARCH, TestSupport.stickerPage("\"success\"", 50, 3));
        // The returned NAME extra becomes the term of the next feed search and the field's text,
        // and the list is replaced by the 3-sticker answer.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("NAME", "oak"));
        TestSupport.waitUntil(() -> list.stickers.size() == 3);
        assertEquals("oak", lastFeedSearch(api).getString("term"));
        assertEquals("oak", searchText.getText().toString());
    }

    @Test
    public void theGuidedTourRunsOnMagazineToItsLastStep() throws Exception {
        // Storing 0 under webtour1 lets the tour start; the advance below gives its first tooltip
        // time to appear.
        AppPreferences.saveInt(RuntimeEnvironment.getApplication(), "webtour1", 0);
        api.answer(SEARCH, TestSupport.stickerPage("\"success\"", 1, 12));
        ListFragment list = openFeed();
        TestSupport.waitUntil(() -> list.stickers.size() == 12);
        TestSupport.advance(600);

        // Four steps counted as n/4; pressing next on the last one ends the tour and stores 1
        // under webtour1.
        for (int step = 1; step <= 4; step++) {
            GuideTooltip tip = list.tooltip;
            assertTrue(tip.isShowing());
            assertEquals(step + "/4", ((TextView) tip.findViewById(R.id.txtCount)).getText().toString());
            tip.findViewById(R.id.btnNext).performClick();
        }
        assertEquals(1, AppPreferences.getStoredInt(main, "webtour1"));
    }

    @Test
    public void aPhotoSavedToTheGalleryShowsOnMagazineAndOpensTheLocalGallery() throws Exception {
        File photo = File.createTempFile("capture", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(photo.toPath(), new byte[]{1});
        // The preview screen's save button copies the one-byte file under ResourceHelper.basePath;
        // the test takes the first file listed there.
        Robolectric.buildActivity(ImagePreviewActivity.class, new Intent().putExtra("captured_image_path",
                photo.getAbsolutePath())).setup().get().findViewById(R.id.btn_save_to_gallery).performClick();
        File saved = new File(ResourceHelper.basePath).listFiles()[0];

        api.answer(SEARCH, TestSupport.stickerPage("\"success\"", 1, 12));
        ListFragment list = openFeed();
        // 13 items: the 12 stickers plus a row at index 0 holding the strip of locally saved
        // photos.
        TestSupport.waitUntil(() -> list.stickers.size() == 13 && row(list, 0) != null);
        RecyclerView strip = row(list, 0).findViewById(R.id.stickerGalleryRecycler);
        strip.getChildAt(0).performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IStickerLocalGalleryActivity.class.getName(), opened.getComponent().getClassName());
        // Clicking the strip's first image opens the local gallery with the saved file's path
        // preselected.
        assertEquals(saved.getAbsolutePath(), opened.getStringExtra("pre_selected_image_path"));
    }

    @Test
    public void sellersWithoutPremiumGetTheShowcaseCard() throws Exception {
        // Signed in as a seller, the designs page puts a showcase prompt in row 0, so 12 stickers
        // make 13 items.
        TestSupport.signIn("Seller");
        api.answer(SEARCH, TestSupport.stickerPage("\"success\"", 1, 12));
        openFeed();
        ListFragment designs = page(main, 2);
        TestSupport.waitUntil(() -> designs.stickers.size() == 13);
        assertNotNull(TestSupport.findText(row(designs, 0), "Showcase your Design on Top"));
    }
}
