/*
 * Hosts the auth-method chooser fragment in a small activity that implements the listener
 * interface and records each selection, then clicks the SMS OTP option. The test expects the
 * host's onAuthMethodSelected to receive smsOtp, and the fragment to have removed itself from the
 * content container so its password view is gone.
 */
package com.prirozo.cca;

import android.app.Activity;
import android.os.Bundle;

import com.prirozo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AuthMethodFragmentTest {

    /** Hosts the fragment as the README's example does. */
    public static class BankAuthActivity extends Activity implements AuthMethodListener {
        /**
         * Selections in call order; the test compares its toString with a one-element list.
         */
        final List<String> chosen = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Adding only on a fresh create keeps a recreated activity from stacking a second
            // fragment over the one the framework restores.
            if (savedInstanceState == null) {
                getFragmentManager().beginTransaction()
                        .add(android.R.id.content, new AuthMethodFragment()).commit();
            }
        }

        @Override
        public void onAuthMethodSelected(String authMethod) {
            chosen.add(authMethod);
        }

        @Override
        public void onAuthMethodChanged(String authMethodCode) {
        }
    }

    @Test
    public void theChosenMethodReachesTheHostAndTheChoiceCloses() {
        BankAuthActivity host = Robolectric.buildActivity(BankAuthActivity.class).setup().get();

        host.findViewById(R.id.smsOtp).performClick();
        // Fragment transactions run asynchronously, so pending ones are executed before checking
        // that the fragment is gone.
        host.getFragmentManager().executePendingTransactions();

        assertEquals("[smsOtp]", host.chosen.toString());
        assertNull(host.getFragmentManager().findFragmentById(android.R.id.content));
        assertNull(host.findViewById(R.id.password));
    }
}
