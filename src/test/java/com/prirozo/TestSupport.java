package com.prirozo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirozo.device.ApiServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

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

    /** Stores the profile a sign-in stores (ProfileSaver), with the given account category. */
    public static void signIn(String accountCategory) {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        com.prirozo.session.ProfileSaver.saveUserProfile(context, "tok", "IDAFirm", 35001, 0, 0, 1, 1,
                "INR", accountCategory, 0, 0, 0, 1, 1, 1, 1, 1, 1);
        com.prirozo.util.AppPreferences.setLoggedIn(context, true);
    }

    /** One feed record as the sticker endpoints send it. */
    public static String sticker(int id, int category, String name, int likes, String images, String extra) {
        return "{\"fields\":{\"id\":\"" + id + "\",\"subscriber_id\":\"7\",\"sticker_category_id\":\"" + category
                + "\",\"visibility\":\"1\",\"product_category_id\":\"Sofa\",\"sticker_name\":\"" + name
                + "\",\"brand\":\"Acme\",\"country\":\"India\",\"likes\":\"" + likes + "\",\"isPin\":0,"
                + "\"detailUrl\":\"https://web.example/s/" + id + "\",\"isPartner\":1,\"discount\":10,"
                + "\"price\":{\"BasePrice\":250,\"PriceBasedOn\":\"piece\"},\"image_url\":" + images
                + ",\"myfav\":0,\"mylikes\":0" + extra + "}}";
    }

    /** An answer of n stickers with ids from first on, under "code". */
    public static String stickerPage(String code, int first, int n) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < n; i++) {
            data.append(i == 0 ? "" : ",").append(sticker(first + i, 15003, "Sticker " + (first + i), 1, "[\"s.jpg\"]", ""));
        }
        return "{\"code\":" + code + ",\"data\":[" + data + "]}";
    }

    /**
     * Points Picasso at a downloader that fails every load, so image views keep their
     * placeholders and no test reaches the media hosts the code names.
     */
    public static void noImageDownloads() throws Exception {
        java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, new com.squareup.picasso.Picasso.Builder(org.robolectric.RuntimeEnvironment.getApplication())
                .downloader(new com.squareup.picasso.Downloader() {
                    @Override
                    public Response load(android.net.Uri uri, int networkPolicy) throws IOException {
                        throw new IOException("no image downloads in tests: " + uri);
                    }

                    @Override
                    public void shutdown() {
                    }
                }).build());
    }

    /** Drops the requests earlier tests left queued, so their answers reach no screen of this one. */
    public static void cancelRequests() {
        com.prirozo.request.RequestManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .getRequestQueue().cancelAll(new com.android.volley.RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(com.android.volley.Request<?> request) {
                        return true;
                    }
                });
    }
}
