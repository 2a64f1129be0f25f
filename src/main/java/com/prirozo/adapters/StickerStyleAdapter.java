/*
 * Lists design style names and highlights the style passed in at construction. Each row's holder
 * is also its click listener and forwards the tapped row's adapter position to an optional
 * ItemClickListener. Nothing here changes selectedStyle after construction, so moving the
 * highlight is left to the caller.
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
import com.prirozo.models.DesignStyle;

import java.util.List;

public class StickerStyleAdapter extends RecyclerView.Adapter<StickerStyleAdapter.StyleViewHolder> {

    private Context context;
    private List<DesignStyle> styles;
    private DesignStyle selectedStyle;
    private ItemClickListener listener;

    public StickerStyleAdapter(Context context, List<DesignStyle> styles, DesignStyle selectedStyle) {
        this.context = context;
        this.styles = styles;
        this.selectedStyle = selectedStyle;
    }

    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.design_style_list_item, parent, false);
        return new StyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StyleViewHolder holder, int position) {
        DesignStyle style = styles.get(position);
        holder.titleView.setText(style.getName());

        // The currently selected style is shown in the highlight colour
        if (style.equals(selectedStyle)) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorSelectionListItemTextSelected));
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorSelectionListItemTextNormal));
        }

        // Using the holder as the listener avoids creating a new listener object on every bind.
        holder.itemView.setOnClickListener(holder);
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class StyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;

        public StyleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txt_title);
        }

        @Override
        public void onClick(View view) {
            // Taps made before setItemClickListener is called are ignored.
            if (listener != null) {
                // getAdapterPosition gives the row's current position, which can be NO_POSITION
                // (-1) while the list is being updated.
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

    public interface ItemClickListener {
        public void onItemClick(int position);
    }
}
