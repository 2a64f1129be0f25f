/*
 * Decides the first screen at launch. A launch with an "action" extra from a logged-in user goes
 * straight to WebMainActivity with all extras and shows no layout. Otherwise it shows a
 * full-screen splash, starts SaveMasterDataService, logs the locale language and calls
 * getSimDialingCode. After 1000 ms it opens WebMainActivity or SignInActivity, depending on login
 * state.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.prirozo.R;
import com.prirozo.services.SaveMasterDataService;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity {
    private static String TAG = SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting starts before either branch runs.
        Fabric.with(this, new Crashlytics());
        if (getIntent().getExtras() != null && getIntent().hasExtra("action") && AppPreferences.isLoggedIn(SplashActivity.this)) {

            Bundle bundle = getIntent().getExtras();

            startActivity(new Intent(SplashActivity.this, WebMainActivity.class).putExtras(bundle));
            // The forwarding branch ends here without ever calling setContentView.
            finish();

        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);
            startService(new Intent(this, SaveMasterDataService.class));

            Locale theLocale = Locale.getDefault();
            DebugLog.logDebug("Language", "" + theLocale.getDisplayLanguage());

            AppUtils.getSimDialingCode(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    routeToNextScreen();
                }
            }, 1000);
        }
    }

    /**
     * Login state is read again when the delay ends, not at launch.
     */
    private void routeToNextScreen() {
        if (AppPreferences.isLoggedIn(this)) {
            openHome();
        } else
            openSignIn();
    }

    /**
     * Both routes finish this activity so back does not return to the splash.
     */
    private void openSignIn() {
        Intent signIntent = new Intent(this, SignInActivity.class);
        startActivity(signIntent);
        finish();
    }

    private void openHome() {
        Intent signIntent = new Intent(this, WebMainActivity.class);
        startActivity(signIntent);
        finish();
    }
}
