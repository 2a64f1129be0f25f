/*
 * Keeps the project-tab selection as a set of tab positions, in which position 0 is an exclusive
 * choice and the initial selection. Tapping a tab above 0 toggles it and clears 0, and removing
 * the last such tab brings 0 back. Tapping 0 replaces the set with just 0. After every tap the
 * SelectionListener receives the set and all rows are rebound, so each background matches the
 * selection.
 */
package com.prirozo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.models.projectCount.ProjectCount;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Adapter for project tabs.
 */
public class ProjectCountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ProjectCount> projects;
    /**
     * Despite the name, this set holds tab positions (the tags written in bindItem), not values
     * read from ProjectCount. It is never left empty by a toggle.
     */
    private HashSet<Integer> selectedIds;
    private SelectionListener selectionListener;

    public ProjectCountsAdapter(ArrayList<ProjectCount> projects, SelectionListener selectionListener) {
        this.projects = projects;
        this.selectionListener = selectionListener;
        this.selectedIds = new HashSet<>();
        this.selectedIds.add(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a TextView, because the holder casts itemView to one.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_count_layout, parent, false);
        return new ProjectCountViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProjectCountViewHolder) {
            ProjectCount project = projects.get(position);
            ((ProjectCountViewHolder) holder).bindItem(project, position);
        }
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * ViewHolder for a ProjectCount item.
     */
    public class ProjectCountViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public ProjectCountViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView;
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the row position written by bindItem, so the toggle works on
                    // positions.
                    int projectId = (Integer)view.getTag();
                    toggleSelection(projectId);
                }
            });
        }

        private void toggleSelection(Integer projectId) {
            // Example trace: from {0}, tap 2 gives {2}; tap 3 gives {2,3}; tap 2 gives {3}; tap 3
            // empties the set, so it becomes {0}; from {3}, tap 0 gives {0}. Tapping 0 while it is
            // already selected leaves the set as it is, but still notifies.
            if (projectId > 0) {
                if (selectedIds.contains(projectId)) {
                    selectedIds.remove(projectId);
                    if (selectedIds.size() <= 0) {
                        selectedIds.add(0);
                    }
                } else {
                    selectedIds.add(projectId);
                    if (selectedIds.contains(0)) {
                        selectedIds.remove(0);
                    }
                }
            } else {
                if (!selectedIds.contains(projectId)) {
                    selectedIds.clear();
                    selectedIds.add(projectId);
                }
            }
            if (selectionListener != null) {
                // The listener gets the same set object the adapter keeps, so any change it makes
                // alters the selection.
                selectionListener.onSelectionChanged(selectedIds);
            }
            // Every row is rebound because a tap can change other rows' backgrounds, for example
            // tab 0 losing its highlight when a first project tab is chosen.
            notifyDataSetChanged();
        }

        public void bindItem(ProjectCount project, Integer position) {
            nameText.setText(project.getName());
            nameText.setTag(position);
            if (selectedIds.contains(position)) {
                nameText.setBackgroundResource(R.drawable.project_tab);
            } else {
                nameText.setBackgroundResource(R.drawable.project_tab_unsel);
            }
        }
    }

    public HashSet<Integer> getSelectedIds() {
        // Returns the live set, not a copy.
        return this.selectedIds;
    }

    public interface SelectionListener {
        public void onSelectionChanged(HashSet<Integer> selectedIds);
    }
}
