/*
 * Lists hot-lead groups, each with a date and lead count above a horizontal strip of its stickers,
 * plus an assign button. Each bind gives the row's nested RecyclerView a new horizontal layout
 * manager and a new HotLeadStickerAdapter over that group's stickers, so the strip always matches
 * the bound group. The assign button opens HotLeadsAssignActivity with the adapter-wide project
 * and hot-lead ids, which are the same for every group. A null or empty group list shows one
 * placeholder row.
 */
package com.prirozo.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.activity.HotLeadsAssignActivity;
import com.prirozo.models.hotLeadsDetails.StickersWithHeader;

import java.util.ArrayList;

public class HotLeadsGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<StickersWithHeader> groups = new ArrayList<>();
    /**
     * Passed to the assign screen under the keys "hotLeadsId" and "projectId"; they belong to the
     * whole adapter, not to any one group.
     */
    private int hotLeadsId;
    private int projectId;

    public HotLeadsGroupAdapter(ArrayList<StickersWithHeader> groups, int hotLeadsId, int projectId) {
        this.groups = groups;
        this.hotLeadsId = hotLeadsId;
        this.projectId = projectId;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // -1 means placeholder; any other value gets a group row.
        if (viewType == -1) {
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_leads_detail_adapter, parent, false);
            viewHolder = new GroupViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof GroupViewHolder) {

            final GroupViewHolder holder1 = (GroupViewHolder) holder;

            final StickersWithHeader header = groups.get(position);

            // The trailing separator makes the date and count views read as one line; with a null
            // date the view keeps its layout text.
            if (header.getDate() != null)
                ((GroupViewHolder) holder).dateView.setText(header.getDate() + "  |  ");

            ((GroupViewHolder) holder).leadsCountView.setText(header.getNumOfLeads() + " " + holder.itemView.getContext().getString(R.string.hotlead));
            ((GroupViewHolder) holder).stickersList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            ((GroupViewHolder) holder).stickersList.setAdapter(new HotLeadStickerAdapter(header.getLeadstickers()));

            ((GroupViewHolder) holder).assignButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The anonymous listener uses the final local holder1 because the holder
                    // parameter is not final.
                    Intent intent = new Intent(holder1.itemView.getContext(), HotLeadsAssignActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("projectId", projectId);
                    bundle.putInt("hotLeadsId", hotLeadsId);
                    intent.putExtras(bundle);
                    holder1.itemView.getContext().startActivity(intent);
                }
            });

        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).textView.setText(holder.itemView.getContext().getString(R.string.hotlead_error));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each group's own view type decides its row, so a group whose type is -1 is also drawn as
        // the placeholder.
        return groups == null || groups.size() < 1 ? -1 : groups.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        // One row for the placeholder when there are no groups.
        return groups == null || groups.size() < 1 ? 1 : groups.size();
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;
        TextView leadsCountView;
        Button assignButton;
        RecyclerView stickersList;

        public GroupViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.txtDate);
            leadsCountView = (TextView) view.findViewById(R.id.txtNumLeads);
            assignButton = (Button) view.findViewById(R.id.btnAssign);
            stickersList = (RecyclerView) view.findViewById(R.id.recyclerView);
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
