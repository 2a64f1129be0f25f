/*
 * Lists subscribers with name, category and profile picture, and reports taps on each row's detail
 * text to an OnItemClickListener. The RecyclerView callbacks forward to createItemHolder and
 * bindItem. Each picture is first tried from Picasso's local cache only, and if that fails it is
 * requested again without that restriction.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.models.SubscriberByCountryWiseDetails;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubscriberByCountryWiseAdapter extends RecyclerView.Adapter<SubscriberByCountryWiseAdapter.StickerItems> {

    private static final String TAG = SubscriberByCountryWiseAdapter.class.getSimpleName();
    private ArrayList<SubscriberByCountryWiseDetails> arrTrendingSticker;
    /**
     * Optional; taps do nothing while it is null.
     */
    private OnItemClickListener listener;
    private Context mContext;

    public SubscriberByCountryWiseAdapter(ArrayList<SubscriberByCountryWiseDetails> items, Context context) {
        arrTrendingSticker = items;
        mContext = context;
    }

    @Override
    public StickerItems onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(StickerItems holder, int position) {
        bindItem(holder,position);
    }



    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.listener = mItemClickListener;
    }

    public StickerItems createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.subscriber_by_country_item_layout, parent, false);
        return new StickerItems(v);
    }

    public void bindItem(final StickerItems holder, final int position) {
        holder.user_name.setText(arrTrendingSticker.get(position).getName());
        holder.user_post.setText(arrTrendingSticker.get(position).getSubscriberCategory());

        // NetworkPolicy.OFFLINE limits this first request to cached data, and the placeholder
        // shows until an image arrives.
        Picasso.with(mContext)
                .load("https://media.example/" + arrTrendingSticker.get(position).getProfileImage())
                .networkPolicy(NetworkPolicy.OFFLINE)
                .placeholder(R.drawable.place_holder_no_image)
                .into(holder.user_pic, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    // On a cache miss or other error, the same path is requested again with no
                    // network policy, so it may be downloaded.
                    @Override
                    public void onError() {
                        Picasso.with(mContext).load("https://media.example/" + arrTrendingSticker.get(position).getProfileImage()).placeholder(R.drawable.place_holder_no_image).into(holder.user_pic);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return arrTrendingSticker.size();
    }

    public class StickerItems extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.user_pic)
        ImageView user_pic;
        @BindView(R.id.user_name)
        TextView user_name;
        @BindView(R.id.user_post)
        TextView user_post;
        /**
         * Looked up by id rather than by annotation; if the layout lacks view_detail, the listener
         * line below throws.
         */
        TextView viewDetail;

        public StickerItems(View view) {
            super(view);
            ButterKnife.bind(this, view);
            viewDetail = (TextView) view.findViewById(R.id.view_detail);
            viewDetail.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getLayoutPosition gives the row's position in the current layout, passed along
                // with the tapped view.
                listener.onItemClick(view, getLayoutPosition());
            }
        }
    }

}
