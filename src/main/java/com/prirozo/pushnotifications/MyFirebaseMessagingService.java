package com.prirozo.pushnotifications;

import android.os.Bundle;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // if has data show notification from data and handle image field.
        if (remoteMessage.a().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.a());
            // The non-empty result is turned into JSON with Gson so NotificationHelper can read
            // its entries by key.
            String dataPayloadJson = new Gson().toJson(remoteMessage.a());
            try {
                // send data to util function for further processing of data object to generate notification.
                JSONObject payload = new JSONObject(dataPayloadJson);
                // optString returns "" when "primary_image" is absent, so the message is shown
                // without an image.
                String imageFromField = payload.optString("primary_image", "");
                if (imageFromField != null && !imageFromField.equals("")) {
                    // A non-empty image URL defers the notification to MyJobService, which
                    // downloads the image first. Without an image the notification is shown right
                    // away.
                    scheduleImageJob(payload);
                } else {
                    NotificationHelper.getInstance().showFromJson(this, payload, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // if has notification field then show notification from notification field of message
        else if (remoteMessage.b() != null && remoteMessage.b().b() != null) {
            // The cast keeps the low 32 bits of the clock, so the id can be negative;
            // showNotification parses it back with Integer.valueOf. Messages a millisecond apart
            // get different ids and do not replace each other.
            int notiId = (int) System.currentTimeMillis();
            // The empty action and quick=true leave the tap intent without extras. "system" is not
            // a known icon name, so the default small icon is used.
            NotificationHelper.getInstance().showNotification(this, "" + notiId,
                    remoteMessage.b().b(), remoteMessage.b().a(), "", "system",
                    null, "", "", true);
        }
        // if none of field found do nothing.
    }

    // schedule job to show notification including image
    private void scheduleImageJob(JSONObject payload) {
        Bundle bundle = new Bundle();
        // The key "DATA" must match the key MyJobService reads.
        bundle.putString("DATA", payload.toString());
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        dispatcher.a(dispatcher.a().setService(MyJobService.class).setTag("my-job-tag").setExtras(bundle).j());
    }
}
