// Stand-in for the unserved card-payment SDK (Stripe): turns a card into a one-time card token. It
// reaches no payment service. By default the card is declined: createToken answers onError on the
// main looper. Only a test's own call of setNextCardAcceptedForTest(true) makes the next
// createToken (one only) answer onSuccess with a token.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

import com.prirozo.standin.StandIns;

public class Stripe {

    private static boolean nextCardAccepted;
    private static Object scopeApplication;

    public Stripe(Context context, String publishableKey) {
    }

    /** Test hook: true makes the next createToken (one only) hand out a token. */
    public static synchronized void setNextCardAcceptedForTest(boolean accepted) {
        checkScope();
        nextCardAccepted = accepted;
    }

    /** Asks for a token for the card; the answer comes to the callback on the main looper. */
    public void createToken(Card card, final TokenCallback callback) {
        final boolean accepted;
        synchronized (Stripe.class) {
            checkScope();
            accepted = nextCardAccepted;
            nextCardAccepted = false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (accepted) {
                    callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "")));
                } else {
                    callback.onError(new Exception("Your card was declined."));
                }
            }
        });
    }

    /** Test state belongs to one run of the app: a new running Application starts it clean. */
    private static void checkScope() {
        Object app = StandIns.currentApplication();
        if (app != scopeApplication) {
            scopeApplication = app;
            nextCardAccepted = false;
        }
    }
}
