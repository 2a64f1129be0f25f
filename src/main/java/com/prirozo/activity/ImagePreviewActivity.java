/*
 * Shows one captured image, read from the captured_image_path extra, and offers two actions: copy
 * it into the gallery, or upload it to start a sticker. Saving copies the file through
 * ImageFileHelper, announces the new path with a local broadcast and finishes. Creating runs
 * ImageCleaner and shows ChooseStickerTypeDialog; onTypeChosen uploads the single image, and a
 * reply with code 0 opens the editor for the type code with that image marked primary. Each action
 * logs a Create_Sticker analytics event whose type value tells the actions apart. A back press
 * deletes the captured file, and onStop cancels any pending upload.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirozo.R;
import com.prirozo.fragment.ChooseStickerTypeDialog;
import com.prirozo.img.ImageFileHelper;
import com.prirozo.models.StickerImage;
import com.prirozo.models.StickerType;
import com.prirozo.request.ImageCleaner;
import com.prirozo.request.MultiImageUploadRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;
import com.prirozo.util.RoundedCornersTransformation;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener,
    ChooseStickerTypeDialog.ChooseStickerTypeDialogListener{

  private final static String TAG = ImagePreviewActivity.class.getSimpleName();

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.imageView)
  ImageView imageView;

  @BindView(R.id.btn_save_to_gallery)
  Button btnSaveImage;

  @BindView(R.id.btn_create_sticker)
  Button btnCreateSticker;

  /**
   * Source path from the intent; when it is null the preview stays empty and imageFile stays
   * unset.
   */
  private String capturedImagePath;

  /**
   * Set only by loadPreviewImage; deleteCapturedFile checks it for null.
   */
  private File imageFile;

  /**
   * Kept so that onStop can cancel an upload still in flight.
   */
  private MultiImageUploadRequest uploadRequest;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_preview);
    ButterKnife.bind(this);
    setupToolbarTitle();
    // Extras must be read before loadPreviewImage, which needs capturedImagePath.
    readExtras();
    loadPreviewImage();
    bindClickListeners();
  }

  private void setupToolbarTitle() {
    setToolbar(toolbar);
    enableCloseNavigation(true);
    // The title is empty, so the toolbar shows only the close navigation.
    setActionBarTitle("");
  }

  private void readExtras() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      capturedImagePath = bundle.getString("captured_image_path");
    }
  }

  private void bindClickListeners() {
    if (btnSaveImage != null)
      btnSaveImage.setOnClickListener(this);
    if (btnCreateSticker != null)
      btnCreateSticker.setOnClickListener(this);
  }

  private void loadPreviewImage() {
    if (imageView != null) {
      if (capturedImagePath != null) {
        imageFile = new File(capturedImagePath);
        // Picasso loads asynchronously and shows the placeholder until the file is decoded.
        Picasso.with(this).load(Uri.fromFile(imageFile))
                .transform(new RoundedCornersTransformation(20, 0))
                .placeholder(R.drawable.place_holder_no_image)
                .into(imageView);
      }
    }
  }

  private void deleteCapturedFile() {
    if (imageFile != null) {
      // The delete result is ignored, so a failed delete leaves the file in place.
      imageFile.delete();
    }
  }

  @Override
  public void onBackPressed() {
    // The captured file is deleted only when leaving through back. Saving and creating a sticker
    // both finish without deleting it.
    super.onBackPressed();
    deleteCapturedFile();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_create_sticker:
        // ImageCleaner runs before the dialog appears, and the upload waits for onTypeChosen.
        openStickerSource();
        showStickerTypeDialog();
        break;
      case R.id.btn_save_to_gallery:
        saveImageToGallery();
        break;
      default:
        break;
    }
  }

  private void openStickerSource() {
    ImageCleaner cleaner = new ImageCleaner(this);
    cleaner.cleanImages();
  }

  private void showStickerTypeDialog() {
    Bundle bundle = new Bundle();
    // The value Create Now separates this event from the save event and the success event, which
    // share the Create_Sticker name.
    bundle.putString("type", "Create Now");
    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    mFirebaseAnalytics.logEvent("Create_Sticker", bundle);

    ChooseStickerTypeDialog dialog = ChooseStickerTypeDialog.newInstance();
    dialog.show(getSupportFragmentManager(), "chooseStickerType");
  }

  private void saveImageToGallery() {
    Bundle bundle = new Bundle();
    bundle.putString("type", "Save To Gallery");
    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    mFirebaseAnalytics.logEvent("Create_Sticker", bundle);
    try {
      // A new gallery file is created and the captured image is copied into it. The broadcast goes
      // out only if the copy returns without an IOException.
      File file = ImageFileHelper.createGalleryImageFile(this);
      if (file != null) {
        ImageFileHelper.copyFile(capturedImagePath, file.getAbsolutePath());
        broadcastImageSaved(file.getAbsolutePath());
      } else {
        DebugLog.logError(TAG, "error in saving image");
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    // finish runs whether or not saving worked, so a failure shows only in the log.
    finish();
  }

  private void broadcastImageSaved(String imagePath) {
    // A local broadcast stays inside the app. Receivers get the new gallery path under the
    // captured_image_path key, not the original capture path.
    Intent intent = new Intent("com.prirozo.action.IMAGE_SAVED_TO_GALLERY");
    intent.putExtra("captured_image_path", imagePath);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  @Override
  public void onTypeChosen(DialogFragment dialog, StickerType type) {
    if (type == null) {
      Toast.makeText(this, getString(R.string.alert_msg_select_sticker_type), Toast.LENGTH_SHORT).show();
    } else {
      if (type != null) {
        uploadSticker(type.getCode());
      }
    }
  }

  @Override
  public void onCancelled(DialogFragment dialog) {

  }

  private void uploadSticker(final int stickerType) {
    // Without a network nothing is sent; checkInternetConnection handles the prompt.
    if(!NetworkUtils.isNetworkAvailable(this)) {
      checkInternetConnection();
      return;
    }
    showDefaultProgressDialog();
    Response.Listener<NetworkResponse> listener = new Response.Listener<NetworkResponse>() {
      @Override
      public void onResponse(NetworkResponse response) {
        String resultResponse = new String(response.data);
        DebugLog.logDebug(TAG, resultResponse);
        if (response.data != null) {
          String str = new String(response.data);
          try {
            JSONObject obj = new JSONObject(str);
            // The reply must carry an int code and a data array; otherwise a JSONException leads
            // to the failure toast below.
            int code = obj.getInt("code");
            JSONArray dataArr = obj.getJSONArray("data");
            if (code == 0) {
              Gson gson = new Gson();
              Type stickerImageListType = new TypeToken<List<StickerImage>>(){}.getType();
              List<StickerImage> stickerImages = gson.fromJson(dataArr.toString(), stickerImageListType);
              // Only one image is uploaded, so only the first returned entry is used, and only for
              // its name.
              StickerImage image = stickerImages.get(0);

              // The type code selects the editor: 15001 product, 15004 service, 15002 knowledge,
              // 15003 design.
              if(stickerType == 15001) {
                openProductStickerEditor(capturedImagePath, image.getName());
              } else if (stickerType == 15004) {
                openServiceStickerEditor(capturedImagePath, image.getName());
              } else if (stickerType == 15002) {
                openKnowledgeStickerEditor(capturedImagePath, image.getName());;
              } else if (stickerType == 15003) {
                openDesignStickerEditor(capturedImagePath, image.getName());
              }
              Bundle bundle = new Bundle();
              // Logged after success, with the numeric type code as the value, for example 15001.
              bundle.putString("type", "" + stickerType);
              FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ImagePreviewActivity.this);
              mFirebaseAnalytics.logEvent("Create_Sticker", bundle);
              // Finishing after opening the editor takes this preview out of the back stack.
              finish();
            }
          } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ImagePreviewActivity.this, getString(R.string.image_upload_failed), Toast.LENGTH_SHORT).show();
          }
          // The progress dialog is hidden after success and after a parse failure alike.
          hideProgressDialog();
        }
      }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // Errors hide the progress dialog and show a toast, and the screen stays open for a retry.
        error.printStackTrace();
        hideProgressDialog();
        Toast.makeText(ImagePreviewActivity.this, getString(R.string.image_upload_failed), Toast.LENGTH_SHORT).show();
      }
    };

    // The multi-image request is reused with a one-element list.
    List<String> capturedImagePaths = new ArrayList<>();
    capturedImagePaths.add(capturedImagePath);
    uploadRequest = new MultiImageUploadRequest(this, stickerType, capturedImagePaths, listener, errorListener);

    RequestManager.getInstance(this).addToRequestQueue(uploadRequest);
  }

  /**
   * Builds a one-item list holding the path, primary flag 1 and the name from the server, then
   * starts CreateProductStickerActivity with it under the key images.
   */
  private void openProductStickerEditor(String path, String name) {
    Intent intent = new Intent(ImagePreviewActivity.this, CreateProductStickerActivity.class);
    Bundle bundle = new Bundle();
    ArrayList<StickerImage> stickerImages = new ArrayList<>();
    StickerImage stickerImage = new StickerImage();
    stickerImage.setPath(path);
    stickerImage.setPrimery(1);
    stickerImage.setName(name);
    stickerImages.add(stickerImage);
    bundle.putParcelableArrayList("images", stickerImages);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * Same as openProductStickerEditor, but it targets CreateServiceSticker.
   */
  private void openServiceStickerEditor(String path, String name) {
    Intent intent = new Intent(ImagePreviewActivity.this, CreateServiceSticker.class);
    Bundle bundle = new Bundle();
    ArrayList<StickerImage> stickerImages = new ArrayList<>();
    StickerImage stickerImage = new StickerImage();
    stickerImage.setPath(path);
    stickerImage.setPrimery(1);
    stickerImage.setName(name);
    stickerImages.add(stickerImage);
    bundle.putParcelableArrayList("images", stickerImages);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * Same as openProductStickerEditor, but it targets CreateKnowledgeSticker.
   */
  private void openKnowledgeStickerEditor(String path, String name) {
    Intent intent = new Intent(ImagePreviewActivity.this, CreateKnowledgeSticker.class);
    Bundle bundle = new Bundle();
    ArrayList<StickerImage> stickerImages = new ArrayList<>();
    StickerImage stickerImage = new StickerImage();
    stickerImage.setPath(path);
    stickerImage.setPrimery(1);
    stickerImage.setName(name);
    stickerImages.add(stickerImage);
    bundle.putParcelableArrayList("images", stickerImages);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * Same as openProductStickerEditor, but it targets CreateDesignStickerActivity.
   */
  private void openDesignStickerEditor(String path, String name) {
    Intent intent = new Intent(ImagePreviewActivity.this, CreateDesignStickerActivity.class);
    Bundle bundle = new Bundle();
    ArrayList<StickerImage> stickerImages = new ArrayList<>();
    StickerImage stickerImage = new StickerImage();
    stickerImage.setPath(path);
    stickerImage.setPrimery(1);
    stickerImage.setName(name);
    stickerImages.add(stickerImage);
    bundle.putParcelableArrayList("images", stickerImages);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * After cancellation Volley does not deliver the response, so the progress dialog is hidden here
   * instead.
   */
  private void cancelUpload() {
    if (uploadRequest != null) {
      uploadRequest.cancel();
      hideProgressDialog();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Leaving the screen drops a pending upload, and the user must start it again.
    cancelUpload();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
