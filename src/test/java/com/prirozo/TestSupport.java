package com.prirozo;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirozo.device.ApiServer;
import com.prirozo.device.DeviceLauncher;
import com.prirozo.request.RequestManager;
import com.prirozo.util.ResourceHelper;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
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

    /**
     * Serves the API from a new empty data folder; the test writes its answers into it. It also
     * readies a fresh device for the test (freshDevice).
     */
    public static ApiServer api() throws IOException {
        freshDevice();
        // Requests an earlier test left in flight on the app's shared queue are dropped, so their
        // answers can't reach this test's screens.
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue()
                .cancelAll(request -> true);
        File dir = Files.createTempDirectory("api").toFile();
        dir.deleteOnExit();
        server = ApiServer.serve(dir);
        return server;
    }

    private static ApiServer server;

    /**
     * Like the device launcher, gives the host's media player an answer for the app's sounds.
     * Each test gets new storage folders, while the local gallery folder and the FileProvider's
     * roots are fixed at their first use in the run: the gallery is emptied and the roots are
     * forgotten.
     */
    private static void freshDevice() {
        DeviceLauncher.answerSounds();
        File gallery = new File(ResourceHelper.basePath);
        for (File old : gallery.exists() ? gallery.listFiles() : new File[0]) {
            old.delete();
        }
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, letting background work (network, threads) finish, until done. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                settle();
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Lets the answers the backend stand-in has sent reach the app, so that none is left to arrive
     * after the test.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        while (server != null && !server.allAnswered() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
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

    /** The row of the RecyclerView that holds this view: the one to click. */
    public static View row(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Stores the sticker types the app keeps in SQLite after login (table i_stickers_types). */
    public static void stickerTypes(int... codes) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        com.prirozo.database.StickerDatabaseHelper helper = com.prirozo.database.StickerDatabaseHelper.getInstance(app);
        java.util.List<com.prirozo.models.StickerType> types = new java.util.ArrayList<>();
        for (int code : codes) {
            types.add(new com.prirozo.models.StickerType(code, "type " + code));
        }
        new com.prirozo.dao.StickerTypeDao(helper.openDatabase()).insertTypes(types);
        helper.closeDatabase();
    }

    /** In the shown sticker type dialog, ticks the type with this label and presses Next. */
    public static void chooseStickerType(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        row(findText(dialog.getWindow().getDecorView(), label)).performClick();
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the row at position of a list as a finger does (down, then up at its centre), after the
     * double-tap time has passed since any earlier tap.
     */
    public static void tapRow(RecyclerView list, int position) {
        advance(400);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final List<String> IMAGES = Collections.synchronizedList(new ArrayList<String>());
    private static Picasso imagePicasso;

    /**
     * The image addresses Picasso is asked for from now on. Picasso's downloads go to a stand-in
     * that records the address and fails, so no test reaches the media hosts the code names.
     */
    public static List<String> images() throws Exception {
        if (imagePicasso == null) {
            imagePicasso = new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new Downloader() {
                @Override
                public Response load(Uri uri, int networkPolicy) throws IOException {
                    IMAGES.add(uri.toString());
                    throw new IOException("no image downloads in tests");
                }

                @Override
                public void shutdown() {
                }
            }).build();
        }
        // Picasso.with keeps the first instance it makes, so the stand-in replaces it directly.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, imagePicasso);
        IMAGES.clear();
        return IMAGES;
    }

    /** The JSON body of the last request made to a path. */
    public static JSONObject lastBody(ApiServer api, String path) throws JSONException {
        return new JSONObject(api.last(path).body);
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
}
