/*
 * Collects stateless helpers for relative date labels, snackbars and alert dialogs, keyboard
 * hiding, MD5 hex hashing, dialing-code lookup from a string-array resource, file listing by
 * recency, lenient JSON and string checks, and view or share intents. The methods do not depend on
 * each other, apart from findDialingCode logging through logError, and the shared state is limited
 * to the public debugEnabled flag. Dialog helpers catch and print any exception, so a failed
 * display never reaches the caller.
 */
package com.prirozo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.prirozo.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

public class AppUtils {

    public static boolean debugEnabled = true;


    /**
     * The timestamp is in seconds and is scaled to milliseconds; 0 returns "". "Today ",
     * "Yesterday " and "Tomorrow " (each with a trailing space) are chosen only when the
     * day-of-month differs by 0, 1 or -1 within the same month and year. For example, with today
     * on 15 March, a timestamp on 14 March gives "Yesterday ", while one on 28 February falls
     * through to the "EEE, d MMM yyyy" form.
     */
    public static String formatRelativeDate(long timestamp) {
        String date = "";
        if (timestamp == 0) {
            date = "";
        } else {
            Date time = new Date();
            // Multiplying by 1000 converts seconds to milliseconds. For example, 1,000,000 seconds
            // becomes 1,000,000,000 ms.
            time.setTime(timestamp * 1000);
            DebugLog.logError("time: ", "time: " + time.getTime());
            Calendar cal = Calendar.getInstance();
            cal.setTime(time);

            Calendar today = Calendar.getInstance();
            if (today.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)
                    && today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                    && today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                date = "Today ";
            } else if (today.get(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH) == 1
                    && today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                    && today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                date = "Yesterday ";
            } else if (today.get(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH) == -1
                    && today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                    && today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                date = "Tomorrow ";
            } else {
                date = DateFormat.format("EEE, d MMM yyyy", cal).toString();
            }
        }
        return date;
    }


    /**
     * Does nothing when the message is null or empty or the activity is null. Otherwise it anchors
     * to the activity's content root and shows a long snackbar.
     */
    public static void showSnackbar(Activity mContext, String message) { //Snackbar
        if (message != null && !message.equals("") && mContext != null) {
            View parentLayout = mContext.findViewById(android.R.id.content);
            Snackbar sb = Snackbar.make(parentLayout, message, Snackbar.LENGTH_LONG);
            View view1 = sb.getView();
            ViewGroup group = (ViewGroup) view1;
            group.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
            sb.show();
        }
    }

    /**
     * A short snackbar anchored to the given view, with its background set to the primary dark
     * colour. Only the context is checked for null.
     */
    public static void showSnackbarOnView(Context mContext, View view, String message) {
        if (mContext != null) {
            Snackbar sb = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
            View view1 = sb.getView();

            ViewGroup group = (ViewGroup) view1;
            group.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
            sb.show();
        }
    }

    /**
     * Uses a drawable background and black text. The text view is found through the snackbar
     * library's own snackbar_text id.
     */
    public static void showStyledSnackbar(Context mContext, View view, String message) {
        if (mContext != null) {
            Snackbar sb = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
            View view1 = sb.getView();
            ViewGroup group = (ViewGroup) view1;
            group.setBackground(mContext.getResources().getDrawable(R.drawable.snack_bg));
            TextView tv = (TextView) sb.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.BLACK);
            sb.show();
        }
    }

    /**
     * Uses the view's window token, so the view must be attached to a window. It does nothing when
     * either argument is null.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Shows a message-only, non-cancellable dialog whose single OK button is the only way to
     * dismiss it. Any failure while building or showing it is printed and swallowed.
     */
    public static void showErrorDialogById(Context context, int resId) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(resId);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //This method is used to show AlertDialog
    public static void showAlertDialog(Context context, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setTitle(context.getString(R.string.alert_title));
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title is left out when null. Otherwise it behaves like showAlertDialog.
     */
    public static void showTitledDialog(Context context, String title, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (title != null) {
                builder.setTitle(title);
            }
            builder.setMessage(message);

            builder.setCancelable(false);
            builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters. Adding 0x100 before formatting and dropping the first character forces two
     * digits per byte: 0x0a becomes 266, written as "10a" and then "0a", while -1 becomes 511,
     * written as "1ff" and then "ff".
     */
    public static String md5Hash(String key) {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(key.getBytes());

        byte[] digest = m.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; ++i) {
            hexString.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
        }
        Log.d("MD5 Encryption", hexString.toString());
        return hexString.toString();
    }

    /**
     * Each DialingCountryCode entry is split on commas. The second field, trimmed, is compared
     * with countryCode ignoring case, and on a match the first field is returned untrimmed. It
     * returns null when no entry matches.
     */
    public static String findDialingCode(String countryCode, Context context) {
        String dialingCode = null;
        String dData[];
        String dialing;
        Resources res = context.getResources();

        String[] dialingCodes = res.getStringArray(R.array.DialingCountryCode);
        for (int i = 0; i < dialingCodes.length; i++) {
            dData = dialingCodes[i].split(",");
            dialing = dData[1].trim();

            if (dialing.equalsIgnoreCase(countryCode)) {
                dialingCode = dData[0];
                break;
            }
        }
        logError("Country Code", ">: " + dialingCode);
        return dialingCode;
    }

    /**
     * Uses the same lookup as findDialingCode, but matches against the SIM's country ISO read from
     * TelephonyManager, and returns null when no entry matches.
     */
    public static String getSimDialingCode(Context context) {
        String simDialingCode = null;
        String dData[];
        String dialing;

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Resources res = context.getResources();

        String[] dialingCodes = res.getStringArray(R.array.DialingCountryCode);
        for (int i = 0; i < dialingCodes.length; i++) {
            dData = dialingCodes[i].split(",");
            dialing = dData[1].trim();

            if (dialing.equalsIgnoreCase(tm.getSimCountryIso().trim())) {
                simDialingCode = dData[0];
                break;
            }
        }
        return simDialingCode;
    }


    /**
     * Sorts newest first by comparing file2 against file1 on lastModified. It returns null when
     * the base directory cannot be listed, and an empty array is returned unsorted.
     */
    public static File[] listSortedFiles() {
        File[] listFile = new File(ResourceHelper.basePath).listFiles();

        if (listFile != null && listFile.length > 0) {
            Arrays.sort(listFile, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compareByModified((File) o1, (File) o2);
                }

                public int compareByModified(File file1, File file2) {
                    return Long.compare(file2.lastModified(), file1.lastModified());
                }
            });
        }
        return listFile;
    }

    /**
     * The trimmed text as an int, or 0 when it is not one (empty, not a number, or beyond int
     * range).
     */
    public static int parseIntOrZero(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    //////For JSON Helpers://///////////////////

    public static String getJsonString(JSONObject json, String key) {
        // Returns "" when the key is missing or holds JSON null, and also when getString throws,
        // since the exception is printed and swallowed.
        String tempString = "";
        try {
            if (json.has(key) && !json.isNull(key)) {
                tempString = json.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempString;
    }

    /**
     * Returns 0 for a missing key, a JSON null, or any value getInt rejects.
     */
    public static int getJsonInt(JSONObject json, String key) {
        int tempInt = 0;
        try {
            if (json.has(key) && !json.isNull(key)) {
                tempInt = json.getInt(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempInt;
    }


    /**
     * Besides null and "", the literal texts "null" and "NULL" count as empty, but other casings
     * such as "Null" do not.
     */
    public static boolean isEmptyString(String value) {
        if (value == null || value.equals("") || value.equals("NULL") || value.equals("null"))
            return true;
        else
            return false;
    }

    /**
     * When the package named in the lookup is installed and enabled, the URL is wrapped in that
     * app's scheme. Otherwise a plain ACTION_VIEW intent for the URL is returned.
     */
    public static Intent createOpenUrlIntent(Context mContext, String url) {
        Uri uri = Uri.parse(url);
        try { //Check if Facebook app is installed in device. If yes, create Intent to open url
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (ai.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        } // Means Facebook is not installed, so we do nothing.
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Prefixes the text with "Look at this.- " and opens a system chooser titled "Share" rather
     * than a fixed target app.
     */
    public static void shareText(Context mContext, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Look at this.- " + text);
        sendIntent.setType("text/plain");
        mContext.startActivity(Intent.createChooser(sendIntent, "Share"));
    }
}
