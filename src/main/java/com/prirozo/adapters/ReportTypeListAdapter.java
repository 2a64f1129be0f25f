/*
 * Shows FilterTypeDetails items as single-choice rows, each with a radio icon and a title, and
 * draws each icon checked or unchecked from the item's checked flag. A tap on the title or on the
 * icon reports the row's adapter position to the listener set through setOnItemClickListener. The
 * adapter changes no flag itself, so the listener side must update the items and notify the
 * adapter before the icons change.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.models.FilterTypeDetails;

import java.util.ArrayList;

public class ReportTypeListAdapter extends RecyclerView.Adapter<ReportTypeListAdapter.City> {
    Context context;
    ArrayList<FilterTypeDetails> items;
    /**
     * Must be set before any row is tapped, because both click handlers call it without checking
     * for null.
     */
    OnItemClickListener listener;

    public ReportTypeListAdapter(ArrayList<FilterTypeDetails> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public City onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sub_category_layout, parent, false);
        return new City(view);
    }

    @Override
    public void onBindViewHolder(City holder, int position) {
        // Both states are set explicitly so that a recycled row does not keep the icon of its
        // previous item.
        if(items.get(position).isChecked()){
            holder.radio.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
        }else {
            holder.radio.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
        }
        holder.city.setText(items.get(position).getFilterTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public class City extends RecyclerView.ViewHolder {
        @BindView(R.id.cityName)
        TextView city;
        @BindView(R.id.radio_image)
        ImageView radio;

        public City(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // getAdapterPosition is read at tap time, so the reported index follows later moves of
            // the row rather than the position it was bound at.
            city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
            radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(getAdapterPosition());
                }
            });

        }
    }
}
