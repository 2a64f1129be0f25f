/*
 * Robolectric tests of the sign-in landing screen: a three-page slider with a page indicator that
 * follows it, the sign-in and sign-up links, and exit on a double back press. setUp builds a fresh
 * SignInActivity for each test. Started activities are read from the application's shadow.
 */
package com.prirozo.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.rd.PageIndicatorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private SignInActivity activity;
    /**
     * Starts are read from the application shadow, and nextActivity pops one per call.
     */
    private ShadowApplication app;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Each call consumes the next recorded start, so consecutive calls match consecutive clicks.
     */
    private String nextActivity() {
        return app.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sliderShowsThreePagesWithTheirTextsAndIndicatorFollows() {
        ViewPager pager = activity.findViewById(R.id.pager);
        PageIndicatorView indicator = activity.findViewById(R.id.indicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, indicator.getCount());
        assertNotNull(TestSupport.findText(activity, "Home Owner"));

        pager.setCurrentItem(2);
        // Advancing 500 lets the page change settle, so the indicator selection and the attached
        // pages are up to date.
        TestSupport.advance(500);

        assertEquals(2, indicator.getSelection());
        // After the pager moves to page 2, its last attached child is expected to hold that page's
        // texts.
        View page = pager.getChildAt(pager.getChildCount() - 1);
        assertNotNull(TestSupport.findText(page, "Seller"));
        assertNotNull(TestSupport.findText(page, "Build your showroom in cloud"));
    }

    @Test
    public void signInSignUpAndPageButtonOpenTheirScreens() {
        ((TextView) activity.findViewById(R.id.tv_signin)).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity());

        ((TextView) activity.findViewById(R.id.tv_signup)).performClick();
        assertEquals(LoginSocialMediaActivity.class.getName(), nextActivity());

        ViewPager pager = activity.findViewById(R.id.pager);
        ((Button) pager.getChildAt(0).findViewById(R.id.btnType)).performClick();
        assertEquals(LoginSocialMediaActivity.class.getName(), nextActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(TestSupport.dialogShows(activity.getString(R.string.double_tap_to_ext_msg)));

        TestSupport.advance(2100);
        activity.onBackPressed();
        assertFalse("the hint expired after 2 s", activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
