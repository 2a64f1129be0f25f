/*
 * Runs as a scheduled job that turns a serialized push payload into a notification with an image.
 * a parses the DATA extra and reads primary_image, and loadImageAndNotify downloads and decodes
 * that image on a background thread. It then shows the notification through NotificationHelper and
 * ends the job.
 */
package com.prirozo.pushnotifications;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class MyJobService extends JobService {

    private Bitmap image;
    /**
     * Set by a just before loadImageAndNotify, which copies it into a final local for the
     * background task.
     */
    JSONObject payload;

    // Reads the payload from the job extras and loads its primary image.
    @Override
    public boolean a(JobParameters job) {
        Bundle bundle = job.b();
        String payloadString = bundle.getString("DATA");
        try {
            payload = new JSONObject(payloadString);
            // getString throws when primary_image is missing, so the job returns false and no
            // notification appears.
            String imageUrl = payload.getString("primary_image");
            loadImageAndNotify(job, imageUrl);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean b(JobParameters job) {

        return false;
    }

    public void loadImageAndNotify(final JobParameters job, String url) {
        final JSONObject jobPayload = payload;
        new AsyncTask<Void, Void, Void>() {
            private Bitmap image;

            @Override
            protected Void doInBackground(Void... arg0) {
                // Any failure to open or decode the stream is swallowed and leaves image null;
                // try-with-resources closes the stream either way.
                try (InputStream in = new URL(url).openStream()) {
                    image = BitmapFactory.decodeStream(in);

                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Without a decoded image, no notification is shown at all.
                if (image != null) {
                    NotificationHelper.getInstance().showFromJson(MyJobService.this, jobPayload, image);
                }
                // Reached on both outcomes, so the job always finishes; false asks for no
                // reschedule.
                jobFinished(job, false);
            }
        }.execute();
    }
}
