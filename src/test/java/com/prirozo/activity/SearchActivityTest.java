/*
 * Tests the search screen: suggestions fetched as the user types, recent searches kept in
 * preferences, and the chosen term returned to the caller under the extra NAME. setUp signs in as
 * a buyer, and each test builds a fresh activity.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static final String SUGGEST = "is/productsticker/autosuggestion";
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        TestSupport.signIn("Buyer");
    }

    @Test
    public void typedTermsBringSuggestionsAndAPickedOneIsReturnedAndRemembered() throws Exception {
        api.answer(SUGGEST, "{\"code\":0,\"data\":[\"Sofa\",\"Sofa bed\"]}");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TestSupport.advance(10);
        // With no stored recent searches the screen shows default terms such as Tiles and hides
        // the recent heading.
        assertNotNull("without recent searches the default terms show", TestSupport.findText(search, "Tiles"));
        assertEquals(View.GONE, search.findViewById(R.id.txtRec).getVisibility());

        ((EditText) search.findViewById(R.id.edtSearch)).setText("so");
        // Typing so and advancing by 300 before waiting lets the request go out; its body carries
        // the term and no securityToken.
        TestSupport.advance(300);
        TestSupport.waitUntil(() -> TestSupport.findText(search, "Sofa bed") != null);
        JSONObject sent = new JSONObject(api.last(SUGGEST).body);
        assertEquals("so", sent.getString("term"));
        assertFalse("the suggestion request carries no token", sent.has("securityToken"));

        ((View) TestSupport.findText(search, "Sofa bed").getParent()).performClick();
        // Picking a suggestion finishes with RESULT_OK, returns the term, and stores it as a
        // one-item JSON array of recent searches.
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("Sofa bed", shadowOf(search).getResultIntent().getStringExtra("NAME"));
        assertEquals("[\"Sofa bed\"]", AppPreferences.getRecentSearch(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void recentSearchesShowNewestFirstAndTheirIconClearsThem() {
        // Stored as lamp then rug, yet the first row reads rug, so the screen shows the stored
        // list in reverse order.
        AppPreferences.setRecentSearch(RuntimeEnvironment.getApplication(), "[\"lamp\",\"rug\"]");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recSearch);
        assertEquals("rug", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        TextView recent = search.findViewById(R.id.txtRec);
        assertEquals(View.VISIBLE, recent.getVisibility());

        // A down touch 5 pixels in from the right edge at mid-height lands where the clear icon
        // sits. The stored list becomes an empty array, and the default terms show again.
        long now = SystemClock.uptimeMillis();
        recent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                recent.getWidth() - 5, recent.getHeight() / 2f, 0));
        assertEquals("[]", AppPreferences.getRecentSearch(RuntimeEnvironment.getApplication()));
        TestSupport.advance(10);
        assertNotNull(TestSupport.findText(search, "Tiles"));
    }

    @Test
    public void doneOnTheKeyboardReturnsTheTypedTerm() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.edtSearch);
        // Padding is trimmed: pressing Done on " oak floor " returns oak floor.
        field.setText(" oak floor ");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("oak floor", result.getStringExtra("NAME"));
    }
}
