/*
 * Binds lead stickers to cards that show the sticker's name, image or video thumbnail, category,
 * brand and country, and the contact details of the person who pinned it. Card width is fixed when
 * the holder is created, based on the screen width. Tapping the email or phone field opens the
 * platform's mail composer or dialer. A null or empty list yields one placeholder row with the
 * hot-lead error text, signalled by view type -1.
 */
package com.prirozo.adapters;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prirozo.R;
import com.prirozo.models.hotLeadsDetails.Leadsticker;
import com.prirozo.models.hotLeadsDetails.PinnedBy;
import com.prirozo.util.CategoryLabels;
import com.prirozo.util.DisplayUtils;
import com.prirozo.util.ImageLoader;

import java.util.ArrayList;

public class HotLeadStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Leadsticker> leads = new ArrayList<>();

    public HotLeadStickerAdapter(ArrayList<Leadsticker> datum) {
        this.leads = datum;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if (viewType == -1) {
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false);
            viewHolder = new EmptyViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_leads_lead_detail_adapter, parent, false);
            // A single card nearly fills the width; with several, part of the next one stays visible
            Point point = DisplayUtils.getDisplaySize(view.getContext());
            // Widths are pixels taken off the display width: on a 1080-pixel screen a lone card is
            // 1050 wide, and with several cards each is 980.
            if (leads != null && leads.size() == 1) {

                view.setLayoutParams(new RecyclerView.LayoutParams(point.x - 30, RecyclerView.LayoutParams.WRAP_CONTENT));
            } else {
                view.setLayoutParams(new RecyclerView.LayoutParams(point.x - 100, RecyclerView.LayoutParams.WRAP_CONTENT));
            }

            viewHolder = new LeadViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LeadViewHolder) {

            final Leadsticker leadsticker = leads.get(position);

            if (leadsticker.getStickerName() != null) {
                ((LeadViewHolder) holder).stickerNameView.setText(leadsticker.getStickerName());
            }

            // A non-empty video id takes priority over the sticker image: the card shows the play
            // icon and the YouTube still frame for that id, cropped to fill the image view.
            if (leadsticker.getVideoId() != null && leadsticker.getVideoId().length() > 0) {

                ((LeadViewHolder) holder).playIcon.setVisibility(View.VISIBLE);
                Picasso.with(holder.itemView.getContext())
                        .load("http://img.youtube.com/vi/" + leadsticker.getVideoId()
                                + "/0.jpg")
                        .placeholder(R.drawable.isticker_image_placeholder)
                        .fit()
                        .centerCrop()
                        .into(((LeadViewHolder) holder).stickerImage);

            } else {
                ((LeadViewHolder) holder).playIcon.setVisibility(View.GONE);
                // With no video and no image URL, nothing is loaded into the image view.
                if (leadsticker.getStickerImage() != null && !leadsticker.getStickerImage().equals("")) {
                    ImageLoader.getInstance().loadImageWithThumbnail(((LeadViewHolder) holder).stickerImage.getContext(), ((LeadViewHolder) holder).stickerImage, leadsticker.getStickerImage());
                }
            }

            ((LeadViewHolder) holder).stickerNameView.setText(leadsticker.getStickerName());
            ((LeadViewHolder) holder).categoryView.setText(CategoryLabels.getCategoryName(leadsticker.getStickerCategoryID()));
            // The text reads "Brand, Country"; a null brand leaves only the country, and with both
            // null the field is empty.
            String brandStr = "";
            String countryName = "";

            if (leadsticker.getBrandName() != null) {
                brandStr = leadsticker.getBrandName() + ", ";
            }

            if (leadsticker.getCountryName() != null) {
                countryName = leadsticker.getCountryName();
            }

            ((LeadViewHolder) holder).countryView.setText(brandStr + countryName);

            // The contact views and their click listeners are set up only when the sticker has a
            // pinner.
            final PinnedBy pinnedBy = leadsticker.getPinnedby();

            if (pinnedBy != null) {

                // Each contact field is hidden when its value is null or empty, so missing details
                // take no space on the card.
                if (!TextUtils.isEmpty(pinnedBy.getName())) {
                    ((LeadViewHolder) holder).pinnedByNameView.setVisibility(View.VISIBLE);
                    ((LeadViewHolder) holder).pinnedByNameView.setText(pinnedBy.getName());
                } else {
                    ((LeadViewHolder) holder).pinnedByNameView.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(pinnedBy.getEmail())) {
                    ((LeadViewHolder) holder).emailView.setVisibility(View.VISIBLE);
                    ((LeadViewHolder) holder).emailView.setText(pinnedBy.getEmail());
                } else {
                    ((LeadViewHolder) holder).emailView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(pinnedBy.getMobile())) {
                    ((LeadViewHolder) holder).phoneView.setVisibility(View.VISIBLE);
                    ((LeadViewHolder) holder).phoneView.setText(pinnedBy.getMobile());
                } else {
                    ((LeadViewHolder) holder).phoneView.setVisibility(View.GONE);
                }

                ((LeadViewHolder) holder).emailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps;
                        // the recipient and the subject (the sticker name) travel as extras.
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:"));
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{pinnedBy.getEmail()});
                        intent.putExtra(Intent.EXTRA_SUBJECT, leadsticker.getStickerName());
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        // resolveActivity returns null when no app can handle the intent; starting
                        // it anyway would throw ActivityNotFoundException, so the tap does nothing
                        // instead.
                        if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                            view.getContext().startActivity(intent);
                        }
                    }
                });


                ((LeadViewHolder) holder).phoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + pinnedBy.getMobile()));
                        if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                            view.getContext().startActivity(intent);
                        }
                    }
                });
            }

        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).textView.setText(holder.itemView.getContext().getString(R.string.hotlead_error));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Same scheme as the other adapters: the position is the view type, and -1 means the
        // placeholder.
        return leads == null || leads.size() < 1 ? -1 : position;
    }

    @Override
    public int getItemCount() {
        // One row for the placeholder when there are no leads.
        return leads == null || leads.size() < 1 ? 1 : leads.size();
    }

    public class LeadViewHolder extends RecyclerView.ViewHolder {

        TextView stickerNameView;
        TextView emailView;
        TextView phoneView;
        TextView categoryView;
        TextView countryView;

        ImageView stickerImage;
        ImageView playIcon;

        TextView pinnedByNameView;

        public LeadViewHolder(View view) {
            super(view);
            stickerNameView = (TextView) view.findViewById(R.id.tv_stickerName);
            emailView = (TextView) view.findViewById(R.id.txtEmail);
            phoneView = (TextView) view.findViewById(R.id.txtPhone);
            categoryView = (TextView) view.findViewById(R.id.txtCategory);
            countryView = (TextView) view.findViewById(R.id.tv_country);
            stickerImage = (ImageView) view.findViewById(R.id.iv_stickerImage);
            playIcon = (ImageView) view.findViewById(R.id.imgPlay);
            pinnedByNameView = (TextView) view.findViewById(R.id.txt_pinned_by_user_name);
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
