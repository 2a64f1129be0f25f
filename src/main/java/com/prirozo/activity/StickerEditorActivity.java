/*
 * Base of the sticker edit screens: it binds the shared views and runs the shared workflow, and
 * leaves the sticker type, layout and the load and save requests to subclasses. onCreate chooses
 * between edit and new. An edit loads the sticker through createLoadRequest and shows it through
 * showSticker; a new sticker starts from the images passed in. Category, camera and gallery
 * results arrive in onPicked. Each image is uploaded at once and added to the images list with the
 * name the server gives it, and StickerImagesFragment displays that list. Save and publish check
 * the category and name, send createSaveRequest, and announce success with a local broadcast
 * before closing; delete asks for confirmation first and broadcasts its own action.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.dialogs.TakeImageOptionsDialog;
import com.prirozo.fragment.StickerImagesFragment;
import com.prirozo.img.ImageFileHelper;
import com.prirozo.models.ISticker;
import com.prirozo.models.StickerCategory;
import com.prirozo.models.StickerImage;
import com.prirozo.request.MultiImageUploadRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.request.UpdateStatusRequest;
import com.prirozo.util.CategoryLabels;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the four sticker editors share: category, name and notes, the image strip with camera and
 * gallery, save and publish, loading a sticker for edit and deleting it. A new sticker comes with
 * the uploaded "images"; an edit comes with "iStickerId" and "is_edit". Each editor gives its type,
 * layout and the requests of its endpoints.
 */
