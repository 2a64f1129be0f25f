/*
 * Exercises the preview screen for a captured photo. setUp writes a three-byte temp file to the
 * cache directory, launches the screen with its path, and keeps the controller for the lifecycle
 * test. The tests cover saving to the gallery, which copies the file, sends a local broadcast and
 * finishes the screen. They also cover creating a sticker: emptying the temp folder, choosing a
 * type in a dialog, a multipart upload, and the editor intent. The last two tests check that a
 * failed upload keeps the screen, and that leaving during an upload leaves no progress dialog
 * showing on return.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.models.StickerImage;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.ResourceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    private ApiServer api;
    private File photo;
    /**
     * The controller is kept so the last test can pause, stop and restart the same activity
     * instance.
     */
    private ActivityController<ImagePreviewActivity> screen;
    private ImagePreviewActivity activity;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.setAccessToken(app, "tok");
        photo = File.createTempFile("capture", ".jpg", app.getCacheDir());
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        screen = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent().putExtra("captured_image_path", photo.getAbsolutePath())).setup();
        activity = screen.get();
    }

    @Test
    public void saveToGalleryCopiesThePhotoAndAnnouncesIt() throws Exception {
        final List<String> saved = new ArrayList<>();
        // The receiver is registered before the click, so it records the path carried in the save
        // broadcast.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                saved.add(intent.getStringExtra("captured_image_path"));
            }
        }, new IntentFilter("com.prirozo.action.IMAGE_SAVED_TO_GALLERY"));

        activity.findViewById(R.id.btn_save_to_gallery).performClick();
        TestSupport.advance(10);

        assertEquals(1, saved.size());
        File copy = new File(saved.get(0));
        // The copy lands directly in basePath, not in the cache directory, and has the original
        // three bytes.
        assertEquals(ResourceHelper.basePath, copy.getParent());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createNowUploadsThePhotoAndOpensTheChosenEditor() throws Exception {
        TestSupport.stickerTypes(15001, 15002, 15003, 15004);
        api.answer("is/productsticker/emptytempfoldernew", "{\"code\":0}");
        api.answer("subscription/profile/uploadmobile", "{\"code\":0,\"data\":[{\"name\":\"tmp_1.jpg\"}]}");

        activity.findViewById(R.id.btn_create_sticker).performClick();
        TestSupport.advance(100);

        // The type dialog uses the firm message, which matches the role-specific string resource.
        assertTrue(TestSupport.dialogShows(activity.getString(R.string.isticker_type_message_firm)));
        android.support.v7.widget.RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        String[] order = new String[4];
        for (int i = 0; i < 4; i++) {
            order[i] = ((TextView) types.getChildAt(i).findViewById(R.id.txtName)).getText().toString();
        }
        // The four labels appear in the order the type ids were registered.
        assertArrayEquals(new String[]{"Product", "Design", "Service", "Information/Article"}, order);

        TestSupport.chooseStickerType("Design");
        TestSupport.waitUntil(() -> activity.isFinishing());

        // The temp-folder call is sent as a form carrying the access token.
        assertEquals("tok", api.last("is/productsticker/emptytempfoldernew").form.get("securityToken"));
        ApiServer.Recorded upload = api.last("subscription/profile/uploadmobile");
        assertTrue(upload.contentType.startsWith("multipart/form-data"));
        // The multipart body marks the image type as primary_disimage, and the single photo is
        // sent as part image[0].
        assertTrue(upload.body.contains("name=\"imageType\"\r\n\r\nprimary_disimage\r\n"));
        assertTrue(upload.body.contains("name=\"image[0]\"; filename=\"iStickerImage0.jpg\""));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateDesignStickerActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<StickerImage> images = editor.getParcelableArrayListExtra("images");
        assertEquals(photo.getAbsolutePath(), images.get(0).getPath());
        assertEquals("tmp_1.jpg", images.get(0).getName());
        // The single image takes the uploaded name and is flagged primary with 1.
        assertEquals(1, images.get(0).getPrimery());
    }

    @Test
    public void failedUploadKeepsThePreview() throws Exception {
        // Neither endpoint is answered here, and the test expects the upload_failed toast, with no
        // editor started and the photo file kept.
        TestSupport.stickerTypes(15001, 15003);

        activity.findViewById(R.id.btn_create_sticker).performClick();
        TestSupport.advance(100);
        TestSupport.chooseStickerType("Product");
        TestSupport.waitUntil(() -> activity.getString(R.string.image_upload_failed).equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(photo.exists());
    }

    @Test
    public void leavingDuringTheUploadLeavesNoProgressOnReturn() throws Exception {
        TestSupport.stickerTypes(15001, 15003);
        api.answer("subscription/profile/uploadmobile", "{\"code\":0,\"data\":[{\"name\":\"tmp_1.jpg\"}]}");

        activity.findViewById(R.id.btn_create_sticker).performClick();
        TestSupport.advance(100);
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // The row and the positive button are clicked by hand, instead of through
        // chooseStickerType, so the lifecycle change can be queued right behind the choice.
        TestSupport.row(TestSupport.findText(types.getWindow().getDecorView(), "Product")).performClick();
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Posting to the main looper makes the pause and stop run after the tasks the click
        // queued, while the upload is under way.
        new Handler(Looper.getMainLooper()).post(() -> screen.pause().stop());
        TestSupport.advance(100);
        screen.restart().start().resume();
        TestSupport.advance(100);

        // After the return, no ProgressDialog among those shown may still be showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}
