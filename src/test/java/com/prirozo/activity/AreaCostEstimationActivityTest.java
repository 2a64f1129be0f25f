/*
 * Tests the area cost estimate screen under Robolectric against the local ApiServer. setUp resets
 * the device and server through TestSupport.api, answers the estimate endpoint with two spaces of
 * eight rows each, and opens the activity with a project and area ids in its extras. It then waits
 * until the progress bar is gone, so every test starts from a loaded list. The tests check the
 * request bodies that ApiServer records, the list and its pinned heading, and the quantity dialog,
 * which must either send an update and reload or refuse the value.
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
import com.prirozo.customwidgets.StickyLayoutManager;
import com.prirozo.customwidgets.helper.StickyHeaderHelper;
import com.prirozo.device.ApiServer;
import com.prirozo.models.AreaFilterModel;
import com.prirozo.util.AppPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AreaCostEstimationActivityTest {

    /**
     * Tests both answer this path and count the requests made to it: a second request is how they
     * tell that the estimate reloaded after a save.
     */
    private static final String ESTIMATE = "reports/report/getareacostestimate";
    private ApiServer api;
    private AreaCostEstimationActivity activity;

    /**
     * Builds the inside of a JSON array, without brackets, holding count rows with ids first to
     * first+count-1, each with price 10, quantity 2 and areaPinId "ap" plus the id; rows(21, 8)
     * gives ids 21..28, so that space totals 8 x 2 x 10 = 160.
     */
    private static String rows(int first, int count) {
        StringBuilder rows = new StringBuilder();
        for (int id = first; id < first + count; id++) {
            // Every row but the first is preceded by a comma, so the joined text is a valid array
            // once the caller wraps it in [ ].
            rows.append(id > first ? "," : "").append("{\"stickerId\":").append(id).append(",\"areaPinId\":\"ap").append(id)
                    .append("\",\"name\":\"Item").append(id).append("\",\"isApproved\":1,\"price\":10,\"quantity\":2,")
                    .append("\"priceBasedOn\":{\"code\":1,\"name\":\"Piece\"},\"thumbImageUrl\":\"t/").append(id).append(".jpg\"}");
        }
        return rows.toString();
    }

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        // Thumbnail loads of t/<id>.jpg go to the recording downloader, which fails them at once
        // instead of going to the network.
        TestSupport.images();
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok");
        // The answer is registered before launch because the activity asks for the estimate while
        // starting; Kitchen gets ids 21 to 28 and Hall gets 31 to 38.
        api.answer(ESTIMATE, "{\"code\":0,\"data\":[{\"areaname\":\"Kitchen\",\"premiumplan\":true,\"stickers\":[" + rows(21, 8)
                + "]},{\"areaname\":\"Hall\",\"premiumplan\":true,\"stickers\":[" + rows(31, 8) + "]}]}");
        // As the spaces tab's cost button opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaCostEstimationActivity.class);
        Bundle bundle = new Bundle();
        // Project id 7 is what the first test expects as projectId in the estimate request.
        bundle.putParcelable("project_detail", ProjectActivityTest.project(7, "My Home"));
        // The area ids are passed as a JSON array string, and the first test expects the same
        // array back as areaId.
        bundle.putString(AreaCostEstimationActivity.KEY_AREA_IDS, "[\"3\",\"4\"]");
        bundle.putParcelableArrayList(AreaCostEstimationActivity.KEY_AREA_LIST, new ArrayList<AreaFilterModel>());
        intent.putExtras(bundle);
        activity = Robolectric.buildActivity(AreaCostEstimationActivity.class, intent).setup().get();
        // The progress bar going GONE marks the end of the first load; the extra 20 ms lets work
        // posted after it run.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        TestSupport.advance(20);
    }

    @Test
    public void eachSpaceShowsItsTotalAboveItsRowsAndTheHeadingSticks() throws Exception {
        JSONObject load = TestSupport.lastBody(api, ESTIMATE);
        assertEquals(7, load.getInt("projectId"));
        assertEquals("[\"3\",\"4\"]", load.getJSONArray("areaId").toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // 18 matches one heading for each of the two spaces plus the 8 + 8 sticker rows.
        assertEquals(18, list.getAdapter().getItemCount());
        assertNotNull(TestSupport.findText(activity, "Kitchen Cost Estimate:"));
        // The Kitchen total: eight rows, each 2 x 10.
        assertNotNull("eight rows of 2 x 10", TestSupport.findText(activity, "INR 160.0"));

        // Scrolling far past the end puts Hall's rows at the top, so the pinned heading must have
        // switched to Hall.
        list.scrollBy(0, 10000);
        // headerHelper is private to StickyLayoutManager, so the pinned heading view is reached by
        // reflection.
        Field helper = StickyLayoutManager.class.getDeclaredField("headerHelper");
        helper.setAccessible(true);
        View pinned = ((StickyHeaderHelper) helper.get(list.getLayoutManager())).getHeaderView();
        assertEquals("Hall Cost Estimate:", ((TextView) pinned.findViewById(R.id.txtProjectCost)).getText().toString());
    }

    @Test
    public void aRowsQuantityIsSavedAndTheEstimateReloads() throws Exception {
        api.answer("subscription/workbench/updateareaistickerquantity", "{\"code\":0}");
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // Position 1 is the first row under the Kitchen heading, sticker 21, which is why the
        // update is expected to carry ap21 and 21.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtQty).performClick();
        TestSupport.advance(20);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtQuantity)).setText("5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The test waits for the second estimate request, not the update, because the reload
        // follows the update's answer.
        TestSupport.waitUntil(() -> api.requests(ESTIMATE).size() == 2);
        JSONObject body = TestSupport.lastBody(api, "subscription/workbench/updateareaistickerquantity");
        assertEquals("ap21", body.getString("areaPinId"));
        assertEquals(21, body.getInt("stickerId"));
        assertEquals(5, body.getInt("quantity"));
        // Price 10 and priceBased 1 are the row's price and its priceBasedOn code, sent back
        // unchanged next to the new quantity.
        assertEquals(10, body.getInt("price"));
        assertEquals(1, body.getInt("priceBased"));
    }

    @Test
    public void aQuantityTooLargeForAWholeNumberShowsTheQuantityMessage() throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtQty).performClick();
        TestSupport.advance(20);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtQuantity)).setText("99999999999");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.advance(20);

        // The dialog stays open with the message showing, no update goes out, and the estimate is
        // still loaded only once.
        assertTrue(dialog.isShowing());
        assertNotNull(TestSupport.findText(activity, activity.getString(R.string.quantity_validation)));
        assertEquals(0, api.requests("subscription/workbench/updateareaistickerquantity").size());
        assertEquals(1, api.requests(ESTIMATE).size());
    }
}
