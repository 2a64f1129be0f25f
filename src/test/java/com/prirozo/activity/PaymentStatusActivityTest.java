/*
 * Checks the screen shown after a payment succeeds, opened with transStatus "Success". open()
 * scripts the plan-package answer with a chosen refund flag, builds the activity, and waits until
 * the plan id from that answer has been stored, which shows the load is done. The tests read the
 * plan dates and prices, the feature slides for each user role, what Continue does, and the refund
 * request flow with its confirmation dialog.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.util.AppPreferences;
import com.rd.PageIndicatorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentStatusActivityTest {

    private ApiServer api;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        app = shadowOf(RuntimeEnvironment.getApplication());
        // Every test starts as a Manufacturer with token "tok 1". The role decides how many slides
        // the pager gets.
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok 1");
        AppPreferences.setUserRole(RuntimeEnvironment.getApplication(), "Manufacturer");
    }

    /**
     * refund is written straight into the answer: 0 keeps the refund button hidden and 1 shows it.
     * Waiting for the stored plan id 35002 tells the caller the answer has been applied.
     */
    private PaymentStatusActivity open(int refund) throws Exception {
        // Noon UTC, so the dates are the same in every time zone of the machine running the test.
        api.answer("accounts/fee/getupdateplanpackages", "{\"code\":0,\"data\":{\"plan\":{\"id\":35002},"
                + "\"startTimesStamp\":1546344000,\"endTimeStamp\":1577880000,"
                + "\"tax\":{\"label\":\"GST 18%\",\"displayValue\":\"INR 216\"},"
                + "\"percost\":{\"currency\":\"INR\",\"amount\":\"1200\"},"
                + "\"totalcost\":{\"currency\":\"INR\",\"amount\":\"1416\"},\"refund\":" + refund + "}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentStatusActivity.class)
                .putExtra("transStatus", "Success");
        PaymentStatusActivity activity = Robolectric.buildActivity(PaymentStatusActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> AppPreferences.getPlanId(activity) == 35002);
        return activity;
    }

    /**
     * Presses the positive button on the most recent dialog. That dialog must be a support
     * AlertDialog, or the cast fails.
     */
    private void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsThePlanStoresItsIdAndContinueOpensMain() throws Exception {
        PaymentStatusActivity activity = open(0);
        assertEquals("tok 1", api.last("accounts/fee/getupdateplanpackages").form.get("securityToken"));
        assertNotNull(TestSupport.findText(activity, "You are now a Premium subscriber until January 01, 2020"));
        assertNotNull(TestSupport.findText(activity, "Upgraded on January 01, 2019"));
        // Each amount is shown as currency then amount, so percost 1200 reads "INR 1200" and
        // totalcost 1416 reads "INR 1416". The tax label and displayValue appear as the server
        // sent them.
        assertNotNull(TestSupport.findText(activity, "INR 1200"));
        assertNotNull(TestSupport.findText(activity, "GST 18%"));
        assertNotNull(TestSupport.findText(activity, "INR 216"));
        assertNotNull(TestSupport.findText(activity, "INR 1416"));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_refund).getVisibility());
        ViewPager pager = activity.findViewById(R.id.pager);
        // A Manufacturer gets five slides, and the page indicator's count has to match the
        // adapter's.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((PageIndicatorView) activity.findViewById(R.id.indicator)).getCount());
        assertNotNull(TestSupport.findText(pager.getChildAt(0), "Pin stickers to unlimited projects"));

        activity.findViewById(R.id.btn_continue).performClick();
        Intent main = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Continue starts main in a fresh task that replaces the old one, and the payment screen
        // finishes itself.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aProjectOwnerSeesFourSlides() throws Exception {
        // The role is changed before the screen is built. A Projectowner gets four slides instead
        // of five.
        AppPreferences.setUserRole(RuntimeEnvironment.getApplication(), "Projectowner");
        PaymentStatusActivity activity = open(0);
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void refundablePlanAsksThenShowsTheServerMessageAndHidesTheButtonOnSuccess() throws Exception {
        PaymentStatusActivity activity = open(1);
        View refund = activity.findViewById(R.id.btn_refund);
        assertEquals(View.VISIBLE, refund.getVisibility());

        // A non-zero code is a refusal. Its message is shown in a dialog, and the refund button
        // stays visible so the user can ask again.
        api.answer("accounts/fee/refundplanmobile", "{\"code\":1,\"message\":\"Refund period is over\"}");
        refund.performClick();
        assertTrue(TestSupport.dialogShows("Do you want to request a refund for your plan?"));
        confirm();
        TestSupport.waitUntil(() -> TestSupport.dialogShows("Refund period is over"));
        assertEquals(View.VISIBLE, refund.getVisibility());

        // Code 0 also shows the server's message, but it hides the button. Both attempts reached
        // the server, each only after the confirmation dialog was accepted.
        api.answer("accounts/fee/refundplanmobile", "{\"code\":0,\"message\":\"Refund requested\"}");
        refund.performClick();
        confirm();
        TestSupport.waitUntil(() -> TestSupport.dialogShows("Refund requested"));
        assertEquals(View.GONE, refund.getVisibility());
        assertEquals(2, api.requests("accounts/fee/refundplanmobile").size());
        assertEquals("tok 1", api.last("accounts/fee/refundplanmobile").form.get("securityToken"));
    }
}
