/*
 * Tests the project cost estimate screen against a canned estimate of two rows. Lamp has price
 * 12.5, quantity 3 and unit Piece, and is not pinned in an area. Rug has price 0, quantity 2 and
 * no unit, and is pinned in an area. setUp opens the screen for project 7, waits for the progress
 * bar to hide, then lets pending UI work run so the rows exist. The tests cover totals, editing
 * through the dialog and the unit picker, the locked quantity of an area-pinned sticker, the
 * approve toggle, the full-screen image, and rejection of an oversized quantity.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.models.PriceBasedOn;
import com.prirozo.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectCostEstimateActivityTest {

    /**
     * A second request on this path shows the estimate reloaded after a save or approval.
     */
    private static final String ESTIMATE = "reports/report/getprojectcostestimate";
    private ApiServer api;
    private ProjectCostEstimateActivity activity;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        TestSupport.images();
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok");
        api.answer(ESTIMATE, "{\"code\":0,\"data\":{\"premiumplan\":true,\"costestimate\":["
                + "{\"stickerId\":11,\"pinId\":\"p11\",\"name\":\"Lamp\",\"isApproved\":\"0\",\"price\":12.5,\"quantity\":3,"
                + "\"priceBasedOn\":{\"code\":1,\"name\":\"Piece\"},\"thumbImageUrl\":\"t/11.jpg\",\"imageUrl\":\"img/11.jpg\",\"pinned_in_area\":\"0\"},"
                + "{\"stickerId\":12,\"pinId\":\"p12\",\"name\":\"Rug\",\"isApproved\":\"1\",\"price\":0,\"quantity\":2,\"pinned_in_area\":\"1\"}]}}");
        // As ProjectFragment's cost button opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectCostEstimateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("project_detail", ProjectActivityTest.project(7, "My Home"));
        intent.putExtras(bundle);
        activity = Robolectric.buildActivity(ProjectCostEstimateActivity.class, intent).setup().get();
        // The progress bar hides once the estimate answer is bound.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // Runs UI tasks queued for the next 20 ms before tests look up rows.
        TestSupport.advance(20);
    }

    /**
     * Throws if the position is not laid out, since the view holder is then null.
     */
    private View row(int position) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowsAndTotalShowAndARowsQuantityPriceAndUnitAreSaved() throws Exception {
        api.answer("subscription/workbench/updateprojectistickerquantity", "{\"code\":0}");
        JSONObject load = TestSupport.lastBody(api, ESTIMATE);
        assertEquals(7, load.getInt("projectId"));
        assertEquals(0, load.getInt("isApproved"));
        assertNotNull(TestSupport.findText(activity, "My Home Cost Estimate:"));
        // The total is 12.5 × 3 = 37.5 for Lamp plus 0 × 2 = 0 for Rug, giving "INR 37.5".
        assertNotNull("the project total", TestSupport.findText(activity, "INR 37.5"));
        assertNotNull("a row shows quantity times price", TestSupport.findText(row(0), "37.5"));
        assertNotNull(TestSupport.findText(row(0), "3 Piece"));
        // A zero price shows "Add Price" instead of an amount.
        assertNotNull(TestSupport.findText(row(1), "Add Price"));

        row(0).findViewById(R.id.txtPrice).performClick();
        TestSupport.advance(20);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The 12.5 price appears in the dialog as "12".
        assertEquals("12", ((EditText) dialog.findViewById(R.id.edtPrice)).getText().toString());
        dialog.findViewById(R.id.item_price_based_on).performClick();
        // The unit picker is started for a result and receives the current unit, Piece.
        Intent unitPicker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PriceBasedOnActivity.class.getName(), unitPicker.getComponent().getClassName());
        assertEquals("Piece", ((PriceBasedOn) unitPicker.getParcelableExtra("price_based_on")).getName());
        Intent picked = new Intent();
        picked.putExtra("price_based_on", new PriceBasedOn(2, "Sq. ft"));
        // Delivering RESULT_OK with a new unit updates the open dialog's label to "Sq. ft".
        shadowOf(activity).receiveResult(unitPicker, android.app.Activity.RESULT_OK, picked);
        assertEquals("Sq. ft", ((TextView) dialog.findViewById(R.id.txt_price_based_on)).getText().toString());

        ((EditText) dialog.findViewById(R.id.edtQuantity)).setText("4");
        ((EditText) dialog.findViewById(R.id.edtPrice)).setText("20");
        // Saving sends the update and then reloads the estimate, so the test waits for the second
        // estimate request.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> api.requests(ESTIMATE).size() == 2);
        JSONObject body = TestSupport.lastBody(api, "subscription/workbench/updateprojectistickerquantity");
        assertEquals("p11", body.getString("pinId"));
        assertEquals(11, body.getInt("stickerId"));
        assertEquals(4, body.getInt("quantity"));
        assertEquals(20, body.getInt("price"));
        // priceBased is the picked unit's code, 2, not the row's original 1.
        assertEquals(2, body.getInt("priceBased"));
    }

    @Test
    public void aStickerPinnedToSpacesKeepsItsQuantity() {
        row(1).findViewById(R.id.txtQty).performClick();
        TestSupport.advance(20);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Rug has pinned_in_area "1", so its quantity field is disabled and the explanatory text
        // is shown.
        assertFalse(dialog.findViewById(R.id.edtQuantity).isEnabled());
        assertTrue(dialog.findViewById(R.id.non_editable_text).isShown());
    }

    @Test
    public void theApproveIconTogglesTheShortlistAndTheImageOpensFullScreen() throws Exception {
        api.answer("subscription/workbench/approvepinnedisticker", "{\"code\":0}");

        // Lamp's isApproved is "0", so the click sends 1 and then reloads the estimate.
        row(0).findViewById(R.id.imgApprove).performClick();
        TestSupport.waitUntil(() -> api.requests(ESTIMATE).size() == 2);
        JSONObject body = TestSupport.lastBody(api, "subscription/workbench/approvepinnedisticker");
        assertEquals(7, body.getInt("projectId"));
        assertEquals(11, body.getInt("stickerId"));
        assertEquals("p11", body.getString("pinId"));
        assertEquals(1, body.getInt("isApproved"));

        TestSupport.advance(20);
        row(0).findViewById(R.id.imgIcon).performClick();
        Intent image = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("img/11.jpg", image.getStringExtra("image"));
    }

    @Test
    public void aQuantityTooLargeForAWholeNumberShowsTheQuantityMessage() {
        row(0).findViewById(R.id.txtQty).performClick();
        TestSupport.advance(20);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtQuantity)).setText("99999999999");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.advance(20);

        // The dialog stays open with the quantity message. No update is sent and the estimate is
        // not reloaded, so its count stays 1.
        assertTrue(dialog.isShowing());
        assertNotNull(TestSupport.findText(activity, activity.getString(R.string.quantity_validation)));
        assertEquals(0, api.requests("subscription/workbench/updateprojectistickerquantity").size());
        assertEquals(1, api.requests(ESTIMATE).size());
    }
}
