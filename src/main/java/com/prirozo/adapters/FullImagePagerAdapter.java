/*
 * Shows a pager of full-size images, one page per relative path in the list. Each page inflates
 * its own layout and loads the image with Picasso behind a placeholder. Each page view is also its
 * own page key, which is what isViewFromObject compares against. destroyItem removes the view
 * again when the pager drops the page.
 */
package com.prirozo.adapters;

import com.squareup.picasso.Picasso;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.prirozo.R;

import java.util.ArrayList;

public class FullImagePagerAdapter extends PagerAdapter {

    public static String IMAGE_URL_EXTRA = "imageUrl";

    private Context context;
    private ArrayList<String> imageUrls;
    int screenWidth;

    /**
     * The context must be an AppCompatActivity, or the display lookup throws ClassCastException.
     * The list is held by reference, so getCount follows the caller's list.
     */
    public FullImagePagerAdapter(ArrayList<String> url, Context context) {
        this.imageUrls = url;
        this.context = context;
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();  // deprecated
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.sticker_info_full_images_layout, container, false);

        final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        final ProgressBar loadingProgress = (ProgressBar) view.findViewById(R.id.imageLoadingProgress);

        // Each path is appended to a fixed host prefix. The spinner is hidden in both callbacks,
        // so it never stays on screen after a failed load.
        Picasso.with(context)
                .load("https://media-cdn.example/" + imageUrls.get(position))
                .placeholder(R.drawable.isticker_image_placeholder).into(imageView, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                loadingProgress.setVisibility(View.GONE);
            }
        });

        // The view must be attached to the container before it is returned as the page key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
