/*
 * Tests for the card payment screen. It shows the amount and description from its intent extras,
 * asks Stripe for a card token on Pay, and only when a token is issued posts the payment to
 * accounts/fee/striperequest and opens PaymentStatusActivity. setUp builds the screen with a 1200
 * USD plan for subscriber 412 and fills in the card fields, so each test only presses Pay.
 * Stripe's test hook decides whether the card is accepted.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.widget.EditText;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.util.AppPreferences;
import com.stripe.android.Stripe;

import java.util.Map;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StripePaymentActivityTest {

    private ApiServer api;
    private ShadowApplication app;
    private StripePaymentActivity activity;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        app = shadowOf(RuntimeEnvironment.getApplication());
        // The token contains a space so the form assertion shows it is posted exactly as stored.
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok 1");
        // These four extras are the values the plans screen passes on for card payment, as
        // UpgradeToPremiumActivityTest checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StripePaymentActivity.class)
                .putExtra("EXTRA_AMOUNT", "1200").putExtra("EXTRA_CURRENCY", "USD")
                .putExtra("EXTRA_DESCRIPTION", "Premium yearly").putExtra("EXTRA_SUBSCRIBER_ID", "412");
        activity = Robolectric.buildActivity(StripePaymentActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_card_number)).setText("4242424242424242");
        ((EditText) activity.findViewById(R.id.edt_exp_month)).setText("12");
        ((EditText) activity.findViewById(R.id.edt_exp_year)).setText("2030");
        ((EditText) activity.findViewById(R.id.edt_cvc)).setText("123");
    }

    @Test
    public void showsAmountAndDescriptionAndADeclinedCardPaysNothing() throws Exception {
        // The amount is shown as currency, a space, and the amount string.
        assertNotNull(TestSupport.findText(activity, "USD 1200"));
        assertNotNull(TestSupport.findText(activity, "Premium yearly"));

        // The accepting hook is not set here, and the card is declined.
        activity.findViewById(R.id.btn_pay).performClick();
        // A decline only shows Stripe's message. No server call, no next screen and no finish
        // follow.
        TestSupport.waitUntil(() -> TestSupport.dialogShows("Your card was declined."));
        assertTrue(api.requests("accounts/fee/striperequest").isEmpty());
        assertNull(app.getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void acceptedCardPaysThroughTheServerAndOpensPaymentStatus() throws Exception {
        api.answer("accounts/fee/striperequest", "{\"code\":0,\"message\":\"Paid\"}");
        // Makes the next token request succeed, so the screen goes on to the server call.
        Stripe.setNextCardAcceptedForTest(true);

        activity.findViewById(R.id.btn_pay).performClick();
        // The screen finishes only after the server has replied, so waiting for that also waits
        // for the request.
        TestSupport.waitUntil(() -> activity.isFinishing());
        Map<String, String> form = api.last("accounts/fee/striperequest").form;
        // The posted token is the one Stripe issued, recognised by its tok_ prefix.
        assertTrue(form.get("stripeToken").startsWith("tok_"));
        assertEquals("1200", form.get("amount"));
        assertEquals("USD", form.get("currency"));
        assertEquals("Premium yearly", form.get("description"));
        assertEquals("412", form.get("subscriberId"));
        assertEquals("tok 1", form.get("securityToken"));
        // On success the status screen is started with transStatus set to Success.
        Intent status = app.getNextStartedActivity();
        assertEquals(PaymentStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("Success", status.getStringExtra("transStatus"));
    }
}
