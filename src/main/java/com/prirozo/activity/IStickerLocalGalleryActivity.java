/*
 * Shows the images from ImageFileHelper.getGalleryImages in a four-column selectable grid and lets
 * the user delete the selected files or upload them to start a sticker. The imageFiles list is
 * filled once in onCreate and handed to LocalGalleryAdapter, which reports selected positions.
 * collectSelection turns those positions into selectedPositions and selectedPaths, which both the
 * delete path and the upload path share. Creating a sticker runs ImageCleaner, shows
 * ChooseStickerTypeDialog, and onTypeChosen sends a MultiImageUploadRequest. A reply with code 0
 * opens the editor matching the type code and finishes this screen, and onStop cancels any upload
 * still pending.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirozo.R;
import com.prirozo.adapters.LocalGalleryAdapter;
import com.prirozo.animation.ShakeAnimator;
import com.prirozo.fragment.ChooseStickerTypeDialog;
import com.prirozo.img.ImageFileHelper;
import com.prirozo.models.StickerImage;
import com.prirozo.models.StickerType;
import com.prirozo.request.ImageCleaner;
import com.prirozo.request.MultiImageUploadRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IStickerLocalGalleryActivity  extends BaseActivity implements View.OnClickListener ,
ChooseStickerTypeDialog.ChooseStickerTypeDialogListener{

    private final static String TAG = IStickerLocalGalleryActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view_gallery)
    RecyclerView recyclerView;

    @BindView(R.id.btn_create_sticker)
    Button btnCreateISticker;

    private LocalGalleryAdapter galleryAdapter;

    /**
     * Backing list for the grid. loadImageFiles refills it in place instead of assigning a new
     * list, so the object passed to LocalGalleryAdapter in setupGrid is the same one
     * deleteSelectedFiles edits.
     */
    private List<File> imageFiles = new ArrayList<>();

    /**
     * Adapter positions from the latest collectSelection call. deleteSelectedFiles reuses them as
     * indexes into imageFiles, so they must still match the list when the delete is confirmed.
     */
    private int[] selectedPositions;

    /**
     * Absolute paths of the selected files, rebuilt on each collectSelection call. The upload
     * response listener reads this field when the reply arrives and pairs each path with a
     * returned image by index.
     */
    private List<String> selectedPaths;

    /**
     * Kept so that onStop can cancel an upload still in flight.
     */
    private MultiImageUploadRequest uploadRequest;

    /**
     * Path from the launching intent; its index in imageFiles is passed to the adapter as the
     * preselected cell.
     */
    private String preSelectedImagePath;

    /**
     * Set only when the delayed lookup finds the info view; it stays null otherwise, which the
     * info menu handler checks.
     */
    private ShakeAnimator infoTooltip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isticker_local_gallery);
        ButterKnife.bind(this);

        // Extras are read before setupGrid, because findPreSelectedIndex needs
        // preSelectedImagePath.
        readExtras();

        setupToolbar();

        // Files must be loaded before setupGrid builds the adapter and computes the preselected
        // index from this list.
        loadImageFiles();

        setupGrid();

        btnCreateISticker.setOnClickListener(this);
        // The shake hint runs only while the preference has not yet recorded that the gallery
        // information was viewed.
        if(!AppPreferences.isGalleryInformationViewed(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view is looked up after the 1200 ms delay, and the hint is skipped if no
                    // view with this id exists at that point.
                    View view = findViewById(R.id.info);
                    if(view != null) {
                        infoTooltip = new ShakeAnimator(view);
                        infoTooltip.shake();
                    }
                }
            }, 1200);
        }
    }

    private void loadImageFiles() {
        // The files are copied into the existing list rather than the list being replaced, because
        // the Arrays.asList result has a fixed size and deleteSelectedFiles could not remove
        // entries from it.
        List<File> files = Arrays.asList(ImageFileHelper.getGalleryImages(this));
        imageFiles.clear();
        for (File file: files) {
            imageFiles.add(file);
        }
    }

    /**
     * Public so other code can toggle the button. The null checks skip the call when the button is
     * not bound, and deleteSelectedFiles uses this method to disable creation once no images
     * remain.
     */
    public void setCreateButtonEnabled(boolean flag) {
        if (flag == true) {
            if (btnCreateISticker != null) {
                btnCreateISticker.setEnabled(true);
            }
        } else {
            if (btnCreateISticker != null) {
                btnCreateISticker.setEnabled(false);
            }
        }
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            preSelectedImagePath = bundle.getString("pre_selected_image_path");
        }
    }

    private void setupToolbar() {
        setToolbar(toolbar);
        enableCloseNavigation(true);
        setActionBarTitle(getString(R.string.title_local_gallery));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.local_gallery_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete) {
            // The selection is re-read on every tap, so the check below sees the current grid
            // state and deleteSelectedFiles gets fresh positions.
            collectSelection();
            // An empty selection shows a toast instead of the confirmation dialog.
            if (selectedPaths != null && selectedPaths.size() > 0)
                showDeleteDialog();
            else
                Toast.makeText(this, getString(R.string.alert_msg_nothing_to_delete), Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.info) {
            // Opening the information screen stops the shake hint if it was started.
            if(infoTooltip != null)
                infoTooltip.finishShaking();
            Intent intent = new Intent(IStickerLocalGalleryActivity.this, InformationActivity.class);
            intent.putExtra("openFrom", 9);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDeleteDialog() {
        AlertDialog.Builder mB = createMessageBuilder(getString(R.string.alert_dialog_delete_image_title),
                getString(R.string.alert_dialog_delete_images_from_local_gallery_msg));
        mB.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // Only the positive button deletes; cancel just dismisses and leaves the files and the
        // selection unchanged.
        mB.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteSelectedFiles();
            }
        });
        mB.show();
    }

    /**
     * Deletes the files at selectedPositions, which the delete menu handler fills through
     * collectSelection just before. A list entry is removed only when File.delete succeeds, so a
     * file that could not be deleted stays in the grid.
     */
    private void deleteSelectedFiles(){
        if (selectedPositions != null) {
            // iterate backwards so earlier indices stay valid while removing
            for (int i = selectedPositions.length -1; i >= 0; i--) {
                if (imageFiles.get(selectedPositions[i]).delete()) {
                    // Passing an int selects List.remove(int), so the entry is removed by index,
                    // not by matching a File object.
                    imageFiles.remove(selectedPositions[i]);
                }
            }
            // The selection is cleared after removal so that old positions do not point at shifted
            // entries; notifyDataSetChanged then redraws the grid.
            if (galleryAdapter != null) {
                galleryAdapter.clearSelection();
                galleryAdapter.notifyDataSetChanged();
            }
        }
        // With no images left, the create button is disabled.
        if (imageFiles != null && imageFiles.size() == 0) {
            setCreateButtonEnabled(false);
        }
    }

    private void setupGrid() {
        // Four columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        // The third argument is the preselected index, which is -1 when the path is not in the
        // list.
        galleryAdapter = new LocalGalleryAdapter(this, imageFiles, findPreSelectedIndex());
        recyclerView.setAdapter(galleryAdapter);
    }

    private int findPreSelectedIndex() {
        // File.equals compares abstract pathnames, so the path string must match. For example, a
        // path equal to the second file's path gives 1, and no match gives -1.
        return imageFiles.indexOf(new File(preSelectedImagePath));
    }

    private void showStickerTypeDialog() {
        ChooseStickerTypeDialog dialog = ChooseStickerTypeDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "chooseStickerType");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create_sticker:
                // ImageCleaner runs before the type dialog appears. The upload starts only after a
                // type is chosen, through onTypeChosen.
                openStickerSource();
                showStickerTypeDialog();
                break;
            default:
                break;
        }
    }

    private void openStickerSource() {
        ImageCleaner cleaner = new ImageCleaner(this);
        cleaner.cleanImages();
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
        // Without a network, checkInternetConnection handles the prompt and nothing is sent.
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
                        // The reply must carry an int code and a data array. A missing key or bad
                        // JSON throws JSONException, which is caught below and shows the failure
                        // toast.
                        int code = obj.getInt("code");
                        JSONArray dataArr = obj.getJSONArray("data");
                        // Only code 0 continues. Any other code just hides the progress dialog and
                        // keeps this screen open.
                        if (code == 0) {
                            Gson gson = new Gson();
                            // Gson needs the TypeToken to know the list's element type, because
                            // generic types are erased at runtime.
                            Type stickerImageListType = new TypeToken<List<StickerImage>>(){}.getType();
                            List<StickerImage> stickerImages = gson.fromJson(dataArr.toString(), stickerImageListType);
                            // The type code selects the editor: 15001 product, 15004 service,
                            // 15002 knowledge, 15003 design. Any other code opens no editor, but
                            // the screen still finishes.
                            if(stickerType == 15001) {
                                openProductStickerEditor(selectedPaths, stickerImages);
                            } else if (stickerType == 15004) {
                                openServiceStickerEditor(selectedPaths, stickerImages);
                            } else if (stickerType == 15002) {
                                openKnowledgeStickerEditor(selectedPaths, stickerImages);
                            } else if (stickerType == 15003) {
                                openDesignStickerEditor(selectedPaths, stickerImages);
                            }
                            // The gallery closes after success, so the editor becomes the visible
                            // screen.
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(IStickerLocalGalleryActivity.this, getString(R.string.image_upload_failed), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both success and a parse failure.
                    hideProgressDialog();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors hide the progress dialog and show the same failure
                // toast, and the screen stays open for a retry.
                error.printStackTrace();
                hideProgressDialog();
                Toast.makeText(IStickerLocalGalleryActivity.this, getString(R.string.image_upload_failed), Toast.LENGTH_SHORT).show();
            }
        };

        // The selection is collected after the network check. The request uploads exactly these
        // paths, and the listener later pairs the same field with the reply.
        collectSelection();
        // The request is queued only if at least one path is selected.
        if (selectedPaths != null && selectedPaths.size() > 0) {
            uploadRequest = new MultiImageUploadRequest(this, stickerType, selectedPaths, listener, errorListener);
            RequestManager.getInstance(this).addToRequestQueue(uploadRequest);
        }
    }

    /**
     * Rebuilds selectedPaths from the adapter's current positions and skips any position at or
     * beyond imageFiles.size(). For example, positions [0, 5] with 3 files give one path. With no
     * adapter, selectedPaths ends up empty and selectedPositions keeps its old value.
     */
    private void collectSelection() {
        selectedPaths = new ArrayList<>();
        if (galleryAdapter != null) {
            selectedPositions = galleryAdapter.getSelectedPositions();
            for (int i = 0; i < selectedPositions.length; i++) {
                if (imageFiles != null && selectedPositions[i] < imageFiles.size()) {
                    selectedPaths.add(imageFiles.get(selectedPositions[i]).getAbsolutePath());
                }
            }
        }
    }

    /**
     * Starts CreateProductStickerActivity with the paired images under the key images. If no
     * images can be built, nothing starts, though the response listener still finishes this
     * activity.
     */
    private void openProductStickerEditor(List<String> files,
                                          List<StickerImage> images) {
        Intent intent = new Intent(IStickerLocalGalleryActivity.this, CreateProductStickerActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<StickerImage> stickerImages = buildStickerImages(files, images);
        if (stickerImages != null && stickerImages.size() > 0) {
            bundle.putParcelableArrayList("images", stickerImages);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Pairs the i-th returned image with the i-th selected path, copying only the returned name,
     * and gives the first pair primary flag 1. For example, paths [p0, p1] and names [n0, n1] give
     * {p0, n0, primary} and {p1, n1}. It relies on the reply listing images in upload order and no
     * more entries than paths. A null list gives null.
     */
    private ArrayList<StickerImage> buildStickerImages(List<String> files,
                                                       List<StickerImage> images) {
        if (images == null) return null;
        ArrayList<StickerImage> stickerImages = new ArrayList<>();
        int i = 0;
        for (StickerImage image: images) {
            StickerImage stickerImage = new StickerImage();
            stickerImage.setPath(files.get(i));
            if (i == 0) {
                stickerImage.setPrimery(1);
            }
            stickerImage.setName(image.getName());
            stickerImages.add(stickerImage);
            i++;
        }
        return stickerImages;
    }

    /**
     * Same as openProductStickerEditor, but it targets CreateServiceSticker.
     */
    private void openServiceStickerEditor(List<String> files,
                                          List<StickerImage> images) {
        Intent intent = new Intent(IStickerLocalGalleryActivity.this, CreateServiceSticker.class);
        Bundle bundle = new Bundle();
        ArrayList<StickerImage> stickerImages = buildStickerImages(files, images);
        if (stickerImages != null && stickerImages.size() > 0) {
            bundle.putParcelableArrayList("images", stickerImages);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Same as openProductStickerEditor, but it targets CreateKnowledgeSticker.
     */
    private void openKnowledgeStickerEditor(List<String> files,
                                            List<StickerImage> images) {
        Intent intent = new Intent(IStickerLocalGalleryActivity.this, CreateKnowledgeSticker.class);
        Bundle bundle = new Bundle();
        ArrayList<StickerImage> stickerImages = buildStickerImages(files, images);
        if (stickerImages != null && stickerImages.size() > 0) {
            bundle.putParcelableArrayList("images", stickerImages);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Same as openProductStickerEditor, but it targets CreateDesignStickerActivity.
     */
    private void openDesignStickerEditor(List<String> files,
                                         List<StickerImage> images) {
        Intent intent = new Intent(IStickerLocalGalleryActivity.this, CreateDesignStickerActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<StickerImage> stickerImages = buildStickerImages(files, images);
        if (stickerImages != null && stickerImages.size() > 0) {
            bundle.putParcelableArrayList("images", stickerImages);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }




    /**
     * Leaving the screen cancels a pending upload. Volley then does not deliver the response, so
     * the progress dialog is hidden here instead.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(uploadRequest != null) {
            uploadRequest.cancel();
            hideProgressDialog();
        }
    }
}
