/*
 * Shows sticker images in a list, loading each one from a local file when it has a path and from
 * its URL otherwise, and ticks the checkbox of the primary image. Taps on the tick area or the
 * delete icon go, with the row's current adapter position, to an optional listener set after
 * construction. The adapter itself changes nothing in response.
 */
package com.prirozo.adapters;

import com.squareup.picasso.Picasso;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirozo.R;
import com.prirozo.models.StickerImage;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {

    private ArrayList<StickerImage> images;
    /**
     * Optional. It stays null until setOnImageActionListener is called, and clicks are ignored
     * while it is null.
     */
    private OnImageActionListener listener;
    private Context context;

    public ImageAdapter(Context context, ArrayList<StickerImage> images) {
        this.context = context;
        this.images = images;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageViewHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.create_sticker_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    public void bindImageViewHolder(ImageViewHolder itemholder, final int position) {

        StickerImage image = images.get(position);
        // a local path means the image has not been uploaded yet
        if (image.getPath() != null) {
            Picasso.with(context).load(Uri.fromFile(new File(image.getPath()))).placeholder(R.drawable.place_holder_no_image).into(itemholder.imageView);

        } else {
            String url = image.getUrl();
            Picasso.with(context).load(url).placeholder(R.drawable.place_holder_no_image).into(itemholder.imageView);
        }
        // Only a primary value of 1 checks the box. The else branch clears it, so a reused row
        // does not keep an old tick.
        if (image.getPrimery() == 1) {
            itemholder.primaryCheck.setChecked(true);
        } else {
            itemholder.primaryCheck.setChecked(false);
        }
    }


    @Override
    public int getItemCount() {
        return images.size();
    }


    /**
     * Click handlers are set once per holder, not on each bind, so the position is read at click
     * time through getAdapterPosition.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView, deleteButton;
        CheckBox primaryCheck;
        LinearLayout primaryContainer;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            primaryCheck = (CheckBox) itemView.findViewById(R.id.checkbox);
            deleteButton = (ImageView) itemView.findViewById(R.id.img_delete);
            primaryContainer = (LinearLayout) itemView.findViewById(R.id.primery_tick_container);
            deleteButton.setOnClickListener(this);
            primaryContainer.setOnClickListener(this);
        }


        /**
         * Only the tick container and the delete icon report clicks. getAdapterPosition can return
         * NO_POSITION (-1) while the row is being removed.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                if (view.getId() == R.id.primery_tick_container) {
                    listener.onPrimaryClicked(getAdapterPosition());
                } else if (view.getId() == R.id.img_delete) {
                    listener.onDeleteClicked(getAdapterPosition());
                }
            }
        }
    }


    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }


    /**
     * Positions are adapter positions at the moment of the click; any change to the images list
     * has to come from the caller.
     */
    public interface OnImageActionListener {
        public void onDeleteClicked(int position);

        public void onPrimaryClicked(int position);
    }

}
