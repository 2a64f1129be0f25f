/*
 * Stand-in for a device: starts the backend stand-in (ApiServer) on a data folder (the first
 * argument, stubs/api by default), launches the manifest's launcher activity under Robolectric,
 * lets the app's own code route for a few seconds (following each activity it starts) and prints
 * the screen it ends on: the activity class and the texts it shows. It answers the host's media
 * player for the app's sounds, which Robolectric would otherwise fail to create.
 */
package com.prirozo.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceLauncher {

    private static File dataDir = new File("stubs/api");
    private static final long RUN_MILLIS = 5000;

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            dataDir = new File(args[0]);
        }
        ApiServer.serve(dataDir.getAbsoluteFile());
        Result result = JUnitCore.runClasses(DeviceLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        answerSounds();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity current = Robolectric.buildActivity(launcherClass, launch).setup().get();
        List<String> route = new ArrayList<>();
        route.add(launcherClass.getSimpleName());

        long end = System.currentTimeMillis() + RUN_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> nextClass =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(nextClass, next).setup().get();
                route.add(nextClass.getSimpleName());
            }
        }

        System.out.println("Route: " + String.join(" -> ", route));
        System.out.println("Screen: " + current.getClass().getName()
                + (current.isFinishing() ? " (finished itself)" : ""));
        List<String> texts = new ArrayList<>();
        collectTexts(current.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    /** The host's media player knows no data source: each of the app's sounds plays for 500 ms. */
    public static void answerSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
