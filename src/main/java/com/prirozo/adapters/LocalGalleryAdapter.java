/*
 * Lets the user pick up to three local image files, starting with one position already selected.
 * The selection lives in a SparseBooleanArray keyed by adapter position. onBindViewHolder reads it
 * to set each checkbox, and each click updates it before redrawing the whole list. The hosting
 * context must be an IStickerLocalGalleryActivity, whose create button is enabled or disabled as
 * picks change. getSelectedPositions hands the chosen positions back.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.prirozo.R;
import com.prirozo.activity.IStickerLocalGalleryActivity;

import java.io.File;
import java.util.List;

public class LocalGalleryAdapter extends RecyclerView.Adapter<LocalGalleryAdapter.GalleryViewHolder> {

    private Context context;
    private List<File> files;
    private int initialPosition;
    /**
     * Only true entries are stored, because deselecting deletes the key rather than storing false,
     * so size() equals the number of picks.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public LocalGalleryAdapter(Context context, List<File> files, int initialPosition) {
        this.context = context;
        this.files = files;
        this.initialPosition = initialPosition;
        // The starting image counts as a pick, so the first tap on another image makes two.
        selectedPositions.put(initialPosition, true);
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.local_gallery_item, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GalleryViewHolder holder, final int position) {
        File file = files.get(position);

        // get returns false for positions that are not in the array.
        if (selectedPositions.get(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.checkBox.isChecked()) {

                    holder.checkBox.setChecked(false);
                    selectedPositions.delete(position);

                    // The button stays enabled while at least one image is still picked.
                    if (selectedPositions.size() == 0) {
                        ((IStickerLocalGalleryActivity) context).setCreateButtonEnabled(false);
                    } else {
                        ((IStickerLocalGalleryActivity) context).setCreateButtonEnabled(true);
                    }

                } else {

                    ((IStickerLocalGalleryActivity) context).setCreateButtonEnabled(true);
                    // At most 3 images can be selected
                    if (selectedPositions.size() >= 3) {
                        // The limit 3 fills the number placeholder in the message text.
                        Toast.makeText(context, String.format(context.getString(R.string.alert_msg_max_image_selected), 3), Toast.LENGTH_SHORT).show();
                    } else {

                        holder.checkBox.setChecked(true);
                        selectedPositions.put(position, true);
                    }
                }
                // Redraws every row so all checkboxes match selectedPositions.
                notifyDataSetChanged();
            }
        });

        Picasso.with(context)
                .load(file)
                .placeholder(R.drawable.place_holder_no_image)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }


    class GalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        CheckBox checkBox;

        public GalleryViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }

    public int[] getSelectedPositions() {

        // keyAt walks keys in ascending order, so picks made as 5, 1, 3 come back as [1, 3, 5].
        int[] positions = new int[selectedPositions.size()];

        for (int i = 0; i < selectedPositions.size(); i++) {
            positions[i] = selectedPositions.keyAt(i);
        }
        return positions;
    }

    public void clearSelection() {
        // Only the data is cleared; rows show no checks the next time the list is notified.
        selectedPositions.clear();
    }
}
