/*
 * Robolectric tests for four picker screens: sticker category, design style, price unit and brand.
 * Each screen loads its rows from the fake ApiServer, colours or ticks the choice passed in
 * through the intent, and finishes with RESULT_OK carrying the tapped row as a Parcelable extra.
 * Every test registers its api.answer responses before opening a screen, because the list request
 * goes out during setup. The open helper waits for the first row to render, and chosen taps a row
 * and unwraps the result. The brand test also covers adding and deactivating brands, and the last
 * test checks that a pause and stop during the first load still ends with the list shown.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.models.Brand;
import com.prirozo.models.DesignStyle;
import com.prirozo.models.PriceBasedOn;
import com.prirozo.models.StickerCategory;
import com.prirozo.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerPickersTest {

    /**
     * Fake server shared by all tests: answer registers a canned JSON reply per path, while last
     * and requests return what the screens posted.
     */
    private ApiServer api;
    private Context app;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        app = RuntimeEnvironment.getApplication();
        // Every request form is expected to carry this value as securityToken, as the first
        // assertion of the category test checks.
        AppPreferences.setAccessToken(app, "tok");
    }

    /** Opens the picker with the current choice, as the editors do, once its list has arrived. */
    private <T extends Activity> T open(Class<T> picker, Intent extras, String firstRow) throws Exception {
        // setup() drives the activity through create, start, resume and visible, so the list
        // request has already been sent when this returns.
        T activity = Robolectric.buildActivity(picker, extras).setup().get();
        // Rows arrive asynchronously, so the helper polls until the given label is on screen
        // instead of asserting straight away.
        TestSupport.waitUntil(() -> TestSupport.findText(activity, firstRow) != null);
        return activity;
    }

    /**
     * T is inferred from the assignment target. Callers that use the result directly, as the
     * design style test does, must pass an explicit type witness.
     */
    private static <T extends android.os.Parcelable> T chosen(Activity picker, String row, String key) {
        TestSupport.row(TestSupport.findText(picker, row)).performClick();
        ShadowActivity shadow = shadowOf(picker);
        // A tap must both set RESULT_OK and finish the picker; a result without finishing would
        // leave the picker open over the editor.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(picker.isFinishing());
        return shadow.getResultIntent().getParcelableExtra(key);
    }

    /**
     * Text colour the pickers give the row matching the choice passed in, used as the marker of
     * the current selection.
     */
    private int selectedColor() {
        return ContextCompat.getColor(app, R.color.colorSelectionListItemTextSelected);
    }

    @Test
    public void categoriesOfTheTypeAreGroupedSearchableAndReturned() throws Exception {
        // Reply keyed by sticker type: 15001 holds Furniture (Chairs, Tables) and Lighting
        // (Lamps), and 15003 holds Rooms. Only the type from the intent may be shown.
        api.answer("is/designsticker/webcategorylistcis", "{\"code\":0,\"data\":{"
                + "\"15001\":[{\"id\":1,\"label\":\"Furniture\",\"branch\":[{\"id\":11,\"label\":\"Chairs\",\"parent\":1},"
                + "{\"id\":12,\"label\":\"Tables\",\"parent\":1}]},"
                + "{\"id\":2,\"label\":\"Lighting\",\"branch\":[{\"id\":21,\"label\":\"Lamps\",\"parent\":2}]}],"
                + "\"15003\":[{\"id\":3,\"label\":\"Rooms\",\"branch\":[]}]}}");
        // Current choice is child 12 under parent 1, so the Furniture group should open on its own
        // and Tables should be coloured.
        StickerCategory current = new StickerCategory();
        current.setId(12);
        current.setParentId(1);
        ChooseStickerCategoryActivity picker = open(ChooseStickerCategoryActivity.class,
                new Intent().putExtra("sticker_type", 15001).putExtra("sticker_category", current), "Furniture");
        // Gives posted work time to run, such as expanding the current group, before the
        // assertions below.
        TestSupport.advance(10);

        assertEquals("tok", api.last("is/designsticker/webcategorylistcis").form.get("securityToken"));
        assertNull(TestSupport.findText(picker, "Rooms"));
        assertNotNull("the current category's group is open", TestSupport.findText(picker, "Chairs"));
        assertEquals(selectedColor(), TestSupport.findText(picker, "Tables").getCurrentTextColor());
        assertNull("other groups stay closed", TestSupport.findText(picker, "Lamps"));

        SearchView search = (SearchView) ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        // Passing false filters as the user types without submitting. "lam" matches only Lamps, so
        // the Furniture group drops out.
        search.setQuery("lam", false);
        TestSupport.advance(10);
        assertNull(TestSupport.findText(picker, "Furniture"));

        // The returned category keeps both ids of the tapped child: 21 and its parent 2.
        StickerCategory category = chosen(picker, "Lamps", "sticker_category");
        assertEquals(21, category.getId());
        assertEquals(2, category.getParentId());
    }

    @Test
    public void designStyleAndPriceUnitPickersReturnTheTappedRow() throws Exception {
        api.answer("plan/plan/designselectmobile", "{\"code\":0,\"data\":[{\"code\":4,\"name\":\"Modern\"},{\"code\":5,\"name\":\"Classic\"}]}");
        api.answer("masters/masters/pricebasedonmobile", "{\"code\":0,\"data\":[{\"code\":3,\"name\":\"Per piece\"},{\"code\":7,\"name\":\"Per sq ft\"}]}");

        // Current design style code 5 is Classic, so Classic is coloured while Modern (code 4) is
        // tapped and returned.
        DesignStyleActivity styles = open(DesignStyleActivity.class,
                new Intent().putExtra("design_style", new DesignStyle(5, null)), "Modern");
        assertEquals(selectedColor(), TestSupport.findText(styles, "Classic").getCurrentTextColor());
        assertEquals(4, this.<DesignStyle>chosen(styles, "Modern", "design_style").getCode());

        // Same pattern for price units: code 3 (Per piece) is marked, and tapping Per sq ft
        // returns code 7.
        PriceBasedOnActivity units = open(PriceBasedOnActivity.class,
                new Intent().putExtra("price_based_on", new PriceBasedOn(3, null)), "Per piece");
        assertEquals(selectedColor(), TestSupport.findText(units, "Per piece").getCurrentTextColor());
        assertEquals(7, this.<PriceBasedOn>chosen(units, "Per sq ft", "price_based_on").getCode());
    }

    @Test
    public void brandsAreListedAddedDeactivatedAndChosen() throws Exception {
        api.answer("is/productsticker/brandlist", "{\"code\":0,\"data\":[{\"code\":5,\"name\":\"Acme\"},{\"code\":6,\"name\":\"Birch\"}]}");
        api.answer("plan/plan/createbrandmobile", "{\"code\":0}");
        api.answer("plan/plan/deactivebrandmobile", "{\"code\":0}");
        // Current brand code 6 is Birch, the second row, so only row 1 shows the tick image.
        Brand current = new Brand();
        current.setCode(6);
        BrandActivity brands = open(BrandActivity.class, new Intent().putExtra("brand", current), "Acme");
        TestSupport.advance(10);
        RecyclerView list = brands.findViewById(R.id.recycler_view_brand);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.img_tick).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.img_tick).getVisibility());

        ((EditText) brands.findViewById(R.id.edt_brand_name)).setText("Cedar");
        // After a successful add the screen fetches brandlist again, so a second brandlist request
        // shows that the add completed.
        brands.findViewById(R.id.btn_add_brand).performClick();
        TestSupport.waitUntil(() -> api.requests("is/productsticker/brandlist").size() == 2);
        ApiServer.Recorded added = api.last("plan/plan/createbrandmobile");
        assertEquals("Cedar", added.form.get("brand_name"));
        // A new brand is sent with an empty ID field next to its name, and the name box is cleared
        // afterwards.
        assertEquals("", added.form.get("ID"));
        assertEquals("", ((TextView) brands.findViewById(R.id.edt_brand_name)).getText().toString());

        // Deletes the first row (Acme, code 5). Nothing is sent until the confirmation dialog's
        // positive button is pressed, and a third list fetch follows.
        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> api.requests("is/productsticker/brandlist").size() == 3);
        // The brand code travels as the string "5" in the ID field.
        assertEquals("5", api.last("plan/plan/deactivebrandmobile").form.get("ID"));

        // The returned Brand carries both the code and the name of the tapped row.
        Brand brand = chosen(brands, "Birch", "brand");
        assertEquals(6, brand.getCode());
        assertEquals("Birch", brand.getName());
    }

    @Test
    public void designStylesLoadWhenReturningToThePickerDuringTheFirstLoad() throws Exception {
        api.answer("plan/plan/designselectmobile", "{\"code\":0,\"data\":[{\"code\":4,\"name\":\"Modern\"}]}");
        // The screen is driven step by step, rather than through setup(), so it can be paused
        // while its first request is still in flight.
        ActivityController<DesignStyleActivity> screen = Robolectric.buildActivity(DesignStyleActivity.class).create().start().resume();
        // The request is sent off the main thread, so this spins until the fake server has
        // recorded it.
        while (api.last("plan/plan/designselectmobile") == null) {
            Thread.sleep(10);
        }
        // Leaves the screen before the reply arrives, then lets the server answer while the screen
        // is stopped.
        screen.pause().stop();
        TestSupport.waitUntil(api::allAnswered);
        // Coming back must still show the rows from the earlier reply, and no progress dialog may
        // be left spinning.
        screen.restart().start().resume().visible();

        TestSupport.waitUntil(() -> TestSupport.findText(screen.get(), "Modern") != null);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}
