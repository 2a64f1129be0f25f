/*
 * Exercises the web-based home screen through the clients and JavaScript bridge registered on its
 * WebView, even though the activity is already finishing when setup returns. setUp marks the user
 * logged in with a token, registers a camera app for image capture so the page's file input can
 * offer it, sets target SDK 30, and keeps the activity and its WebView for the tests. The tests
 * answer the page's file chooser with a camera shot or a gallery image, call logout from the page,
 * and check that an SSL error waits for the user's answer before proceeding.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web home finishes itself at once (2019 expiry check); these tests cover what runs behind it. */
@RunWith(RobolectricTestRunner.class)
public class WebMainActivityTest {

    private Application context;
    private WebMainActivity activity;
    private WebView web;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppPreferences.setLoggedIn(context, true);
        AppPreferences.setAccessToken(context, "tok-1");
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers a handler for image capture so the package manager resolves it; pick expects
        // the chooser's first initial intent to be that capture.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // No media scanner here: at target 30 the framework hands the camera the file address as is.
        context.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
        // Full setup configures the WebView with its clients, the bridge and the start URL before
        // the finish is checked.
        activity = Robolectric.buildActivity(WebMainActivity.class, new Intent(context, WebMainActivity.class)).setup().get();
        web = activity.findViewById(R.id.web);
        assertTrue("the 2019 expiry check stays in force", activity.isFinishing());
    }

    /**
     * Set by each pick call to the capture intent's output URI, so a test can compare the returned
     * photo with the file the camera was told to write.
     */
    private Uri cameraOutput;

    /** Opens the page's file input and answers the chooser with the given result. */
    private Uri[] pick(Intent result) {
        // Array holder so the callback lambda can store its value; it stays null until the chooser
        // result is delivered.
        final Uri[][] picked = new Uri[1][];
        // Passing null file-chooser parameters: the test expects the activity to build its own
        // image chooser from here.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> picked[0] = value, null);
        Intent chooser = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        cameraOutput = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output file is created before the chooser starts, so it must already exist on disk.
        assertTrue(new File(cameraOutput.getPath()).exists());

        // The result intent decides the source: null data is read as a camera shot, an intent
        // carrying data as a gallery pick.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        return picked[0];
    }

    @Test
    public void fileInputTakesACameraPhotoOrAGalleryImageForThePage() {
        // With a null result, exactly one URI comes back, pointing at the file prepared for the
        // camera.
        Uri[] photo = pick(null);
        assertEquals(1, photo.length);
        assertEquals(cameraOutput.getPath(), photo[0].getPath());

        Uri image = Uri.parse("content://media/external/images/media/7");
        // With data set, that URI alone is returned instead of the camera file.
        assertArrayEquals(new Uri[]{image}, pick(new Intent().setData(image)));
    }

    @Test
    public void pageLogoutClearsPreferencesAndOpensWelcome() {
        // The start page carries the stored access token as a query parameter.
        assertEquals("https://www.webapp.example/explore?token=tok-1", shadowOf(web).getLastLoadedUrl());

        ((WebMainActivity.AndroidBridge) shadowOf(web).getJavascriptInterface("Android")).logout();

        // After the bridge's logout both the login flag and the token are cleared, and sign-in is
        // the next screen started.
        assertFalse(AppPreferences.isLoggedIn(context));
        assertNull(AppPreferences.getAccessToken(context));
        assertEquals(SignInActivity.class.getName(),
                shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sslErrorAsksBeforeContinuing() {
        final boolean[] proceeded = {false};
        // Only proceed is overridden; the flag records whether the activity let the load continue.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        };
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
                new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, "https://www.webapp.example/explore"));

        // The message follows the error's type; an SSL_EXPIRED error brings the expiry question.
        assertTrue(TestSupport.dialogShows("The certificate has expired. Do you want to continue anyway?"));
        // Nothing proceeds while the dialog is only showing.
        assertFalse(proceeded[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.advance(100);
        // Checked only after TestSupport.advance(100), so proceed need not run inside the click
        // itself.
        assertTrue(proceeded[0]);
    }
}
