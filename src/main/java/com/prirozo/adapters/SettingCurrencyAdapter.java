/*
 * Lists preferred currencies as radio rows, or a single no-data text row when the list is null or
 * empty. Until the user picks a row, the selectedId passed in marks the row whose numeric ID,
 * turned into a string, equals it. The first call to setSelectedPosition clears selectedId, and
 * from then on only selectedPosition decides which icon is checked. onBindViewHolder records the
 * preselected row in previousPosition, which lets that first selection redraw the row and uncheck
 * it.
 */
package com.prirozo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.models.prefferedCurrency.Datum;

import java.util.ArrayList;

public class SettingCurrencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Datum> items = new ArrayList<>();
    private int selectedPosition = -1;
    private int previousPosition = -1;
    /**
     * An empty string means no preselection. Otherwise it is compared with equals against each
     * item ID; for example, "7" matches an item whose getID() is 7.
     */
    private String selectedId = "";

    public SettingCurrencyAdapter(ArrayList<Datum> items, String selectedId) {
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

            // This icon applies only when selectedId is empty, because the block below overwrites
            // it while an ID is set.
            if (selectedPosition == position) {
                ((City) holder).radio.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
            } else {
                ((City) holder).radio.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            }


            // While selectedId is set, each row's icon depends only on the ID match.
            if (!selectedId.equals("")) {
                if (selectedId.equals(items.get(position).getID() + "")) {
                    // Stored so that setSelectedPosition can notify this row and clear its check.
                    // This happens only once the preselected row has been bound.
                    previousPosition = position;
                    ((City) holder).radio.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
                } else {
                    ((City) holder).radio.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);

                }
            }
        } else if (holder instanceof NoDataViewHolder) {
            ((NoDataViewHolder) holder).emptyView.setText(holder.itemView.getContext().getString(R.string.no_continents_available));
        }
    }


    public void setSelectedPosition(int position) {
        // Clearing the preselection first lets the rebinds below use selectedPosition alone. For
        // example, picking row 5 after an ID-matched row 2 redraws row 5 checked and row 2
        // unchecked.
        selectedId = "";
        selectedPosition = position;

        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        if (previousPosition != -1) {
            notifyItemChanged(previousPosition);
        }

        previousPosition = position;
    }

    // -1 marks the placeholder row shown for an empty list
    @Override
    public int getItemViewType(int position) {

        // A non-empty list uses the position itself as the type, so only -1 leads to the
        // placeholder.
        if (items == null || items.size() < 1)
            return -1;
        else
            return position;
    }


    @Override
    public int getItemCount() {
        // Reports one row for a null or empty list so that the placeholder appears.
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