public abstract class StickerEditorActivity extends BaseActivity implements View.OnClickListener,
        TakeImageOptionsDialog.ImageSourceListener {

    /**
     * Request codes handled by onPicked. A subclass that starts pickers of its own needs different
     * codes, or these branches would take its results.
     */
    protected static final int REQUEST_CATEGORY = 1;
    protected static final int REQUEST_CAMERA = 2;
    protected static final int REQUEST_GALLERY = 3;

    @BindView(R.id.item_category)
    LinearLayout itemCategory;
    @BindView(R.id.txt_category)
    TextView txtCategory;
    @BindView(R.id.edt_product_name)
    EditText edtProductName;
    @BindView(R.id.edt_notes)
    EditText edtNotes;
    @BindView(R.id.btn_camera)
    Button btnCamera;
    @BindView(R.id.btn_gallery)
    Button btnGallery;
    @BindView(R.id.btn_save_sticker)
    Button btnSave;
    @BindView(R.id.btn_publish_sticker)
    Button btnPublish;
    @BindView(R.id.btn_delete_sticker)
    Button btnDeleteSticker;

    /** 0 for a new sticker. */
    protected int stickerId;
    /**
     * Null until a category is picked or a loaded sticker brings one. save refuses to run while it
     * is null.
     */
    protected StickerCategory selectedCategory;
    /**
     * Images already uploaded. New uploads are appended, and the images fragment is built on this
     * list.
     */
    protected ArrayList<StickerImage> images = new ArrayList<>();
    private StickerImagesFragment imagesFragment;
    /**
     * File the camera writes into. It is set before the camera starts and read when REQUEST_CAMERA
     * answers, because that answer carries no path.
     */
    private String cameraImagePath;

    protected abstract int getLayoutId();

    /** 15001 product, 15002 info, 15003 design or 15004 service. */
    protected abstract int getStickerType();

    /** The "type" of the ISTICKER_SAVED broadcast: product, design, service or info. */
    protected abstract String getSavedType();

    /**
     * Used only for edits. The "data" object of its reply goes to parseSticker.
     */
    protected abstract Request<String> createLoadRequest(Response.Listener<String> listener,
                                                         Response.ErrorListener errorListener);

    protected abstract ISticker parseSticker(JSONObject data);

    /**
     * publish is true for the publish button and false for save. name and notes arrive trimmed,
     * and name is never empty.
     */
    protected abstract Request<JSONObject> createSaveRequest(String name, String notes, boolean publish,
                                                             Response.Listener<JSONObject> listener,
                                                             Response.ErrorListener errorListener);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must come before setupViews and any other view use, because the @BindView fields
        // are null until then.
        ButterKnife.bind(this);
        setToolbar(toolbar);
        enableCloseNavigation(true);
        setActionBarTitle(CategoryLabels.getCategoryName(getStickerType()));
        setupViews();

        // is_edit also controls the delete button, since a new sticker has no id to delete.
        boolean isEdit = getIntent().getBooleanExtra("is_edit", false);
        btnDeleteSticker.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (isEdit) {
            stickerId = getIntent().getIntExtra("iStickerId", 0);
            loadSticker();
        } else {
            ArrayList<StickerImage> passed = getIntent().getParcelableArrayListExtra("images");
            if (passed != null) {
                // The passed list is used as it is, so uploads are appended to it.
                images = passed;
            }
            // For an edit, images are shown only after loading, from showSticker.
            showImages();
        }
    }

    /** Subclasses add the listeners of their own views. */
    protected void setupViews() {
        itemCategory.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnPublish.setOnClickListener(this);
        btnDeleteSticker.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_category:
                // The category picker receives the current category and the sticker type.
                Intent intent = pickerIntent(ChooseStickerCategoryActivity.class, "sticker_category", selectedCategory);
                intent.putExtra("sticker_type", getStickerType());
                startActivityForResult(intent, REQUEST_CATEGORY);
                break;
            case R.id.btn_camera:
                onCameraSelected();
                break;
            case R.id.btn_gallery:
                onGallerySelected();
                break;
            case R.id.btn_save_sticker:
                save(false);
                break;
            case R.id.btn_publish_sticker:
                save(true);
                break;
            case R.id.btn_delete_sticker:
                confirmDelete();
                break;
            default:
                break;
        }
    }

    /** A picker started with the current choice under the key it returns its choice with. */
    protected Intent pickerIntent(Class<?> picker, String key, Parcelable selected) {
        Intent intent = new Intent(this, picker);
        intent.putExtra(key, selected);
        return intent;
    }

    @Override
    public void onCameraSelected() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app to handle the intent nothing happens. A failure to create the file is
        // only logged, and the camera is not started.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                File file = ImageFileHelper.createImageFile(this);
                cameraImagePath = file.getAbsolutePath();
                // The authority must match the FileProvider declared for the app, or getUriForFile
                // throws.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Grants the camera app write access to the file behind the Uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGallerySelected() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so nothing is uploaded or changed.
        if (resultCode == RESULT_OK) {
            onPicked(requestCode, data);
        }
    }

    /** A picker or source answered OK. Subclasses handle their own request codes first. */
    protected void onPicked(int requestCode, Intent data) {
        if (requestCode == REQUEST_CATEGORY) {
            showCategory((StickerCategory) data.getParcelableExtra("sticker_category"));
        } else if (requestCode == REQUEST_CAMERA) {
            uploadImage(cameraImagePath);
        } else if (requestCode == REQUEST_GALLERY) {
            // Gallery content is copied to a cache file first. If the copy fails, null comes back
            // and no upload starts.
            String path = copyPicked(data, ".jpg");
            if (path != null) {
                uploadImage(path);
            }
        }
    }

    /** A local copy of a picked file, whose content may only be readable through its Uri. */
    protected String copyPicked(Intent data, String suffix) {
        try {
            return ImageFileHelper.copyToCacheFile(this, data.getData(), suffix).getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showCategory(StickerCategory category) {
        selectedCategory = category;
        // A null category clears the label.
        txtCategory.setText(category != null ? category.getName() : "");
    }

    private void showImages() {
        // Each call builds a new fragment over the current list and replaces the old one.
        // commitAllowingStateLoss keeps a call made from a network reply after onSaveInstanceState
        // from throwing.
        imagesFragment = StickerImagesFragment.newInstance(stickerId, images);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.sticker_images_container, imagesFragment)
                .commitAllowingStateLoss();
    }

    /** Fills the views from a loaded sticker; subclasses fill theirs after calling this. */
    protected void showSticker(ISticker sticker) {
        edtProductName.setText(sticker.getName());
        edtNotes.setText(sticker.getNotes());
        showCategory(sticker.getCategory());
        if (sticker.getImages() != null) {
            // Loaded images are appended to the list, which is still empty for an edit at this
            // point.
            images.addAll(sticker.getImages());
        }
        showImages();
    }

    /**
     * Shared error handler that hides the progress dialog and toasts the given message.
     */
    protected Response.ErrorListener failureListener(final int messageId) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                hideProgressDialog();
                Toast.makeText(StickerEditorActivity.this, getString(messageId), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Every request goes through here, so the progress dialog is shown for each one.
     */
    protected void send(Request<?> request) {
        showDefaultProgressDialog();
        RequestManager.getInstance(this).addToRequestQueue(request);
    }

    private void loadSticker() {
        send(createLoadRequest(new CodeListener<String>(this) {
            @Override
            void onSuccess(JSONObject response) throws JSONException {
                // The subclass turns the reply's "data" object into its own sticker type.
                showSticker(parseSticker(response.getJSONObject("data")));
            }
        }, failureListener(R.string.temporary_glitch)));
    }

    private void uploadImage(final String path) {
        send(new MultiImageUploadRequest(this, getStickerType(), Collections.singletonList(path),
                new CodeListener<NetworkResponse>(this) {
                    @Override
                    void onSuccess(JSONObject response) throws JSONException {
                        StickerImage image = new StickerImage();
                        image.setPath(path);
                        // The server's name for the image is taken from the first element of
                        // "data". The local path is kept for display.
                        image.setName(response.getJSONArray("data").getJSONObject(0).getString("name"));
                        images.add(image);
                        // The fragment is still null while an edited sticker is loading.
                        if (imagesFragment != null) {
                            imagesFragment.refresh();
                        }
                    }
                }, failureListener(R.string.image_upload_failed)));
    }

    private void save(final boolean publish) {
        String name = edtProductName.getText().toString().trim();
        // The category is checked first, so with neither set the user sees only the category
        // toast. A name of only spaces counts as empty after trim.
        if (selectedCategory == null) {
            Toast.makeText(this, getString(R.string.select_category_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        if (name.isEmpty()) {
            edtProductName.setError(getString(R.string.blank_name));
            return;
        }
        send(createSaveRequest(name, edtNotes.getText().toString().trim(), publish,
                new CodeListener<JSONObject>(this) {
                    @Override
                    void onSuccess(JSONObject response) {
                        // Listeners registered for this action receive the sticker's kind in
                        // "type" before the editor closes.
                        Intent intent = new Intent("com.prirozo.action.ISTICKER_SAVED");
                        intent.putExtra("type", getSavedType());
                        LocalBroadcastManager.getInstance(StickerEditorActivity.this).sendBroadcast(intent);
                        Toast.makeText(StickerEditorActivity.this,
                                getString(publish ? R.string.sticker_published : R.string.sticker_saved),
                                Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, failureListener(R.string.temporary_glitch)));
    }

    private void confirmDelete() {
        AlertDialog.Builder builder = createMessageBuilder(getString(R.string.alert_dialog_delete_sticker_title),
                getString(R.string.alert_dialog_delete_sticker_msg));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion is sent as a status update for stickerId. Cancel does nothing, and the
                // deleted broadcast carries no extras.
                send(new UpdateStatusRequest(StickerEditorActivity.this, stickerId, new CodeListener<String>(StickerEditorActivity.this) {
                    @Override
                    void onSuccess(JSONObject response) {
                        LocalBroadcastManager.getInstance(StickerEditorActivity.this)
                                .sendBroadcast(new Intent("com.prirozo.action.ISTICKER_DELETED"));
                        finish();
                    }
                }, failureListener(R.string.delete_failed)));
            }
        });
        builder.show();
    }
}
