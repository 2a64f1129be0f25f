/*
 * Shows a sticker's images in a horizontal list and handles the delete and set-primary actions
 * raised by ImageAdapter. newInstance passes the image list and sticker id as arguments, and the
 * list read back in onCreate is handed to the adapter, so removals and primary-flag changes made
 * here appear once the adapter is notified. A delete needs confirmation, is refused for the
 * primary image and is refused when only one image is left. Images with a positive id are deleted
 * on the server before they leave the list; the others are removed only locally. The host must be
 * a BaseActivity, which supplies the dialogs, progress display and toasts.
 */
package com.prirozo.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.activity.BaseActivity;
import com.prirozo.adapters.ImageAdapter;
import com.prirozo.models.StickerImage;
import com.prirozo.request.RequestManager;
import com.prirozo.request.DeleteImageRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerImagesFragment extends Fragment implements ImageAdapter.OnImageActionListener {
    private RecyclerView recyclerView;
    private ArrayList<StickerImage> images;
    private ImageAdapter adapter;
    private BaseActivity host;
    private int stickerId;

    public static StickerImagesFragment newInstance(int stickerId, List<StickerImage> images) {
        StickerImagesFragment fragment = new StickerImagesFragment();
        Bundle args = new Bundle();
        args.putInt("sticker_id", stickerId);
        // The cast requires the caller's list to be an ArrayList; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList("sticker_images", (ArrayList<? extends Parcelable>) images);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            images = getArguments().getParcelableArrayList("sticker_images");
            stickerId = getArguments().getInt("sticker_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_sticker_images, container, false);
        bindViews(rootView);
        setupList();
        return rootView;
    }

    private void bindViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    private void setupList() {
        if (recyclerView != null) {
            // host comes from onAttach and is null when the activity is not a BaseActivity.
            adapter = new ImageAdapter(host, images);
            LinearLayoutManager layoutManager = new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setOnImageActionListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            host = (BaseActivity) context;
        }
    }

    /**
     * Used by outside code after it changes the image list; scrolls to the newest entry.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
        scrollToLast();
    }

    private void scrollToLast() {
        // Only scrolls with two or more images; a single image is already at the start.
        if (images != null && images.size() > 1) {
            recyclerView.scrollToPosition(images.size() - 1);
        }
    }

    @Override
    public void onDeleteClicked(int position) {
        StickerImage image = images.get(position);
        // The primary image, marked by getPrimery() == 1, is refused before any confirmation
        // dialog appears.
        if (image.getPrimery() == 1) {
            Toast.makeText(host, getString(R.string.can_not_delete_primery_image), Toast.LENGTH_SHORT).show();
        } else {
            confirmDelete(position);
        }
    }

    @Override
    public void onPrimaryClicked(int position) {
        setPrimaryImage(position);
    }

    private void confirmDelete(final int position) {
        AlertDialog.Builder builder = host.createMessageBuilder(getString(R.string.alert_dialog_delete_image_title),
                getString(R.string.alert_dialog_delete_image_msg));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checked when OK is pressed; with two images one can be deleted, leaving one, but
                // with one image a toast appears instead.
                if (images != null && images.size() > 1) {
                    deleteImage(position);
                } else {
                    Toast.makeText(host, getString(R.string.minimum_image_for_sticker_alert), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();
    }

    private void deleteImage(int position) {
        StickerImage stickerImage = images.get(position);
        // Positive ids go through a server delete request; the other images are removed locally,
        // and only if they have a path.
        if (stickerImage.getId() > 0) {
            deleteRemoteImage(position, stickerImage.getId());
        } else {
            removeLocalImage(position, stickerImage.getPath());
        }
    }

    private void removeLocalImage(int imageIndex, String imagePath) {
        if (imagePath != null) {
            removeImageAt(imageIndex);
        }
    }

    private void removeImageAt(int imageIndex) {
        if (adapter != null) {
            // Removes from the list the adapter shares, then notifyItemRemoved updates just that
            // row.
            images.remove(imageIndex);
            adapter.notifyItemRemoved(imageIndex);
        }
    }

    private void setPrimaryImage(int imageIndex) {
        int counter = 0;
        for (StickerImage image: images) {
            // Sets 1 on the image at imageIndex and 0 on every other; index 2 of four images gives
            // 0, 0, 1, 0.
            image.setPrimery(counter++ == imageIndex ? 1 : 0);
        }
        adapter.notifyDataSetChanged();
    }

    private void deleteRemoteImage(final int position, int imageId) {
        host.checkInternetConnection();
        host.showProgressDialogWithMessage(getString(R.string.progress_msg_delete));
        Response.Listener<String> listener = new  Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // Uses the position captured when the request was sent and removes that
                        // index only when the server answers with code 0.
                        removeImageAt(position);
                    } else {
                        host.showInvalidResponseToast();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    host.showInvalidResponseToast();
                }
                // Runs after success, a nonzero code and a parse failure alike, so the progress
                // dialog is closed in each case.
                host.hideProgressDialog();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                host.hideProgressDialog();
                host.showInvalidResponseToast();
            }
        };
        DeleteImageRequest request = new DeleteImageRequest(host, imageId, stickerId, listener, errorListener) ;
        RequestManager.getInstance(host).addToRequestQueue(request);
    }
}
