/*
 * Tests the local photo picker. setUp writes four one-byte JPEGs into ResourceHelper.basePath,
 * each with a different modification time. It then opens the screen with the second photo
 * preselected, as the gallery card does. One test fills the three-photo limit, sees a fourth pick
 * refused, and creates a sticker, checking both the multipart upload and the editor intent. The
 * other test deletes the selected photos after the user confirms.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IStickerLocalGalleryActivityTest {

    private ApiServer api;
    /**
     * The photo indexes line up with grid positions in the tests below; for example, photo 1 is
     * preselected and is checked at position 1.
     */
    private File[] photos = new File[4];
    private IStickerLocalGalleryActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        AppPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "tok");
        File dir = new File(ResourceHelper.basePath);
        dir.mkdirs();
        for (int i = 0; i < 4; i++) {
            photos[i] = new File(dir, "IMG_" + i + ".jpg");
            Files.write(photos[i].toPath(), new byte[]{(byte) i});
            // The modification times fall from 4,000,000 ms for photo 0 to 1,000,000 ms for photo
            // 3.
            photos[i].setLastModified(1000000L * (4 - i));
        }
        // The gallery card opens the screen with the tapped photo preselected.
        activity = Robolectric.buildActivity(IStickerLocalGalleryActivity.class,
                new Intent().putExtra("pre_selected_image_path", photos[1].getAbsolutePath())).setup().get();
        grid = activity.findViewById(R.id.recycler_view_gallery);
    }

    /**
     * The position is a visible-child index; all four rows fit on screen here.
     */
    private boolean checked(int position) {
        return ((CheckBox) grid.getChildAt(position).findViewById(R.id.checkbox)).isChecked();
    }

    @Test
    public void picksAtMostThreePhotosAndCreatesAStickerFromThem() throws Exception {
        // Sticker type ids are registered so that the type dialog opened by creating a sticker has
        // entries to choose from.
        TestSupport.stickerTypes(15001, 15002, 15003, 15004);
        api.answer("is/productsticker/emptytempfoldernew", "{\"code\":0}");
        api.answer("subscription/profile/uploadmobile",
                "{\"code\":0,\"data\":[{\"name\":\"a.jpg\"},{\"name\":\"b.jpg\"},{\"name\":\"c.jpg\"}]}");
        assertEquals(4, grid.getChildCount());
        assertTrue(checked(1));

        // With photo 1 preselected, the taps on 0 and 3 fill the three slots, so the tap on 2 is a
        // fourth pick; it is refused with a toast and stays unchecked.
        grid.getChildAt(0).performClick();
        grid.getChildAt(3).performClick();
        grid.getChildAt(2).performClick();
        TestSupport.advance(10);

        assertEquals("You can select up to 3 images.", ShadowToast.getTextOfLatestToast());
        assertFalse(checked(2));

        activity.findViewById(R.id.btn_create_sticker).performClick();
        TestSupport.advance(100);
        TestSupport.chooseStickerType("Service");
        TestSupport.waitUntil(() -> activity.isFinishing());

        ApiServer.Recorded upload = api.last("subscription/profile/uploadmobile");
        // The third image goes up as part image[2] with the file name iStickerImage2.jpg.
        assertTrue(upload.body.contains("name=\"image[2]\"; filename=\"iStickerImage2.jpg\""));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateServiceSticker.class.getName(), editor.getComponent().getClassName());
        ArrayList<StickerImage> images = editor.getParcelableArrayListExtra("images");
        assertEquals(3, images.size());
        // The first image is photo 0, flagged primary with 1; the third is photo 3, with 0, and it
        // takes the upload answer's third name, c.jpg.
        assertEquals(photos[0].getAbsolutePath(), images.get(0).getPath());
        assertEquals(1, images.get(0).getPrimery());
        assertEquals(photos[3].getAbsolutePath(), images.get(2).getPath());
        assertEquals("c.jpg", images.get(2).getName());
        assertEquals(0, images.get(2).getPrimery());
    }

    @Test
    public void deletesTheSelectedPhotosAfterConfirming() {
        // Photo 3 is added to the preselected photo 1, so those two files are the ones deleted.
        grid.getChildAt(3).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.advance(10);

        assertFalse(photos[1].exists());
        assertFalse(photos[3].exists());
        assertTrue(photos[0].exists());
        // The grid drops to the two photos that remain.
        assertEquals(2, grid.getChildCount());
    }
}
