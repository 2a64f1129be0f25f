/*
 * Shows a bottom sheet with share and report rows and forwards the chosen one to a listener set by
 * the caller.
 */
package com.prirozo.dialogs;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prirozo.R;

public class StickerOptionsDialog extends BottomSheetDialogFragment {

    /**
     * A plain field, so a fragment recreated by the system has no listener until setListener is
     * called again.
     */
    private OptionsListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.sticker_options_dialog, container, false);
        setupClickListeners(view);

        return view;
    }

    private void setupClickListeners(View view) {

        LinearLayout shareLayout = (LinearLayout) view.findViewById(R.id.share);
        LinearLayout reportLayout = (LinearLayout) view.findViewById(R.id.report);

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing and the sheet stays open. Otherwise the
                // sheet is dismissed before the callback runs.
                if (listener != null) {
                    dismiss();
                    listener.onShare();
                }
            }
        });

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dismiss();
                    listener.onReport();
                }
            }
        });
    }

    public void setListener(OptionsListener listener) {
        this.listener = listener;
    }

    public interface OptionsListener {
        void onShare();
        void onReport();
    }
}
