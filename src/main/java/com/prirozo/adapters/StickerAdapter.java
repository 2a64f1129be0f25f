/*
 * Shows stickers in a RecyclerView, mixing full-width project headings with sticker cards; each
 * item's own view type decides which kind of row it is. A card shows a YouTube thumbnail and a
 * play icon when the sticker has a video id, or the sticker's image otherwise, along with a name
 * or product category line and an approval mark. Tapping a card opens one of two information
 * screens, chosen by sticker category. The more icon reports action 4 to OnStickerActionListener.
 * The stickers list feeds binding, the row count and a().
 */
package com.prirozo.adapters;

import com.squareup.picasso.Picasso;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.activity.ProductStickerInformationActivity;
import com.prirozo.activity.StickerInformationActivity;
import com.prirozo.models.areaDetailModel.Sticker;
import com.prirozo.util.CardType;
import com.prirozo.util.ImageLoader;
import com.prirozo.youtubevideo.common.AspectRatioFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements com.brandongogetap.stickyheaders.a.b_2 {

    private ArrayList<Sticker> stickers = new ArrayList<>();
    private Context context;
    private OnStickerActionListener stickerListener;
    private int viewMode;

    int displayWidth;
    int displayHeight;

    public StickerAdapter(Context context, ArrayList<Sticker> stickerList, Activity activity, OnStickerActionListener listener, int viewMode) {
        super();

        this.context = context;
        this.stickers = stickerList;
        this.stickerListener=listener;
        this.viewMode=viewMode;

        // The context must be an AppCompatActivity, since it is cast here to read the default
        // display's width and height; any other context throws ClassCastException.
        Display display = ((AppCompatActivity)context).getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();

    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        private TextView categoryText;
        AspectRatioFrameLayout playerContainer;
        ImageView thumbnail;
        private ProgressBar progressBar;
        private ImageView playButton;
        FrameLayout playerView;
        private ImageView moreButton;
        private ImageView approveButton;

        public StickerViewHolder(View itemView) {
            super(itemView);

            categoryText = (TextView) itemView.findViewById(R.id.txtCategory);
            playerContainer=(AspectRatioFrameLayout) itemView.findViewById(R.id.player_container);
            thumbnail=(ImageView) itemView.findViewById(R.id.thumbnail);
            progressBar=(ProgressBar) itemView.findViewById(R.id.pgBar);
            playButton=(ImageView) itemView.findViewById(R.id.imgPlay);
            playerView=(FrameLayout) itemView.findViewById(R.id.player_view);
            moreButton=(ImageView) itemView.findViewById(R.id.imgMore);
            approveButton=(ImageView) itemView.findViewById(R.id.imgApprove);

            // Each holder starts with the progress bar, play icon and player view hidden and the
            // thumbnail visible; after this, bind only changes the play icon.
            progressBar.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            thumbnail.setVisibility(View.VISIBLE);

        }

        public void bind(final Sticker stcikerData) {

            thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            thumbnail.setAdjustViewBounds(true);
            // Resets the container to full width and content height on every bind, so a recycled
            // card does not keep the sizing from an earlier sticker.
            LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            playerContainer.setLayoutParams(param);
            playerContainer.requestLayout();
            playerContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            //check if youtube video url is available, then show sticker video
            if(stcikerData.getVideoId()!=null && !stcikerData.getVideoId().equals("")) {
                // ImageLoader builds the thumbnail URL from the video id, and Picasso loads it
                // with a placeholder shown while it downloads.
                Picasso.with(context).load(ImageLoader.getInstance().buildYoutubeThumbnailUrl(stcikerData.getVideoId())).placeholder(R.drawable.isticker_image_placeholder).into(thumbnail);
                playButton.setVisibility(View.VISIBLE);
            }else{
                playButton.setVisibility(View.GONE);
                ImageLoader.getInstance().loadImageDirect(context,thumbnail,stcikerData.getImage_url());
            }

            // Category 15001 shows the product category id; every other category shows the sticker
            // name.
            if(stcikerData.getStickerCategoryId() != 15001) {
                categoryText.setText("" + stcikerData.getStickerName());
            }else{
                categoryText.setText(stcikerData.getProductCategoryId());
            }

            if(stcikerData.getIsApproved() == 1){
                approveButton.setImageResource(R.drawable.approved);
            }else{
                // Clearing the image matters because holders are recycled; otherwise an unapproved
                // sticker could keep an earlier card's mark.
                approveButton.setImageBitmap(null);
            }

            itemView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    Intent intent;

                    int type=stcikerData.getStickerCategoryId();

                    // Categories 15001 and 15005 open ProductStickerInformationActivity and all
                    // others open StickerInformationActivity; both get the sticker id and category
                    // under "iStickerId" and "iStickerType".
                    if(type==15001 ||
                            type==15005) {
                         intent=new Intent(StickerViewHolder.this.itemView.getContext(), ProductStickerInformationActivity.class);
                    }else {
                         intent=new Intent(StickerViewHolder.this.itemView.getContext(), StickerInformationActivity.class);
                    }

                    Bundle bundle=new Bundle();
                    bundle.putInt("iStickerId", stcikerData.getId());
                    bundle.putInt("iStickerType", stcikerData.getStickerCategoryId());
                    intent.putExtras(bundle);
                    StickerViewHolder.this.itemView.getContext().startActivity(intent);
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position at click time, so it stays correct after rows above are
                    // inserted or removed.
                    stickerListener.onActionClicked(4,
                            getAdapterPosition());
                }
            });
        }



    }

    public class HeadingViewHolder extends RecyclerView.ViewHolder {

        TextView headingText;

        public HeadingViewHolder(View itemView) {
            super(itemView);

            headingText = (TextView) itemView.findViewById(R.id.txtName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Only the TEXTHEADING ordinal gets a heading holder; getItemViewType maps every other
        // item to IMAGE, which falls into the else branch.
        if(viewType == CardType.TEXTHEADING.ordinal()) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.area_adapter_project_layout, parent, false);

            holder = new HeadingViewHolder(itemView);
        }else{
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.project_module_detail, parent, false);

            holder = new StickerViewHolder(itemView);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof StickerViewHolder) {

            Sticker sticker = stickers.get(position);

            StickerViewHolder strickerHolder = (StickerViewHolder)holder;
            // Sets full span both ways because layout params stay with a recycled view: headings
            // span all columns, and cards take one.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);
            }
            strickerHolder.bind(sticker);

        }else if(holder instanceof HeadingViewHolder) {

            HeadingViewHolder headingHolder = (HeadingViewHolder) holder;
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
            // A heading row reads only the project name from its Sticker entry.
            headingHolder.headingText.setText(stickers.get(position).getProjectName());
        }
    }

    @Override
    public int getItemViewType(int position) {
        Sticker item=stickers.get(position);
        // Any view type other than TEXTHEADING, whatever its value, becomes IMAGE, so such an item
        // binds as a card.
        return (item.getViewType()==CardType.TEXTHEADING.ordinal())?item.getViewType():CardType.IMAGE.ordinal();
    }

    @Override
    public int getItemCount() {

        return stickers.size();
    }


    /*----------------------------------------------------------------------------------------------
                                            Interface Listeners
    ----------------------------------------------------------------------------------------------*/
    public interface OnStickerActionListener {
        /**
         * Call back for item actions clicked
         *
         * @param action
         */
        void onActionClicked(int action, int position);
    }




    /**
     * Returns the list the adapter binds from, the same object given to the constructor.
     */
    @Override
    public List<?> a() {
        return stickers;
    }
}
