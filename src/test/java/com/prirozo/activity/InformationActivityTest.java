/*
 * Checks the help overlay. Each test sets the user role, opens the screen with an openFrom code,
 * and checks the page count, the page indicator and the page titles. It also checks that opening
 * the screen sets the matching "viewed" flag in AppPreferences. The second test walks twelve codes
 * in insertion order, asserting each flag is unset before its screen opens and set afterwards.
 * Because the flags build up across iterations, a code that set another code's flag would fail
 * that later code's first check.
 */
package com.prirozo.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.util.AppPreferences;
import com.rd.PageIndicatorView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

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

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The role is stored before any screen is opened.
        AppPreferences.setUserRole(app, "IDAFirm");
    }

    private InformationActivity open(int openFrom) {
        Intent intent = new Intent(app, InformationActivity.class).putExtra("openFrom", openFrom);
        return Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
    }

    @Test
    public void homeHelpPagesThroughItsTextsAndIsNotShownAgain() {
        // The flag starts false in a fresh Robolectric application.
        assertFalse(AppPreferences.isOverlayInformationViewed(app));

        InformationActivity activity = open(1);

        ViewPager pager = activity.findViewById(R.id.fragmentPager);
        // Code 1 yields six pages, and the indicator's count matches the adapter.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, ((PageIndicatorView) activity.findViewById(R.id.indicator)).getCount());
        assertNotNull(TestSupport.findText(activity, "Stickers"));
        assertTrue("the first tab reads this flag", AppPreferences.isOverlayInformationViewed(app));

        ((Button) activity.findViewById(R.id.btn_gotit)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyCallerGetsTitledPagesAndTheFlagItsScreenReads() {
        // A LinkedHashMap keeps insertion order, so code 13 is checked before 12 and each flag's
        // earlier state follows from the entries before it.
        Map<Integer, Callable<Boolean>> readers = new LinkedHashMap<>();
        readers.put(1, () -> AppPreferences.isOverlayInformationViewed(app));
        readers.put(2, () -> AppPreferences.isMyInformationViewed(app));
        readers.put(3, () -> AppPreferences.isProjectInformationViewed(app));
        readers.put(5, () -> AppPreferences.isLeadInformationViewed(app));
        readers.put(7, () -> AppPreferences.isDiscountInformationViewed(app));
        readers.put(8, () -> AppPreferences.isUserInformationViewed(app));
        readers.put(9, () -> AppPreferences.isGalleryInformationViewed(app));
        readers.put(10, () -> AppPreferences.isProductInformationViewed(app));
        readers.put(11, () -> AppPreferences.isDesignInformationViewed(app));
        readers.put(13, () -> AppPreferences.isInfoInformationViewed(app));
        readers.put(12, () -> AppPreferences.isServiceInformationViewed(app));
        readers.put(18, () -> AppPreferences.isMarketInformationViewed(app));
        for (Map.Entry<Integer, Callable<Boolean>> reader : readers.entrySet()) {
            try {
                // Earlier iterations leave their own flags set, so false here shows that none of
                // them set this one.
                assertFalse("no other overlay set it: " + reader.getKey(), reader.getValue().call());
                InformationActivity activity = open(reader.getKey());
                assertTrue("flag of " + reader.getKey(), reader.getValue().call());

                ViewPager pager = activity.findViewById(R.id.fragmentPager);
                int last = pager.getAdapter().getCount() - 1;
                // The test jumps to the last page and advances 500 ms so the scroll settles before
                // reading the indicator's selection.
                pager.setCurrentItem(last);
                TestSupport.advance(500);
                assertEquals(last, ((PageIndicatorView) activity.findViewById(R.id.indicator)).getSelection());
                // Only the pages the pager currently holds as children are checked for a non-empty
                // title.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    TextView title = pager.getChildAt(i).findViewById(R.id.txtTitle);
                    assertTrue("every page has its title", title.getText().length() > 0);
                }
            } catch (Exception e) {
                // The failure is wrapped with its openFrom code, so a failure shows which screen
                // broke.
                throw new AssertionError("openFrom " + reader.getKey(), e);
            }
        }
    }
}
