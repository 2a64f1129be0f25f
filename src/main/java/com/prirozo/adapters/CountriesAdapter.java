/*
 * Shows a list of countries as checkable rows, or a single message row when the list is null or
 * empty. In that empty case getItemCount reports one item and getItemViewType returns -1, which
 * onCreateViewHolder maps to the message layout. Selection lives in the public selectedCountries
 * list. toggleSelection adds or removes a country and redraws the affected rows, and
 * onBindViewHolder ticks the checkbox for every country that list contains.
 */
package com.prirozo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.models.continents.Data;

import java.util.ArrayList;

public class CountriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<Data> countries = new ArrayList<Data>();
	private int lastPosition = -1;
	/**
	 * Holds the row toggled last, so the next toggle can redraw it too; -1 means nothing has been
	 * toggled yet.
	 */
	private int previousPosition=-1;
	public ArrayList<Data> selectedCountries = new ArrayList<Data>();

	public CountriesAdapter(ArrayList<Data> countries) {
		this.countries = countries;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder;
		// Only the empty case yields -1; real rows use their own position as the type, so no row
		// position can collide with it.
		if (viewType == -1) {
			TextView itemView = (TextView) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.no_data_layout, parent, false);
			holder = new NoDataViewHolder(itemView);
		} else {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.setting_countries_adapter, parent, false);
			holder = new CountryViewHolder(itemView);
		}
		return holder;
	}

	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {		
		if(holder instanceof CountryViewHolder) {
			CountryViewHolder myHolder = (CountryViewHolder) holder;
			myHolder.nameText.setText(countries.get(position).getName());

			// The checkbox is set on every bind, in both directions, because a recycled holder
			// still carries the checked state of the row it showed before.
			if (selectedCountries.contains(countries.get(position)))
				myHolder.checkBox.setChecked(true);
			else
				myHolder.checkBox.setChecked(false);
				
		} else if(holder instanceof NoDataViewHolder) {
			((NoDataViewHolder)holder).messageText.setText(holder.itemView.getContext().getString(R.string.no_countries_available));
		}
	}

	/**
	 * Adds the country at position if it is absent, or removes it if present. Returns whether any
	 * country is still selected: selecting and then deselecting the only choice returns true, then
	 * false.
	 */
	public boolean toggleSelection(int position) {
		lastPosition = position;
		if (selectedCountries.contains(countries.get(position))) {
			selectedCountries.remove(countries.get(position));
		} else {
			selectedCountries.add(countries.get(position));
		}
		if(position != -1)
			notifyItemChanged(position);
		// Redraws the row toggled before this one as well, so both rows reflect the current
		// selection.
		if(previousPosition != -1)
			notifyItemChanged(previousPosition);

		previousPosition = position;
		return selectedCountries.size() > 0;
	}

	@Override
	public int getItemViewType(int position) {
		return (countries == null || countries.size() < 1) ? -1 : position;
	}

	@Override
	public int getItemCount() {
		return countries != null && countries.size() >= 1 ? countries.size() : 1;
	}
	
	public class NoDataViewHolder extends RecyclerView.ViewHolder {
		TextView messageText;

		public NoDataViewHolder(View itemView) {
			super(itemView);
			messageText = (TextView) itemView;
		}
	}

	public class CountryViewHolder extends RecyclerView.ViewHolder { 
		 CheckBox checkBox;
		 TextView nameText;
		 public CountryViewHolder(View itemView) {
				super(itemView);
				checkBox = (CheckBox) itemView.findViewById(R.id.chk_country);
				nameText = (TextView) itemView.findViewById(R.id.txt_country);
			}
		
	}
	
}
