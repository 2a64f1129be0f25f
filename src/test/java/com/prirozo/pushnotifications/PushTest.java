/*
 * Checks how MyFirebaseMessagingService turns incoming pushes into notifications and how
 * MyFirebaseInstanceIDService reports a refreshed token, calling both services directly under
 * Robolectric. Pushes go in through onMessageReceived, and the shown notifications are read back
 * from a shadow NotificationManager. A tap is simulated by firing a notification's content intent
 * and catching the activity it starts. The image push and the token upload both reach the local
 * API server, so those tests poll until their effect appears.
 */
package com.prirozo.pushnotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.activity.SplashActivity;
import com.prirozo.device.ApiServer;
import com.prirozo.util.AppPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The local HTTP server the app calls; tests write the files it answers with and read the
     * requests it recorded.
     */
    private ApiServer api;
    private Context context;
    private ShadowNotificationManager notifications;
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        context = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * Builds a data-only payload whose title, message and stickerId come from id: for "41" they
     * are "Title 41", "Message 41" and "90041", while the category id is always "15001".
     */
    private Map<String, String> data(String id, String action, String icon, String image) {
        Map<String, String> data = new HashMap<>();
        data.put("id", id);
        data.put("action", action);
        data.put("title", "Title " + id);
        data.put("message", "Message " + id);
        data.put("small_icon", icon);
        data.put("primary_image", image);
        data.put("stickerId", "900" + id);
        data.put("stickerCategoryId", "15001");
        return data;
    }

    /**
     * Fires the notification's tap intent and returns the launch it caused, failing unless that
     * launch targets SplashActivity; getNextStartedActivity removes what it returns, so
     * consecutive calls read separate launches.
     */
    private Intent opened(Notification notification) throws Exception {
        notification.contentIntent.send();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void dataPushShowsTitleTextAndIconByTypeAndOpensSplashWithItsExtras() throws Exception {
        // Notification ids follow the payload's "id", and small_icon picks the drawable: "Like"
        // gives ic_like_noti and "Hotlead" gives ic_hot_lead_noti.
        service.onMessageReceived(new RemoteMessage(data("41", "detail", "Like", ""), null));
        service.onMessageReceived(new RemoteMessage(data("42", "general", "Hotlead", ""), null));

        Notification like = notifications.getNotification(41);
        assertEquals("Title 41", shadowOf(like).getContentTitle());
        assertEquals("Message 41", shadowOf(like).getContentText());
        assertEquals(R.drawable.ic_like_noti, like.icon);
        assertEquals(R.drawable.ic_hot_lead_noti, notifications.getNotification(42).icon);

        // A "detail" push carries noti_Id, the stickerId as "id" and the category as "type"; the
        // "general" push below carries no "id" extra.
        Intent detail = opened(like);
        assertEquals("detail", detail.getStringExtra("action"));
        assertEquals("41", detail.getStringExtra("noti_Id"));
        assertEquals("90041", detail.getStringExtra("id"));
        assertEquals("15001", detail.getStringExtra("type"));
        Intent general = opened(notifications.getNotification(42));
        assertEquals("general", general.getStringExtra("action"));
        assertEquals("42", general.getStringExtra("noti_Id"));
        assertNull(general.getStringExtra("id"));
    }

    @Test
    public void notificationPushShowsItsTitleAndBodyWithTheDefaultIconAndNoExtras() throws Exception {
        // This message has only a notification part and no data map, so it has no id; the single
        // shown notification is read by position, and its tap intent has no extras.
        service.onMessageReceived(new RemoteMessage(null, new RemoteMessage.Notification("Hello", "Body text")));

        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Hello", shadowOf(shown).getContentTitle());
        assertEquals("Body text", shadowOf(shown).getContentText());
        assertEquals(R.drawable.ic_notification_small_icon, shown.icon);
        assertNull(opened(shown).getExtras());
    }

    @Test
    public void pushWithAnImageLoadsItInAJobBeforeShowing() throws Exception {
        // The server answers img/photo with the bytes of this .txt file, which are the decoded
        // base64 string.
        File image = new File(api.dataDir(), "img/photo.txt");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));

        service.onMessageReceived(new RemoteMessage(data("43", "general", "Like", api.rootUrl() + "img/photo"), null));
        // A push with an image URL is not shown at once; a MyJobService job is scheduled instead.
        assertEquals(MyJobService.class, FirebaseJobDispatcher.getScheduledJobsForTest().get(0).getService());
        assertTrue(notifications.getAllNotifications().isEmpty());

        // Running one main-looper task starts the job, which must stay unfinished while the image
        // downloads; it is reported finished only once notification 43 appears with its large
        // icon.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue("the job is still at work while the image loads", FirebaseJobDispatcher.getFinishedJobsForTest().isEmpty());
        TestSupport.waitUntil(() -> notifications.getNotification(43) != null);
        assertNotNull(api.last("img/photo"));
        assertEquals(1, FirebaseJobDispatcher.getFinishedJobsForTest().size());
        Notification shown = notifications.getNotification(43);
        assertEquals("Title 43", shadowOf(shown).getContentTitle());
        assertNotNull(shown.getLargeIcon());
    }

    @Test
    public void tokenRefreshSendsTheDeviceToken() throws Exception {
        // The token contains a space, so the form-encoded upload must carry it intact; ApiServer
        // URL-decodes the form fields it records.
        AppPreferences.setAccessToken(context, "tok 1");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();

        TestSupport.waitUntil(() -> api.last("user/user/updatedevicetoken") != null);
        Map<String, String> form = api.last("user/user/updatedevicetoken").form;
        assertEquals(FirebaseInstanceId.getInstance().d(), form.get("devicetoken"));
        assertEquals("android", form.get("devicetype"));
        assertEquals("tok 1", form.get("securityToken"));
    }
}
