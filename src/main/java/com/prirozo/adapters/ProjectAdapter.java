/*
 * Lists ProjectDetails in a RecyclerView, one layout_project_adapter row each, showing the project
 * title and subtitle. Tapping a row opens ProjectActivity, and tapping the row's check image opens
 * EditProjectActivity. Both pass the project as a Parcelable extra under "project_detail". The
 * click listeners are attached on every bind and read the shared project list only when tapped. If
 * the list has shrunk by then, an alert is shown instead of starting the activity.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.activity.EditProjectActivity;
import com.prirozo.activity.ProjectActivity;
import com.prirozo.models.ProjectDetails;
import com.prirozo.util.AppUtils;

import java.util.ArrayList;

public class ProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = PinProjectsAdapter.class.getSimpleName();

    private Context context;
    private ArrayList<ProjectDetails> projects;

    public ProjectAdapter(ArrayList<ProjectDetails> projects, Context context) {
        this.projects = projects;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_project_adapter, parent, false);
        return new ProjectItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder returns only ProjectItem holders, so this check passes for every row.
        if (holder instanceof ProjectItem) {
            ProjectItem item = (ProjectItem) holder;
            item.tv_projectName.setText(projects.get(position).getProjectTitle());
            item.txtSubTitle.setText(projects.get(position).getSubTitle());

            // Setting this listener replaces the one the ProjectItem constructor put on itemView,
            // because a view keeps a single click listener.
            item.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is checked against the list size at tap
                    // time. For example, a captured position of 4 with three projects left shows
                    // the alert.
                    if (projects == null || projects.size() <= position) {
                        AppUtils.showAlertDialog(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.alert_project_click_error));
                    } else {
                        Intent intent = new Intent(holder.itemView.getContext(), ProjectActivity.class);
                        Bundle bundle = new Bundle();
                        // The cast requires ProjectDetails to implement Parcelable; otherwise a
                        // ClassCastException is thrown when the row is tapped.
                        bundle.putParcelable("project_detail", (Parcelable) projects.get(position));
                        intent.putExtras(bundle);
                        holder.itemView.getContext().startActivity(intent);
                    }
                }
            });

            // The check image leads to the edit screen, using the same extra key and the same
            // bounds check.
            item.iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (projects == null || projects.size() <= position) {
                        AppUtils.showAlertDialog(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.alert_project_click_error));
                    } else {
                        Intent intent = new Intent(holder.itemView.getContext(), EditProjectActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("project_detail", (Parcelable) projects.get(position));
                        intent.putExtras(bundle);
                        holder.itemView.getContext().startActivity(intent);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }


    public class ProjectItem extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.tv_projectName)
        TextView tv_projectName;
        @BindView(R.id.iv_check)
        ImageView iv_check;
        @BindView(R.id.txtSubTitle)
        TextView txtSubTitle;

        public ProjectItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

        }
    }

}
