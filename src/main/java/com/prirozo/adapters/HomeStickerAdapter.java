/*
 * Binds a mixed home feed to a RecyclerView. Each item's type string is mapped to a CardType
 * ordinal, which picks an image card, a heading or a load-more row. Image cards show either a
 * video thumbnail in a 16:9 frame or a scaled image, together with likes, favorite state, price
 * and an order button. Like and favorite taps change the shared model list and the icons at once,
 * log an analytics event, then queue a Volley request through RequestManager. The tapped icon
 * stays unclickable until that request answers, and other taps go to the registered
 * OnStickerClickListener.
 */
package com.prirozo.adapters;

import com.squareup.picasso.Picasso;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirozo.R;
import com.prirozo.activity.BaseActivity;
import com.prirozo.animation.ScaleAnimator;
import com.prirozo.request.SetFavoriteRequest;
import com.prirozo.request.ReportLikesRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.models.HomeStickerDetails;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.CardType;
import com.prirozo.util.CategoryLabels;
import com.prirozo.util.DebugLog;
import com.prirozo.util.ImageLoader;
import com.prirozo.util.NetworkUtils;
import com.prirozo.youtubevideo.common.AspectRatioFrameLayout;
import com.prirozo.youtubevideo.common.ViewIdGenerator;

import java.util.ArrayList;

