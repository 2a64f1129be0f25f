/*
 * Lists projects so the user can mark them for pinning, and shows a single message row when there
 * are none. For a null or empty list, getItemCount reports one row with view type -1, which
 * onCreateViewHolder turns into a NoDataViewHolder. Taps on unpinned projects go to the pin
 * listener, taps on pinned ones show a warning, and binding the last project notifies the
 * last-item listener.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.activity.BaseActivity;
import com.prirozo.models.ProjectDetails;

import java.util.ArrayList;

/**
 * Custom adapter that manages display pinned projects
 */
public class PinProjectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = PinProjectsAdapter.class.getSimpleName();

    private Context context;
    private ArrayList<ProjectDetails> projects;
    /**
     * Called from onBindViewHolder without a null check whenever the last project is bound, so it
     * must be set before a non-empty list is shown.
     */
    private OnLastItemBoundListener lastItemListener;
    /**
     * Receives taps on unpinned projects; while it is null, every project tap is ignored,
     * including taps on pinned ones.
     */
    private OnPinToggleListener pinListener;

    public PinProjectsAdapter(ArrayList<ProjectDetails> projects, Context context) {
        this.projects = projects;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // getItemViewType returns -1 only for the empty case; every other type is a row position,
        // so the else branch handles all of them.
        if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.no_data_layout, parent, false);
            holder = new NoDataViewHolder((TextView) view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.project_list_layout, parent, false);
            holder = new ProjectItem(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProjectItem) {
            ProjectItem item = (ProjectItem) holder;
            // With five projects, binding position 4 fires the callback, and it fires again each
            // time that row is rebound.
            if (position == projects.size() - 1) {
                lastItemListener.onLastItemBound();
            }
            item.tv_projectName.setText(projects.get(position).getProjectTitle());
            // Pinned wins over checked: a project that is both shows the grey box, a checked-only
            // project shows the black box, and one that is neither shows an empty outline.
            if (projects.get(position).isPinned()) {
                item.iv_check.setImageResource(R.drawable.ic_check_box_grey_24dp);
            } else if (projects.get(position).isChecked()) {
                item.iv_check.setImageResource(R.drawable.ic_check_box_black_24dp);
            } else {
                item.iv_check.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
            }
        } else if (holder instanceof NoDataViewHolder) {
            NoDataViewHolder noDataHolder = (NoDataViewHolder) holder;
            noDataHolder.messageView.setText(holder.itemView.getContext().getString(R.string.alert_msg_no_sticker_found));
            noDataHolder.messageView.setPadding(0, 0, 15, 0);
            noDataHolder.messageView.setGravity(Gravity.LEFT);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each row gets a view type equal to its position, so a holder is reused only for that
        // same position.
        return (projects == null || projects.size() < 1) ? -1 : position;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still counts as one row so that the message has a place;
        // getItemViewType uses the same test, and the two must agree.
        return (projects == null || projects.size() < 1) ? 1 : projects.size();
    }

    /**
     * Requires the context to be a BaseActivity that supplies the titled builder; the OK button
     * only closes the dialog and changes no data.
     */
    private void showUnpinWarning() {
        AlertDialog.Builder alertDialog = ((BaseActivity)context).createMessageBuilder(
                context.getString(R.string.alert_dialog_unpinned_project_info),
                context.getString(R.string.alert_dialog_unpinned_project_info_msg));
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * View Holder for presenting pinned project item
     */
    public class ProjectItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_projectName)
        TextView tv_projectName;
        @BindView(R.id.iv_check)
        ImageView iv_check;

        public ProjectItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (pinListener != null) {
                // The checked state before the tap is passed along with the position; the adapter
                // changes nothing itself, so the icon updates only when the listener alters the
                // data and rebinds.
                if (!projects.get(getLayoutPosition()).isPinned()) {
                    pinListener.onPinToggled(projects.get(getLayoutPosition()).isChecked(), getLayoutPosition());
                } else {
                    showUnpinWarning();
                }
            }
        }
    }

    /**
     * Callback when last project item is bound
     */
    public interface OnLastItemBoundListener {
        void onLastItemBound();
    }

    public void setOnLastItemListener(OnLastItemBoundListener listener) {
        lastItemListener = listener;
    }

    /**
     * Callback when user toggles pin/unpin on item click
     */
    public interface OnPinToggleListener {
        void onPinToggled(boolean prevState, int position);
    }

    public void setOnPinToggleListener(OnPinToggleListener listener) {
        pinListener = listener;
    }

    /**
     * Same effect as setOnPinToggleListener; either setter replaces the single listener.
     */
    public void setOnPinListener(OnPinToggleListener listener) {
        pinListener = listener;
    }

    /**
     * ViewHolder to display a view when no data
     */
    public class NoDataViewHolder extends RecyclerView.ViewHolder {
        TextView messageView;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            messageView = (TextView) itemView;
        }
    }
}
