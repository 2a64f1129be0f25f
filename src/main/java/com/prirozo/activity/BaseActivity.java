/*
 * Base class for the app's screens that bundles shared UI plumbing: toolbar and action-bar setup,
 * a loading-indicator versus content toggle, one tracked progress dialog, and ready-made alert
 * dialogs and toasts. Subclasses call setToolbar before the title and up-button helpers, because
 * those helpers do nothing while toolbar is null, and call bindProgressViews before
 * showLoadingView or showContentView. Several dialogs route their buttons through onBackPressed,
 * so a subclass that overrides onBackPressed also changes what those buttons do.
 */
package com.prirozo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.prirozo.R;
import com.prirozo.util.NetworkUtils;

public abstract class BaseActivity extends AppCompatActivity {

    protected ViewGroup contentContainer;
    /**
     * Read by every action-bar helper below; it stays null until setToolbar receives a non-null
     * toolbar, and while it is null those helpers are no-ops.
     */
    protected Toolbar toolbar;
    protected ProgressBar loadingIndicator;
    /**
     * At most one progress dialog is tracked here; showProgressDialog replaces it and
     * hideProgressDialog clears it.
     */
    protected ProgressDialog progressDialog;
    /**
     * The no-internet builder and dialog are created lazily by showNoInternetDialog and then
     * reused, so repeated checks never stack dialogs.
     */
    protected AlertDialog.Builder noInternetDialogBuilder;
    protected AlertDialog noInternetDialog;

