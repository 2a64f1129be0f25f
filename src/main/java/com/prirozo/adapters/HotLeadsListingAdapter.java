/*
 * Shows hot leads as one list that mixes month header rows with lead rows, and each entry's own
 * view type picks its layout. Lead rows show the firm name, profile picture, verification status,
 * subscriber category, location and a "new" badge. Tapping a lead opens HotLeadsDetailActivity for
 * that lead and its project, then marks it seen and rebinds it so the badge goes away. Header rows
 * show only the entry's date. There is no placeholder row, and getItemCount reads hotleads.size(),
 * so the list must not be null.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prirozo.R;
import com.prirozo.activity.HotLeadsDetailActivity;
import com.prirozo.models.hotLeadsListing.Hotlead;

import java.util.ArrayList;

public class HotLeadsListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Hotlead> hotleads = new ArrayList<>();
    /**
     * Used to start and cancel Picasso image requests during binding.
     */
    private Context context;

    public HotLeadsListingAdapter(Context context, ArrayList<Hotlead> hotleads) {
        this.hotleads = hotleads;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // View type 1 is a month header row
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_leads_listing_month, parent, false);
            viewHolder = new MonthViewHolder(view);

        } else {
            // Any view type other than 1 gets a lead row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_leads_listing_adapter, parent, false);
            viewHolder = new HotLeadViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HotLeadViewHolder) {

            final HotLeadViewHolder holder1 = (HotLeadViewHolder) holder;
            final Hotlead hotlead = hotleads.get(position);

            // Each text field is always set, to empty when its value is missing, so a reused
            // holder never keeps another lead's text.
            if (hotlead.getFirmname() != null) {
                ((HotLeadViewHolder) holder).firmNameView.setText(hotlead.getFirmname());
            } else {
                holder1.firmNameView.setText("");
            }

            if (hotlead.getProfileImage() != null && !hotlead.getProfileImage().equals("")) {
                Picasso.with(context).load(hotlead.getProfileImage()).placeholder(R.drawable.no_profile_image).into(holder1.userImage);
            } else {
                // Cancelling a pending load before setting the default image stops an earlier
                // request for this view from replacing it later.
                Picasso.with(context).cancelRequest(holder1.userImage);
                holder1.userImage.setImageResource(R.drawable.no_profile_image);
            }

            if (!TextUtils.isEmpty(hotlead.getVerificationStatus())) {
                holder1.verificationView.setText(hotlead.getVerificationStatus());
            } else {
                holder1.verificationView.setText("");
            }

            if (hotlead.getSubscriberCategory() != null && !hotlead.getSubscriberCategory().equals("")) {
                holder1.subscriberCategoryView.setText(hotlead.getSubscriberCategory());
            } else {
                holder1.subscriberCategoryView.setText("");
            }

            // A city and a country give "Paris, France"; a city alone gives "Paris".
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(hotlead.getCity())) {
                builder.append(hotlead.getCity());
            }

            if (!TextUtils.isEmpty(hotlead.getCountry())) {
                builder.append(", ");
                builder.append(hotlead.getCountry());
            }

            holder1.locationView.setText(builder.toString());

            // An isNew of 0 marks a lead not yet opened; the click handler sets it to 1.
            if (hotlead.getIsNew() == 0) {
                holder1.newBadge.setVisibility(View.VISIBLE);
            } else {
                holder1.newBadge.setVisibility(View.GONE);
            }

            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(holder1.itemView.getContext(), HotLeadsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("hotLeadsId", hotlead.getId());
                    bundle.putInt("projectId", hotlead.getProjectId());
                    intent.putExtras(bundle);
                    holder1.itemView.getContext().startActivity(intent);

                    // Opening a lead marks it as seen
                    hotlead.setIsNew(1);
                    // Rebinding only this row hides the badge; position is the value captured at
                    // bind time.
                    notifyItemChanged(position);
                }
            });

        } else if (holder instanceof MonthViewHolder) {
            MonthViewHolder holder1 = (MonthViewHolder) holder;

            // A header with a null date keeps the layout's own text.
            if (hotleads.get(position).getDate() != null) {
                holder1.dateView.setText(hotleads.get(position).getDate());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The entry decides its row: 1 is a month header, anything else is a lead.
        return hotleads.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return hotleads.size();
    }

    public class HotLeadViewHolder extends RecyclerView.ViewHolder {

        ImageView userImage;
        ImageView newBadge;
        TextView firmNameView;
        TextView verificationView;
        TextView subscriberCategoryView;
        TextView locationView;
        TextView nameView;

        public HotLeadViewHolder(View view) {
            super(view);
            userImage = (ImageView) view.findViewById(R.id.img_user);
            newBadge = (ImageView) view.findViewById(R.id.img_new);
            firmNameView = (TextView) view.findViewById(R.id.txt_firm_name);
            verificationView = (TextView) view.findViewById(R.id.txt_verification_status);
            subscriberCategoryView = (TextView) view.findViewById(R.id.txt_subscriber_category);
            locationView = (TextView) view.findViewById(R.id.txt_location);
            nameView = (TextView) view.findViewById(R.id.txt_name);
        }
    }

    public class MonthViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;

        public MonthViewHolder(View view) {
            super(view);
            dateView = (TextView) view;
        }
    }
}
