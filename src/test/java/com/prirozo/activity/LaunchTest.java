/*
 * Covers launch routing from the splash screen. When signed out, it starts the master-data service
 * right away and opens SignInActivity after a delay. When signed in, it opens WebMainActivity
 * after the delay, which loads a token-bearing URL and then finishes. A push launch with extras
 * while signed in goes to WebMainActivity during setup, keeps the extras and starts no service.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.services.SaveMasterDataService;
import com.prirozo.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        // The call is made for its side effect of setting up the scripted server; its return value
        // is not used.
        TestSupport.api();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signedOutLaunchSyncsMasterDataThenOpensWelcome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNotNull("the splash layout shows the app name",
                TestSupport.findText(splash, splash.getString(R.string.app_name)));
        assertEquals(SaveMasterDataService.class.getName(),
                app.getNextStartedService().getComponent().getClassName());
        // No activity starts before the delay runs out.
        assertNull(app.getNextStartedActivity());

        // Advancing 1000 ms lets the delayed navigation run.
        TestSupport.advance(1000);

        assertEquals(SignInActivity.class.getName(),
                app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInLaunchOpensWebHomeWhichExpires() {
        AppPreferences.setLoggedIn(RuntimeEnvironment.getApplication(), true);
        // The space in the token shows up form-encoded as "+" in the query string.
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok 1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.advance(1000);
        Intent next = app.getNextStartedActivity();
        assertEquals(WebMainActivity.class.getName(), next.getComponent().getClassName());

        // The intent the splash produced is replayed to build the home screen, so the home screen
        // sees the same extras.
        WebMainActivity home = Robolectric.buildActivity(WebMainActivity.class, next).setup().get();

        WebView web = home.findViewById(R.id.web);
        // The access token is appended as the token query parameter.
        assertEquals("https://www.webapp.example/explore?token=tok+1", shadowOf(web).getLastLoadedUrl());
        assertTrue("the 2019 expiry check closes the web home", home.isFinishing());
    }

    @Test
    public void pushLaunchWhileSignedInGoesStraightToWebHomeWithExtras() {
        AppPreferences.setLoggedIn(RuntimeEnvironment.getApplication(), true);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("action", "like").putExtra("noti_Id", "7");
        // No clock advance is needed, because the push path routes during setup rather than after
        // the delay.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();

        Intent next = app.getNextStartedActivity();
        assertEquals(WebMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("like", next.getStringExtra("action"));
        assertEquals("7", next.getStringExtra("noti_Id"));
        // The service queue is empty, so the push path skipped the master-data sync.
        assertNull("no master-data sync on this path", app.getNextStartedService());
        assertTrue(splash.isFinishing());
    }
}
