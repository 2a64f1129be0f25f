/*
 * Shows one remote image in a window that fills 97% of the screen width and fits its height to the
 * content. Touching outside the window closes the activity. onCreate sets the layout, then resizes
 * the window, then has Picasso load the base URL plus the "image" intent extra into the image
 * view. The image shows a placeholder while loading and is drawn with rounded corners.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.prirozo.R;
import com.prirozo.util.DebugLog;
import com.prirozo.util.RoundedCornersTransformation;

public class FullScreenImageActivity extends Activity {
    private final String TAG = "FullScreenImageActivity";
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_screen_image);

        // For example, a screen 1080 px wide gives a window 1047 px wide.
        setWidthRatio(0.97f);

        setFinishOnTouchOutside(true);

        imageView = (ImageView) findViewById(R.id.imgFullScreenImage);

        StringBuilder imageBuilder = new StringBuilder();
        imageBuilder.append("https://media.example/");
        // If the extra is missing, getStringExtra returns null and StringBuilder appends the text
        // "null" to the URL.
        imageBuilder.append(getIntent().getStringExtra("image"));
        Picasso.with(FullScreenImageActivity.this)
                .load(imageBuilder.toString())
                .fit()
                .centerInside()
                .placeholder(R.drawable.place_holder_no_image)
                .transform(new RoundedCornersTransformation(10, 10))
                .into(imageView);
    }

    private void setWidthRatio(float ratio) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        // The cast truncates, so 1080 × 0.97 = 1047.6 becomes 1047.
        int width = (int) (metrics.widthPixels * ratio);
        DebugLog.logError(TAG, "width: " + width);
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The changed params must be set back on the window before the new size applies.
        getWindow().setAttributes(params);
    }
}
