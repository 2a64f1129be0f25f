/*
 * Robolectric tests for four sticker editors (product, design, service, knowledge). The editors
 * are opened either new with uploaded images or in edit mode by sticker id. The tests fill fields
 * through picker activities, add photos and PDFs, and save, publish or delete against the fake
 * ApiServer. setUp stores a token, a Manufacturer role and EUR as the preferred currency, and
 * registers a local broadcast receiver that collects saved and deleted notices into broadcasts.
 * Helpers play the part of the screens that open an editor and of the pickers that answer it, so
 * each test is the user's path followed by checks on the last request and the broadcasts.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.dialogs.TakeImageOptionsDialog;
import com.prirozo.models.Brand;
import com.prirozo.models.DesignStyle;
import com.prirozo.models.PriceBasedOn;
import com.prirozo.models.StickerCategory;
import com.prirozo.models.StickerImage;
import com.prirozo.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerEditorsTest {

    private ApiServer api;
    private Context app;
    /**
     * Each test starts with this list empty, because JUnit builds a new instance per test.
     * savedType and the delete test read it after the editor finishes.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setAccessToken(app, "tok");
        AppPreferences.setUserRole(app, "Manufacturer");
        // EUR is the currency the product editor is expected to show in txt_currency.
        AppPreferences.setPreferredCurrency(app, "EUR");
        // Both actions go to one receiver, so broadcasts keeps them in arrival order and the tests
        // tell them apart by action.
        IntentFilter filter = new IntentFilter("com.prirozo.action.ISTICKER_SAVED");
        filter.addAction("com.prirozo.action.ISTICKER_DELETED");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    /** As the preview and the local gallery open an editor: with the uploaded images. */
    private <T extends Activity> T openNew(Class<T> editor) {
        // One image, flagged primary with 1, whose server name tmp_1.jpg is what a save must send
        // in imageArray. Its path points into the cache dir.
        ArrayList<StickerImage> images = new ArrayList<>();
        StickerImage image = new StickerImage();
        image.setPath(app.getCacheDir() + "/capture.jpg");
        image.setName("tmp_1.jpg");
        image.setPrimery(1);
        images.add(image);
        return Robolectric.buildActivity(editor, new Intent().putParcelableArrayListExtra("images", images)).setup().get();
    }

    /** As My stickers opens an editor on one of the user's stickers. */
    private <T extends Activity> T openEdit(Class<T> editor, int id) {
        // The editor loads the sticker from the server, so the test must register the matching
        // answer before calling this.
        return Robolectric.buildActivity(editor, new Intent().putExtra("iStickerId", id).putExtra("is_edit", true))
                .setup().get();
    }

    /** Clicks the view and answers the picker it starts with the choice under key; returns what was started. */
    private Intent pick(Activity editor, int viewId, String key, android.os.Parcelable choice) {
        // The clicked view must start an activity for result. Feeding back RESULT_OK with the
        // parcelable under key plays the picker's answer, and the started intent is returned so
        // callers can check the picker class and extras.
        editor.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(key, choice));
        return started.intent;
    }

    /**
     * Picks category id 11 "Chairs". stickerType is the int the editor must pass as sticker_type:
     * 15001 for product, 15003 for design and 15004 for service in these tests.
     */
    private void chooseCategory(Activity editor, int stickerType) {
        StickerCategory category = new StickerCategory();
        category.setId(11);
        category.setName("Chairs");
        Intent picker = pick(editor, R.id.item_category, "sticker_category", category);
        assertEquals(ChooseStickerCategoryActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(stickerType, picker.getIntExtra("sticker_type", 0));
        assertEquals("Chairs", text(editor, R.id.txt_category));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Parses the last request body for path as JSON; requests posted as form fields are read
     * through form instead.
     */
    private JSONObject sent(String path) throws Exception {
        return new JSONObject(api.last(path).body);
    }

    /**
     * Taps the positive button of the latest dialog, used for the delete confirmations.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Requires exactly one broadcast, which must be the saved action, and returns its type extra,
     * such as "product", "service", "info" or "design".
     */
    private String savedType() {
        assertEquals(1, broadcasts.size());
        assertEquals("com.prirozo.action.ISTICKER_SAVED", broadcasts.get(0).getAction());
        return broadcasts.get(0).getStringExtra("type");
    }

    @Test
    public void productStickerIsFilledThroughItsPickersAndPublished() throws Exception {
        api.answer("is/productsticker/shortsaveprimaryinfomobile", "{\"code\":0}");
        CreateProductStickerActivity editor = openNew(CreateProductStickerActivity.class);
        assertEquals("EUR", text(editor, R.id.txt_currency));
        // The delete button is hidden for a sticker that was never saved.
        assertEquals(View.GONE, editor.findViewById(R.id.btn_delete_sticker).getVisibility());

        chooseCategory(editor, 15001);
        assertEquals(PriceBasedOnActivity.class.getName(),
                pick(editor, R.id.item_price_based_on, "price_based_on", new PriceBasedOn(3, "Per piece")).getComponent().getClassName());
        Brand brand = new Brand();
        brand.setCode(5);
        brand.setName("Acme");
        assertEquals(BrandActivity.class.getName(),
                pick(editor, R.id.item_brand, "brand", brand).getComponent().getClassName());
        type(editor, R.id.edt_product_name, "Oak chair");
        type(editor, R.id.edt_price, "120");
        type(editor, R.id.edt_notes, "Solid oak");
        // This click turns customization on, which the save sends as customizationreq 1.
        editor.findViewById(R.id.item_customization_offered).performClick();
        assertEquals("Per piece", text(editor, R.id.txt_price_based_on));
        assertEquals("Acme", text(editor, R.id.txt_brand));

        // Publishing sends ispublish 1. A plain save, as in the service test, sends 0.
        editor.findViewById(R.id.btn_publish_sticker).performClick();
        TestSupport.waitUntil(() -> editor.isFinishing());

        JSONObject body = sent("is/productsticker/shortsaveprimaryinfomobile");
        assertEquals("tok", body.getString("securityToken"));
        // The picked values map to body fields: sticker type 15001 to stickerCode, price-based-on
        // code 3 to unit, category 11 to productCat, and brand code 5 to brandname, the brand
        // being sent as a number.
        assertEquals("15001", body.getString("stickerCode"));
        assertEquals("Oak chair", body.getString("name"));
        assertEquals("Solid oak", body.getString("description"));
        assertEquals("120", body.getString("price"));
        assertEquals("3", body.getString("unit"));
        assertEquals("11", body.getString("productCat"));
        assertEquals(5, body.getInt("brandname"));
        assertEquals(1, body.getInt("customizationreq"));
        assertEquals(1, body.getInt("ispublish"));
        assertEquals("tmp_1.jpg", body.getJSONArray("imageArray").getJSONObject(0).getString("name"));
        assertEquals("product", savedType());
    }

    @Test
    public void savingNeedsACategoryAndAName() throws Exception {
        CreateProductStickerActivity editor = openNew(CreateProductStickerActivity.class);

        // Category is checked first, with a toast. Only after a category is chosen does the empty
        // name get a field error.
        editor.findViewById(R.id.btn_save_sticker).performClick();
        assertEquals("Please select a category.", ShadowToast.getTextOfLatestToast());
        chooseCategory(editor, 15001);
        editor.findViewById(R.id.btn_save_sticker).performClick();
        assertEquals("Name cannot be blank", ((EditText) editor.findViewById(R.id.edt_product_name)).getError().toString());

        // Advancing 100 gives any request that was wrongly sent time to be recorded before the
        // checks that none was and that the editor stays open.
        TestSupport.advance(100);
        assertTrue(api.requests().isEmpty());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void productStickerLoadsForEditAndIsDeleted() throws Exception {
        // The response's productCategory label, Productprice, pricebasedOn name, brand name, notes
        // and customization 1 fill the matching views. Its two images fill the strip.
        api.answer("is/productsticker/getprimaryinfoformobile", "{\"code\":0,\"data\":{\"id\":42,\"name\":\"Lamp\","
                + "\"productCategory\":{\"id\":11,\"label\":\"Chairs\",\"parent\":1},\"Productprice\":\"80\","
                + "\"pricebasedOn\":{\"code\":3,\"name\":\"Per piece\"},\"brand\":{\"code\":5,\"name\":\"Acme\"},"
                + "\"customization\":1,\"notes\":\"Brass\",\"Imagearray\":[{\"id\":7,\"name\":\"a.jpg\",\"isPrimary\":1},"
                + "{\"id\":8,\"name\":\"b.jpg\",\"isPrimary\":0}]}}");
        api.answer("is/productsticker/changestickerstatusmobile", "{\"code\":0}");
        CreateProductStickerActivity editor = openEdit(CreateProductStickerActivity.class, 42);
        TestSupport.waitUntil(() -> "Lamp".equals(text(editor, R.id.edt_product_name)));

        // The load request sends the sticker id as the form field "id".
        assertEquals("42", api.last("is/productsticker/getprimaryinfoformobile").form.get("id"));
        assertEquals("Chairs", text(editor, R.id.txt_category));
        assertEquals("80", text(editor, R.id.edt_price));
        assertEquals("Per piece", text(editor, R.id.txt_price_based_on));
        assertEquals("Acme", text(editor, R.id.txt_brand));
        assertEquals("Brass", text(editor, R.id.edt_notes));
        assertTrue(((Switch) editor.findViewById(R.id.switch_customization_offered)).isChecked());
        assertEquals(2, ((RecyclerView) editor.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Deleting asks for confirmation. Only after confirm does changestickerstatusmobile go out
        // with primaryId 42 and status "2", followed by a deleted broadcast.
        editor.findViewById(R.id.btn_delete_sticker).performClick();
        confirm();
        TestSupport.waitUntil(() -> editor.isFinishing());

        assertEquals("42", api.last("is/productsticker/changestickerstatusmobile").form.get("primaryId"));
        assertEquals("2", api.last("is/productsticker/changestickerstatusmobile").form.get("status"));
        assertEquals("com.prirozo.action.ISTICKER_DELETED", broadcasts.get(0).getAction());
    }

    @Test
    public void imagesOfASavedStickerChangeTheirPrimaryAndAreDeletedOnTheServer() throws Exception {
        // Image 7 starts as primary and image 8 does not.
        api.answer("is/designsticker/checkprimaryinfomobile", "{\"code\":0,\"data\":{\"id\":42,\"name\":\"Loft\","
                + "\"Imagearray\":[{\"id\":7,\"name\":\"a.jpg\",\"isPrimary\":1},{\"id\":8,\"name\":\"b.jpg\",\"isPrimary\":0}]}}");
        api.answer("is/productsticker/deleteimage", "{\"code\":0}");
        CreateDesignStickerActivity editor = openEdit(CreateDesignStickerActivity.class, 42);
        // The null check keeps the wait condition from throwing while the strip is not yet found.
        TestSupport.waitUntil(() -> editor.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) editor.findViewById(R.id.recyclerView)).getChildCount() == 2);
        RecyclerView strip = editor.findViewById(R.id.recyclerView);

        // Ticking row 1 moves the primary flag, so row 0's checkbox clears and only one image
        // stays primary.
        strip.getChildAt(1).findViewById(R.id.primery_tick_container).performClick();
        TestSupport.advance(10);
        assertFalse(((CheckBox) strip.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) strip.getChildAt(1).findViewById(R.id.checkbox)).isChecked());

        // The image that is now primary (row 1) cannot be deleted: a toast appears instead of a
        // confirmation.
        strip.getChildAt(1).findViewById(R.id.img_delete).performClick();
        assertEquals("The primary image cannot be deleted.", ShadowToast.getTextOfLatestToast());

        // Deleting the non-primary row 0 asks for confirmation, then posts imageId 7 and
        // primaryStickerId 42 to the productsticker delete path, even from the design editor, and
        // the strip shrinks to one.
        strip.getChildAt(0).findViewById(R.id.img_delete).performClick();
        confirm();
        TestSupport.waitUntil(() -> strip.getAdapter().getItemCount() == 1);
        assertEquals("7", api.last("is/productsticker/deleteimage").form.get("imageId"));
        assertEquals("42", api.last("is/productsticker/deleteimage").form.get("primaryStickerId"));
    }

    @Test
    public void imageSourceDialogAndButtonsAddPhotosFromCameraAndGallery() throws Exception {
        api.answer("subscription/profile/uploadmobile", "{\"code\":0,\"data\":[{\"name\":\"added.jpg\"}]}");
        CreateProductStickerActivity editor = openNew(CreateProductStickerActivity.class);
        RecyclerView strip = editor.findViewById(R.id.recyclerView);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // A resolver for ACTION_IMAGE_CAPTURE makes a camera app appear to be installed, so the
        // dialog's camera option can start a capture.
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        TakeImageOptionsDialog options = new TakeImageOptionsDialog();
        options.setListener(editor);
        options.show(editor.getSupportFragmentManager(), "options");
        TestSupport.advance(10);
        assertNotNull(TestSupport.findText(options.getView(), "Add Photos"));
        options.getView().findViewById(R.id.camera).performClick();

        ShadowActivity.IntentForResult shot = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture writes to a content uri under the app's FileProvider authority. That is why
        // the result below can come back with null data.
        assertEquals("com.prirozo.fileprovider", output.getAuthority());
        shadowOf(editor).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // The captured photo is uploaded with a primary_pisimage part, and the returned name is
        // added as a second strip item.
        TestSupport.waitUntil(() -> strip.getAdapter().getItemCount() == 2);
        assertTrue(api.last("subscription/profile/uploadmobile").body.contains("primary_pisimage"));

        editor.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/media/5");
        // The picked uri is backed by a registered stream, so the editor can read its bytes.
        shadowOf(editor.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("PICKED".getBytes()));
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        TestSupport.waitUntil(() -> strip.getAdapter().getItemCount() == 3);
        assertEquals(2, api.requests("subscription/profile/uploadmobile").size());
        // The editor copies the picked content into the cache dir as a file whose name starts with
        // PICK_, and uploads it. The strip reaches three items after two uploads.
        File[] copies = app.getCacheDir().listFiles((dir, name) -> name.startsWith("PICK_"));
        assertEquals("PICKED", new String(Files.readAllBytes(copies[0].toPath())));
    }

    @Test
    public void serviceStickerUploadsItsPdfAndSavesIt() throws Exception {
        api.answer("subscription/profile/uploaddocmobile", "{\"code\":0,\"data\":{\"name\":\"menu.pdf\"}}");
        api.answer("is/productsticker/saveshortserviceprimaryinfomobile", "{\"code\":0}");
        CreateServiceSticker editor = openNew(CreateServiceSticker.class);
        // The PDF row stays hidden until a document is uploaded or loaded.
        assertEquals(View.GONE, editor.findViewById(R.id.pdf_file_container).getVisibility());
        chooseCategory(editor, 15004);
        type(editor, R.id.edt_product_name, "Interior design");

        editor.findViewById(R.id.item_upload_pdf).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("application/pdf", chooser.intent.getType());
        Uri pdf = Uri.parse("content://downloads/menu");
        shadowOf(editor.getContentResolver()).registerInputStream(pdf, new ByteArrayInputStream("%PDF-1.4".getBytes()));
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(pdf));
        TestSupport.waitUntil(() -> "menu.pdf".equals(text(editor, R.id.pdf_name)));

        String upload = api.last("subscription/profile/uploaddocmobile").body;
        assertTrue(upload.contains("primary_sisdoc"));
        // The upload names the file after the sticker type, here notes_15004.pdf, and sends the
        // stream's bytes unchanged under the primary_sisdoc part.
        assertTrue(upload.contains("filename=\"notes_15004.pdf\"\r\nContent-Type: application/pdf\r\n\r\n%PDF-1.4"));
        // After the upload, the returned name menu.pdf is shown and the upload item is hidden, so
        // only one document can be attached.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.pdf_file_container).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.item_upload_pdf).getVisibility());

        editor.findViewById(R.id.btn_save_sticker).performClick();
        TestSupport.waitUntil(() -> editor.isFinishing());
        // A plain save sends the uploaded document name as profiledocument and ispublish 0.
        JSONObject body = sent("is/productsticker/saveshortserviceprimaryinfomobile");
        assertEquals("menu.pdf", body.getString("profiledocument"));
        assertEquals("15004", body.getString("stickerCode"));
        assertEquals(0, body.getInt("ispublish"));
        assertEquals("service", savedType());
    }

    @Test
    public void knowledgeStickerLoadsItsPdfWhichCanBeRemovedBeforePublishing() throws Exception {
        api.answer("is/knowledgesticker/getprimaryinfomobile", "{\"code\":0,\"data\":{\"id\":9,\"name\":\"Guide\","
                + "\"productCategory\":{\"id\":21,\"label\":\"Guides\",\"parent\":2},\"document\":{\"name\":\"guide.pdf\"},"
                + "\"Imagearray\":[{\"id\":3,\"name\":\"g.jpg\",\"isPrimary\":1}]}}");
        api.answer("is/knowledgesticker/saveshortprimaryinfomobile", "{\"code\":0}");
        CreateKnowledgeSticker editor = openEdit(CreateKnowledgeSticker.class, 9);
        TestSupport.waitUntil(() -> "guide.pdf".equals(text(editor, R.id.pdf_name)));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.pdf_file_container).getVisibility());

        // Removing the PDF only changes the views: it hides the document row and shows the upload
        // item again, and the publish body then carries an empty profiledocument.
        editor.findViewById(R.id.delete_pdf).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.pdf_file_container).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.item_upload_pdf).getVisibility());

        editor.findViewById(R.id.btn_publish_sticker).performClick();
        TestSupport.waitUntil(() -> editor.isFinishing());
        JSONObject body = sent("is/knowledgesticker/saveshortprimaryinfomobile");
        // The loaded id 9 is sent as a number, the category as the string "21", and the existing
        // image by its server id 3.
        assertEquals(9, body.getInt("id"));
        assertEquals("", body.getString("profiledocument"));
        assertEquals("21", body.getString("productCat"));
        assertEquals(3, body.getJSONArray("imageArray").getJSONObject(0).getInt("id"));
        assertEquals(1, body.getInt("ispublish"));
        assertEquals("info", savedType());
    }

    @Test
    public void designStickerSavesItsDesignStyle() throws Exception {
        api.answer("is/designsticker/saveshortprimaryinfomobile", "{\"code\":0}");
        CreateDesignStickerActivity editor = openNew(CreateDesignStickerActivity.class);
        chooseCategory(editor, 15003);
        // The style picker answers with id 4 "Modern". The label is shown, and the id is sent as
        // the number designstyle.
        Intent picker = pick(editor, R.id.item_design_style, "design_style", new DesignStyle(4, "Modern"));
        assertEquals(DesignStyleActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("Modern", text(editor, R.id.txt_design_style));
        type(editor, R.id.edt_product_name, "Loft");

        editor.findViewById(R.id.btn_save_sticker).performClick();
        TestSupport.waitUntil(() -> editor.isFinishing());

        JSONObject body = sent("is/designsticker/saveshortprimaryinfomobile");
        assertEquals(4, body.getInt("designstyle"));
        assertEquals("Loft", body.getString("name"));
        assertEquals("design", savedType());
    }
}
