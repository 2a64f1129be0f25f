/*
 * Pages through image URLs as square, screen-wide slides loaded by ImageLoader. Tapping a slide
 * opens FullImageViewActivity with the whole list and the tapped index. The constructor measures
 * the screen width once, and every page uses that width. instantiateItem inflates a page, adds it
 * to the container and returns the view itself as the page key, which isViewFromObject and
 * destroyItem depend on.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prirozo.R;
import com.prirozo.activity.FullImageViewActivity;
import com.prirozo.util.ImageLoader;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<String> images;
    private Context context;
    int screenWidth;
     public static String IMAGE_URL = "imageUrl";

    public ImagePagerAdapter(ArrayList<String> images, Context context) {
        this.images = images;
        this.context = context;
        // The context must be an AppCompatActivity or this cast throws; the width is read once
        // here and reused for every page.
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();

    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.sticker_info_images_layout, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_slide_image);
        final ProgressBar pb = (ProgressBar) view.findViewById(R.id.imageLoadingProgress);

        // Width and height are both the screen width, so a 1080-pixel-wide display gives 1080 by
        // 1080 slides.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        imageView.setLayoutParams(params);

        // The progress bar is hidden before loading starts, so it never shows.
        pb.setVisibility(View.GONE);
        ImageLoader.getInstance().loadImageWithThumbnail(context,imageView,images.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(container.getContext(), FullImageViewActivity.class);
                // The whole list and this page's index go out under the keys IMAGES and POS.
                intent.putStringArrayListExtra("IMAGES", images);
                intent.putExtra("POS",position);
                container.getContext().startActivity(intent);
            }
        });
        // ViewPager expects instantiateItem to attach the page itself; destroyItem later removes
        // this same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
