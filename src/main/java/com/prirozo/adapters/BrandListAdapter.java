/*
 * Shows brands by name, ticks the one equal to the selected brand, and can show edit and delete
 * icons on every row. Taps on a row, its edit icon or its delete icon all go to one
 * BrandActionListener as the row's current adapter position; with no listener set, they are
 * ignored.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.models.Brand;

import java.util.List;

public class BrandListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Brand> brands;
    private Brand selectedBrand;
    private BrandActionListener listener;
    /**
     * Read only while binding, so a change through setShowActions reaches a row only when that row
     * is bound again.
     */
    private boolean showActions;


    public BrandListAdapter(Context c, List<Brand> brands, Brand selected) {
        this.context = c;
        this.brands = brands;
        this.selectedBrand = selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBrandViewHolder(parent, viewType);
    }

    public BrandViewHolder createBrandViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the constructor's context rather than the parent's.
        View v = LayoutInflater.from(context).inflate(R.layout.brand_list_item, parent, false);
        return new BrandViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createBrandViewHolder, so this cast always holds.
        bindViewHolder((BrandViewHolder) holder, position);
    }

    public void bindViewHolder(BrandViewHolder holder, int pos) {
        Brand brand = brands.get(pos);

        holder.nameText.setText(brand.getName());

        // Uses Brand.equals, so the tick follows that class's equality rules; a null selected
        // brand ticks no row.
        if(brand.equals(selectedBrand)) {
            holder.tickIcon.setVisibility(View.VISIBLE);

        } else {
            holder.tickIcon.setVisibility(View.GONE);
        }

        if(showActions) {
            holder.editIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.VISIBLE);

        } else {
            holder.editIcon.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return brands != null? brands.size(): 0;
    }

    public void setListener(BrandActionListener listener) {
        this.listener = listener;
    }

    public void setShowActions(boolean show) {
        this.showActions = show;
    }

    public interface BrandActionListener {
        void onItemSelected(int pos);
        void onDelete(int pos);
        void onEdit(int pos);
    }

    class BrandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        ImageView tickIcon, editIcon, deleteIcon;

        public BrandViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_brand_name);
            tickIcon = (ImageView) itemView.findViewById(R.id.img_tick);
            editIcon = (ImageView) itemView.findViewById(R.id.img_edit);
            deleteIcon = (ImageView) itemView.findViewById(R.id.img_delete);

            // One handler serves all three views. It tells them apart by view id, and any id other
            // than the two icons counts as selecting the row.
            itemView.setOnClickListener(this);
            editIcon.setOnClickListener(this);
            deleteIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                if(v.getId() == R.id.img_edit) {
                    listener.onEdit(getAdapterPosition());

                } else if(v.getId() == R.id.img_delete) {
                    listener.onDelete(getAdapterPosition());

                } else {
                    listener.onItemSelected(getAdapterPosition());
                }
            }
        }
    }
}
