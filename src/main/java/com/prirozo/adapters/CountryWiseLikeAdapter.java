/*
 * Shows one row per country with its flag, name and like count, and forwards taps to a listener
 * set from outside. Rows are built in onCreateViewHolder and filled in onBindViewHolder. There the
 * flag is fetched with Picasso, first from its cache only and then over the network if that fails.
 * Clicks on a row's container go to itemClickListener together with the row's layout position.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.models.CountryWiseDetails;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CountryWiseLikeAdapter extends RecyclerView.Adapter<CountryWiseLikeAdapter.StickerItems> {

    private static final String TAG = CountryWiseLikeAdapter.class.getSimpleName();
    private ArrayList<CountryWiseDetails> countryList;
    private Context context;


    public static boolean enabled = true;
    /**
     * Optional; while it is unset, row taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    public CountryWiseLikeAdapter(ArrayList<CountryWiseDetails> countryList, Context context) {
        this.countryList = countryList;
        this.context = context;

    }

    @Override
    public StickerItems onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.country_wise_like_item_layout, parent, false);
        StickerItems stickerItems = new StickerItems(view);
        return stickerItems;
    }

    public class StickerItems extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.country_flag)
        ImageView country_flag;
        @BindView(R.id.country_name)
        TextView country_name;
        @BindView(R.id.likes_num)
        TextView likes_num;
        private RelativeLayout container;


        public StickerItems(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The container is found by id rather than bound, and the click listener is attached
            // to it, not to itemView.
            container = (RelativeLayout) itemView.findViewById(R.id.country_id);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getLayoutPosition gives the position as currently laid out, which can lag behind
                // adapter changes that are not yet laid out.
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }


    @Override
    public void onBindViewHolder(final StickerItems holder, final int position) {
        holder.country_name.setText(countryList.get(position).getCountryname());
        holder.likes_num.setText(countryList.get(position).getLikes());
        // The flag URL is a fixed host prefix plus the flag value from the data. OFFLINE makes
        // this first attempt read only from Picasso's caches, and the placeholder shows until an
        // image arrives.
        Picasso.with(context)
                .load("https://images.example/" + countryList.get(position).getFlag())
                .networkPolicy(NetworkPolicy.OFFLINE)
                .placeholder(R.drawable.place_holder_no_image)
                .into(holder.country_flag, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    // When the cache-only load fails, the same URL is requested again without the
                    // offline policy, so the network is used; this second request has no callback,
                    // so its outcome is not observed.
                    @Override
                    public void onError() {
                        //Try again online if cache failed
                        Picasso.with(context)
                                .load("https://images.example/" + countryList.get(position).getFlag())
                                .placeholder(R.drawable.place_holder_no_image)
                                .into(holder.country_flag);
                    }

                });

    }

    /**
     * Replaces any earlier listener; passing null turns row clicks off.
     */
    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, final int position);
    }

    @Override
    public int getItemCount() {
        return countryList.size();
    }
}
