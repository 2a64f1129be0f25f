/*
 * Lists continents as radio rows, or a single no-data text row when the list is null or empty. A
 * row counts as preselected when the selectedId string contains the continent's name, and such
 * rows get light grey text and a checked icon. Every other row's icon follows selectedPosition,
 * which setSelectedPosition changes before redrawing the new and the previously chosen rows.
 * getItemCount and getItemViewType agree on the empty case: one row of type -1, which
 * onCreateViewHolder turns into the placeholder holder.
 */
package com.prirozo.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.models.continents.Data;

import java.util.ArrayList;

public class SettingContinentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Data> items = new ArrayList<>();
    /**
     * -1 means no row has been chosen through setSelectedPosition yet.
     */
    private int selectedPosition = -1;
    /**
     * The row to redraw on the next selection so that its checked icon is cleared.
     */
    private int previousPosition = -1;
    /**
     * Matched with contains, so any name found inside this string counts. For example,
     * "Asia,Europe" preselects both Asia and Europe.
     */
    private String selectedId="";

    public SettingContinentAdapter(ArrayList<Data> items, String selectedId) {
        this.items = items;
        this.selectedId = selectedId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == -1) {
            TextView view = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.no_data_layout, parent, false);
            holder = new NoDataViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.continent_layout_items, parent, false);
            holder = new City(view);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof City) {
            ((City) holder).city.setText(items.get(position).getName());
            if (selectedId.contains(items.get(position).getName())) {
                ((City) holder).city.setTextColor(Color.LTGRAY);
                ((City) holder).radio.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
            } else {
                ((City) holder).city.setTextColor(Color.BLACK);
            }
            // Preselected rows keep their checked icon whatever selectedPosition is, and only the
            // others follow it. For example, with selectedPosition 2, row 2 is checked and the
            // others are unchecked.
            if (!selectedId.contains(items.get(position).getName())) {
                if (selectedPosition == position) {
                    ((City) holder).radio.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
                } else {
                    ((City) holder).radio.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                }
            }
        } else if (holder instanceof NoDataViewHolder) {
            ((NoDataViewHolder) holder).emptyView.setText(holder.itemView.getContext().getString(R.string.no_continents_available));
        }
    }


    /**
     * Notifying both rows makes RecyclerView rebind them, which checks the new row and unchecks
     * the old one. Passing -1 only redraws the previous row.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;

        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        if (previousPosition != -1) {
            notifyItemChanged(previousPosition);
        }

        // Remembered so that the next call can clear this row.
        previousPosition = position;
    }

    // -1 marks the placeholder row shown for an empty list
    @Override
    public int getItemViewType(int position) {
        if (items == null || items.size() < 1) {
            return -1;
        }
        // Each position gets its own type number, so only -1 selects the placeholder layout in
        // onCreateViewHolder.
        return position;
    }

    @Override
    public int getItemCount() {
        // One row is reported for a null or empty list so that the placeholder shows.
        return items != null && items.size() >= 1 ? items.size() : 1;
    }

    public class NoDataViewHolder extends RecyclerView.ViewHolder {
        TextView emptyView;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            this.emptyView = (TextView) itemView;
        }
    }

    public class City extends RecyclerView.ViewHolder {
        @BindView(R.id.cityName)
        TextView city;
        @BindView(R.id.radio_image)
        ImageView radio;

        public City(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
