/*
 * Builds URLs for the media host, the thumbnail service and YouTube preview images, and loads
 * images into ImageViews with Picasso in two stages. A small thumbnail is requested first at high
 * priority; its callback then starts the full image at normal priority, keeping the thumbnail on
 * screen as placeholder when it loaded and the placeholder resource when it failed. getInstance
 * returns one lazily created shared instance.
 */
package com.prirozo.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.ImageView;

import com.prirozo.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageLoader {

    private static ImageLoader instance;
    private static int imageWidth = 450;

    private ImageLoader() {
    }

    /**
     * The second null check inside the class lock makes concurrent first callers create just one
     * instance.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                    imageWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                    imageWidth = imageWidth / 2;
                }
            }
        }
        return instance;
    }

    /**
     * Appends the path directly to the host, so a leading slash in imageUrl yields a double slash
     * and a null imageUrl yields the text "null".
     */
    public String buildS3Url(String imageUrl) {
        StringBuilder newUrl = new StringBuilder();
        newUrl.append("https://staging-media.app.example/");
        newUrl.append(imageUrl);
        return newUrl.toString();
    }

    public String buildThumbnailUrl(String imageUrl) {
        StringBuilder newUrl = new StringBuilder();
        // Any value starting with "http", https included, goes to the thumbnail service URL-encoded.
        // Anything else is first prefixed with the media host. url must not be null, since
        // startsWith is called on it.
        if (imageUrl.startsWith("http")) {
            // The remote address is URL-encoded so its own query characters do not break the
            // service's query string.
            newUrl.append("https://api.app.example/API/web/index.php/masters/masters/timthumb?src=");
            newUrl.append(Uri.encode(imageUrl));
            newUrl.append("&w=20&zc=1&q=10");
        } else {
            newUrl.append("https://api.app.example/API/web/index.php/masters/masters/timthumb?src=");
            newUrl.append("https://staging-media.app.example/");
            newUrl.append(imageUrl);
            newUrl.append("&w=20&zc=1&q=10");
        }
        return newUrl.toString();
    }

    /**
     * The video id is inserted as-is into the preview image path.
     */
    public String buildYoutubeThumbnailUrl(String videoId) {
        StringBuilder newUrl = new StringBuilder();
        newUrl.append("http://img.youtube.com/vi/");
        newUrl.append(videoId);
        newUrl.append("/0.jpg");
        return newUrl.toString();
    }

    /**
     * Expects a relative media path, since the full-image stage always prepends the media host
     * through buildS3Url.
     */
    public void loadImageWithThumbnail(final Context context, final ImageView imageView, final String url) {
        Picasso.with(context)
                .load(buildThumbnailUrl(url))
                .placeholder(R.drawable.isticker_image_placeholder)
                .priority(Picasso.Priority.HIGH)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Runs only after the thumbnail is displayed, so the full image loads
                        // second.
                        Picasso.with(context)
                                .load(buildS3Url(url))
                                .placeholder(imageView.getDrawable()) //Place thumbnail as  placeholder
                                .priority(Picasso.Priority.NORMAL)
                                .into(imageView);
                    }

                    @Override
                    public void onError() {
                        // When the thumbnail fails the full image is still attempted, shown over
                        // the placeholder resource.
                        Picasso.with(context)
                                .load(buildS3Url(url))
                                .placeholder(R.drawable.isticker_image_placeholder)
                                .priority(Picasso.Priority.NORMAL)
                                .into(imageView);
                    }
                });
    }

    /**
     * Expects an already complete address: the thumbnail is still built via buildThumbnailUrl, but
     * the full image is loaded from url unchanged.
     */
    public void loadImageDirect(final Context context, final ImageView imageView, final String url) {
        Picasso.with(context)
                .load(buildThumbnailUrl(url))
                .placeholder(R.drawable.isticker_image_placeholder)
                .priority(Picasso.Priority.HIGH)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Using the view's current drawable as placeholder stops it flashing back
                        // to the placeholder resource while the full image loads.
                        Picasso.with(context)
                                .load(url)
                                .placeholder(imageView.getDrawable()) //Place thumbnail as  placeholder
                                .priority(Picasso.Priority.NORMAL)
                                .into(imageView);
                    }

                    @Override
                    public void onError() {
                        // Falls back to the placeholder resource because no thumbnail is on
                        // screen.
                        Picasso.with(context)
                                .load(url)
                                .placeholder(R.drawable.isticker_image_placeholder)
                                .priority(Picasso.Priority.NORMAL)
                                .into(imageView);
                    }
                });
    }

}
