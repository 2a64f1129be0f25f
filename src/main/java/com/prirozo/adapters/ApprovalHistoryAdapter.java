/*
 * Shows approval history as one row per Datum with name, date and a colored status, or as a single
 * placeholder row when the list is null or empty. getItemCount and getItemViewType test the same
 * emptiness condition, so an empty list yields exactly one item of type -1. onCreateViewHolder
 * turns that type into a NoDataViewHolder filled with a fixed string, and every other type into an
 * ApprovalViewHolder bound from datums.get(position).
 */
package com.prirozo.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.models.approveHistory.Datum;

import java.util.ArrayList;

public class ApprovalHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with its argument, which may be null; the emptiness checks
     * below cover null.
     */
    private ArrayList<Datum> datums = new ArrayList<>();

    public ApprovalHistoryAdapter(ArrayList<Datum> datums) {
        this.datums = datums;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        // Type -1 comes only from getItemViewType when there is no data. The no-data layout's root
        // must itself be a TextView, because both this cast and NoDataViewHolder rely on it.
        if (viewType == -1) {
            view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false);
            viewHolder = new NoDataViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_history_adapter_layout, parent, false);
            viewHolder = new ApprovalViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ApprovalViewHolder) {
            ApprovalViewHolder approvalViewHolder = (ApprovalViewHolder) holder;
            Datum datum = datums.get(position);
            approvalViewHolder.nameText.setText(datum.getName());
            approvalViewHolder.dateText.setText(datum.getDate());
            // A null status leaves the status text and color as the recycled holder last had them.
            if (datum.getStatus() != null) {
                approvalViewHolder.statusText.setText(datum.getStatus());
                // Case is ignored, so "Approved" also gets the normal color; any other non-null
                // status, even an empty one, turns red.
                if (datum.getStatus().equalsIgnoreCase("approved")) {

                    approvalViewHolder.statusText.setTextColor(ContextCompat.getColor(approvalViewHolder.itemView.getContext(), R.color.approval_history_normal_color));
                } else {
                    approvalViewHolder.statusText.setTextColor(ContextCompat.getColor(approvalViewHolder.itemView.getContext(), R.color.approval_history_red_color));

                }
            }
        } else if (holder instanceof NoDataViewHolder) {

            ((NoDataViewHolder) holder).noDataText.setText(holder.itemView.getContext().getString(R.string.no_countries_available));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty list returns the position itself, so each row gets its own view type;
        // onCreateViewHolder only tells -1 apart from the rest.
        if (datums == null || datums.size() < 1) {
            return -1;
        } else
            return position;
    }

    @Override
    public int getItemCount() {
        // One slot for the placeholder: a list of 3 gives 3, an empty or null list gives 1.
        if (datums == null || datums.size() < 1) {
            return 1;
        } else
            return datums.size();
    }

    public class ApprovalViewHolder extends RecyclerView.ViewHolder {
        TextView statusText, nameText, dateText;


        public ApprovalViewHolder(View itemView) {
            super(itemView);
            statusText = (TextView) itemView.findViewById(R.id.txtStatus);
            nameText = (TextView) itemView.findViewById(R.id.txtName);
            dateText = (TextView) itemView.findViewById(R.id.txtDate);
        }
    }

    public class NoDataViewHolder extends RecyclerView.ViewHolder {

        TextView noDataText;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataText = (TextView) itemView;
        }

    }
}
