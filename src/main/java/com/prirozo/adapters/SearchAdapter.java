/*
 * Shows search suggestions or history as light-grey text rows, with the part that matches the
 * current query shown in black. setQuery and setShowHistory only store values, so the caller must
 * refresh the adapter for them to take effect. With an empty query, rows show plain names, plus a
 * history icon when showHistory is on. Each row view carries its string as its tag, and a click
 * passes that view to OnItemClickListener, which can read the string back from the tag.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirozo.R;

import java.util.List;

/**
 * Adapter for search result items.
 */
public class SearchAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final String className = SearchAdapter.class.getSimpleName();
	private List<String> items;
	private Context context;
	private OnItemClickListener itemClickListener;
	/**
	 * Must not be null, because bindName calls length on it.
	 */
	String query = "";
	Boolean showHistory = false;
	
	public SearchAdapter(List<String> items, Context context){
		this.items=items;
		this.context=context;
	}
	
	public void setQuery(String query)
	{
		this.query = query;
		
	}
	
	public void setShowHistory(Boolean showHistory)
	{
		this.showHistory = showHistory;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
		return new SearchViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder == null || !(holder instanceof SearchViewHolder))
			return;
		
		SearchViewHolder h = (SearchViewHolder)holder;
		// The tag lets the click listener get the item's text from the clicked view alone.
		h.itemView.setTag(items.get(position));
		h.bindName(items.get(position));	
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		
		private TextView nameText;
		
		public SearchViewHolder(View view) {
			super(view);
			nameText = (TextView) view.findViewById(R.id.txtName);
			view.setOnClickListener(this);
		}
		
		public void onClick(View view) {
			if (itemClickListener != null) {		
				itemClickListener.onItemClick(view);
			} 
		}	
		
		private void bindName(final String name){
			// Drawables are cleared first, so a recycled row that showed the history icon loses it
			// unless the no-query branch below adds it back.
			nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			
			if(query.length() > 0)
			{
				nameText.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
				// Prefix match, ignoring case: name "New York" with query "ne" colors characters 0
				// to 2, which is "Ne".
				if(name.toLowerCase().startsWith(query.toLowerCase()))
				{
					Spannable wordtoSpan = new SpannableString(name);
					wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					nameText.setText(wordtoSpan);
				}
				else if(name.toLowerCase().contains(" "+query.toLowerCase()))
				{
					// Word-start match: for name "San Jose" and query "jo", " jo" is found at
					// index 3, so characters 4 to 6 ("Jo") are colored. The +1 skips the space.
					int pos = name.toLowerCase().indexOf(" "+query.toLowerCase());
					Spannable wordtoSpan = new SpannableString(name);
					wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLACK), pos+1, pos+1+query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					nameText.setText(wordtoSpan);
				}
				else{
					// A match in the middle of a word, such as "os" in "San Jose", gets no
					// highlight.
					nameText.setText(name);
				}
			}
			else
			{
				nameText.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
				nameText.setText(name);
				// The history icon appears only when the query is empty.
				if(showHistory)
					nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_history, 0, 0, 0);
			}
		}	
	}
	


	public void setOnItemClickListener(OnItemClickListener listener){
		this.itemClickListener = listener;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view);
	}
}