    /**
     * The toolbar is stored even when null, which leaves the current action bar untouched and
     * disables the helpers that check this field.
     */
    protected void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Passing false changes nothing rather than hiding an up button that is already shown.
     */
    protected void enableHomeUp(boolean b) {
        if (toolbar != null && b) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }
    }

    public AlertDialog createRetryDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alert));
        builder.setMessage(msg);
        builder.setCancelable(false);
        // The positive button has no listener, so a press only dismisses the dialog; any retry
        // work has to be attached by the caller.
        builder.setPositiveButton(getString(R.string.retry), null);
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel leaves the screen through onBackPressed, which by default finishes the
                // activity.
                onBackPressed();
            }
        });

        return builder.create();
    }

    public AlertDialog createNoInternetDialog() {
        // Same as buildNoInternetDialog(true), so cancel also leaves the screen.
        return buildNoInternetDialog(true);
    }

    /**
     * withFinish is final so the click listener can capture it; with false, cancel only closes the
     * dialog and the screen stays open.
     */
    public AlertDialog buildNoInternetDialog(final boolean withFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alert));
        builder.setMessage(getString(R.string.alert_msg_no_internet));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.retry), null);
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (withFinish) {
                    onBackPressed();
                }

            }
        });

        return builder.create();
    }

    protected void enableCloseNavigation(boolean b) {
        // This builds on enableHomeUp, so it also needs a toolbar set first; the close icon
        // replaces the up arrow only when b is true.
        enableHomeUp(b);
        if (b) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_close_black_36dp);
            }
        }
    }

    protected void setActionBarTitle(String text) {
        if (toolbar != null) {
            if (text != null) {
                // This relies on setToolbar having installed the toolbar as the action bar; a null
                // text keeps the current title.
                getSupportActionBar().setTitle(text);
            }
        }
    }

    protected void setActionBarSubtitle(String text) {
        if (toolbar != null) {
            if (text != null) {
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setSubtitle(text);
                }
            }
        }
    }

    protected void bindProgressViews(int loadingIndicatorId, int contentContainerId) {
        loadingIndicator = (ProgressBar) findViewById(loadingIndicatorId);
        contentContainer = (ViewGroup) findViewById(contentContainerId);
        // Both views start hidden, so nothing shows until showLoadingView runs. Each id must
        // resolve to the matching view type, otherwise the cast or setVisibility fails here.
        loadingIndicator.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
    }

    protected void showLoadingView() {
        if (loadingIndicator != null && contentContainer != null) {
            // The switch happens only while the indicator is GONE, so repeated calls do nothing.
            // Right after bindProgressViews, the first call shows the spinner.
            if (loadingIndicator.getVisibility() == View.GONE) {
                loadingIndicator.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
            }
        }
    }

    protected void showContentView() {
        if (loadingIndicator != null && contentContainer != null) {
            // The switch happens only while the indicator is VISIBLE, so calling this straight
            // after bindProgressViews, without showLoadingView, leaves the content hidden.
            if (loadingIndicator.getVisibility() == View.VISIBLE) {
                loadingIndicator.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showProgressDialog(String title, String message, boolean indeterminate) {
        // Any earlier dialog is dismissed first, so only one is ever tracked.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // While finishing, no new dialog is shown, but the field still refers to the dismissed
        // one.
        if (!isFinishing()) {
            // ProgressDialog.show takes (context, title, message, indeterminate, cancelable):
            // indeterminate is fixed to false here, and this method's indeterminate argument fills
            // the cancelable slot.
            progressDialog = ProgressDialog.show(this, title, message, false, indeterminate);
        }
    }

    public void showDefaultProgressDialog() {
        showProgressDialog(null, getString(R.string.default_progress_dialog_message), false);
    }

    public void showProgressDialogWithMessage(String message) {
        // A null or empty message falls back to the default string.
        showProgressDialog(null, TextUtils.isEmpty(message) ?
                getString(R.string.default_progress_dialog_message) : message, false);
    }

    public void hideProgressDialog() {
        // The field is cleared only when the dialog is showing, so a dialog dismissed some other
        // way stays referenced until the next showProgressDialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up or close button behaves exactly like back.
        onBackPressed();
        return true;
    }

    protected void showNoInternetDialog() {
        // The builder is reconfigured on every call, but the dialog is built from it only the
        // first time, so later changes to the builder never reach the existing dialog.
        if (noInternetDialogBuilder == null) {
            noInternetDialogBuilder = new AlertDialog.Builder(this);
        }
        noInternetDialogBuilder.setMessage(getString(R.string.alert_msg_no_internet));
        noInternetDialogBuilder.setCancelable(false);
        noInternetDialogBuilder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (noInternetDialog == null) {
            noInternetDialog = noInternetDialogBuilder.create();
        }
        // The isShowing guard keeps repeated connectivity checks from showing the same dialog
        // again.
        if (!noInternetDialog.isShowing()) {
            noInternetDialog.show();
        }
    }

    public void checkInternetConnection() {
        // Going offline shows the dialog; being online does nothing and does not dismiss a dialog
        // that is already open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetDialog();
        }
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so if the keyboard is already up this call
        // hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public void showInvalidResponseToast() {
        Toast.makeText(this, getString(R.string.alert_msg_invalid_response), Toast.LENGTH_LONG)
                .show();
    }

    public void showNotImplementedToast() {
        Toast.makeText(this, getString(R.string.alert_msg_not_imlemented), Toast.LENGTH_SHORT)
                .show();
    }

    public AlertDialog.Builder createTitledBuilder(String title,
                                                            String message,
                                                            boolean cancelable) {
        // The dialog uses the AlertDialogTheme style. A null or empty title or message is skipped,
        // so that part is left out. The builder is returned so callers can add buttons.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.AlertDialogTheme);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setCancelable(cancelable);

        return builder;
    }

    public AlertDialog.Builder createMessageBuilder(String title, String message) {
        // Dialogs from this builder cannot be dismissed with back or by touching outside.
        return createTitledBuilder(title, message, false);
    }

    /**
     * Called when the project shown on this screen no longer exists: tells the user and goes
     * back.
     */
    public void handleMissingProject() {
        Toast.makeText(this, getString(R.string.alert_project_click_error), Toast.LENGTH_LONG)
                .show();
        // finish() is used rather than onBackPressed, so any back handling in a subclass is
        // bypassed.
        finish();
    }

    public void showTemporaryGlitchDialog() {
        // Showing a dialog can throw once the activity's window is gone; any such failure is only
        // printed, and no dialog appears.
        try {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.temporary_glitch))
                    .setCancelable(false)
                    .setTitle(getString(R.string.alert_title))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // OK both closes the dialog and leaves the screen through
                            // onBackPressed.
                            onBackPressed();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
