/*
 * Robolectric tests of the buttons on home feed cards in MainActivity, run against the fake
 * ApiServer and Robolectric's shadows for media players, dialogs and started activities. card()
 * answers the feed search with one sticker, builds the home, stores it in main and returns that
 * card's row once laid out. Tests later use main to find the enquiry DialogFragment by its
 * "ENQUIRE" tag. setUp signs in as Buyer and clears logged analytics events, so lastEvent sees
 * only this test's events. Most actions are checked three ways: the card's icon or text at once,
 * the form or JSON the fake server recorded, and the analytics event or dialog that follows.
 */
package com.prirozo.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.activity.MainActivity;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a feed card's buttons do: like, collect, share, report, enquire. */
@RunWith(RobolectricTestRunner.class)
public class StickerActionsTest {

    private ApiServer api;
    /**
     * Set by card() or by a test that builds the home itself; null before that.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        TestSupport.signIn("Buyer");
        TestSupport.images();
        FirebaseAnalytics.clearLoggedEventsForTest();
    }

    /** The home with one card on its feed, returned once shown. */
    private View card(String sticker) throws Exception {
        // The feed answer uses the string code "success" and a one-item data array.
        api.answer(FeedTest.SEARCH, "{\"code\":\"success\",\"data\":[" + sticker + "]}");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListFragment feed = FeedTest.page(main, 0);
        // A short first page is the last one.
        TestSupport.waitUntil(() -> feed.stickers.size() == 1 && FeedTest.row(feed, 0) != null);
        // Lets work still posted after the first bind run, so the returned row is settled.
        TestSupport.advance(100);
        return FeedTest.row(feed, 0);
    }

