/*
 * Exercises the more-actions sheet on the cards of the project's first tab, checking each action
 * through the request it sends or the intent it starts. setUp answers the sticker list with two
 * stickers. Sticker 11 (card 0) has a seller id, a seller email and a detail link but no note.
 * Sticker 12 (card 1) has an existing note and is already shortlisted. openSheet and openNotes are
 * also used by the space tab test, so their wait conditions matter to both files.
 */
package com.prirozo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.fragment.ProjectFragment;
import com.prirozo.fragment.StickerMoreDialogFragment;
import com.prirozo.util.AppPreferences;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sheet of actions on a sticker pinned to a project. */
@RunWith(RobolectricTestRunner.class)
public class ProjectStickerActionsTest {

    private ApiServer api;
    private ProjectActivity activity;
    private View page;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        TestSupport.images();
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok");
        // Sticker 11's extra fields feed the add-notes request and the mail intent; sticker 12's
        // note and approval flag select the edit path and the remove-from-shortlist label.
        api.answer(STICKERS, "{\"code\":0,\"data\":["
                + sticker(11, 15001, "Lamp", ",\"subscriberId\":\"s5\",\"email\":\"seller@shop.test\",\"by_self\":0,\"detailUrl\":\"https://shop.test/11\"") + ","
                + sticker(12, 15003, "Loft", ",\"notes\":\"old\",\"isApproved\":1") + "]}");
        activity = ProjectActivityTest.open(api, project(7, "My Home"));
        page = page(activity, ProjectFragment.class);
    }

    /** Taps the card's more button and returns the sheet's view. */
    static View openSheet(final ProjectActivity activity, View card) throws Exception {
        card.findViewById(R.id.imgMore).performClick();
        // A one-slot array lets the polling lambda hand the view out, since a lambda can't assign
        // a local variable. The sheet counts as open only once its fragment has a view, and if
        // several sheet fragments are attached, the last one in the manager's list wins.
        final View[] sheet = new View[1];
        TestSupport.waitUntil(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof StickerMoreDialogFragment && fragment.getView() != null) {
                    sheet[0] = fragment.getView();
                }
            }
            return sheet[0] != null;
        });
        return sheet[0];
    }

    /** Picks Note on the card's sheet and returns the notes field once the dialog shows text. */
    static EditText openNotes(ProjectActivity activity, View card, String shown) throws Exception {
        TestSupport.findText(openSheet(activity, card), "Note").performClick();
        // shown is the text that proves the dialog is ready: the Save label for a sticker without
        // a note, or the existing note when editing. The field is then taken from the latest
        // dialog.
        TestSupport.waitUntil(() -> TestSupport.dialogShows(shown));
        return ShadowDialog.getLatestDialog().findViewById(R.id.edtNotes);
    }

    @Test
    public void shortlistTogglesAndTheHistoryShows() throws Exception {
        api.answer("subscription/workbench/approvepinnedisticker", "{\"code\":0,\"message\":\"Shortlisted\"}");
        api.answer("subscription/workbench/getapprovalhistory",
                "{\"code\":0,\"data\":[{\"name\":\"Asha\",\"date\":\"2019-01-02\",\"status\":\"Approved\"}]}");

        // Card 1 is already shortlisted, so its sheet offers removal; card 0 is not, so its sheet
        // offers Shortlist.
        assertNotNull(TestSupport.findText(openSheet(activity, card(page, 1)), "Remove from Shortlist"));
        TestSupport.findText(openSheet(activity, card(page, 0)), "Shortlist").performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows("Shortlisted"));
        // The body carries project 7, sticker 11 and pin p11, with isApproved 1 for shortlisting.
        JSONObject body = TestSupport.lastBody(api, "subscription/workbench/approvepinnedisticker");
        assertEquals(7, body.getInt("projectId"));
        assertEquals(11, body.getInt("stickerId"));
        assertEquals("p11", body.getString("pinId"));
        assertEquals(1, body.getInt("isApproved"));
        // Once the call returns, the card's approval icon gets a drawable, which the test waits
        // for.
        TestSupport.waitUntil(() -> ((ImageView) card(page, 0).findViewById(R.id.imgApprove)).getDrawable() != null);

        TestSupport.findText(openSheet(activity, card(page, 0)), "Approval History").performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows("Asha"));
        assertTrue(TestSupport.dialogShows("Approved"));
        body = TestSupport.lastBody(api, "subscription/workbench/getapprovalhistory");
        assertEquals(11, body.getInt("stickerId"));
        assertEquals("p11", body.getString("pinId"));
    }

    @Test
    public void aNoteIsAddedWhereThereIsNoneAndEditedWhereThereIsOne() throws Exception {
        api.answer("subscription/workbench/savepinninginfomobile", "{\"code\":0}");
        api.answer("subscription/workbench/updatenotes", "{\"code\":0}");

        // Card 0 has no note, so saving goes to savepinninginfomobile. That request takes the
        // project and the notes as arrays, the sticker id as a string and the seller id from
        // subscriberId s5.
        EditText notes = openNotes(activity, card(page, 0), "Save");
        notes.setText("Paint it blue");
        notes.getRootView().findViewById(R.id.save_action).performClick();
        TestSupport.waitUntil(() -> "Notes added successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject body = TestSupport.lastBody(api, "subscription/workbench/savepinninginfomobile");
        assertEquals("[7]", body.getJSONArray("projectId").toString());
        assertEquals("[\"Paint it blue\"]", body.getJSONArray("notes").toString());
        assertEquals("11", body.getString("stickerId"));
        assertEquals("s5", body.getString("saleschannel_userId"));

        // Card 1 already holds the note old, so the dialog opens with it, and saving goes to
        // updatenotes with plain string fields keyed by pin p12.
        notes = openNotes(activity, card(page, 1), "old");
        notes.setText("new");
        notes.getRootView().findViewById(R.id.save_action).performClick();
        TestSupport.waitUntil(() -> "Notes updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        body = TestSupport.lastBody(api, "subscription/workbench/updatenotes");
        assertEquals("7", body.getString("projectId"));
        assertEquals("new", body.getString("notes"));
        assertEquals("p12", body.getString("pinId"));
    }

    @Test
    public void aNoteTheServerFailsToSaveSaysSo() throws Exception {
        // No save endpoint is answered, so both the add path and the edit path must end in the
        // same glitch toast.
        String failed = activity.getString(R.string.temporary_glitch);
        EditText notes = openNotes(activity, card(page, 0), "Save");
        notes.setText("Paint it blue");
        notes.getRootView().findViewById(R.id.save_action).performClick();
        TestSupport.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        // Clears the toast record so the second wait can't pass on the first failure's toast.
        ShadowToast.reset();
        notes = openNotes(activity, card(page, 1), "old");
        notes.setText("new");
        notes.getRootView().findViewById(R.id.save_action).performClick();
        TestSupport.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNoteSavedOfflineIsSentOnRetry() throws Exception {
        api.answer("subscription/workbench/savepinninginfomobile", "{\"code\":0}");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored after the offline attempt.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        EditText notes = openNotes(activity, card(page, 0), "Save");
        notes.setText("Paint it blue");
        // Going offline just before Save raises the no-internet dialog. Its positive button
        // retries once the connection is back, and the retry must send the text typed earlier.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        notes.getRootView().findViewById(R.id.save_action).performClick();
        TestSupport.advance(20);
        assertTrue(TestSupport.dialogShows(activity.getString(R.string.alert_msg_no_internet)));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> "Notes added successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject body = TestSupport.lastBody(api, "subscription/workbench/savepinninginfomobile");
        assertEquals("[\"Paint it blue\"]", body.getJSONArray("notes").toString());
        assertEquals("11", body.getString("stickerId"));
    }

    @Test
    public void unpinAsksFirstThenTakesTheStickerOut() throws Exception {
        api.answer("subscription/workbench/unpinnew", "{\"code\":0}");

        TestSupport.findText(openSheet(activity, card(page, 0)), "Unstick").performClick();
        // Checked before waiting for the confirmation: the first tap must not send the unpin
        // request.
        assertNull("nothing is sent before the user confirms", api.last("subscription/workbench/unpinnew"));
        TestSupport.waitUntil(() -> TestSupport.findText(activity, "Yes") != null);
        TestSupport.findText(activity, "Yes").performClick();

        RecyclerView grid = page.findViewById(R.id.recyclerView);
        // The grid drops from two cards to one once the server accepts; the request names pin p11,
        // project 7 and sticker 11.
        TestSupport.waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        JSONObject body = TestSupport.lastBody(api, "subscription/workbench/unpinnew");
        assertEquals("p11", body.getString("pinId"));
        assertEquals(7, body.getInt("projectId"));
        assertEquals(11, body.getInt("stickerId"));
    }

    @Test
    public void mailGoesToTheSellerAndStickOpensTheSpacePicker() throws Exception {
        // Registers an app that answers mailto SENDTO intents, so the mail launch has something to
        // resolve to.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);

        assertNull("a sticker without a seller email has no mail row",
                TestSupport.findText(openSheet(activity, card(page, 1)), "Mail the Seller"));
        // The mail intent addresses the seller email from the fixture and puts the sticker's
        // detail link in the body text.
        TestSupport.findText(openSheet(activity, card(page, 0)), "Mail the Seller").performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("seller@shop.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("https://shop.test/11", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Stick to Space opens the space picker with the project, sticker and pin ids and the
        // country and name strings from the sticker fixture.
        TestSupport.findText(openSheet(activity, card(page, 0)), "Stick to Space").performClick();
        Intent stick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PinStickerToAreaActivity.class.getName(), stick.getComponent().getClassName());
        assertEquals(7, stick.getIntExtra("projectId", 0));
        assertEquals("11", stick.getStringExtra("stickerId"));
        assertEquals("p11", stick.getStringExtra("pinId"));
        assertEquals("Acme, India", stick.getStringExtra("stickerCountry"));
        assertEquals("Lamp Type", stick.getStringExtra("stickerName"));
    }
}
