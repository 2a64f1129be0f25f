/*
 * Keeps one shared, non-cancelable progress dialog in a static field; showProgress shows it and
 * hideProgress cancels it.
 */
package com.prirozo.cca.utility;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {
    static ProgressDialog progressDialog;

    public static void showProgress(Context context, String message) {
        // A new dialog is built only when none is showing, so a second call while one is visible
        // keeps the first message.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public static void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }
}
