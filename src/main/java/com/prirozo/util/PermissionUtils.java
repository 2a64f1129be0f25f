/*
 * Wraps runtime permission handling. requestPermissions forwards a list of permissions to
 * ActivityCompat; handlePermissionResult takes the arrays from the permission result callback,
 * reports whether everything was granted, and when a denied permission can no longer be requested
 * shows a dialog that opens the app's settings page.
 */
package com.prirozo.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.util.List;

public class PermissionUtils {

    public static void requestPermissions(Activity activity, List<String> permissions, int requestCode) {
        // Converts the list to the array form ActivityCompat expects; the request code comes back
        // in the result callback.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
    }

    /**
     * An empty permissions array returns false; an empty grantResults with permissions present
     * counts as granted. Example: results {GRANTED, DENIED} give false and trigger the
     * per-permission check below.
     */
    public static boolean handlePermissionResult(final Activity activity, String[] permissions, int[] grantResults) {
        boolean granted;
        if (permissions.length == 0) {
            granted = false;
        } else {
            if (grantResults.length > 0) {
                granted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            } else {
                granted = true;
            }

            if (!granted) {
                boolean neverAskAgain = false;
                // Each permission is classed as: rationale still allowed, already granted, or
                // neither, which is taken as "never ask again".
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        Log.e("denied", permission);
                    } else {
                        if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                            Log.e("allowed", permission);
                        } else {
                            Log.e("set to never ask again", permission);
                            neverAskAgain = true;
                        }
                    }
                }

                // The dialog is shown without waiting for the user; the method returns false right
                // away either way.
                if (neverAskAgain) {
                    new AlertDialog.Builder(activity).setTitle("Permissions Required")
                                    .setMessage("You have forcefully denied some of the required permissions for this action. Please open settings, go to permissions and allow them.")
                                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens this app's details screen in system settings,
                                            // identified by its package name.
                                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                                            // Starts the settings screen as a new task.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        // Cancel only dismisses; setCancelable(false) means back
                                        // or outside taps cannot close the dialog.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setCancelable(false).create().show();
                }
            }
        }
        return granted;
    }

}
