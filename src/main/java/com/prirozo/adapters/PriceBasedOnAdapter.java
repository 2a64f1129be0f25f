/*
 * Shows PriceBasedOn options as a list in which the selected item's title uses a highlight color.
 * Each holder is its own click listener and forwards the holder's current adapter position to the
 * adapter's OnItemClickListener. The adapter never changes selectedItem itself, so the caller
 * decides what a click does and supplies any new selection.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.models.PriceBasedOn;

import java.util.List;

public class PriceBasedOnAdapter extends RecyclerView.Adapter{

	private Context context;
	private List<PriceBasedOn> items;
	private PriceBasedOn selectedItem;
	private OnItemClickListener listener;
	
	public PriceBasedOnAdapter(Context context, List<PriceBasedOn> items, PriceBasedOn selectedItem) {
		this.context=context;
		this.items=items;
		this.selectedItem=selectedItem;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((PriceBasedOnViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public PriceBasedOnViewHolder createHolder(ViewGroup parent, int viewType) {
		PriceBasedOnViewHolder vh = null;
		View view = LayoutInflater.from(context).inflate(
				R.layout.price_based_on_list_item, parent, false);
		vh = new PriceBasedOnViewHolder(view);
		return vh;
	}

	public void bindHolder(final PriceBasedOnViewHolder holder, final int position) {
		PriceBasedOn item = items.get(position);
		holder.titleText.setText(item.getName());
		
		// Matching uses PriceBasedOn.equals. With no selected item, every row uses the normal
		// color, and the color is set both ways because holders are recycled.
		if (selectedItem != null && item.equals(selectedItem)) {
			holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.colorSelectionListItemTextSelected));
		} else {
			holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.colorSelectionListItemTextNormal));
		}

		// Re-registering on every bind is harmless because the listener is the holder itself,
		// which reads the position only when the click happens.
		holder.itemView.setOnClickListener(holder);
	}
	
	@Override
	public int getItemCount() {
		// A null list is shown as empty, not treated as an error.
		return items != null ? this.items.size() : 0;
	}

	class PriceBasedOnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		
		TextView titleText;
		
		public PriceBasedOnViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.price_based_on_title);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				// getAdapterPosition gives the item's position at click time even after inserts or
				// removals since the last bind. It can be RecyclerView.NO_POSITION (-1) while a
				// layout update is pending.
				listener.onItemClick(getAdapterPosition());
			}
		}
		
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnItemClickListener {
		public void onItemClick(int position);
	}

}
