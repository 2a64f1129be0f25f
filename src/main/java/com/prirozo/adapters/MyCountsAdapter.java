/*
 * Lists named counts as single text rows. onCreateViewHolder and onBindViewHolder delegate to
 * createHolder and bindHolder, and with one view type every holder is a CountViewHolder. The
 * counts list is kept by reference and must not be null, since getItemCount calls size on it
 * directly.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.models.MyCount;

import java.util.List;

public class MyCountsAdapter extends RecyclerView.Adapter{

	private Context context;
	private List<MyCount> counts;
	
	public MyCountsAdapter(Context context, List<MyCount> counts) {
		this.context=context;
		this.counts=counts;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((CountViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public CountViewHolder createHolder(ViewGroup parent, int viewType) {
		CountViewHolder vh = null;
		View view = LayoutInflater.from(context).inflate(
				R.layout.my_counts_item, parent, false);
		vh = new CountViewHolder(view);
		return vh;
	}

	public void bindHolder(final CountViewHolder holder, final int position) {
		MyCount count = counts.get(position);
		// Builds the label from the name and the count: for example, a name Paris with count 12
		// shows as "Paris (12)".
		holder.countText.setText(String.format("%s (%d)", count.getName(), count.getCount()));
	}
	
	@Override
	public int getItemCount() {
		return this.counts.size();
	}
	
	class CountViewHolder extends RecyclerView.ViewHolder {
		
		TextView countText;
		
		public CountViewHolder(View itemView) {
			super(itemView);
			countText = (TextView) itemView.findViewById(R.id.txt_count_item);
		}
		
	}

}
