/*
 * Robolectric tests drive the project editing screen against a scripted fake API server. setUp
 * answers the area-list endpoint, opens the activity with a parcelled project as its extra, and
 * waits for the header progress bar to hide before any test starts. Each test scripts replies for
 * the endpoints it will hit, clicks an edit or delete icon, answers the dialog that opens, waits
 * for the screen to change, then checks what the server recorded. The helpers rename and confirm
 * act on the most recently shown dialog, so they must be called right after the click that opens
 * it.
 */
package com.prirozo.activity;

import android.app.Activity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProjectActivityTest {

    /**
     * Endpoint that loads the project's spaces. setUp answers it with two spaces: Kitchen (id "3")
     * at position 0 and Hall (id "4") at position 1, and both tests rely on that order.
     */
    private static final String AREAS = "subscription/workbench/getareastickerdetails";
    private ApiServer api;
    private EditProjectActivity activity;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        // The token is stored before the activity is built, so requests made while it is being set
        // up can carry it.
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok");
        // The reply is registered before buildActivity because the activity fetches its areas
        // during setup.
        api.answer(AREAS, "{\"code\":0,\"data\":[{\"id\":\"3\",\"name\":\"Kitchen\"},{\"id\":\"4\",\"name\":\"Hall\"}]}");
        // As ProjectAdapter's edit icon opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProjectActivity.class);
        Bundle bundle = new Bundle();
        // Project id 7 set here is the value later checked in every request body.
        bundle.putParcelable("project_detail", ProjectActivityTest.project(7, "My Home"));
        intent.putExtras(bundle);
        activity = Robolectric.buildActivity(EditProjectActivity.class, intent).setup().get();
        // The progress bar going GONE marks the area load as finished. advance(20) then lets
        // pending UI work run so the rows are laid out.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.pbHeaderProgress).getVisibility() == View.GONE);
        TestSupport.advance(20);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this helper
     * needs the row to be bound first.
     */
    private View row(int position) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the name into the open rename dialog and saves it. */
    private static void rename(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit1)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Presses the positive button of the latest dialog; the delete icons use this to confirm.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theProjectAndItsSpacesAreRenamed() throws Exception {
        api.answer("subscription/workbench/editprojectonmobile", "{\"code\":0}");
        api.answer("subscription/workbench/saveareaonmobile", "{\"code\":0}");
        // The first load sends projectId 7 and an empty areaId array.
        JSONObject load = TestSupport.lastBody(api, AREAS);
        assertEquals(7, load.getInt("projectId"));
        assertEquals(0, load.getJSONArray("areaId").length());
        assertTrue(TestSupport.findText(activity, "Hall") != null);

        // activity.findViewById returns the first imgEdit in the view tree, and here that is the
        // project's own icon, since the request that follows renames the project.
        activity.findViewById(R.id.imgEdit).performClick();
        rename("Villa");
        TestSupport.waitUntil(() -> TestSupport.findText(activity, "Villa") != null);
        JSONObject body = TestSupport.lastBody(api, "subscription/workbench/editprojectonmobile");
        assertEquals(7, body.getInt("ID"));
        assertEquals("Villa", body.getString("ProjectName"));

        // Row 1 is Hall, and its rename dialog opens already filled with the current name.
        row(1).findViewById(R.id.imgEdit).performClick();
        assertEquals("Hall", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit1)).getText().toString());
        rename("Lobby");
        // The lambda advances the clock on every poll so the row can rebind after the save reply
        // arrives.
        TestSupport.waitUntil(() -> {
            TestSupport.advance(20);
            return "Lobby".equals(((TextView) row(1).findViewById(R.id.edtAreaName)).getText().toString());
        });
        // The area save is recorded as form fields rather than JSON, so every value is a string,
        // for example id "4" and projectId "7".
        ApiServer.Recorded area = api.last("subscription/workbench/saveareaonmobile");
        assertEquals("4", area.form.get("id"));
        assertEquals("Lobby", area.form.get("name"));
        assertEquals("7", area.form.get("projectId"));
    }

    @Test
    public void aSpaceAndThenTheProjectAreDeleted() throws Exception {
        api.answer("subscription/workbench/deletearea", "{\"code\":0}");
        api.answer("subscription/workbench/deletemultipleproject", "{\"code\":0}");

        // Deleting row 0 removes Kitchen (areaId "3"), so the adapter drops from two rows to one.
        row(0).findViewById(R.id.imgDelete).performClick();
        confirm();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        JSONObject body = TestSupport.lastBody(api, "subscription/workbench/deletearea");
        assertEquals(7, body.getInt("projectId"));
        assertEquals("3", body.getString("areaId"));

        // The first imgDelete in the tree deletes the project. It sends operation 2 with a
        // one-element projectId array, and the activity then finishes with RESULT_OK.
        activity.findViewById(R.id.imgDelete).performClick();
        confirm();
        TestSupport.waitUntil(() -> activity.isFinishing());
        body = TestSupport.lastBody(api, "subscription/workbench/deletemultipleproject");
        assertEquals(2, body.getInt("operation"));
        assertEquals("[7]", body.getJSONArray("projectId").toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
