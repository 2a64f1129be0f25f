/*
 * Wraps an AlertDialog built from the upgrade_to_premium_dialog layout, whose two TextViews act as
 * the negative and positive buttons. The constructor builds and creates the dialog at once, so the
 * text setters, listener setters and show can be called in any order afterwards. Each button click
 * dismisses the dialog first and then calls the matching listener, if one is set at click time.
 */
package com.prirozo.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirozo.R;

public class UpgradeDialog {


    private Context                      context;
    private AlertDialog.Builder          builder;
    private AlertDialog                  dialog;
    private PositiveClickListener        positiveListener;
    private NegativeClickListener        negativeListener;
    private TextView                     negativeButton;
    private TextView                     positiveButton;
    private String                       title;
    private String                       positiveText;
    private String                       negativeText;

    public UpgradeDialog(Context context) {
        this.context = context;
        buildDialog();
    }

    public void setTitle(String title) {
        // Null or empty text is ignored, leaving whatever the layout or an earlier call set.
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            // The title text goes into the dialog's message area, not the dialog title.
            dialog.setMessage(this.title);
        }
    }

    public void setPositiveText(String positiveText) {
        if (!TextUtils.isEmpty(positiveText)) {
            this.positiveText = positiveText;
            positiveButton.setText(this.positiveText);
        }
    }

    public void setNegativeText(String negativeText) {
        if (!TextUtils.isEmpty(negativeText)) {
            this.negativeText = negativeText;
            negativeButton.setText(this.negativeText);
        }
    }

    private void buildDialog() {
        builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        // Back press or an outside tap closes the dialog without calling either listener.
        builder.setCancelable(true);

        View contentView = LayoutInflater.from(context).inflate(R.layout.upgrade_to_premium_dialog, null);
        builder.setView(contentView);

        negativeButton = (TextView) contentView.findViewById(R.id.txt_negative);
        positiveButton = (TextView) contentView.findViewById(R.id.txt_positive);

        // Created here, after setView, so the dialog field is non-null from the constructor
        // onwards; the click handlers below read it.
        dialog = builder.create();

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the listener runs, and with no listener set a click
                // just closes it.
                dialog.dismiss();
                if (negativeListener != null) {
                    negativeListener.onNegativeClick(view);
                }
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onPositiveClick(v);
                }
            }
        });

    }

    /**
     * Returns the dialog that was shown so callers can keep a handle to it.
     */
    public AlertDialog show() {
        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * The listener is read on each click, so it may be set or replaced after show.
     */
    public void setPositiveListener(PositiveClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(NegativeClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }


    public interface PositiveClickListener {
        void onPositiveClick(View view);
    }

    public interface NegativeClickListener {
        void onNegativeClick(View view);
    }
}
