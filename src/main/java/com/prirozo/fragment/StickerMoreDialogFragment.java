/*
 * Bottom sheet offering six actions on one sticker, which it receives as a Serializable Sticker
 * under the "DAO" argument. Each row tap reports a fixed action number to the listener given
 * through setListener and then closes the sheet. Labels and the mail row's visibility are set in
 * onActivityCreated, after onCreateView has found the views.
 */
package com.prirozo.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.models.areaDetailModel.Sticker;

public class StickerMoreDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private TextView unPinView;
    private TextView noteView;
    private TextView approveView;
    private TextView historyView;
    private TextView mailView;
    private TextView stickView;
    /**
     * Read in onCreate, so the arguments must hold a Sticker under "DAO" before the fragment is
     * created.
     */
    private Sticker sticker;

    private StickerMoreActionListener listener;
    public interface StickerMoreActionListener {
        /**
         * Receives 0 for unpin, 1 note, 2 approve, 3 history, 4 mail and 5 stick, as sent by
         * onClick.
         */
        void onAction(int action);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sticker = (Sticker) getArguments().getSerializable("DAO");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = getLayoutInflater().inflate(R.layout.bottm_sheet_layout, container, false);
        unPinView = (TextView) parentView.findViewById(R.id.txtUnPin);
        noteView = (TextView) parentView.findViewById(R.id.txtNote);
        approveView = (TextView) parentView.findViewById(R.id.txtApprove);
        historyView = (TextView) parentView.findViewById(R.id.txtHistory);
        mailView = (TextView) parentView.findViewById(R.id.txtMail);
        stickView = (TextView) parentView.findViewById(R.id.txtStick);
        unPinView.setOnClickListener(this);
        noteView.setOnClickListener(this);
        approveView.setOnClickListener(this);
        historyView.setOnClickListener(this);
        mailView.setOnClickListener(this);
        stickView.setOnClickListener(this);
        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateLabels();
    }

    /**
     * The approve row's text depends on isApproved being 1. The mail row is shown only when
     * by_self is 0 and the email is non-empty.
     */
    private void updateLabels() {
        if (sticker.getIsApproved() == 1) {
            approveView.setText("Remove from Shortlist");
        } else {
            approveView.setText("Shortlist");
        }

        if (sticker.getNotes() != null && sticker.getNotes().length() > 0) {
            noteView.setText("Note");
        } else {
            noteView.setText("Note");
        }


        if (sticker.getBy_self() == 0 && sticker.getEmail() != null && sticker.getEmail().length() > 0) {
            mailView.setVisibility(View.VISIBLE);
        } else {
            mailView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtUnPin:
                if (listener != null) {
                    listener.onAction(0);
                }
                break;
            case R.id.txtNote:
                if (listener != null) {
                    listener.onAction(1);
                }
                break;
            case R.id.txtApprove:
                if (listener != null) {
                    listener.onAction(2);
                }
                break;
            case R.id.txtHistory:
                if (listener != null) {
                    listener.onAction(3);
                }
                break;
            case R.id.txtMail:
                if (listener != null) {
                    listener.onAction(4);
                }
                break;
            case R.id.txtStick:
                if (listener != null) {
                    listener.onAction(5);
                }
                break;
        }
        // Runs after every click, so the sheet closes even when no listener is set.
        dismiss();
    }

    /**
     * Must be called before a row is tapped; without a listener a tap only closes the sheet.
     */
    public void setListener(StickerMoreActionListener listener) {
        this.listener = listener;
    }
}
