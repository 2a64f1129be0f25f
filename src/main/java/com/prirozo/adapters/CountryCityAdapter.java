/*
 * Lists countries as rows of a name and a radio image. Tapping either one hands the row's index
 * back to the hosting ChooseCountryCityActivity through returnSelectedCountry. The context passed
 * in must be that activity, since both click handlers cast it.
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
import com.prirozo.activity.ChooseCountryCityActivity;
import com.prirozo.models.Country;

import java.util.ArrayList;

public class CountryCityAdapter extends RecyclerView.Adapter<CountryCityAdapter.City> {

    Context context;
    ArrayList<Country> countries;

    public CountryCityAdapter(ArrayList<Country> countries, Context context){
        this.countries = countries;
        this.context = context;
    }

    @Override
    public City onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.city_layout, parent, false);
        City holder = new City(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final City viewHolder, final int i) {
        viewHolder.city.setText(countries.get(i).getName());
        // The handler captures the index the row was bound with, so the activity receives the
        // position as of the last bind. Rebinding a recycled holder replaces the listener with one
        // for its new index.
        viewHolder.city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChooseCountryCityActivity)context).returnSelectedCountry(i);
            }
        });
        // The radio image gets its own listener making the same call, so a tap on either view
        // selects the country.
        viewHolder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChooseCountryCityActivity)context).returnSelectedCountry(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public class City extends RecyclerView.ViewHolder {

        @BindView(R.id.radio_image)
        ImageView radio;
        @BindView(R.id.cityName)
        TextView city;

        public City(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
