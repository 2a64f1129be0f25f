/*
 * Lists a user's sales territories, one row per continent, each with a label, an optional city
 * list, and edit and delete buttons. Continent labels come from the constructor. The row text
 * falls back to the layout's own text when the continent is not recognised or its label is null.
 * Button taps go to OnItemActionListener with the row's current position, an action code (1 for
 * delete, 0 for edit) and the continent. A null or empty list gives a single no-data row instead.
 */
package com.prirozo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.models.userTerritory.UserSalesTerritory;
import com.prirozo.util.DebugLog;

import java.util.ArrayList;

public class UserTerritoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tag for the debug log entries written when a button is tapped.
     */
    private final String logTag="UserTerritoryAdapter";
    private ArrayList<UserSalesTerritory> territories = new ArrayList<>();
    private OnItemActionListener actionListener;
    private String asiaLabel;
    private String africaLabel;
    private String oceaniaLabel;
    private String europeLabel;
    private String northAmericaLabel;
    private String southAmericaLabel;
    /**
     * Constructor
     *
     * @param territories
     * @param actionListener
     */
    public UserTerritoryAdapter(ArrayList<UserSalesTerritory> territories,
                                String asiaLabel,
                                String africaLabel,
                                String oceaniaLabel,
                                String europeLabel,
                                String southAmericaLabel,
                                String northAmericaLabel,
                                OnItemActionListener actionListener) {
        super();
        // Callers pass southAmericaLabel before northAmericaLabel, and each is stored in its own
        // field by name, so swapping the two arguments swaps the labels on those rows.
        this.territories = territories;
        this.asiaLabel=asiaLabel;
        this.africaLabel=africaLabel;
        this.oceaniaLabel=oceaniaLabel;
        this.europeLabel=europeLabel;
        this.northAmericaLabel=northAmericaLabel;
        this.southAmericaLabel=southAmericaLabel;
        this.actionListener = actionListener;
    }

    public class TerritoryViewHolder extends RecyclerView.ViewHolder {

        TextView continentText;
        TextView countriesText;
        ImageButton deleteButton;
        ImageButton editButton;
        CharSequence defaultCountriesText;

        public TerritoryViewHolder(View itemView) {
            super(itemView);

            continentText = (TextView) itemView.findViewById(R.id.txtContinent);
            countriesText = (TextView) itemView.findViewById(R.id.txtCounries);
            // Captures the layout's text before any bind changes it, so every bind can restore it
            // for a continent without a label.
            defaultCountriesText = countriesText.getText();
            deleteButton = (ImageButton) itemView.findViewById(R.id.imgDelete);
            editButton = (ImageButton) itemView.findViewById(R.id.imgEdit);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public EmptyViewHolder(View view) {
            super(view);
            // The root of no_data_layout is the TextView itself; onBindViewHolder never sets it,
            // so it shows the layout's own text.
            label=(TextView) view;
        }
    }

    /*----------------------------------------------------------------------------------------------
                                            Interface Listeners
    ----------------------------------------------------------------------------------------------*/
    public interface OnItemActionListener {
        /**
         * Call back for item actions clicked
         *
         * @param cardPosition
         * @param action
         */
        void onItemAction(View itemView, int cardPosition, int action, String continent);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // -1 comes from getItemViewType only for an empty or null list; all other view types are
        // positions.
        if(viewType == -1) {
            TextView itemView = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.no_data_layout, parent, false);

            holder = new EmptyViewHolder(itemView);
        }else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.user_territory_adapter, parent, false);

            holder = new TerritoryViewHolder(itemView);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof TerritoryViewHolder) {

            final TerritoryViewHolder territoryHolder = (TerritoryViewHolder) holder;
            final UserSalesTerritory territory = territories.get(position);

            // A null continent leaves the continent text as it was.
            if(territory.getContinent()!=null){
                territoryHolder.continentText.setText(territory.getContinent());
            }


            // Continent names match case-insensitively, with a single space in the two-word names;
            // any other continent keeps the layout's default label text.
            territoryHolder.countriesText.setText(territoryHolder.defaultCountriesText);
            if("asia".equalsIgnoreCase(territory.getContinent())) {
                if (asiaLabel != null) {
                    territoryHolder.countriesText.setText(asiaLabel);
                }
            }else if("africa".equalsIgnoreCase(territory.getContinent())) {
                if (africaLabel != null) {
                    territoryHolder.countriesText.setText(africaLabel);
                }
            }else if("oceania".equalsIgnoreCase(territory.getContinent())) {
                if (oceaniaLabel != null) {
                    territoryHolder.countriesText.setText(oceaniaLabel);
                }
            }else if("europe".equalsIgnoreCase(territory.getContinent())) {
                if (europeLabel != null) {
                    territoryHolder.countriesText.setText(europeLabel);
                }
            }else if("north america".equalsIgnoreCase(territory.getContinent())) {
                if (northAmericaLabel != null) {
                    territoryHolder.countriesText.setText(northAmericaLabel);
                }
            }else if("south america".equalsIgnoreCase(territory.getContinent())) {
                if (southAmericaLabel != null) {
                    territoryHolder.countriesText.setText(southAmericaLabel);
                }
            }

            //  Set cities
            if(territory.getCities()!=null){
                // Removes every square bracket from the string form of the cities, so a list that
                // prints as "[Paris, Lyon]" becomes "Paris, Lyon" and is appended after the label
                // with " - "; an empty result adds nothing.
                String cities=territory.getCities().toString();
                cities=cities.replace("[","");
                cities=cities.replace("]","");
                if(!cities.equals("")) {
                    territoryHolder.countriesText.setText(territoryHolder.countriesText.getText().toString() + " - " + cities);
                }
            }

            // Delete sends action 1 and edit sends 0. The position is read at tap time, while the
            // continent is the one captured at bind.
            territoryHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.logError(logTag,"Delete");
                    actionListener.onItemAction(v,
                            territoryHolder.getAdapterPosition(),
                            1,
                            territory.getContinent());
                }
            });

            territoryHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.logError(logTag,"Edit");
                    actionListener.onItemAction(v,
                            territoryHolder.getAdapterPosition(),
                            0,
                            territory.getContinent());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // In a non-empty list each row gets its own view type, equal to its position; -1 marks the
        // empty case.
        return (territories == null || territories.size() < 1) ? -1 : position;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the no-data row has a slot; for example, 0
        // territories gives a count of 1 and view type -1.
        return (territories != null && territories.size()>=1) ? territories.size() : 1;
    }
}
