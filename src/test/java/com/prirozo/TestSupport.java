package com.prirozo;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirozo.device.ApiServer;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared pieces of the tests: the backend stand-in on a fresh data folder of the test's own, and
 * waiting on the main looper for its answers.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Serves the API from a new empty data folder; the test writes its answers into it. */
    public static ApiServer api() throws IOException {
        File dir = Files.createTempDirectory("api").toFile();
        dir.deleteOnExit();
        return ApiServer.serve(dir);
    }

    /** Runs the main looper, letting background work (network, threads) finish, until done. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Advances the main looper's clock, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The shown TextView of the activity whose text is exactly the given one, or null. */
    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when the latest dialog is showing and shows exactly this text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    /**
     * Makes every image load (Picasso) fail at once, so no test reaches the media hosts the code
     * names. Call it before a screen that shows images.
     */
    public static void noImageDownloads() throws Exception {
        Picasso picasso = new Picasso.Builder(RuntimeEnvironment.getApplication())
                .downloader(new Downloader() {
                    @Override
                    public Response load(Uri uri, int networkPolicy) throws IOException {
                        throw new IOException("no image downloads in tests: " + uri);
                    }

                    @Override
                    public void shutdown() {
                    }
                }).build();
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, picasso);
    }

    /** The JSON body of the last request made to a path. */
    public static JSONObject lastBody(ApiServer api, String path) throws JSONException {
        return new JSONObject(api.last(path).body);
    }
}
