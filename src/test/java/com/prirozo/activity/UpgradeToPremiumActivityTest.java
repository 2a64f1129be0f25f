/*
 * Tests for the premium upgrade screen. It fetches the plan from accounts/fee/getpackagesmobile
 * and shows Free and Premium pages in a ViewPager, each with a price header and a list of feature
 * rows built from payload. Buy Now on the Premium page needs the terms box ticked. The response's
 * CountryId then picks the payment route: 75 requests a PayUmoney hash and starts that flow, while
 * 101 opens StripePaymentActivity with the plan's amount and description. The helpers build the
 * screen for a given country and reach into its fragments and rows.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeToPremiumActivityTest {

    private ApiServer api;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        app = shadowOf(RuntimeEnvironment.getApplication());
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok 1");
    }

    /**
     * Registers the package reply with the given CountryId, then opens the screen. Two payload
     * rows: Projects with counts 2 and unlimited, and Hot leads with zero counts, a slug, and a
     * paid checkbox set to yes.
     */
    private UpgradeToPremiumActivity open(int countryId) throws Exception {
        api.answer("accounts/fee/getpackagesmobile", "{\"code\":0,\"data\":{\"PlanId\":35002,"
                + "\"PackageName\":\"Premium yearly\",\"SubscriberId\":412,\"CountryId\":" + countryId + ","
                + "\"symbols\":\"Rs\",\"amount\":1200,\"monthlyPrice\":\"100\",\"annual_final_price\":\"1500\","
                + "\"payable_price\":\"1200 billed annually\",\"static_time\":\"Offer ends soon\",\"payload\":["
                + "{\"title\":\"Projects\",\"slug\":\"\",\"values\":{\"free_count\":\"2\",\"paid_count\":\"unlimited\","
                + "\"free_checkbox\":\"no\",\"paid_checkbox\":\"no\"}},"
                + "{\"title\":\"Hot leads\",\"slug\":\"from buyers\",\"values\":{\"free_count\":\"0\",\"paid_count\":\"0\","
                + "\"free_checkbox\":\"no\",\"paid_checkbox\":\"yes\"}}]}}");
        UpgradeToPremiumActivity activity = Robolectric.buildActivity(UpgradeToPremiumActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.container);
        // The pager adapter is set only once the package reply is parsed. The extra 100 ms lets
        // the page fragments and their lists lay out.
        TestSupport.waitUntil(() -> pager.getAdapter() != null);
        TestSupport.advance(100);
        return activity;
    }

    private View tab(UpgradeToPremiumActivity activity, int position) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this
        // finds the page fragment without touching the adapter.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position);
        return fragment.getView();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View row(View tab, int position) {
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // Only rows that have been laid out have a holder, which is why open advances the clock
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sets the terms checkbox on the Premium page (index 1) and presses its Buy Now button.
     */
    private void buyNow(UpgradeToPremiumActivity activity, boolean agree) {
        View premium = tab(activity, 1);
        ((CheckBox) premium.findViewById(R.id.chk_agree)).setChecked(agree);
        premium.findViewById(R.id.btnNext).performClick();
    }

    @Test
    public void plansShowFreeAndPremiumTabsAndUpgradeSwitchesToPremium() throws Exception {
        UpgradeToPremiumActivity activity = open(75);
        assertEquals("tok 1", api.last("accounts/fee/getpackagesmobile").form.get("securityToken"));
        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals("Free", pager.getAdapter().getPageTitle(0));
        assertEquals("Premium", pager.getAdapter().getPageTitle(1));

        View free = tab(activity, 0);
        // The Free page price is the symbol followed by 0, and it hides the terms row.
        assertEquals("Rs 0", text(free, R.id.txtPrice));
        assertEquals(View.GONE, free.findViewById(R.id.linTerm).getVisibility());
        assertEquals("2", text(row(free, 0), R.id.txtValue));
        // Hot leads has a free count of "0" and an unticked free checkbox, and the Free page shows
        // "-" for it.
        assertEquals("-", text(row(free, 1), R.id.txtValue));

        View premium = tab(activity, 1);
        // The Premium price is symbols plus monthlyPrice ("Rs" and "100"). annual_final_price is
        // struck through, and payable_price and static_time are shown as sent.
        assertEquals("Rs 100", text(premium, R.id.txtPrice));
        assertEquals(" /MONTH", text(premium, R.id.txtMonth));
        TextView strike = premium.findViewById(R.id.txtDis);
        assertEquals("1500", strike.getText().toString());
        assertTrue((strike.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("1200 billed annually", text(premium, R.id.txtAnnual));
        assertEquals("Offer ends soon", text(premium, R.id.txtSpecial));
        assertEquals(View.VISIBLE, premium.findViewById(R.id.linTerm).getVisibility());
        assertEquals("unlimited", text(row(premium, 0), R.id.txtValue));
        // With paid_checkbox yes, the Premium row shows the tick image, and the slug text appears
        // under the title.
        assertEquals(View.VISIBLE, row(premium, 1).findViewById(R.id.imgValue).getVisibility());
        assertEquals("from buyers", text(row(premium, 1), R.id.txtSlug));

        TextView upgrade = free.findViewById(R.id.btnNext);
        assertEquals("Upgrade To Premium", upgrade.getText().toString());
        // On the Free page the button reads Upgrade To Premium and only moves the pager to the
        // Premium page.
        upgrade.performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void buyNowWithoutTermsAsksForThemAndTermsLinkOpensTheTerms() throws Exception {
        UpgradeToPremiumActivity activity = open(75);
        // Without agreement a toast is shown, and neither a hash request nor a new activity
        // follows.
        buyNow(activity, false);
        TestSupport.advance(100);
        assertEquals("Please accept Terms & Conditions", ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());
        assertNull(api.last("accounts/fee/generatepayuhash"));

        // The terms link opens TermsPaymentActivity, which is then built from that intent to check
        // its title and body text.
        tab(activity, 1).findViewById(R.id.txt_terms).performClick();
        Intent terms = app.getNextStartedActivity();
        assertEquals(TermsPaymentActivity.class.getName(), terms.getComponent().getClassName());
        TermsPaymentActivity screen = Robolectric.buildActivity(TermsPaymentActivity.class, terms).setup().get();
        assertEquals("Payment Terms", screen.getSupportActionBar().getTitle());
        assertNotNull(TestSupport.findText(screen, screen.getString(R.string.payment_terms_text)));
    }

    @Test
    public void payUmoneyInIndiaUnpaidStaysOnPlansPaidOpensPaymentStatus() throws Exception {
        api.answer("accounts/fee/generatepayuhash", "{\"code\":0,\"data\":{\"paymentHash\":\"h4sh\"}}");
        UpgradeToPremiumActivity activity = open(75);

        buyNow(activity, true);
        // PayUmoney starts are recorded by the SDK's test hook. The first payment is left unpaid
        // because no paid flag is set yet.
        TestSupport.waitUntil(() -> PayUmoneyFlowManager.getStartedPaymentsForTest().size() == 1);
        TestSupport.advance(100);
        // The hash string is pipe-joined with the merchant key first, and it includes the amount
        // as 1200.0, the product, the name, the email and subscriber 412.
        String hashString = api.last("accounts/fee/generatepayuhash").form.get("hashstring");
        assertTrue(hashString, hashString.startsWith("YOUR_MERCHANT_KEY|"));
        assertTrue(hashString, hashString.contains("|1200.0|test product|test name|test@gmail.com|412|"));
        // The paymentHash returned by the server must reach the first recorded PayUmoney payment
        // under the key hash.
        assertEquals("h4sh", PayUmoneyFlowManager.getStartedPaymentsForTest().get(0).a().get("hash"));
        // An unpaid flow returns the user to the plans with no status screen.
        assertNull("unpaid: no status screen", app.getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // A second Buy Now with the paid flag set ends with the screen finishing and a Success
        // status screen.
        PayUmoneyFlowManager.setNextPaymentPaidForTest(true);
        buyNow(activity, true);
        TestSupport.waitUntil(() -> activity.isFinishing());
        Intent status = app.getNextStartedActivity();
        assertEquals(PaymentStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("Success", status.getStringExtra("transStatus"));
    }

    @Test
    public void otherCountriesPayByCardWithThePlanAmountAndDescription() throws Exception {
        // CountryId 101 is not the PayUmoney country, so Buy Now goes straight to card payment
        // with no hash request.
        UpgradeToPremiumActivity activity = open(101);
        buyNow(activity, true);
        Intent stripe = app.getNextStartedActivity();
        assertEquals(StripePaymentActivity.class.getName(), stripe.getComponent().getClassName());
        assertEquals("1200", stripe.getStringExtra("EXTRA_AMOUNT"));
        // The currency extra is USD even though the response's symbol is Rs. The amount and
        // subscriber id are passed as strings.
        assertEquals("USD", stripe.getStringExtra("EXTRA_CURRENCY"));
        assertEquals("Premium yearly", stripe.getStringExtra("EXTRA_DESCRIPTION"));
        assertEquals("412", stripe.getStringExtra("EXTRA_SUBSCRIBER_ID"));
        assertNull(api.last("accounts/fee/generatepayuhash"));
    }
}
