/*
 * Robolectric tests of ProjectsFragment placed in a bare AppCompatActivity, run against the fake
 * ApiServer, whose list answers carry a string code "0". Each test checks the form the fragment
 * posts, the rows it shows, the ProjectDetails parcel it hands to ProjectActivity or
 * EditProjectActivity, or its empty state when the list is empty.
 */
package com.prirozo.fragment;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.activity.EditProjectActivity;
import com.prirozo.activity.ProjectActivity;
import com.prirozo.device.ApiServer;
import com.prirozo.models.ProjectDetails;
import com.prirozo.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectsFragmentTest {

    /**
     * Path for the project list; answers and recorded form fields are looked up by it.
     */
    private static final String LIST = "subscription/workbench/listprojects";
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        // Comes back as the securityToken form field.
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok");
    }

    private AppCompatActivity showProjectsTab() {
        // setup() resumes the host before the fragment is added, so the fragment runs its own
        // lifecycle up to resumed.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // android.R.id.content is the activity's root; commitNow makes the fragment's views exist
        // before this method returns.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ProjectsFragment()).commitNow();
        return activity;
    }

    @Test
    public void listsProjectsWithCountsAndOpensTheTappedOne() throws Exception {
        // ID and projectname come back through getProjectId and getProjectTitle; count text is
        // shown as sent.
        api.answer(LIST, "{\"code\":\"0\",\"data\":{\"projects\":["
                + "{\"ID\":7,\"projectname\":\"My Home\",\"count\":\"3 Stickers\",\"isPin\":0},"
                + "{\"ID\":9,\"projectname\":\"Office\",\"count\":\"1 Sticker\",\"isPin\":1}]}}");
        final AppCompatActivity activity = showProjectsTab();
        TestSupport.waitUntil(() -> TestSupport.findText(activity, "Office") != null);

        assertNotNull(TestSupport.findText(activity, "3 Stickers"));
        assertEquals("tok", api.last(LIST).form.get("securityToken"));
        // stickerId and start are sent as empty strings rather than left out.
        assertEquals("", api.last(LIST).form.get("stickerId"));
        assertEquals("", api.last(LIST).form.get("start"));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Position 1 is Office, ID 9, so rows keep the answer's order.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), next.getComponent().getClassName());
        ProjectDetails project = next.getParcelableExtra("project_detail");
        assertEquals(9, project.getProjectId());
        assertEquals("Office", project.getProjectTitle());
    }

    @Test
    public void rowsEditIconOpensTheProjectEditor() throws Exception {
        api.answer(LIST, "{\"code\":\"0\",\"data\":{\"projects\":["
                + "{\"ID\":7,\"projectname\":\"My Home\",\"count\":\"3 Stickers\",\"isPin\":0}]}}");
        final AppCompatActivity activity = showProjectsTab();
        TestSupport.waitUntil(() -> TestSupport.findText(activity, "My Home") != null);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The iv_check view in a row acts as the edit button; isShown also needs every parent
        // visible.
        View edit = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_check);
        assertTrue(edit.isShown());
        edit.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditProjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, ((ProjectDetails) next.getParcelableExtra("project_detail")).getProjectId());
    }

    @Test
    public void noProjectsShowsTheEmptyState() throws Exception {
        api.answer(LIST, "{\"code\":\"0\",\"data\":{\"projects\":[]}}");
        final AppCompatActivity activity = showProjectsTab();
        // The empty state appears only after the answer arrives, so the test waits for the request
        // and for frameNoContent together.
        TestSupport.waitUntil(() -> api.last(LIST) != null
                && activity.findViewById(R.id.frameNoContent).isShown());

        TextView message = activity.findViewById(R.id.txtMsg);
        // The message is checked by its opening words only.
        assertTrue(message.isShown() && message.getText().toString().startsWith("Explore and Save"));
    }
}
