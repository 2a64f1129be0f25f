/*
 * Shows a checklist of assignee names and keeps the ones the user picks in the public selected
 * list. onBindViewHolder sets each checkbox from whether its item is in selected. toggleSelection
 * adds or removes an item and then asks the list to rebind the affected rows, so a checkbox's
 * state always comes from selected rather than from the view. When the items list is null or
 * empty, a single placeholder row with the add-user text is shown instead.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.models.hotLeadsAssigneeList.Datum;

import java.util.ArrayList;

public class HotLeadAssigneeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Picked items; contains and remove compare with Datum's equals, so two equal items count as
     * one pick.
     */
    public ArrayList<Datum> selected = new ArrayList<>();
    private ArrayList<Datum> items = new ArrayList<>();
    private int currentPosition = -1;
    /**
     * Last toggled position, which is rebound again on the next toggle along with the new one.
     */
    private int previousPosition = -1;
    private Context context;

    public HotLeadAssigneeAdapter(Context context, ArrayList<Datum> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // getItemViewType returns -1 only when there are no items.
        if (viewType == -1) {
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false);
            viewHolder = new EmptyViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_lead_assignee_adapter, parent, false);
            viewHolder = new AssigneeViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AssigneeViewHolder) {
            ((AssigneeViewHolder) holder).nameView.setText(items.get(position).getName());

            if (selected.contains(items.get(position))) {
                ((AssigneeViewHolder) holder).checkBox.setChecked(true);
            } else {
                ((AssigneeViewHolder) holder).checkBox.setChecked(false);
            }

        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).textView.setText(context.getString(R.string.add_user));
        }

    }

    /**
     * Toggles the selection of the assignee at the given position.
     *
     * @return true if at least one assignee is selected afterwards
     */
    public boolean toggleSelection(int position) {

        currentPosition = position;
        if (selected.contains(items.get(position))) {
            selected.remove(items.get(position));
        } else {
            selected.add(items.get(position));
        }
        if (position != -1) notifyItemChanged(position);
        if (previousPosition != -1) notifyItemChanged(previousPosition);
        previousPosition = position;

        // For example, toggling row 2 twice leaves selected empty, so the second call returns
        // false.
        return selected.size() > 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so holders are only reused at
        // the same position; -1 is kept for the placeholder.
        return items == null || items.size() < 1 ? -1 : position;
    }

    @Override
    public int getItemCount() {
        // The placeholder needs a count of 1 even though items has no entries.
        return items == null || items.size() < 1 ? 1 : items.size();
    }

    public class AssigneeViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        TextView nameView;

        public AssigneeViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.chk_country);
            nameView = (TextView) view.findViewById(R.id.txt_country);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public EmptyViewHolder(View view) {
            super(view);
            textView = (TextView) view;
        }
    }
}
