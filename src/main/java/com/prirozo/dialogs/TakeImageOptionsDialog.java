/*
 * Shows a bottom sheet offering the camera or the gallery as an image source and reports the
 * choice to a listener set by the caller. Project owners get a different title and message, and
 * other roles see the layout's own text.
 */
package com.prirozo.dialogs;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.session.RolePermissions;

public class TakeImageOptionsDialog extends BottomSheetDialogFragment {

    /**
     * Not kept across recreation, so setListener must be called on each new instance.
     */
    private ImageSourceListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.take_image_options_dialog, container, false);
        TextView titleText = (TextView) view.findViewById(R.id.title_text);
        TextView messageText = (TextView) view.findViewById(R.id.text_message);

        // check roles and set dialog title and detail message
        RolePermissions role = new RolePermissions(getActivity());
        // Only project owners get different texts. For any other role, the views keep what the
        // layout defines.
        if (role.isProjectOwner()) {
            titleText.setText(getActivity().getString(R.string.title_create_dialog_isticker_individual));
            messageText.setText(getActivity().getString(R.string.message_create_dialog_isticker_individual));
        }

        setupClickListeners(view);

        return view;
    }

    private void setupClickListeners(View view) {

        LinearLayout cameraLayout = (LinearLayout) view.findViewById(R.id.camera);
        LinearLayout galleryLayout = (LinearLayout) view.findViewById(R.id.gallery);

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener is ignored and the sheet stays open. Otherwise the sheet
                // closes before the callback.
                if (listener != null) {
                    dismiss();
                    listener.onCameraSelected();
                }
            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dismiss();
                    listener.onGallerySelected();
                }
            }
        });
    }

    /**
     * Must be set before the sheet is tapped, since the listener is the only way the choice leaves
     * this dialog.
     */
    public void setListener(ImageSourceListener listener) {
        this.listener = listener;
    }

    public interface ImageSourceListener {
        void onCameraSelected();
        void onGallerySelected();
    }
}
