/*
 * Shows each user's full name in one row and passes a tapped row's position to
 * UsersActivity.editUser. Every view type gets the same Items row.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.activity.UsersActivity;
import com.prirozo.models.UserListDetails;

import java.util.ArrayList;

public class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<UserListDetails> users;


    public UsersAdapter(Context context, ArrayList<UserListDetails> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getItemCount() {
        // The count is exactly the list size, so an empty list shows no rows.
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Non-empty lists give each row its own type, equal to its position; onCreateViewHolder
        // ignores the type.
        if (users == null || users.size() < 1) {
            return -1;
        } else
            return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.users_layout, parent, false);
        return new Items(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Joins first and last name with one space, so "A" and "B" display as "A B".
        if (holder instanceof Items) {
            ((Items) holder).userName.setText(users.get(position).getFirstName()+" "+users.get(position).getLastname());
        }
    }

    public class Items extends RecyclerView.ViewHolder {

        @BindView(R.id.userName)
        TextView userName;

        public Items(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The context must be a UsersActivity for the cast in the click handler, and
            // getAdapterPosition is read at click time, so it reflects the row's current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((UsersActivity) context).editUser(getAdapterPosition());
                }
            });

        }

    }
}
