/*
 * Lists project areas by name with delete and edit icons on each row, and reports taps to an
 * ActionListener instead of acting on them. Each icon sends its row position and an action id, and
 * the listener decides what delete and edit do. A null or empty area list shows a single row with
 * the no-area text.
 */
package com.prirozo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.models.areaDetailModel.Datum;

import java.util.ArrayList;

public class ProjectAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Datum> items = new ArrayList<>();
    /**
     * Called on every icon tap, so it must be non-null once rows can be tapped.
     */
    private ActionListener actionListener;

    public ProjectAreaAdapter(ArrayList<Datum> items, ActionListener actionListener) {
        this.items = items;
        this.actionListener = actionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // -1 marks the placeholder row shown when there are no areas
        if (viewType == -1) {
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.no_edit_project_layout, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_project_adapter_layout, parent, false);
            viewHolder = new EditAreaViewHolder(view);
        }
        return viewHolder;
    }

    private int selectedPosition = -1;
    private int pressedPosition = -1;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof EditAreaViewHolder) {

            ((EditAreaViewHolder) holder).nameView.setText(items.get(position).getName());

            // Action id 1: delete the area
            ((EditAreaViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time, so callers that add or remove areas
                    // must notify the adapter for rows to get fresh positions.
                    actionListener.onActionClick(position, 1);
                }
            });

            // Action id 2: edit the area
            ((EditAreaViewHolder) holder).editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onActionClick(position, 2);
                }
            });

        } else if (holder instanceof EmptyViewHolder) {

            ((EmptyViewHolder) holder).textView.setText(holder.itemView.getContext().getString(R.string.no_area_available));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is the view type; -1 is kept for the placeholder.
        return items == null || items.size() < 1 ? -1 : position;
    }

    @Override
    public int getItemCount() {
        // One row for the placeholder when there are no areas.
        return items == null || items.size() < 1 ? 1 : items.size();
    }

    public class EditAreaViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView deleteButton;
        private ImageView editButton;

        public EditAreaViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.edtAreaName);
            deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
            editButton = (ImageView) view.findViewById(R.id.imgEdit);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public EmptyViewHolder(View view) {
            super(view);
            textView = (TextView) view;
        }
    }

    public interface ActionListener {
        /**
         * actionId is 1 for delete and 2 for edit; position indexes the items list given to the
         * constructor.
         */
        public void onActionClick(int position, int actionId);
    }
}