    private static int icon(View card, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icon state
        // compares with R.drawable ids.
        return shadowOf(((ImageView) card.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static FirebaseAnalytics.Event lastEvent() {
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getLoggedEventsForTest();
        // Throws when nothing was logged, so call it only after an action that logs an event.
        return events.get(events.size() - 1);
    }

    @Test
    public void pinningACardPlaysThePinSoundUnlessAppSoundIsOff() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener records each MediaPlayer created, so the list size counts sounds that were
        // set up.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        View card = card(TestSupport.sticker(1, 15003, "Hall", 1, "[\"s.jpg\"]", ""));

        card.findViewById(R.id.btnStick).performClick();
        // One tap sets up one player, from spin_jump, and starts it.
        assertEquals(1, players.size());
        assertEquals(R.raw.spin_jump, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        AppPreferences.setAppSound(RuntimeEnvironment.getApplication(), false);
        card.findViewById(R.id.btnStick).performClick();
        // With app sound off the second tap creates no player, so the size stays 1.
        assertEquals(1, players.size());
    }

    @Test
    public void likeAndUnlikeMoveTheCountAndTellTheServer() throws Exception {
        api.answer("subscription/search/setdislikereportreasonmobile", "{\"code\":0}");
        View card = card(TestSupport.sticker(1, 15003, "Hall", 1, "[\"s.jpg\"]", ""));
        // Like and unlike both post here and differ only in the StickerLikes and StickerdisLikes
        // fields.
        String path = "subscription/search/setdislikereportreasonmobile";

        card.findViewById(R.id.iv_like).performClick();
        // The count and icon change before the server answers: 2 Likes with like_h.
        assertNotNull(TestSupport.findText(card, "2 Likes"));
        assertEquals(R.drawable.like_h, icon(card, R.id.iv_like));
        TestSupport.waitUntil(() -> api.last(path) != null);
        // A like sends StickerLikes 1, StickerdisLikes 0, StickerId 1 and the signed-in token, all
        // as strings.
        assertEquals("1", api.last(path).form.get("StickerLikes"));
        assertEquals("0", api.last(path).form.get("StickerdisLikes"));
        assertEquals("1", api.last(path).form.get("StickerId"));
        assertEquals("tok", api.last(path).form.get("securityToken"));
        assertEquals("Like_Sticker", lastEvent().name);

        card.findViewById(R.id.iv_like).performClick();
        // The second tap undoes it: back to the singular "1 Like", and a second request with
        // StickerdisLikes 1.
        assertNotNull(TestSupport.findText(card, "1 Like"));
        TestSupport.waitUntil(() -> api.requests(path).size() == 2);
        assertEquals("1", api.last(path).form.get("StickerdisLikes"));
    }

    @Test
    public void collectingAStickerAddsAtOnceAndRemovesAfterConfirmation() throws Exception {
        api.answer("subscription/search/setfavorite", "{\"code\":0}");
        View card = card(TestSupport.sticker(1, 15003, "Hall", 1, "[\"s.jpg\"]", ""));
        String path = "subscription/search/setfavorite";

        card.findViewById(R.id.iv_fav).performClick();
        // Adding needs no confirmation: the icon turns fav_h at once and the request follows.
        assertEquals(R.drawable.fav_h, icon(card, R.id.iv_fav));
        TestSupport.waitUntil(() -> api.last(path) != null);
        assertEquals("1", api.last(path).form.get("StickerId"));
        assertEquals("Fav_Sticker", lastEvent().name);

        // Lets delayed work from the add run out before the second tap.
        TestSupport.advance(3000);
        card.findViewById(R.id.iv_fav).performClick();
        TestSupport.advance(500);
        String yes = main.getString(R.string.yes);
        // Removal waits for Yes, so the icon is still fav_h here.
        assertEquals("removal waits for Yes", R.drawable.fav_h, icon(card, R.id.iv_fav));
        // The Yes prompt sits inside the card's cordiImg view, not in a dialog; it is found by the
        // string resource.
        TestSupport.findText(card.findViewById(R.id.cordiImg), yes).performClick();
        assertEquals(R.drawable.fav, icon(card, R.id.iv_fav));
        // Removal posts to the same setfavorite path, making a second request.
        TestSupport.waitUntil(() -> api.requests(path).size() == 2);
    }

    @Test
    public void aNameCardIsCollectedAndEnquiredByItsId() throws Exception {
        // This path answers with code 200 and a result array, not the sticker feed's shape; the
        // card's ID arrives as the string "77".
        api.answer("user/user/getallsubscribers", "{\"code\":200,\"result\":[{\"isCard\":1,\"ID\":\"77\","
                + "\"FirmName\":\"Rao Studio\",\"Name\":\"Asha Rao\",\"subscriberCategoryName\":\"Architect\","
                + "\"Country\":\"\",\"CountryFlag\":\"\",\"City\":\"Pune\",\"Email\":\"a@x.example\","
                + "\"LoginLink\":\"\",\"VerificationStatus\":1,\"Website\":\"\",\"isFavourite\":false}]}");
        api.answer("user/user/addcardcollection", "{\"code\":0}");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home feed page 3 lists these name cards.
        ListFragment pros = FeedTest.page(main, 3);
        // A short first page is the last one.
        TestSupport.waitUntil(() -> pros.stickers.size() == 1 && FeedTest.row(pros, 0) != null);
        TestSupport.advance(100);

        View card = FeedTest.row(pros, 0);
        card.findViewById(R.id.iv_fav).performClick();
        assertEquals(R.drawable.fav_h, icon(card, R.id.iv_fav));
        TestSupport.waitUntil(() -> api.last("user/user/addcardcollection") != null);
        // Collecting a card posts cardId 77 and productType 1 to its own path and logs Fav_Card.
        assertEquals("77", api.last("user/user/addcardcollection").form.get("cardId"));
        assertEquals("1", api.last("user/user/addcardcollection").form.get("productType"));
        assertEquals("Fav_Card", lastEvent().name);

        // Set before tapping Enquire, since the form loads projects and services when it opens;
        // the services answer holds no categories.
        api.answer("user/user/addenquiry", "{\"code\":200,\"message\":\"Asha will contact you\"}");
        api.answer("user/user/projects", "{\"code\":200,\"result\":[]}");
        api.answer("is/designsticker/webcategorylistcis", "{\"code\":\"0\",\"data\":{}}");
        card.findViewById(R.id.btnEnquire).performClick();
        TestSupport.advance(100);
        // The enquiry form is a DialogFragment tagged "ENQUIRE" whose dialog is an AlertDialog.
        Dialog form = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ENQUIRE")).getDialog();
        // Both spinners get adapters only after their loads finish, so sending waits for both.
        TestSupport.waitUntil(() -> ((Spinner) form.findViewById(R.id.spnProject)).getAdapter() != null
                && ((Spinner) form.findViewById(R.id.spnService)).getAdapter() != null);
        // The title is "Connect With - " followed by the card's Name field.
        assertEquals("Connect With - Asha Rao", ((android.widget.TextView) form.findViewById(R.id.txtTitle)).getText().toString());
        ((EditText) form.findViewById(R.id.edtMsg)).setText("Hello");
        ((AlertDialog) form).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows("Asha will contact you"));
        JSONObject sent = new JSONObject(api.last("user/user/addenquiry").body);
        // A card enquiry names the card by cardId and sends istickerType 0.
        assertEquals("77", sent.getString("cardId"));
        assertEquals(0, sent.getInt("istickerType"));
    }

    @Test
    public void shareSendsTheStickerLink() throws Exception {
        View card = card(TestSupport.sticker(1, 15003, "Hall", 1, "[\"s.jpg\"]", ""));
        // The more-option button opens a dialog that holds the share and report entries.
        card.findViewById(R.id.iv_more_option).performClick();
        TestSupport.advance(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // SEND is wrapped in a chooser; its text is a fixed phrase followed by a link ending in
        // the sticker id, 1.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Look at this.- https://web.example/s/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportNeedsAReasonAndACommentThenSendsThem() throws Exception {
        // Reason names are shown in the dialog and their codes are sent.
        api.answer("masters/masters/getreportabusereason",
                "{\"code\":\"success\",\"data\":[{\"name\":\"Spam\",\"code\":3},{\"name\":\"Offensive\",\"code\":4}]}");
        // This answer's code 1 is followed by the success dialog, so the report is treated as
        // sent.
        api.answer("subscription/search/createreportreason", "{\"code\":1}");
        View card = card(TestSupport.sticker(1, 15003, "Hall", 1, "[\"s.jpg\"]", ""));
        card.findViewById(R.id.iv_more_option).performClick();
        TestSupport.advance(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows("Offensive"));
        assertEquals("tok", api.last("masters/masters/getreportabusereason").form.get("securityToken"));

        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no reason chosen, the positive button leaves the dialog open.
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("no reason chosen yet", report.isShowing());
        // A reason is chosen by tapping its text in the dialog's decor view.
        TestSupport.findText(report.getWindow().getDecorView(), "Offensive").performClick();
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A reason alone is still refused without a comment.
        assertTrue("no comment yet", report.isShowing());
        ((EditText) report.findViewById(R.id.edt_comment)).setText("Fake brand");
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String path = "subscription/search/createreportreason";
        TestSupport.waitUntil(() -> TestSupport.dialogShows(main.getString(R.string.reason_submit_success)));
        // Choosing Offensive sends its code, 4, as a form string.
        assertEquals("4", api.last(path).form.get("reasons"));
        assertEquals("Fake brand", api.last(path).form.get("message"));
        assertEquals("1", api.last(path).form.get("StickerId"));
    }

    @Test
    public void enquiryAboutAServiceSendsTheFormAndShowsTheAnswer() throws Exception {
        // One project fills the project spinner to 2 entries, so a leading entry comes before the
        // projects; services are keyed by the sticker's category, "15004".
        api.answer("user/user/projects", "{\"code\":200,\"result\":[{\"id\":4,\"project\":\"Villa\"}]}");
        api.answer("is/designsticker/webcategorylistcis",
                "{\"code\":\"0\",\"data\":{\"15004\":[{\"id\":9,\"label\":\"Interior design\"}]}}");
        api.answer("user/user/addenquiry", "{\"code\":200,\"message\":\"The seller will contact you\"}");
        View card = card(TestSupport.sticker(5, 15004, "Styling", 1, "[\"s.jpg\"]", ""));
        // This card's button reads Enquire, and btnOrder opens the same enquiry form.
        assertNotNull(TestSupport.findText(card, "Enquire"));
        card.findViewById(R.id.btnOrder).performClick();
        TestSupport.advance(100);

        DialogFragment enquiry = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ENQUIRE");
        Dialog form = enquiry.getDialog();
        Spinner projects = form.findViewById(R.id.spnProject);
        Spinner services = form.findViewById(R.id.spnService);
        TestSupport.waitUntil(() -> projects.getAdapter() != null && services.getAdapter() != null
                && projects.getAdapter().getCount() == 2 && services.getAdapter().getCount() == 2);
        assertEquals("Connect With - Acme", ((android.widget.TextView) form.findViewById(R.id.txtTitle)).getText().toString());
        // Project types are fetched with GET.
        assertEquals("GET", api.last("user/user/projects").method);
        // Selection 1 is the first loaded entry in each spinner: project 4 and service 9.
        projects.setSelection(1);
        services.setSelection(1);
        ((EditText) form.findViewById(R.id.edtMsg)).setText("Need a quote");
        ((AlertDialog) form).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSupport.waitUntil(() -> api.last("user/user/addenquiry") != null);
        JSONObject sent = new JSONObject(api.last("user/user/addenquiry").body);
        // istickerId goes as the string "5", while istickerType and the picked ids go as numbers.
        assertEquals("5", sent.getString("istickerId"));
        assertEquals(15004, sent.getInt("istickerType"));
        assertEquals(4, sent.getInt("projectTypeId"));
        assertEquals(9, sent.getInt("serviceRequiredId"));
        assertEquals("Need a quote", sent.getString("message"));
        assertEquals("tok", sent.getString("securityToken"));
        TestSupport.waitUntil(() -> TestSupport.dialogShows("The seller will contact you"));
    }

    @Test
    public void anEmptyEnquiryIsRefusedAndTheFormStaysOpen() throws Exception {
        View card = card(TestSupport.sticker(1, 15003, "Hall", 1, "[\"s.jpg\"]", ""));
        card.findViewById(R.id.btnOrder).performClick();
        TestSupport.advance(100);
        AlertDialog form = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ENQUIRE")).getDialog();

        // An empty message is refused with a dialog, the form stays open, and no enquiry request
        // is recorded.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.advance(100);
        assertTrue(TestSupport.dialogShows("Please enter your message"));
        assertTrue("the form stays open", form.isShowing());
        assertNull(api.last("user/user/addenquiry"));
    }

    @Test
    public void aServiceEnquirySendsWithoutProjectTypesWhenTheyFailToLoad() throws Exception {
        // No answers are set for the projects and services paths, which the test treats as failed
        // loads.
        api.answer("user/user/addenquiry", "{\"code\":200,\"message\":\"The seller will contact you\"}");
        View card = card(TestSupport.sticker(5, 15004, "Styling", 1, "[\"s.jpg\"]", ""));
        card.findViewById(R.id.btnOrder).performClick();
        // The wait ensures the form is open and the projects load was tried before sending.
        TestSupport.waitUntil(() -> api.last("user/user/projects") != null);
        AlertDialog form = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ENQUIRE")).getDialog();

        ((EditText) form.findViewById(R.id.edtMsg)).setText("Need a quote");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows("The seller will contact you"));
        JSONObject sent = new JSONObject(api.last("user/user/addenquiry").body);
        // With no project list loaded, projectTypeId is sent as 0.
        assertEquals(0, sent.getInt("projectTypeId"));
        assertEquals("Need a quote", sent.getString("message"));
    }
}
