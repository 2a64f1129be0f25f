/*
 * Builds and posts local notifications and tracks which ones were read. showFromJson pulls fields
 * from a push payload into showNotification, which wraps a SplashActivity intent in a
 * PendingIntent, creates the channel where needed and posts under the numeric id.
 * markNotificationRead appends an id to a JSON array stored in AppPreferences and passes the whole
 * array to syncReadStatus, which replaces any queued READ request and empties the stored array
 * once the server answers with code 0.
 */
package com.prirozo.pushnotifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.activity.SplashActivity;
import com.prirozo.request.NotificationMarkReadRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {

    private static NotificationHelper instance;

    private NotificationHelper() {

    }


    public static NotificationHelper getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    public void showFromJson(Context context, JSONObject payload, Bitmap image) {
        try {
            // Each getString throws if its key is missing, so a payload lacking any of these five
            // keys shows nothing and only prints the error.
            String action = payload.getString("action");
            String title = payload.getString("title");
            String message = payload.getString("message");
            String small_icon = payload.getString("small_icon");
            String id = payload.getString("id");
            // These stay empty unless action is detail, in which case the sticker id and the
            // category id are required too.
            String nid = "";
            String type = "";
            if (action.equals("detail")) {
                nid = payload.getString("stickerId");
                type = payload.getString("stickerCategoryId");
            }
            showNotification(context, id, message, title, action, small_icon,
                    image, nid, type, false);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * id must be numeric text: Integer.valueOf turns "17" into 17 for both the request code and
     * the notification id, but "abc" throws NumberFormatException out of this method. When quick
     * is true, the intent carries no extras.
     */
    public void showNotification(Context context, String id, String message, String title,
                                 String action, String small_icon,
                                 Bitmap image, String nid, String type, Boolean quick) {
        Intent intent = buildContentIntent(context, id, action, nid, type, quick);
        // NEW_TASK together with CLEAR_TASK clears any existing task, so a tap starts
        // SplashActivity fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ONE_SHOT makes the PendingIntent usable only once. The notification id is the
        // request code, so each notification keeps its own intent and extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.valueOf(id), intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = context.getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A null or empty title falls back to fixed text, a null image means no large icon, and
        // priority 0 is the default level.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(getNotificationIcon(small_icon))
                        .setLargeIcon(image)
                        .setContentTitle((title == null || title.length() <= 0) ? "iSticker" : title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setColor(ContextCompat
                                .getColor(context, R.color.colorAccent))
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setPriority(0);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Default";
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose id already exists adds no second channel, so repeating this
            // for each post keeps a single channel.
            notificationManager.createNotificationChannel(channel);
        }

        // Posting again with the same id replaces the earlier notification instead of adding
        // another.
        notificationManager.notify(Integer.valueOf(id) /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Matches exact, case-sensitive names: "Like" and "Hotlead" get their own icons, while null,
     * "like" or any other text gets the default icon.
     */
    public int getNotificationIcon(String icon) {
        if (icon != null && icon.equals("Like")) {
            return R.drawable.ic_like_noti;
        } else if (icon != null && icon.equals("Hotlead")) {
            return R.drawable.ic_hot_lead_noti;
        } else {
            return R.drawable.ic_notification_small_icon;
        }
    }

    /**
     * Extras are added only when noJson is false and action is non-empty. For example, action
     * detail with nid 42 gives action, noti_Id, id 42 and type, while any other action carries
     * just action and noti_Id.
     */
    private Intent buildContentIntent(Context context, String id,
                                      String action, String nid, String type, Boolean noJson) {
        Intent intent = new Intent(context, SplashActivity.class);
        Bundle bundle = new Bundle();
        if (!noJson) {
            if (action != null && !action.equals("")) {
                bundle.putString("action", action);
                bundle.putString("noti_Id", id);
                if (action.equals("detail")) {
                    bundle.putString("id", nid);
                    bundle.putString("type", type);
                }
                intent.putExtras(bundle);
            }
        }
        return intent;
    }


    /**
     * Adds the notification id to the stored read ids and sends all stored ids to the server.
     */
    public void markNotificationRead(Context context, int id) {
        // Ids of zero or below are ignored.
        if (id > 0) {
            try {
                // Keep read ids as a JSON array until the server accepts them.
                JSONArray jsonArray = new JSONArray(AppPreferences.getNotiRead(context));
                // Duplicates are not filtered, so marking 5 again on a stored [5] gives [5,5].
                jsonArray.put(id);
                AppPreferences.setNotiRead(context, jsonArray.toString());
                // Try to sync read status.
                syncReadStatus(context, jsonArray);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    private void syncReadStatus(Context context, JSONArray readJsonArray) {
        // Cancel pending read requests so only the latest set of ids is sent.
        RequestManager.getInstance(context).
                getRequestQueue().cancelAll("READ");

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                //Parsing JSON
                try {
                    // A reply without a numeric code yields -1 and is treated as a failure.
                    int code = JsonUtils.optIntWithDefault(response, "code", -1);
                    if (code == 0) {
                        // The stored array is reset to [] only on code 0; any other outcome keeps
                        // the ids for the next sync.
                        AppPreferences.setNotiRead(context, new JSONArray().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Ids stay stored after a failed request and are sent again with the next
                // markNotificationRead.
                error.printStackTrace();
            }
        };

        NotificationMarkReadRequest yourRequest = new NotificationMarkReadRequest(context, readJsonArray, listener, errorListener);
        // This tag is what lets the next syncReadStatus cancel the request if it is still queued.
        yourRequest.setTag("READ");
        RequestManager.getInstance(context).
                addToRequestQueue(yourRequest);
    }

}
