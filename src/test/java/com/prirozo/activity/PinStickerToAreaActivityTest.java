/*
 * Exercises the screen that pins one sticker to spaces (areas) of a project. open() passes the
 * project, sticker and pin ids that the sticker sheet would pass, then waits for the progress bar
 * to hide once the area list has loaded. TWO_AREAS holds one space that already has the sticker,
 * with a saved quantity, customisation flag and notes, and one space that does not. The tests
 * cover ticking a space, editing a pinned space's customisation, quantity validation, creating a
 * first space, and hitting the space limit.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinStickerToAreaActivityTest {

    /**
     * These endpoint paths are used both to script answers and to read back the recorded requests.
     */
    private static final String LIST = "subscription/workbench/getarealist";
    private static final String PIN = "subscription/workbench/pintoarea";
    private static final String CREATE = "subscription/workbench/saveareaonmobile";
    /**
     * Kitchen (id 3) is pinned, with areaPinId ap3, quantity 2, customization 1 and notes Matte.
     * Hall (id 4) is not pinned and has none of these values.
     */
    private static final String TWO_AREAS = "{\"code\":0,\"data\":["
            + "{\"id\":\"3\",\"name\":\"Kitchen\",\"isPinned\":1,\"areaPinId\":\"ap3\",\"quantity\":2,\"customization\":1,\"notes\":\"Matte\"},"
            + "{\"id\":\"4\",\"name\":\"Hall\",\"isPinned\":0}]}";
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        TestSupport.images();
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok");
    }

    /** Opens the screen as the sticker sheet's "Stick to Space" does. */
    private PinStickerToAreaActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinStickerToAreaActivity.class);
        intent.putExtra("projectId", 7);
        intent.putExtra("stickerId", "11");
        intent.putExtra("pinId", "p11");
        intent.putExtra("stickerImg", "img/11.jpg");
        intent.putExtra("stickerCountry", "Acme, India");
        intent.putExtra("stickerName", "Lamp Type");
        intent.putExtra("stickerType", "Product");
        final PinStickerToAreaActivity activity = Robolectric.buildActivity(PinStickerToAreaActivity.class, intent).setup().get();
        // The progress bar hides once loading is over. The short advance then lets rows bind
        // before row() looks them up.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        TestSupport.advance(20);
        return activity;
    }

    /**
     * Returns the bound row at a position. The holder lookup returns null for a row that is not
     * laid out, so that case ends in a NullPointerException.
     */
    private static View row(PinStickerToAreaActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view_projects)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tickingASpacePinsTheStickerToIt() throws Exception {
        api.answer(LIST, TWO_AREAS);
        api.answer(PIN, "{\"code\":0}");
        final PinStickerToAreaActivity activity = open();
        // The list request is form data: stickerId comes from the "11" extra, and projectId from
        // the int extra 7, sent as text.
        assertEquals("11", api.last(LIST).form.get("stickerId"));
        assertEquals("7", api.last(LIST).form.get("projectId"));
        CheckBox kitchen = row(activity, 0).findViewById(R.id.chkBox);
        assertTrue("a space that holds the sticker shows ticked", kitchen.isChecked());
        // A pinned space is also disabled, so it cannot be unticked from this screen.
        assertFalse(kitchen.isEnabled());

        // Ticking Hall pins with the defaults: quantity 1, customization 0 and no notes.
        row(activity, 1).findViewById(R.id.chkBox).performClick();
        TestSupport.waitUntil(() -> activity.getString(R.string.sticker_area_done).equals(ShadowToast.getTextOfLatestToast()));
        // The pin body is JSON. Project and sticker ids come back as the numbers 7 and 11, while
        // areaId is an array holding the id string "4".
        JSONObject body = TestSupport.lastBody(api, PIN);
        assertEquals(7, body.getInt("projectId"));
        assertEquals(11, body.getInt("stickerId"));
        assertEquals("[\"4\"]", body.getJSONArray("areaId").toString());
        assertEquals(1, body.getInt("quantity"));
        assertEquals(0, body.getInt("customization"));
        assertEquals("p11", body.getString("pinId"));
        // After a successful pin, the list is fetched a second time.
        TestSupport.waitUntil(() -> api.requests(LIST).size() == 2);
    }

    @Test
    public void aSpacesCustomisationIsSavedWithThePin() throws Exception {
        api.answer(LIST, TWO_AREAS);
        api.answer(PIN, "{\"code\":0}");
        PinStickerToAreaActivity activity = open();

        // The notes icon on the pinned Kitchen row opens a dialog filled from that space's saved
        // values: quantity 2, notes Matte and the customisation switch on.
        row(activity, 0).findViewById(R.id.imgNotes).performClick();
        TestSupport.advance(20);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText quantity = dialog.findViewById(R.id.edtQuantity);
        EditText notes = dialog.findViewById(R.id.edtNotes);
        assertEquals("2", quantity.getText().toString());
        assertEquals("Matte", notes.getText().toString());
        assertTrue(((Switch) dialog.findViewById(R.id.switchCR)).isChecked());
        quantity.setText("5");
        notes.setText("Gloss");
        // Saving sends a pin for area 3 with the edited quantity and notes, plus Kitchen's
        // areaPinId ap3.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TestSupport.waitUntil(() -> api.last(PIN) != null);
        JSONObject body = TestSupport.lastBody(api, PIN);
        assertEquals("[\"3\"]", body.getJSONArray("areaId").toString());
        assertEquals(5, body.getInt("quantity"));
        assertEquals(1, body.getInt("customization"));
        assertEquals("Gloss", body.getString("notes"));
        assertEquals("ap3", body.getString("areaPinId"));
    }

    @Test
    public void aCustomisedQuantityTooLargeForAWholeNumberIsRejected() throws Exception {
        api.answer(LIST, TWO_AREAS);
        api.answer(PIN, "{\"code\":0}");
        PinStickerToAreaActivity activity = open();

        row(activity, 0).findViewById(R.id.imgNotes).performClick();
        TestSupport.advance(20);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtQuantity)).setText("99999999999");
        // 99999999999 is larger than Integer.MAX_VALUE (2147483647), so it cannot be read as an
        // int. The screen shows the quantity message, keeps the dialog open and sends no pin.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.advance(20);

        assertTrue(TestSupport.dialogShows(activity.getString(R.string.quantity_validation)));
        assertTrue(dialog.isShowing());
        assertEquals(0, api.requests(PIN).size());
    }

    @Test
    public void aFirstSpaceIsNamedMySpaceAndTheListReloads() throws Exception {
        // An empty list prefills the name field with "My Space".
        api.answer(LIST, "{\"code\":0,\"data\":[]}");
        api.answer(CREATE, "{\"code\":0}");
        final PinStickerToAreaActivity activity = open();
        assertEquals("My Space", ((EditText) activity.findViewById(R.id.edt_project_name)).getText().toString());

        // Creating a space sends the name and the project id with an empty id, and the list is
        // then fetched again.
        activity.findViewById(R.id.btn_add_project).performClick();
        TestSupport.waitUntil(() -> api.requests(LIST).size() == 2);
        assertEquals("My Space", api.last(CREATE).form.get("name"));
        assertEquals("7", api.last(CREATE).form.get("projectId"));
        assertEquals("", api.last(CREATE).form.get("id"));
    }

    @Test
    public void atTheSpaceLimitTheUpgradeDialogLeadsToThePlans() throws Exception {
        api.answer(LIST, TWO_AREAS);
        // Code 9 from the create call brings up the upgrade dialog instead of a reload, which is
        // why the list was requested only once.
        api.answer(CREATE, "{\"code\":9}");
        PinStickerToAreaActivity activity = open();
        ((EditText) activity.findViewById(R.id.edt_project_name)).setText("Porch");

        activity.findViewById(R.id.btn_add_project).performClick();
        String message = activity.getString(R.string.alert_dialog_upgrade_to_premium_msg_max_area_added);
        TestSupport.waitUntil(() -> TestSupport.dialogShows(message));
        TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.upgrade_to_premium)).performClick();
        // The dialog's upgrade button opens the plans screen.
        assertEquals(UpgradeToPremiumActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, api.requests(LIST).size());
    }
}
