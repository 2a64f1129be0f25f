/*
 * Shows image files, given by path, as rows and opens IStickerLocalGalleryActivity for the tapped
 * one. Each bind loads the file into the row's image with Picasso and sets a click listener. That
 * listener passes the file's absolute path in the extra "pre_selected_image_path".
 */
package com.prirozo.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.activity.IStickerLocalGalleryActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class IStickerGalleryAdapter extends RecyclerView.Adapter<IStickerGalleryAdapter.ImageItems> {

    Context context;
    private ArrayList<String> imagePaths;

    public IStickerGalleryAdapter(ArrayList<String> imagePaths, Context context) {
        this.imagePaths = imagePaths;
        this.context = context;
    }

    @Override
    public ImageItems onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.isticker_gallery_image, parent, false);
        ImageItems stickerItems = new ImageItems(v);
        return stickerItems;
    }

    @Override
    public void onBindViewHolder(final ImageItems holder, final int postition) {
        // The path string is wrapped in a File so that Picasso loads from local storage; the same
        // File is captured for the click handler.
        final File imageFile = new File(imagePaths.get(postition));
        Picasso.with(context).load(imageFile).into(holder.iv_stickerImage);

        // The listener is replaced on every bind, so a recycled holder opens the file of its
        // current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IStickerLocalGalleryActivity.class);
                Bundle bundle = new Bundle();
                // getAbsolutePath resolves a relative path against the working directory, so the
                // activity receives a full path even if the list held a relative one.
                bundle.putString("pre_selected_image_path", imageFile.getAbsolutePath());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    public class ImageItems extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_stickerImage)
        ImageView iv_stickerImage;

        public ImageItems(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