public class HomeStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String logTag = HomeStickerAdapter.class.getSimpleName();
    /**
     * Shared by reference with the caller. The toggle methods write like and favorite changes
     * straight into these items, so a later rebind shows the new state.
     */
    private ArrayList<HomeStickerDetails> stickers;
    private Context context;
    /**
     * May stay null; both click paths check it before forwarding.
     */
    private OnStickerClickListener itemClickListener;

    /**
     * screenWidth is the display width in pixels read once in the constructor, and it sizes the
     * 16:9 video frame in StickerViewHolder.
     */
    int screenWidth, screenHeight;

    public static boolean enabled = true;

    /**
     * Plays the click sound on like and favorite taps, only when the network is available.
     */
    private com.prirozo.util.SoundPlayer clickHelper;

    /**
     * The context must be an AppCompatActivity, or the display lookup throws ClassCastException.
     * The like and favorite handlers further cast it to BaseActivity when offline.
     */
    public HomeStickerAdapter(ArrayList<HomeStickerDetails> stickers, Context context) {
        this.stickers = stickers;
        this.context = context;
        clickHelper = new com.prirozo.util.SoundPlayer(context);

        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();  // deprecated
        screenHeight = display.getHeight();  // deprecated
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the IMAGE, TEXTHEADING and MORE view types get a card holder. Any other type,
        // including the -1 from getItemViewType, gets an empty holder that shows nothing.
        RecyclerView.ViewHolder vh = null;
        View view;

        // view types are the CardType ordinals returned by getItemViewType
        if (viewType == CardType.IMAGE.ordinal()) {
            view = LayoutInflater.from(context).inflate(R.layout.new_sticker_item_layout, parent, false);
            vh = new StickerViewHolder(view);
        } else if (viewType == CardType.TEXTHEADING.ordinal()) {
            view = LayoutInflater.from(context).inflate(R.layout.item_heading_layout, parent, false);
            vh = new HeadingViewHolder(view);
        } else if (viewType == CardType.MORE.ordinal()) {
            view = LayoutInflater.from(context).inflate(R.layout.item_load_more_layout, parent, false);
            vh = new LoadMoreViewHolder(view);
        } else {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The
            // bare View has no content and gets no binding.
            vh = new RecyclerView.ViewHolder(new View(context)) {};
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // A type of "IMAGE" becomes CardType.IMAGE.ordinal(). A null type, a name CardType does
        // not declare, an empty list or a bad position all end at -1, because Enum.valueOf throws
        // on null or unknown names and any exception is caught here.
        try {
            if (stickers.size() > 0) {
                return CardType.valueOf(stickers.get(position).getType()).ordinal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // A null type skips binding entirely. The instanceof checks keep a holder of another
        // class, such as the empty one, from being cast.
        if (viewHolder != null && stickers.get(position).getType() != null) {
            HomeStickerDetails selectedSticker = stickers.get(position);

            if (selectedSticker.getType().equals(CardType.IMAGE.toString())) {
                if (viewHolder instanceof StickerViewHolder)
                    ((StickerViewHolder) viewHolder).bind(selectedSticker);
            } else if (selectedSticker.getType().equals(CardType.TEXTHEADING.toString())) {
                if (viewHolder instanceof HeadingViewHolder)
                    ((HeadingViewHolder) viewHolder).bind(selectedSticker);
            } else if (selectedSticker.getType().equals(CardType.MORE.toString())) {
                if (viewHolder instanceof LoadMoreViewHolder)
                    ((LoadMoreViewHolder) viewHolder).bind(selectedSticker);
            }
        }
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public void setItemClickListener(OnStickerClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Flips the favorite flag before the server answers. The model, icon and snackbar change
     * first, the analytics event records the new value, and then SetFavoriteRequest is queued.
     * favIcon is disabled first and re-enabled in both the success and the error listener, so a
     * second tap cannot queue another request while one is in flight. On error only clickability
     * is restored; the local flip stays.
     */
    private void toggleFavorite(final int position, View rootView, final ImageView favIcon) {

        favIcon.setClickable(false);

        if (stickers.get(position).getIsfavorite() == 1) {
            stickers.get(position).setIsfavorite(0);

            com.prirozo.util.AppUtils.showStyledSnackbar(context, rootView, context.getString(R.string.remove_favorite));

            favIcon.setImageResource(R.drawable.fav);
        } else {
            stickers.get(position).setIsfavorite(1);

            com.prirozo.util.AppUtils.showStyledSnackbar(context, rootView, context.getString(R.string.add_favorite));

            favIcon.setImageResource(R.drawable.fav_h);
        }

        Bundle bundle = new Bundle();
        // The sticker id must be a numeric string. Otherwise Integer.valueOf throws
        // NumberFormatException after the local flip but before any request is queued.
        bundle.putInt("id", Integer.valueOf(stickers.get(position).getId()));
        bundle.putInt("fav", stickers.get(position).getIsfavorite());

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        mFirebaseAnalytics.logEvent("Fav_Sticker", bundle);

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                handleResponse(response);
            }

            public void handleResponse(String response) {

                DebugLog.logError(logTag, "Add Favorite Response: " + response);

                favIcon.setClickable(true);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                DebugLog.logError(logTag, "Add Favorite Error: " + error.getMessage());

                favIcon.setClickable(true);
            }
        };

        String stickerId = stickers.get(position).getId();
        // Only the access token and the sticker id are sent; the new flag value is not part of the
        // request.
        SetFavoriteRequest request = new SetFavoriteRequest(
                AppPreferences.getAccessToken(context),
                stickerId,
                listener,
                errorListener);

        RequestManager requestManager = RequestManager.getInstance(context);
        requestManager.addToRequestQueue(request);

    }

    /**
     * Follows the same order as toggleFavorite and also keeps the stored like count, a numeric
     * string, in step. Liking at "4" stores "5" and shows "5 Likes"; unliking at "1" stores "0"
     * and hides the label.
     */
    private void toggleLike(final int position, final ImageView likeIcon, final TextView likeText) {

        likeIcon.setClickable(false);

        if (stickers.get(position).getIsliked() == 0) {
            stickers.get(position).setIsliked(1);

            likeIcon.setImageResource(R.drawable.like_h);

            int likeCount = Integer.parseInt(stickers.get(position).getLikes());
            stickers.get(position).setLikes((likeCount + 1) + "");
        } else {
            stickers.get(position).setIsliked(0);

            likeIcon.setImageResource(R.drawable.like);

            int likeCount = Integer.parseInt(stickers.get(position).getLikes());
            stickers.get(position).setLikes((likeCount - 1) + "");
        }

        // The singular label is used only for exactly one like; a count of zero or below hides the
        // text.
        if (Integer.parseInt(stickers.get(position).getLikes()) > 0) {
            likeText.setVisibility(View.VISIBLE);
            likeText.setText((stickers.get(position).getLikes()) +
                    ((Integer.parseInt(stickers.get(position).getLikes()) == 1) ? " Like" : " Likes"));
        } else {
            likeText.setVisibility(View.GONE);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("id", Integer.valueOf(stickers.get(position).getId()));
        bundle.putInt("like", stickers.get(position).getIsliked());

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        mFirebaseAnalytics.logEvent("Like_Sticker", bundle);

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                handleResponse(response);
            }

            public void handleResponse(String response) {

                DebugLog.logError(logTag, "Add Like Response: " + response);

                likeIcon.setClickable(true);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                DebugLog.logError(logTag, "Add Like Error: " + error.getMessage());

                likeIcon.setClickable(true);
            }
        };

        String stickerCatId = stickers.get(position).getId();
        String subCatId = stickers.get(position).getStickerCategoryId();

        String likeFlag, dislikeFlag;
        // The flags are read after the toggle, so they describe the new state. A like sends "1"
        // and "0"; an unlike sends "0" and "1".
        if (stickers.get(position).getIsliked() == 1) {
            likeFlag = "1";
            dislikeFlag = "0";
        } else {
            likeFlag = "0";
            dislikeFlag = "1";
        }

        // Unlike the favorite request, this one also carries the sticker's category id.
        ReportLikesRequest request = new ReportLikesRequest(
                AppPreferences.getAccessToken(context),
                stickerCatId, subCatId,
                likeFlag, dislikeFlag,
                listener,
                errorListener);

        RequestManager requestManager = RequestManager.getInstance(context);
        requestManager.addToRequestQueue(request);
    }

    /**
     * Asks for confirmation before a favorite is removed. toggleFavorite runs only if the yes
     * action is tapped while the long snackbar is showing; letting it time out changes nothing.
     * Nothing is shown when context is null.
     */
    public void showFavoriteConfirmation(final int position, final View view, final ImageView favImg) {
        if (context != null) {
            Snackbar mSnackbar = Snackbar.make(view, context.getString(R.string.are_you_sure_favorite), Snackbar.LENGTH_LONG);

            mSnackbar.setAction(context.getString(R.string.yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavorite(position, view, favImg);
                }
            });

            // The snackbar is restyled with a custom background, black action text and a black
            // message, found through the design library's snackbar_text id.
            mSnackbar.setActionTextColor(context.getResources().getColor(R.color.colorBlack));

            ViewGroup snackbarViewGroup = (ViewGroup) mSnackbar.getView();
            snackbarViewGroup.setBackground(context.getResources().getDrawable(R.drawable.snack_bg));

            TextView txtMsg = (TextView) mSnackbar.getView().findViewById(R.id.snackbar_text);
            txtMsg.setTextColor(Color.BLACK);

            mSnackbar.show();
        }
    }


    /**
     * Receives the tapped view and its layout position; the listener tells the buttons apart by
     * the view it gets.
     */
    public interface OnStickerClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holder for the image card. Generic taps go to onClick, while like and favorite taps run
     * their own listeners that act on the adapter's list directly.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameText;
        private TextView countryText;
        private TextView likeCountText;
        private ImageView moreOptionButton;
        private ImageView likeIcon;
        private ImageView favIcon;
        private Button stickButton;
        private ImageView editIcon;
        private TextView categoryText;
        AspectRatioFrameLayout playerContainer;
        FrameLayout playerView;
        ImageView thumbnail;
        private ProgressBar progressBar;
        private ImageView playIcon;
        private Button orderButton, editButton;

        private TextView priceText, discountPriceText, discountText;
        private RelativeLayout priceLayout;

        public StickerViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_stickerName);
            countryText = (TextView) view.findViewById(R.id.tv_country);
            categoryText = (TextView) view.findViewById(R.id.txtCategory);
            likeCountText = (TextView) view.findViewById(R.id.tv_like);
            moreOptionButton = (ImageView) view.findViewById(R.id.iv_more_option);
            likeIcon = (ImageView) view.findViewById(R.id.iv_like);
            favIcon = (ImageView) view.findViewById(R.id.iv_fav);
            stickButton = (Button) view.findViewById(R.id.btnStick);
            editIcon = (ImageView) view.findViewById(R.id.iv_edit);
            playerContainer = (AspectRatioFrameLayout) view.findViewById(R.id.player_container);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            progressBar = (ProgressBar) view.findViewById(R.id.pgBar);
            playIcon = (ImageView) view.findViewById(R.id.imgPlay);
            orderButton = (Button) view.findViewById(R.id.btnOrder);
            editButton = (Button) view.findViewById(R.id.btnEdit);

            priceText = (TextView) view.findViewById(R.id.txtPrice);
            discountPriceText = (TextView) view.findViewById(R.id.txtDisPrice);
            discountText = (TextView) view.findViewById(R.id.txtDiscount);
            priceLayout = (RelativeLayout) view.findViewById(R.id.relPrice);

            // The player view gets an id from ViewIdGenerator in place of the layout's id. Its
            // minimum height is a 16:9 frame at full screen width: with a 1080 px display, 1080 /
            // 16 = 67 by integer division, and 67 * 9 = 603.
            playerView = (FrameLayout) view.findViewById(R.id.player_view);
            int generatedId = ViewIdGenerator.generateViewId();
            playerView.setId(generatedId);
            playerView.setMinimumHeight((screenWidth / 16) * 9);

            // The progress bar, edit icon and more-option button start hidden, and bind does not
            // change them.
            progressBar.setVisibility(View.GONE);

            editIcon.setVisibility(View.GONE);
            moreOptionButton.setVisibility(View.GONE);

            // Taps on the card, more-option, stick button, like count, thumbnail and order button
            // all share onClick. favIcon and likeIcon get their own listeners below.
            view.setOnClickListener(this);
            moreOptionButton.setOnClickListener(this);
            stickButton.setOnClickListener(this);
            likeCountText.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
            orderButton.setOnClickListener(this);

            final ScaleAnimator favAnimator = new ScaleAnimator(favIcon);
            favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Start the scale
                    favAnimator.pulse();

                    // The pulse plays even offline. Without a connection, only the activity's
                    // connection check runs.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        if (clickHelper != null)
                            clickHelper.playClick();

                        // NO_POSITION means the holder is being removed or not yet laid out, and
                        // indexing the list with it would throw.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // Removing a favorite goes through the confirmation snackbar first; adding
                        // one toggles at once.
                        if (stickers.get(getAdapterPosition()).getIsfavorite() == 1) {
                            showFavoriteConfirmation(getAdapterPosition(), thumbnail, favIcon);
                        } else {
                            toggleFavorite(getAdapterPosition(), thumbnail, favIcon);
                        }
                    } else {
                        ((BaseActivity) context).checkInternetConnection();
                    }
                }
            });

            final ScaleAnimator likeAnimator = new ScaleAnimator(likeIcon);
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Start the scale
                    likeAnimator.pulse();

                    // Same network check and position guard as the favorite listener, but a like
                    // toggles without any confirmation.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        if (clickHelper != null)
                            clickHelper.playClick();

                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        toggleLike(getAdapterPosition(), likeIcon, likeCountText);
                    } else {
                        ((BaseActivity) context).checkInternetConnection();
                    }
                }
            });

        }

        /**
         * Forwards the layout position, while the like and favorite handlers use the adapter
         * position.
         */
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }

        /**
         * Both branches set the thumbnail mode, play icon, container size and background, so a
         * recycled holder does not keep the other mode's layout.
         */
        public void bind(HomeStickerDetails data) {
            thumbnail.setVisibility(View.VISIBLE);
            // A non-empty video id selects video mode. The container gets a fixed screen-width
            // frame of 16:9 height, and the YouTube thumbnail is stretched into it on black with a
            // play icon. Otherwise the image keeps its aspect ratio at wrap-content height on
            // white.
            if (data.getVideoId() != null && !data.getVideoId().equals("")) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, (screenWidth / 16) * 9);
                playerContainer.setLayoutParams(params);
                playerContainer.requestLayout();

                thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                thumbnail.setAdjustViewBounds(false);
                Picasso.with(context)
                        .load("http://img.youtube.com/vi/" + data.getVideoId() + "/0.jpg")
                        .placeholder(R.drawable.isticker_image_placeholder).into(thumbnail);
                playIcon.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);

                playerContainer.setBackgroundColor(ContextCompat.getColor(context,R.color.colorBlack));
            } else {
                playIcon.setVisibility(View.GONE);
                thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
                thumbnail.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                playerContainer.setLayoutParams(params);
                playerContainer.requestLayout();

                playerContainer.setBackgroundColor(ContextCompat.getColor(context,R.color.white));

                ImageLoader.getInstance().loadImageWithThumbnail(context, thumbnail, data.getImageUrl());
            }

            countryText.setText(data.getBrand() + ", " +
                    data.getCountry());

            editButton.setVisibility(View.GONE);

            // Category 15001 swaps the two labels: the product category goes in the name slot and
            // the CategoryLabels name in the category slot. getStickerCategoryId must parse as an
            // integer here and in the switch below, or NumberFormatException is thrown.
            if (Integer.parseInt(data.getStickerCategoryId()) != 15001) {
                categoryText.setText(data.getProductCategoryId());
                nameText.setText(data.getStickerName());
            } else {
                nameText.setText(data.getProductCategoryId());
                categoryText.setText(CategoryLabels.getCategoryName(Integer.parseInt(data.getStickerCategoryId())));
            }


            // Uses the same like-count rule as toggleLike; getLikes must be a numeric string.
            if (Integer.parseInt(data.getLikes()) > 0) {
                likeCountText.setVisibility(View.VISIBLE);
                likeCountText.setText((data.getLikes()) +
                        ((Integer.parseInt(data.getLikes()) == 1) ? " Like" : " Likes"));
            } else {
                likeCountText.setVisibility(View.GONE);
            }

            if (data.getIsliked() == 1) {
                likeIcon.setImageResource(R.drawable.like_h);
            } else {
                likeIcon.setImageResource(R.drawable.like);
            }
            if (data.getIsfavorite() == 1) {
                favIcon.setImageResource(R.drawable.fav_h);
            } else {
                favIcon.setImageResource(R.drawable.fav);
            }

            // A positive base price shows the price block with currency and unit. The discounted
            // price uses integer arithmetic: base 250 at 10 % off gives 250 - 2500 / 100 = 225,
            // and base 99 at 15 % off gives 99 - 1485 / 100 = 85, with the fraction dropped.
            if (data.getBasePrice() > 0) {
                priceLayout.setVisibility(View.VISIBLE);
                priceText.setText(AppPreferences.getPreferredCurrency(context) + " " +
                        data.getBasePrice() + "/" + data.getPriceBasedOn());
                if (data.getDiscount() >= 0) {
                    discountText.setText(data.getDiscount() + " % Off");
                    int discountedPrice = data.getBasePrice() - (data.getBasePrice() * data.getDiscount() / 100);
                    discountPriceText.setText(AppPreferences.getPreferredCurrency(context) + " " +
                            discountedPrice + "/" + data.getPriceBasedOn());

                }
            } else {
                priceLayout.setVisibility(View.GONE);
            }

            // Sets the order button label by category. For 15001 the partner flag picks between
            // the two labels.
            switch (Integer.parseInt(data.getStickerCategoryId())) {

                case 15001: {
                    orderButton.setText(data.getIsPartner() == 1 ? "Order" : "Enquire");
                    break;
                }
                case 15002: {
                    orderButton.setText("Connect");
                    break;
                }
                case 15003: {
                    orderButton.setText("Connect");
                    break;
                }
                case 15004: {
                    orderButton.setText("Enquire");
                    break;
                }
            }
        }
    }

    /**
     * Shows the item's sticker name as a section heading. Text size, in sp for this overload, and
     * background are set once in the constructor because they do not vary per item.
     */
    public class HeadingViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        public HeadingViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_stickerTitle);
            titleText.setTextSize(24);
            titleText.setBackgroundColor(ContextCompat.getColor(titleText.getContext(), R.color.colorPrimary));
        }

        private void bind(HomeStickerDetails data) {
            titleText.setText(data.getStickerName());
        }
    }

    /**
     * Shows the item's name as underlined text and forwards taps on it to the same item listener,
     * with the row's layout position.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView loadMoreText;

        public LoadMoreViewHolder(View view) {
            super(view);
            loadMoreText = (TextView) view.findViewById(R.id.tv_loadMore);
            // OR-ing keeps the text view's existing paint flags and adds the underline.
            loadMoreText.setPaintFlags(loadMoreText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            loadMoreText.setOnClickListener(this);
        }

        private void bind(HomeStickerDetails data) {
            loadMoreText.setText(data.getStickerName());
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
