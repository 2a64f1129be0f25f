/*
 * Tests MainActivity as a signed-in buyer. It covers the explore feed and tabs, the notification
 * badge on the drawer toggle, and drawer and toolbar navigation. It also covers camera and gallery
 * images reaching ImagePreviewActivity, push intents that open a sticker, and the order in which
 * back presses are handled. Each test builds the activity through open against a scripted server,
 * then consumes started activities from the application shadow in the order they were queued. The
 * badge is read by reflection from private fields, so renaming drawerToggle or
 * BadgeDrawable.visible breaks these tests.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.adapters.MainPagerAdapter;
import com.prirozo.customwidgets.CustomViewPager;
import com.prirozo.device.ApiServer;
import com.prirozo.util.BadgeDrawable;
import com.prirozo.util.DrawerToggleWithBadge;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ApiServer api;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        app = shadowOf(RuntimeEnvironment.getApplication());
        // Signing in as a Buyer gives requests the token "tok" that the count request is checked
        // against.
        TestSupport.signIn("Buyer");
        TestSupport.images();
    }

    /**
     * setup() runs create through resume, so views, tabs and the first server requests exist once
     * this returns.
     */
    private MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Consumes the next started activity; if nothing was started this throws a
     * NullPointerException, so call it only after an action that navigates.
     */
    private String next() {
        return app.getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The private drawerToggle field holds a DrawerToggleWithBadge whose arrow drawable is a
     * BadgeDrawable, and that drawable's private visible flag tells whether the badge is shown.
     */
    private static boolean badgeShown(MainActivity main) throws Exception {
        Field toggle = MainActivity.class.getDeclaredField("drawerToggle");
        toggle.setAccessible(true);
        BadgeDrawable badge = (BadgeDrawable) ((DrawerToggleWithBadge) toggle.get(main)).getDrawerArrowDrawable();
        Field visible = BadgeDrawable.class.getDeclaredField("visible");
        visible.setAccessible(true);
        return visible.getBoolean(badge);
    }

    @Test
    public void opensOnTheFeedAndBadgesTheDrawerWhileNotificationsAreUnseen() throws Exception {
        // Both answers are registered before building, since the feed and the count load during
        // setup; allcount 3 turns the badge on, while the next test shows that 0 leaves it off.
        api.answer("masters/masters/searchstickersonmobile", TestSupport.stickerPage("\"success\"", 1, 2));
        api.answer("notifications/notifications/countall", "{\"code\":0,\"data\":{\"likecount\":1,\"hotleadcount\":0,\"allcount\":3}}");
        MainActivity main = open(null);

        // The badge updates only after the count answer arrives, so the wait covers both the feed
        // text and the badge.
        TestSupport.waitUntil(() -> TestSupport.findText(main, "Sticker 1") != null && badgeShown(main));
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Explore", tabs.getTabAt(0).getText().toString());
        assertEquals("tok", api.last("notifications/notifications/countall").form.get("securityToken"));

        NavigationView nav = main.findViewById(R.id.nav_view);
        // Choosing notifications from the drawer clears the badge at once, and then marks all
        // notifications seen with type "all".
        nav.getMenu().performIdentifierAction(R.id.nav_notifications, 0);
        assertEquals(NotificationsActivity.class.getName(), next());
        assertFalse(badgeShown(main));
        // The update request is sent in the background, so it is awaited rather than checked
        // straight away.
        TestSupport.waitUntil(() -> api.last("notifications/notifications/updatenotifications") != null);
        assertEquals("all", api.last("notifications/notifications/updatenotifications").form.get("type"));
    }

    @Test
    public void noUnseenNotificationsLeaveTheToggleWithoutBadge() throws Exception {
        api.answer("notifications/notifications/countall", "{\"code\":0,\"data\":{\"allcount\":0}}");
        MainActivity main = open(null);
        TestSupport.waitUntil(() -> api.last("notifications/notifications/countall") != null);
        // advance(100) lets any late badge update run, so the check that the badge stayed hidden
        // does not pass only because it ran too early.
        TestSupport.advance(100);
        assertFalse(badgeShown(main));
    }

    @Test
    public void drawerAndToolbarOpenTheirScreens() {
        MainActivity main = open(null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: the menu id at index i must open screens[i].
        int[] items = {R.id.nav_profile, R.id.nav_users, R.id.nav_settings, R.id.nav_contact};
        Class<?>[] screens = {EditProfileActivity.class, UsersActivity.class, SettingActivity.class, ContactActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(GravityCompat.START);
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), next());
        }

        shadowOf(main).clickMenuItem(R.id.notification);
        assertEquals(NotificationsActivity.class.getName(), next());
        shadowOf(main).clickMenuItem(R.id.info);
        Intent info = app.getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), info.getComponent().getClassName());
        // The info screen gets openFrom 1; 0 is only the default the test reads when the extra is
        // missing.
        assertEquals(1, info.getIntExtra("openFrom", 0));
    }

    @Test
    public void cameraPhotoGoesToThePreview() {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        // A fake camera app is registered so that the capture intent resolves in the test
        // environment.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);
        MainActivity main = open(null);

        shadowOf(main).clickMenuItem(R.id.camera);
        Intent taken = app.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, taken.getAction());
        Uri output = taken.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo target is a content URI from the app's FileProvider, and the write grant lets
        // the camera store into it.
        assertEquals("com.prirozo.fileprovider", output.getAuthority());
        assertTrue((taken.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        shadowOf(main).receiveResult(taken, Activity.RESULT_OK, new Intent());
        Intent preview = app.getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // RESULT_OK with an empty intent is enough: the preview gets the file behind the output
        // URI, matched here by file name.
        assertEquals(output.getLastPathSegment(), new File(preview.getStringExtra("captured_image_path")).getName());
    }

    @Test
    public void tabAddButtonsGalleryPickGoesToThePreview() throws Exception {
        MainActivity main = open(null);
        MainPagerAdapter tabs = (MainPagerAdapter) ((CustomViewPager) main.findViewById(R.id.pager)).getAdapter();
        // The add button lives in the first tab's fragment, and advance(100) lets the resulting
        // dialog show before it is read.
        tabs.getFragment(0).getView().findViewById(R.id.fab).performClick();
        TestSupport.advance(100);

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/media/5");
        // The picked URI is backed by the bytes "PICKED", so the preview file can be checked as a
        // copy of that content.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("PICKED".getBytes()));

        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent preview = app.getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives a local file path holding the picked bytes, not the content URI
        // itself.
        assertEquals("PICKED", new String(Files.readAllBytes(new File(preview.getStringExtra("captured_image_path")).toPath())));
    }

    @Test
    public void detailNotificationOpensItsSticker() {
        // The id and type of a detail push arrive as strings and must be passed on as the ints 55
        // and 15003.
        Intent push = new Intent().putExtra("action", "detail").putExtra("noti_Id", "0")
                .putExtra("id", "55").putExtra("type", "15003");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, push).setup();
        Intent detail = app.getNextStartedActivity();
        assertEquals(StickerInformationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(55, detail.getIntExtra("iStickerId", 0));
        assertEquals(15003, detail.getIntExtra("iStickerType", 0));
        assertTrue(detail.getBooleanExtra("SHOW", false));
        // recreate stands in for a rotation; the push extras stay on the intent, so the activity
        // must not open the sticker again.
        home.recreate();
        assertNull("a rotation opens it no second time", app.getNextStartedActivity());

        // The same push with type 15001 opens ProductStickerInformationActivity instead.
        open(new Intent(push).putExtra("type", "15001"));
        assertEquals(ProductStickerInformationActivity.class.getName(), next());

        open(new Intent().putExtra("action", "like").putExtra("noti_Id", "0"));
        assertNull("other actions only open the tabs", app.getNextStartedActivity());
    }

    @Test
    public void backClosesTheDrawerThenReturnsToTheFirstFeedPageThenLeaves() {
        MainActivity main = open(null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        MainPagerAdapter tabs = (MainPagerAdapter) ((CustomViewPager) main.findViewById(R.id.pager)).getAdapter();
        ViewPager feedPages = tabs.getFragment(0).getView().findViewById(R.id.search_pager);
        // The feed set to page 3 without animation, together with the open drawer, sets up the
        // three stages of back handling.
        feedPages.setCurrentItem(3, false);
        drawer.openDrawer(GravityCompat.START, false);

        // The first back is taken by the open drawer and leaves page 3; the drawer is then closed
        // without animation so the next back reaches the feed.
        main.onBackPressed();
        assertEquals("the drawer takes the first back", 3, feedPages.getCurrentItem());
        drawer.closeDrawer(GravityCompat.START, false);
        // The second back returns the feed to page 0 without finishing; only a third back, from
        // page 0, finishes the activity.
        main.onBackPressed();
        assertEquals(0, feedPages.getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
