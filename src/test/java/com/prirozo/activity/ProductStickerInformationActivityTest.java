/*
 * Drives the sticker detail page under Robolectric with one scripted details answer, PRODUCT. That
 * answer has two images, two brands, a 15 % discount, provider contact data and two dealers.
 * open() builds ProductStickerInformationActivity or its StickerInformationActivity subclass with
 * sticker id 42, a type and a launch flag, then waits for the content view to become visible. The
 * tests cover what the page shows, the like, favourite and report requests, the screens opened by
 * Stick, Order and Edit, a non-product type, and failure messages.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.dialogs.EnquireDialogFragment;
import com.prirozo.dialogs.StickerOptionsDialog;
import com.prirozo.util.AppPreferences;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductStickerInformationActivityTest {

    private static final String DETAILS = "subscription/search/getstickerdetailsmobile";
    /**
     * The two dealers differ: the second has an empty city and an empty profileLink, which the
     * page shows as a disabled profile link.
     */
    private static final String PRODUCT = "{\"code\":\"success\",\"data\":{\"detailUrl\":\"https://stickers.test/42\","
            + "\"bySelf\":0,\"subscriberId\":9,\"stickerId\":42,\"stickerName\":\"Oak Chair\",\"category\":\"Furniture\","
            + "\"stickerType\":15001,\"brand\":\"Woodline\",\"customizationavailable\":1,\"description\":\"Solid oak.\","
            + "\"images\":[{\"Url\":\"st/1.jpg\"},{\"Url\":\"st/2.jpg\"}],"
            + "\"providerinfo\":{\"name\":\"Woodline Ltd\",\"website\":\"woodline.test\",\"profileLink\":\"https://profiles.test/woodline\","
            + "\"country\":\"India\",\"city\":\"Pune\",\"contactName\":\"Asha\",\"mobile\":\"+91 99\",\"email\":\"asha@woodline.test\"},"
            + "\"price\":{\"BasePrice\":\"250\",\"PriceBasedOn\":\"Piece\"},\"discount\":15,\"mylikes\":0,\"myfav\":0,"
            + "\"isPin\":0,\"likes\":3,\"isPartner\":1,"
            + "\"dealerinfo\":[{\"name\":\"Dealer One\",\"city\":\"Pune\",\"country\":\"India\",\"website\":\"\",\"contactName\":\"Ravi\","
            + "\"email\":\"r@one.test\",\"mobile\":\"1\",\"profileLink\":\"https://profiles.test/one\"},"
            + "{\"name\":\"Dealer Two\",\"city\":\"\",\"country\":\"Italy\",\"website\":\"two.test\",\"contactName\":\"Lia\","
            + "\"email\":\"l@two.test\",\"mobile\":\"2\",\"profileLink\":\"\"}],"
            + "\"brands\":[{\"code\":1,\"name\":\"Woodline\"},{\"code\":2,\"name\":\"Oakline\"}]}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        TestSupport.images();
        AppPreferences.setAccessToken(app, "tok");
    }

    /** Opens the page as the feed does (SHOW) or as My stickers does (isMyiSticker). */
    private <T extends ProductStickerInformationActivity> T open(Class<T> page, int type, String flag, String answer) throws Exception {
        // The answer is scripted before the build so the first details request finds it. The
        // content view only becomes visible once that answer has been applied.
        api.answer(DETAILS, answer);
        Intent intent = new Intent(app, page).putExtra("iStickerId", 42).putExtra("iStickerType", type).putExtra(flag, true);
        final T activity = Robolectric.buildActivity(page, intent).setup().get();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Clicks a view, then advances by 300 so the click's follow-up work has run before the caller
     * checks anything.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.advance(300);
    }

    /**
     * The missing text is passed as the failure message, so a failing run names the text that was
     * not found.
     */
    private static void assertShows(Activity activity, String... texts) {
        for (String text : texts) {
            assertNotNull(text, TestSupport.findText(activity, text));
        }
    }

    @Test
    public void productPageShowsTheStickerTheFeedOpens() throws Exception {
        ProductStickerInformationActivity page = open(ProductStickerInformationActivity.class, 15001, "SHOW", PRODUCT);

        // The request is form data: the token, the id 42 as "42", and the type extra as
        // stickertype.
        ApiServer.Recorded sent = api.last(DETAILS);
        assertEquals("tok", sent.form.get("securityToken"));
        assertEquals("42", sent.form.get("StickerId"));
        assertEquals("15001", sent.form.get("stickertype"));
        // The discounted price is 250 less 15 %, which is 212.5, and the page is expected to show
        // it as 213.
        assertShows(page, "Oak Chair", "Product", "Furniture", "India", "3 Likes", "Woodline", "Oakline",
                "INR 250/Piece", "15 % Off", "INR 213/Piece", "Yes", "Solid oak.", "Order");
        // Edit stays hidden for a sticker opened from the feed.
        assertEquals(View.GONE, page.findViewById(R.id.btnEdit).getVisibility());

        assertNull("seller block starts closed", TestSupport.findText(page, "Woodline Ltd"));
        click(page, R.id.view_seller_dealer_info);
        assertShows(page, "Woodline Ltd", "Pune, India", "Asha", "Dealers", "Dealer One", "Dealer Two", "Italy");
        RecyclerView dealers = page.findViewById(R.id.dealerInfoList);
        // The second dealer has an empty profileLink, so its view-profile link is disabled.
        assertFalse("a dealer without a profile link", dealers.getChildAt(1).findViewById(R.id.tv_viewProfile).isEnabled());
        // The first view-profile link is the provider's. It opens in the in-app web view, with the
        // link passed as EXTRA_MESSAGE.
        click(page, R.id.tv_viewProfile);
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(LikesWebView.class.getName(), profile.getComponent().getClassName());
        assertEquals("https://profiles.test/woodline", profile.getStringExtra("EXTRA_MESSAGE"));

        ViewPager slider = page.findViewById(R.id.imageSlider);
        // Two images give two slides and make the indicator visible. Tapping the first slide opens
        // the full-screen viewer with both image paths and position 0.
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.indicaror_container).getVisibility());
        slider.getChildAt(0).findViewById(R.id.iv_slide_image).performClick();
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(FullImageViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(Arrays.asList("st/1.jpg", "st/2.jpg"), full.getStringArrayListExtra("IMAGES"));
        assertEquals(0, full.getIntExtra("POS", -1));
    }

    @Test
    public void likeFavouriteAndReportGoToTheServerAsFromTheFeed() throws Exception {
        ProductStickerInformationActivity page = open(ProductStickerInformationActivity.class, 15001, "SHOW", PRODUCT);

        // Liking raises the count from 3 to 4 at once. The request sends StickerLikes 1 and
        // StickerdisLikes 0, with the id and with the type as StickerCat.
        click(page, R.id.iv_like);
        assertShows(page, "4 Likes");
        TestSupport.waitUntil(() -> api.last("subscription/search/setdislikereportreasonmobile") != null);
        ApiServer.Recorded like = api.last("subscription/search/setdislikereportreasonmobile");
        assertEquals("1", like.form.get("StickerLikes"));
        assertEquals("0", like.form.get("StickerdisLikes"));
        assertEquals("42", like.form.get("StickerId"));
        assertEquals("15001", like.form.get("StickerCat"));
        assertEquals("tok", like.form.get("securityToken"));

        // The first tap on the favourite icon sends the request straight away.
        click(page, R.id.iv_fav);
        TestSupport.waitUntil(() -> api.requests("subscription/search/setfavorite").size() == 1);
        assertEquals("42", api.last("subscription/search/setfavorite").form.get("StickerId"));
        // A second tap asks in a snackbar first, and only the snackbar's action sends the second
        // favourite request.
        click(page, R.id.iv_fav);
        assertShows(page, page.getString(R.string.are_you_sure_favorite));
        assertEquals("removing waits for Yes", 1, api.requests("subscription/search/setfavorite").size());
        page.findViewById(android.support.design.R.id.snackbar_action).performClick();
        TestSupport.waitUntil(() -> api.requests("subscription/search/setfavorite").size() == 2);

        // The reasons list answers one reason, Spam with code 5, and code 1 is scripted for the
        // report request itself.
        api.answer("masters/masters/getreportabusereason", "{\"code\":\"success\",\"data\":[{\"name\":\"Spam\",\"code\":5}]}");
        api.answer("subscription/search/createreportreason", "{\"code\":1}");
        click(page, R.id.iv_more_option);
        // The report entry lives in the options dialog fragment, so the test finds that fragment
        // among the page's fragments and taps the entry there.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StickerOptionsDialog) {
                fragment.getView().findViewById(R.id.report).performClick();
            }
        }
        TestSupport.waitUntil(() -> TestSupport.dialogShows("Spam"));
        android.support.v7.app.AlertDialog report = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        Button send = report.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        // Pressing send with no reason chosen leaves the dialog open.
        send.performClick();
        assertTrue("a reason is required", report.isShowing());
        // With Spam ticked and a comment typed, the report sends the reason's code 5 as reasons
        // and the comment as message.
        TestSupport.findText(report.getWindow().getDecorView(), "Spam").performClick();
        ((EditText) report.findViewById(R.id.edt_comment)).setText("Fake brand");
        send.performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows(page.getString(R.string.reason_submit_success)));
        ApiServer.Recorded reported = api.last("subscription/search/createreportreason");
        assertEquals("5", reported.form.get("reasons"));
        assertEquals("Fake brand", reported.form.get("message"));
        assertEquals("42", reported.form.get("StickerId"));
    }

    @Test
    public void stickOrderAndEditOpenTheirScreens() throws Exception {
        ProductStickerInformationActivity page = open(ProductStickerInformationActivity.class, 15001, "SHOW", PRODUCT);

        // Stick starts the project-pinning screen for a result with request code 1001, passing the
        // ids as strings. The image extra is the first image path with a base URL in front of it.
        click(page, R.id.btnStick);
        ShadowActivity.IntentForResult pin = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PinStickersToProjectActivity.class.getName(), pin.intent.getComponent().getClassName());
        assertEquals(1001, pin.requestCode);
        assertEquals("42", pin.intent.getStringExtra("stickerId"));
        assertEquals("9", pin.intent.getStringExtra("subscriberId"));
        assertEquals("15001", pin.intent.getStringExtra("stickerTypeId"));
        assertEquals("Oak Chair", pin.intent.getStringExtra("stickerName"));
        assertEquals("https://staging-media.app.example/st/1.jpg", pin.intent.getStringExtra("stickerImg"));
        // A RESULT_OK returned for that request shows the stuck toast.
        shadowOf(page).receiveResult(pin.intent, Activity.RESULT_OK, null);
        assertEquals(page.getString(R.string.sticked_sucess), ShadowToast.getTextOfLatestToast());

        // Order opens the enquiry dialog fragment under the tag ENQUIRE.
        click(page, R.id.btnOrder);
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("ENQUIRE") instanceof EnquireDialogFragment);

        // Opened with isMyiSticker, the same answer hides Stick and the like icon. Edit then opens
        // the product editor with the id and is_edit set, and an emptytempfoldernew request is
        // expected as well.
        ProductStickerInformationActivity mine = open(ProductStickerInformationActivity.class, 15001, "isMyiSticker", PRODUCT);
        assertEquals(View.GONE, mine.findViewById(R.id.btnStick).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_like).getVisibility());
        click(mine, R.id.btnEdit);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateProductStickerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(42, edit.getIntExtra("iStickerId", 0));
        assertTrue(edit.getBooleanExtra("is_edit", false));
        TestSupport.waitUntil(() -> api.last("is/productsticker/emptytempfoldernew") != null);
    }

    @Test
    public void otherTypesShowTheSamePageWithoutTheProductParts() throws Exception {
        // With type 15003, the page labels the sticker Design, hides prices and product details,
        // and lists no dealers even though the answer has two. bySelf 1 makes Edit open the design
        // editor.
        String design = PRODUCT.replace("\"bySelf\":0", "\"bySelf\":1").replace("Oak Chair", "Loft Living");
        StickerInformationActivity page = open(StickerInformationActivity.class, 15003, "SHOW", design);

        assertEquals("15003", api.last(DETAILS).form.get("stickertype"));
        assertShows(page, "Loft Living", "Design", "Furniture", "Solid oak.", "Connect");
        for (int id : new int[]{R.id.relPrices, R.id.product_details}) {
            assertEquals(View.GONE, page.findViewById(id).getVisibility());
        }
        click(page, R.id.view_seller_dealer_info);
        assertShows(page, "Woodline Ltd");
        assertNull("no dealers", TestSupport.findText(page, "Dealer One"));

        click(page, R.id.btnEdit);
        assertEquals("the server says it is my own", CreateDesignStickerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failuresShowAMessage() throws Exception {
        // No details answer is scripted for this first build, so the page shows the
        // invalid-response message.
        Intent intent = new Intent(app, ProductStickerInformationActivity.class).putExtra("iStickerId", 42)
                .putExtra("iStickerType", 15001).putExtra("SHOW", true);
        Robolectric.buildActivity(ProductStickerInformationActivity.class, intent).setup();
        TestSupport.waitUntil(() -> TestSupport.dialogShows(app.getString(R.string.alert_msg_invalid_response)));

        // With no active network, the page shows the no-internet message right away and keeps its
        // content hidden. After api.clear, no details request is recorded, even once time has
        // advanced.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        api.clear();
        ProductStickerInformationActivity offline = Robolectric.buildActivity(ProductStickerInformationActivity.class, intent).setup().get();
        assertTrue(TestSupport.dialogShows(app.getString(R.string.alert_msg_no_internet)));
        assertEquals(View.GONE, offline.findViewById(R.id.content).getVisibility());
        TestSupport.advance(500);
        assertNull(api.last(DETAILS));
    }
}
