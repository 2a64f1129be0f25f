/*
 * Feeds a RecyclerView with a mixed list of HomeStickerDetails, picking one of six card layouts
 * per item from its type string and filling it through an inner view holder. getItemViewType turns
 * the type name into a CardType ordinal, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder compares the type string again before calling that holder's bind
 * method. All holders share the adapter's sticker list, context, screen width and edit flag, and
 * their like and favorite taps change the list entry and its icon first, log an analytics event,
 * then queue a network request whose reply makes the icon clickable again. The video holder also
 * acts as a player for a playback container, handing playback work to the shared coordinator,
 * while the adapter maps positions to items and back for the player cache.
 */
package com.prirozo.adapters;

import com.squareup.picasso.Picasso;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirozo.R;
import com.prirozo.ToroYouTubeCoordinator;
import com.prirozo.activity.BaseActivity;
import com.prirozo.animation.ScaleAnimator;
import com.prirozo.dialogs.EnquireDialogFragment;
import com.prirozo.request.AddCardCollectionRequest;
import com.prirozo.request.ReportLikesRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.request.SetFavoriteRequest;
import com.prirozo.models.CardDetails;
import com.prirozo.models.HomeStickerDetails;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.CardType;
import com.prirozo.util.CategoryLabels;
import com.prirozo.util.DebugLog;
import com.prirozo.util.ImageLoader;
import com.prirozo.util.NetworkUtils;
import com.prirozo.util.SoundPlayer;
import com.prirozo.youtubevideo.YouTubePlayback;
import com.prirozo.youtubevideo.common.AspectRatioFrameLayout;
import com.prirozo.youtubevideo.common.ViewIdGenerator;

import im.ene.toro.CacheManager;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CacheManager {
    private static final String logTag=ListAdapter.class.getSimpleName();
    /**
     * Holders and toggle methods read this list by adapter position and change its entries in
     * place, so the model and the visible icons move together without a rebind.
     */
    private ArrayList<HomeStickerDetails> stickers;
    private Context context;
    private ToroYouTubeCoordinator playbackManager;
    private ItemClickListener clickListener;
    /**
     * Plays a click sound before each online like or favorite action. The null checks around it
     * matter only if this field is cleared elsewhere, since the constructor always sets it.
     */
    private SoundPlayer adCounter;
    /**
     * Read when a sticker or video holder is created, to pick its buttons, and again at every
     * bind, to append the published date.
     */
    private Boolean isEditMode = false;
    /**
     * Pixel size of the default display taken once in the constructor. screenWidth sets the 16:9
     * heights of the card and video frames.
     */
    int screenWidth, screenHeight;

    public ListAdapter(ArrayList<HomeStickerDetails> stickers, Context context, ToroYouTubeCoordinator playbackManager) {
        this.stickers = stickers;
        this.context = context;
        this.playbackManager=playbackManager;
        adCounter = new SoundPlayer(context);
        // The context has to be an AppCompatActivity; the cast throws ClassCastException for any
        // other context. Rotation after construction does not update the stored size.
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    /**
     * Holder constructors set button visibility only once, so existing holders keep the buttons
     * chosen under the old value until they are created again. Binds see the new value at once.
     */
    public void setEditMode(Boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is returned for an empty list and for any type string that is not a CardType name;
        // onCreateViewHolder turns it into an empty holder.
        int type = -1;
        try {
            if (stickers.size() > 0) {
                // valueOf needs the exact enum name. For example "IMAGE" gives
                // CardType.IMAGE.ordinal(), while "image" throws IllegalArgumentException and null
                // throws NullPointerException. Both are caught here, leaving -1.
                type = CardType.valueOf(stickers.get(position).getType()).ordinal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // The cases are the CardType ordinals that getItemViewType returns. Any other view type,
        // including -1, gets an empty holder that shows nothing.
        if (viewType == CardType.GALLERY.ordinal()) {
            view = LayoutInflater.from(context).inflate(R.layout.gallery_view_layout, parent, false);
            holder = new GalleryViewHolder(view);
        } else if (viewType == CardType.YOUTUBEVIDEO.ordinal()) {
            // Video and image cards inflate the same layout. The video holder shows and uses the
            // player views in it, and the image holder hides them.
            view = LayoutInflater.from(context).inflate(R.layout.new_sticker_item_layout, parent, false);
            holder = new VideoViewHolder(playbackManager,view);
        } else if (viewType == CardType.IMAGE.ordinal()) {
            view = LayoutInflater.from(context).inflate(R.layout.new_sticker_item_layout, parent, false);
            holder = new StickerViewHolder(view);
        } else if (viewType == CardType.COUNT.ordinal()) {
            view = LayoutInflater.from(context).inflate(R.layout.my_counts_layout, parent, false);
            holder = new CountsViewHolder(view);
        } else if (viewType == CardType.NAMECARD.ordinal()) {
            view = LayoutInflater.from(context).inflate(R.layout.user_card_layout, parent, false);
            holder = new StickerCardItems(view);
        } else if (viewType == CardType.SHOWCASE.ordinal()) {
            view = LayoutInflater.from(context).inflate(R.layout.showcase_layout, parent, false);
            holder = new ShowcaseViewHolder(view);
        } else {
            // RecyclerView.ViewHolder is abstract, so the empty braces make an anonymous subclass.
            // It wraps a blank View that shows nothing.
            holder = new RecyclerView.ViewHolder(new View(context)) {};
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            HomeStickerDetails details = stickers.get(position);
            // The type string is compared with each enum's toString. The instanceof check means a
            // holder created for another view type is left unbound rather than cast wrongly, and a
            // type matching no branch binds nothing.
            if (details.getType().equals(CardType.GALLERY.toString())) {
                if (holder instanceof GalleryViewHolder) {
                    GalleryViewHolder stickerViewHolder = (GalleryViewHolder) holder;
                    stickerViewHolder.bindGallery(details);
                }
            } else if (details.getType().equals(CardType.YOUTUBEVIDEO.toString())) {
                if (holder instanceof VideoViewHolder) {
                    VideoViewHolder stickerViewHolder = (VideoViewHolder) holder;
                    stickerViewHolder.bindSticker(details);
                }
            } else if (details.getType().equals(CardType.IMAGE.toString())) {
                if (holder instanceof StickerViewHolder) {
                    StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
                    stickerViewHolder.bindSticker(details);
                }
            } else if (details.getType().equals(CardType.COUNT.toString())) {
                if (holder instanceof CountsViewHolder) {
                    CountsViewHolder countsViewHolder = (CountsViewHolder) holder;
                    countsViewHolder.bindCounts(details);
                }
            } else if (details.getType().equals(CardType.NAMECARD.toString())) {
                if (holder instanceof StickerCardItems) {
                    StickerCardItems stickerViewHolder = (StickerCardItems) holder;
                    stickerViewHolder.bindCard(details);
                }
            } else if (details.getType().equals(CardType.SHOWCASE.toString())) {
                if (holder instanceof ShowcaseViewHolder) {
                    ShowcaseViewHolder showcaseViewHolder = (ShowcaseViewHolder) holder;
                    showcaseViewHolder.bindShowcase(details);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    /**
     * Gives an empty list in place of null so that indexOf in getOrderForKey returns -1 rather
     * than throwing.
     */
    private List<HomeStickerDetails> getStickerList() {
        return stickers == null ? new ArrayList<HomeStickerDetails>() : stickers;
    }

    /**
     * Returns null for any position outside 0 to size minus 1, for example -1 or size, instead of
     * throwing.
     */
    public HomeStickerDetails getSticker(int position) {
        HomeStickerDetails sticker = null;
        try {
            if (position >= 0 && position < stickers.size()) {
                sticker = stickers.get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sticker;
    }

    @Override
    public Object getKeyForOrder(int position) {
        // The items themselves serve as cache keys. Negative positions map to null without
        // reaching getSticker.
        return position < 0 ? null : getSticker(position);
    }

    @Override
    public Integer getOrderForKey(Object item) {
        // indexOf finds the first entry equal to the key. For example a key stored at index 3
        // gives 3, a key no longer in the list gives -1, and null or a non-HomeStickerDetails key
        // gives null.
        return item == null || !(item instanceof HomeStickerDetails) ?
                null : getStickerList().indexOf(item);
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Holder for NAMECARD items. Its fields are package-private because the separate binding class
     * assigns them directly.
     */
    public class StickerCardItems extends RecyclerView.ViewHolder {
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.linService)
        LinearLayout linService;
        @BindView(R.id.txtService)
        TextView txtService;
        @BindView(R.id.linCity)
        LinearLayout linCity;
        @BindView(R.id.txtCity)
        TextView txtCity;
        @BindView(R.id.linCountry)
        LinearLayout linCountry;
        @BindView(R.id.txtCountry)
        TextView txtCountry;
        @BindView(R.id.iv_country)
        ImageView imgCountry;
        @BindView(R.id.linWeb)
        LinearLayout linWeb;
        @BindView(R.id.txtWebsite)
        TextView txtWebsite;
        @BindView(R.id.linProfile)
        LinearLayout linProfile;
        @BindView(R.id.txtProfile)
        TextView txtProfile;
        @BindView(R.id.iv_profile)
        ImageView imgProfile;
        @BindView(R.id.iv_fav)
        ImageView imgFav;
        @BindView(R.id.btnEnquire)
        Button btnEnquire;
        @BindView(R.id.cordiImg)
        CoordinatorLayout cordiImg;

        public StickerCardItems(View view) {
            super(view);
            // Binding has to come first, because the sizing and listeners below use cordiImg,
            // btnEnquire and imgFav.
            ButterKnife.bind(this, view);
            // 16:9 frame sized to the screen width
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth / 16 * 9);
            cordiImg.setLayoutParams(params);
            cordiImg.requestLayout();
            btnEnquire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card is looked up from the position at tap time, not at bind time, so a
                    // moved item still opens its own enquiry. The dialog gets -1, the card id and
                    // the card name, and is shown under the tag "ENQUIRE".
                    CardDetails card = stickers.get(getAdapterPosition()).getCardDetails();
                    EnquireDialogFragment.newInstance(-1, card.getId(), card.getName())
                            .show(((AppCompatActivity) context).getSupportFragmentManager(), "ENQUIRE");
                }
            });
            // One animator is created per holder and reused for every item the holder later shows.
            final ScaleAnimator animator = new ScaleAnimator(imgFav);
            imgFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animator.pulse();

                    // Offline taps still pulse the icon, but they only call the activity's
                    // checkInternetConnection, which needs the context to be a BaseActivity.
                    if (NetworkUtils.isConnected(context)) {
                        if (adCounter != null) {
                            adCounter.playClick();
                        }
                        // Removing a favorite first asks for confirmation, with isCard true so
                        // that confirming reaches toggleCardFavorite. Adding toggles straight
                        // away.
                        if (stickers.get(getAdapterPosition()).getCardDetails().isFav()) {
                            showFavoriteConfirm(getAdapterPosition(), cordiImg, imgFav, true);
                        } else {
                            toggleCardFavorite(getAdapterPosition(), cordiImg, imgFav);
                        }
                    } else {
                        ((BaseActivity) context).checkInternetConnection();
                    }
                }
            });
        }

        /**
         * Every optional row is shown only when its value is non-null, non-empty and not the
         * literal string "null". Otherwise it is set to GONE, so a recycled holder does not keep
         * the previous card's row.
         */
        private void bindCard(HomeStickerDetails details) {
            CardDetails cardDetails = details.getCardDetails();
            txtName.setText(cardDetails.getName());
            if (cardDetails.getCategory() != null && !cardDetails.getCategory().equals("null") && cardDetails.getCategory().length() > 0) {
                linService.setVisibility(View.VISIBLE);
                txtService.setText(cardDetails.getCategory());
            } else {
                linService.setVisibility(View.GONE);
            }
            if (cardDetails.getCity() != null && !cardDetails.getCity().equals("null") && cardDetails.getCity().length() > 0) {
                linCity.setVisibility(View.VISIBLE);
                txtCity.setText(cardDetails.getCity());
            } else {
                linCity.setVisibility(View.GONE);
            }
            if (cardDetails.getCountry() != null && !cardDetails.getCountry().equals("null") && cardDetails.getCountry().length() > 0) {
                linCountry.setVisibility(View.VISIBLE);
                txtCountry.setText(cardDetails.getCountry());
                // The flag address is getCountryFlag appended to a fixed base. Picasso shows the
                // placeholder until the flag image loads.
                String countryFlagUrl = "https://media.example/" + cardDetails.getCountryFlag();
                Picasso.with(context).load(countryFlagUrl).placeholder(R.drawable.isticker_image_placeholder).into(imgCountry);
            } else {
                linCountry.setVisibility(View.GONE);
            }
            if (cardDetails.getWebsite() != null && !cardDetails.getWebsite().equals("null") && cardDetails.getWebsite().length() > 0) {
                linWeb.setVisibility(View.VISIBLE);
                txtWebsite.setText(cardDetails.getWebsite());
            } else {
                linWeb.setVisibility(View.GONE);
            }
            if (cardDetails.getLoginLink() != null && !cardDetails.getLoginLink().equals("null") && cardDetails.getLoginLink().length() > 0) {
                linProfile.setVisibility(View.VISIBLE);
                txtProfile.setText(cardDetails.getLoginLink());
            } else {
                linProfile.setVisibility(View.GONE);
            }
            // The heart icon is set from isFav on every bind, so a recycled holder shows the state
            // of the card it now holds.
            if (cardDetails.isFav()) {
                imgFav.setImageResource(R.drawable.fav_h);
            } else {
                imgFav.setImageResource(R.drawable.fav);
            }
        }
    }

    public class CountsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerView countsRecycler;

        public CountsViewHolder(View itemView) {
            super(itemView);
            countsRecycler = itemView.findViewById(R.id.recycler_view_my_counts);
        }

        /**
         * Every bind builds a new horizontal layout manager and a new MyCountsAdapter over this
         * item's counts, replacing whatever the inner list showed before.
         */
        private void bindCounts(HomeStickerDetails homeStickerDetails) {
            countsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            countsRecycler.setAdapter(new MyCountsAdapter(context, homeStickerDetails.getMyCounts()));
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) clickListener.onItemClick(v, getLayoutPosition());
        }
    }

    public class ShowcaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView showcaseText;

        public ShowcaseViewHolder(View itemView) {
            super(itemView);
            showcaseText = itemView.findViewById(R.id.btnShowcase);
            // Only the showcase text registers this holder as its click listener, so taps on it
            // reach clickListener with the text view and the layout position.
            showcaseText.setOnClickListener(this);
        }

        /**
         * Shows the item's sticker name as the showcase text.
         */
        private void bindShowcase(HomeStickerDetails homeStickerDetails) {
            showcaseText.setText(homeStickerDetails.getStickerName());
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) clickListener.onItemClick(v, getLayoutPosition());
        }
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerView galleryRecycler;
        private LinearLayout galleryContainer;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            galleryRecycler = itemView.findViewById(R.id.stickerGalleryRecycler);
            galleryContainer = itemView.findViewById(R.id.gallery_container);
        }

        /**
         * Every bind installs a fresh horizontal layout manager and gallery adapter, then makes
         * the gallery container visible.
         */
        private void bindGallery(HomeStickerDetails homeSticker) {
            galleryRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            galleryRecycler.setAdapter(new IStickerGalleryAdapter(homeSticker.getGalleryImages(), context));
            galleryContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) clickListener.onItemClick(v, getLayoutPosition());
        }
    }

    /**
     * Holder for IMAGE items. It uses the same layout as the video holder but keeps the player
     * views hidden.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView stickName, stickCategory, countryName, likesText, priceText, discountedPriceText, discountText;
        private ImageView likeButton, favButton, moreOptionButton, editIcon,playIcon;
        private Button stickButton, orderButton, editButton;
        private RelativeLayout priceLayout;
        private CoordinatorLayout imageContainer;
        private ProgressBar progressBar;
        FrameLayout playerView;
        AspectRatioFrameLayout playerContainer;
        ImageView thumbnail;

        public StickerViewHolder(View itemView) {
            super(itemView);
            stickName = itemView.findViewById(R.id.tv_stickerName);
            countryName = itemView.findViewById(R.id.tv_country);
            stickCategory = itemView.findViewById(R.id.txtCategory);
            likesText = itemView.findViewById(R.id.tv_like);
            moreOptionButton = itemView.findViewById(R.id.iv_more_option);
            likeButton = itemView.findViewById(R.id.iv_like);
            favButton = itemView.findViewById(R.id.iv_fav);
            stickButton = itemView.findViewById(R.id.btnStick);
            orderButton = itemView.findViewById(R.id.btnOrder);
            editButton = itemView.findViewById(R.id.btnEdit);
            editIcon = itemView.findViewById(R.id.iv_edit);
            priceText = itemView.findViewById(R.id.txtPrice);
            discountedPriceText = itemView.findViewById(R.id.txtDisPrice);
            discountText = itemView.findViewById(R.id.txtDiscount);
            priceLayout = itemView.findViewById(R.id.relPrice);
            imageContainer = itemView.findViewById(R.id.cordiImg);
            playerContainer = itemView.findViewById(R.id.player_container);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            progressBar = itemView.findViewById(R.id.pgBar);
            playIcon =itemView.findViewById(R.id.imgPlay);
            // The progress bar, play icon and player view are hidden because image cards never
            // start playback.
            progressBar.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            playerView = itemView.findViewById(R.id.player_view);
            playerView.setVisibility(View.GONE);

            // All of these views share onClick below, which passes the tapped view and layout
            // position to clickListener. The listener tells them apart by the view it receives.
            itemView.setOnClickListener(this);
            moreOptionButton.setOnClickListener(this);
            editIcon.setOnClickListener(this);
            orderButton.setOnClickListener(this);
            editButton.setOnClickListener(this);
            stickButton.setOnClickListener(this);
            likesText.setOnClickListener(this);
            thumbnail.setOnClickListener(this);

            // Which buttons appear depends on isEditMode at the moment of creation. Edit mode
            // shows only the edit button, and normal mode shows the order button and more-options
            // icon. The edit icon is hidden in both modes.
            if (isEditMode) {
                orderButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                editIcon.setVisibility(View.GONE);
                moreOptionButton.setVisibility(View.GONE);
            } else {
                orderButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                editIcon.setVisibility(View.GONE);
                moreOptionButton.setVisibility(View.VISIBLE);
            }

            final ScaleAnimator favAnimator = new ScaleAnimator(favButton);
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    favAnimator.pulse();
                    if (NetworkUtils.isConnected(context)) {
                        if (adCounter != null) {
                            adCounter.playClick();
                        }
                        // getIsfavorite of 1 counts as favorited and leads to the confirm snackbar
                        // with isCard false. Any other value adds the favorite at once.
                        if (stickers.get(getAdapterPosition()).getIsfavorite() == 1) {
                            showFavoriteConfirm(getAdapterPosition(), imageContainer, favButton, false);
                        } else {
                            toggleStickerFavorite(getAdapterPosition(), imageContainer, favButton);
                        }
                    } else {
                        ((BaseActivity) context).checkInternetConnection();
                    }
                }
            });

            final ScaleAnimator likeAnimator = new ScaleAnimator(likeButton);
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    likeAnimator.pulse();
                    if (NetworkUtils.isConnected(context)) {
                        if (adCounter != null) {
                            adCounter.playClick();
                        }
                        // The position is read when tapped, so the toggle updates the item now
                        // shown by this holder.
                        toggleLike(getAdapterPosition(), likeButton, likesText);
                    } else {
                        ((BaseActivity) context).checkInternetConnection();
                    }
                }
            });
        }

        private void bindSticker(HomeStickerDetails sticker) {
            // Image cards use a full-width, wrap-content frame with a white background, so the
            // picture's own shape sets the height instead of the fixed 16:9 frame of video cards.
            thumbnail.setVisibility(View.VISIBLE);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            thumbnail.setAdjustViewBounds(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            playerContainer.setLayoutParams(params);
            playerContainer.requestLayout();
            playerContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            ImageLoader.getInstance().loadImageWithThumbnail(context,thumbnail, sticker.getImageUrl());
            countryName.setText(sticker.getBrand() + ", " + sticker.getCountry());
            // getStickerCategoryId must hold a decimal integer, otherwise parseInt throws
            // NumberFormatException. For category id 15001 the name line shows the product
            // category id and the category line shows CategoryLabels' name. Every other id shows
            // the product category id on the category line and the sticker name on the name line.
            int cat = Integer.parseInt(sticker.getStickerCategoryId());
            if (cat != 15001) {
                stickCategory.setText(sticker.getProductCategoryId());
                stickName.setText(sticker.getStickerName());
            } else {
                stickName.setText(sticker.getProductCategoryId());
                stickCategory.setText(CategoryLabels.getCategoryName(Integer.parseInt(sticker.getStickerCategoryId())));
            }

            // getLikes must also parse as an integer. For example "1" shows "1 Like", "5" shows "5
            // Likes", and "0" or a negative count hides the text.
            if (Integer.parseInt(sticker.getLikes()) > 0) {
                likesText.setVisibility(View.VISIBLE);
                likesText.setText(sticker.getLikes() + ((Integer.parseInt(sticker.getLikes()) == 1) ? " Like" : " Likes"));
            } else {
                likesText.setVisibility(View.GONE);
            }
            if (sticker.getIsliked() == 1) {
                likeButton.setImageResource(R.drawable.like_h);
            } else {
                likeButton.setImageResource(R.drawable.like);
            }
            if (sticker.getIsfavorite() == 1) {
                favButton.setImageResource(R.drawable.fav_h);
            } else {
                favButton.setImageResource(R.drawable.fav);
            }

            if (sticker.getBasePrice() > 0) {
                priceLayout.setVisibility(View.VISIBLE);
                priceText.setText(AppPreferences.getPreferredCurrency(context) + " " + sticker.getBasePrice() + "/" + sticker.getPriceBasedOn());
                // A zero discount still fills in "0 % Off" with an unchanged price. When this
                // branch is skipped, the discount views keep their previous text.
                if (sticker.getDiscount() >= 0) {
                    discountText.setText(sticker.getDiscount() + " % Off");
                    // Integer arithmetic rounds the discount down. For example a base price of 250
                    // with 20 gives 250 - 5000/100 = 200, and 99 with 15 gives 99 - 1485/100 = 99
                    // - 14 = 85.
                    int disPrice = sticker.getBasePrice() - (sticker.getBasePrice() * sticker.getDiscount() / 100);
                    discountedPriceText.setText(AppPreferences.getPreferredCurrency(context) + " " + disPrice + "/" + sticker.getPriceBasedOn());
                }
            } else {
                priceLayout.setVisibility(View.GONE);
            }

            // Ids 15001 to 15004 choose the order button label, with 15001 depending on
            // getIsPartner. Any other id leaves the text the button already had, which in a
            // recycled holder is the previous item's label.
            switch (Integer.parseInt(sticker.getStickerCategoryId())) {
                case 15001:
                    String orderText = (sticker.getIsPartner() == 1 ? "Order" : "Enquire");
                    orderButton.setText(orderText);
                    break;
                case 15002:
                    orderButton.setText("Connect");
                    break;
                case 15003:
                    orderButton.setText("Connect");
                    break;
                case 15004:
                    orderButton.setText("Enquire");
                    break;
                default:
                    break;
            }

            // Must run after countryName is set above, because it appends to the text currently
            // shown. An empty or null date adds nothing.
            if (isEditMode) {
                String publisedDate = sticker.getPublishedDate();
                if (!TextUtils.isEmpty(publisedDate))
                    countryName.setText(countryName.getText().toString() + ", " + context.getString(R.string.published_date) + " : " + publisedDate);
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) clickListener.onItemClick(v, getLayoutPosition());
        }
    }

    /**
     * Flips the favorite flag before the server call and shows the matching snackbar and icon at
     * once. The icon stays unclickable until the request answers or fails, which blocks a second
     * toggle while one is in flight. The request carries only the token and sticker id.
     */
    private void toggleStickerFavorite(int position, View stickerView, final ImageView favButton) {
        favButton.setClickable(false);
        if (stickers.get(position).getIsfavorite() == 1) {
            stickers.get(position).setIsfavorite(0);
            AppUtils.showSnackbarOnView(context, stickerView, context.getString(R.string.remove_favorite));
            favButton.setImageResource(R.drawable.fav);
        } else {
            stickers.get(position).setIsfavorite(1);
            AppUtils.showSnackbarOnView(context, stickerView, context.getString(R.string.add_favorite));
            favButton.setImageResource(R.drawable.fav_h);
        }
        Bundle bundle = new Bundle();
        // The sticker id must be numeric for Integer.valueOf. The event records the id and the new
        // 0 or 1 state.
        bundle.putInt("id", Integer.valueOf(stickers.get(position).getId()));
        bundle.putInt("fav", stickers.get(position).getIsfavorite());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent("Fav_Sticker", bundle);

        Response.Listener<String> responseListerner = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is only logged. Success and error both just make the icon clickable
                // again, and the local flip is kept in either case.
                handleFavoriteResponse(response);
            }

            public void handleFavoriteResponse(String response) {
                DebugLog.logDebug(logTag, "Add Favorite Response: " + response);
                favButton.setClickable(true);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.logDebug(logTag, "Add Favorite Error: " + error.getMessage());
                favButton.setClickable(true);
            }
        };
        String stickerId = stickers.get(position).getId();
        SetFavoriteRequest request = new SetFavoriteRequest(AppPreferences.getAccessToken(context), stickerId, responseListerner, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * AddCardCollectionRequest sends the card id under "cardId" and the new favourite state under
     * "productType". The card id must be numeric for the analytics bundle.
     */
    private void toggleCardFavorite(int position, View cordiImg, ImageView imgFav) {
        // Clicks are blocked until one of the listeners below runs.
        imgFav.setClickable(false);
        // favStatus holds the new state: 0 when an existing favorite is removed, 1 when one is
        // added. It goes to the request as the string "0" or "1".
        int favStatus = 1;
        if (stickers.get(position).getCardDetails().isFav()) {
            favStatus = 0;
            stickers.get(position).getCardDetails().setFav(false);
            AppUtils.showSnackbarOnView(context, cordiImg, context.getString(R.string.remove_favorite));
            imgFav.setImageResource(R.drawable.fav);
        } else {
            favStatus = 1;
            stickers.get(position).getCardDetails().setFav(true);
            AppUtils.showSnackbarOnView(context, cordiImg, context.getString(R.string.add_favorite));
            imgFav.setImageResource(R.drawable.fav_h);
        }
        String cardId = stickers.get(position).getCardDetails().getId();
        Bundle bundle = new Bundle();
        // Integer.valueOf throws NumberFormatException for a non-numeric card id, which stops the
        // toggle before any request is queued.
        bundle.putInt("id", Integer.valueOf(cardId));
        bundle.putInt("fav", favStatus);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent("Fav_Card", bundle);
        Response.Listener<String> responseListerner = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleFavoriteResponse(response);
            }

            public void handleFavoriteResponse(String response) {
                DebugLog.logDebug(logTag, "Add Favorite Response: " + response);
                imgFav.setClickable(true);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.logDebug(logTag, "Add Favorite Error: " + error.getMessage());
                imgFav.setClickable(true);
            }
        };
        AddCardCollectionRequest request = new AddCardCollectionRequest(AppPreferences.getAccessToken(context), "" + favStatus, cardId, responseListerner, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Changes the like flag and the count string together. For example liking at "4" stores "5"
     * and liked state 1, and unliking at "4" stores "3" and state 0.
     */
    private void toggleLike(int position, final ImageView likeButton, final TextView likesText) {
        likeButton.setClickable(false);
        if (stickers.get(position).getIsliked() == 0) {
            stickers.get(position).setIsliked(1);
            likeButton.setImageResource(R.drawable.like_h);
            int likeCount = Integer.parseInt(stickers.get(position).getLikes());
            stickers.get(position).setLikes("" + (++likeCount));
        } else {
            stickers.get(position).setIsliked(0);
            likeButton.setImageResource(R.drawable.like);
            int dislikeCount = Integer.parseInt(stickers.get(position).getLikes());
            stickers.get(position).setLikes("" + (--dislikeCount));
        }
        // Uses the same visibility and plural rule as bindSticker, so the text matches what a
        // rebind would show.
        if (Integer.parseInt(stickers.get(position).getLikes()) > 0) {
            likesText.setVisibility(View.VISIBLE);
            likesText.setText(stickers.get(position).getLikes() + ((Integer.parseInt(stickers.get(position).getLikes()) == 1) ? " Like" : " Likes"));
        } else {
            likesText.setVisibility(View.GONE);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("id", Integer.valueOf(stickers.get(position).getId()));
        bundle.putInt("like", stickers.get(position).getIsliked());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent("Like_Sticker", bundle);

        Response.Listener<String> responseListerner = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleLikeResponse(response);
            }

            public void handleLikeResponse(String response) {
                DebugLog.logDebug(logTag, "Add Like Response: " + response);
                likeButton.setClickable(true);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.logDebug(logTag, "Add Like Error: " + error.getMessage());
                likeButton.setClickable(true);
            }
        };
        String stickerId = stickers.get(position).getId();
        String categoryId = stickers.get(position).getStickerCategoryId();
        // like1 and dislike1 are always opposite, so the request reports "1","0" after a like and
        // "0","1" after an unlike. The starting values are always overwritten.
        String like1 = "0";
        String dislike1 = "0";
        if (stickers.get(position).getIsliked() == 1) {
            like1 = "1";
            dislike1 = "0";
        } else {
            like1 = "0";
            dislike1 = "1";
        }
        ReportLikesRequest request = new ReportLikesRequest(AppPreferences.getAccessToken(context), stickerId, categoryId, like1, dislike1, responseListerner, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    // Asks for confirmation before removing a favorite; the action does the toggle.
    public void showFavoriteConfirm(final int position, final View stickerView, final ImageView favButton, final Boolean isCard) {
        // The position, view and icon are taken from the tap that opened the snackbar. Letting the
        // snackbar time out after LENGTH_LONG leaves the favorite unchanged.
        if (context != null) {
            Snackbar snackbar = Snackbar.make(stickerView, context.getString(R.string.are_you_sure_favorite), Snackbar.LENGTH_LONG);
            snackbar.setAction(context.getString(R.string.yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCard) {
                        toggleCardFavorite(position, stickerView, favButton);
                    } else {
                        toggleStickerFavorite(position, stickerView, favButton);
                    }
                }
            });
            snackbar.setActionTextColor(context.getResources().getColor(R.color.colorBlack));
            ((ViewGroup) snackbar.getView()).setBackground(context.getResources().getDrawable(R.drawable.snack_bg));
            // snackbar_text is the message view inside the design library's Snackbar layout. Its
            // text is set to black to go with the snack_bg background above.
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.BLACK);
            snackbar.show();
        }
    }

    /**
     * Receives the tapped view and the holder's layout position at tap time.
     */
    public interface ItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * Holder for YOUTUBEVIDEO items. As a ToroPlayer it is driven by the playback container, and
     * it creates and releases its playback through the coordinator it is given.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ToroPlayer {
        private TextView stickName, stickCategory, countryName, likesText, priceText, discountedPriceText, discountText;
        private ImageView likeButton, favButton, moreOptionButton, editIcon,playIcon;
        private Button stickButton, orderButton, editButton;
        private RelativeLayout priceLayout;
        private CoordinatorLayout imageContainer;
        AspectRatioFrameLayout playerContainer;
        ImageView thumbnail;
        private ProgressBar progressBar;
        FrameLayout playerView;
        private final ToroYouTubeCoordinator playbackManager;
        /**
         * Set when this holder asks to play and cleared on pause or release. c() checks it so that
         * a repeated call does not restart playback.
         */
        boolean isPlaying = false;
        YouTubePlayback player;
        /**
         * Set in bindSticker and read by initialize, which does nothing until a non-empty id has
         * been bound.
         */
        private String videoId;

        public VideoViewHolder(ToroYouTubeCoordinator playbackManager, View itemView) {
            super(itemView);
            this.playbackManager = playbackManager;
            stickCategory = itemView.findViewById(R.id.txtCategory);
            stickName = itemView.findViewById(R.id.tv_stickerName);
            countryName = itemView.findViewById(R.id.tv_country);
            likesText = itemView.findViewById(R.id.tv_like);
            moreOptionButton = itemView.findViewById(R.id.iv_more_option);
            likeButton = itemView.findViewById(R.id.iv_like);
            favButton = itemView.findViewById(R.id.iv_fav);
            stickButton = itemView.findViewById(R.id.btnStick);
            orderButton = itemView.findViewById(R.id.btnOrder);
            editButton = itemView.findViewById(R.id.btnEdit);
            editIcon = itemView.findViewById(R.id.iv_edit);
            imageContainer = itemView.findViewById(R.id.cordiImg);
            priceText = itemView.findViewById(R.id.txtPrice);
            discountedPriceText = itemView.findViewById(R.id.txtDisPrice);
            discountText = itemView.findViewById(R.id.txtDiscount);
            priceLayout = itemView.findViewById(R.id.relPrice);
            playerContainer = itemView.findViewById(R.id.player_container);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            progressBar = itemView.findViewById(R.id.pgBar);
            playIcon = itemView.findViewById(R.id.imgPlay);
            playerView = itemView.findViewById(R.id.player_view);
            // assign unique id to playerView.
            int id = ViewIdGenerator.generateViewId();
            playerView.setId(id);
            // Integer division runs before the multiply. For example a width of 1080 gives 1080 /
            // 16 = 67, then 67 * 9 = 603, a little under 607.5.
            playerView.setMinimumHeight(screenWidth / 16 * 9);

            itemView.setOnClickListener(this);
            editIcon.setOnClickListener(this);
            moreOptionButton.setOnClickListener(this);
            orderButton.setOnClickListener(this);
            editButton.setOnClickListener(this);
            stickButton.setOnClickListener(this);
            likesText.setOnClickListener(this);
            thumbnail.setOnClickListener(this);

            if (isEditMode) {
                orderButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                editIcon.setVisibility(View.GONE);
                moreOptionButton.setVisibility(View.GONE);
            } else {
                orderButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                editIcon.setVisibility(View.GONE);
                moreOptionButton.setVisibility(View.VISIBLE);
            }

            final ScaleAnimator favAnimator = new ScaleAnimator(favButton);
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    favAnimator.pulse();
                    if (NetworkUtils.isConnected(context)) {
                        if (adCounter != null) {
                            adCounter.playClick();
                        }
                        if (stickers.get(getAdapterPosition()).getIsfavorite() == 1) {
                            showFavoriteConfirm(getAdapterPosition(), imageContainer, favButton, false);
                        } else {
                            toggleStickerFavorite(getAdapterPosition(), imageContainer, favButton);
                        }
                    } else {
                        ((BaseActivity) context).checkInternetConnection();
                    }
                }
            });

            final ScaleAnimator likeAnimator = new ScaleAnimator(likeButton);
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    likeAnimator.pulse();
                    if (NetworkUtils.isConnected(context)) {
                        if (adCounter != null) {
                            adCounter.playClick();
                        }
                        toggleLike(getAdapterPosition(), likeButton, likesText);
                    } else {
                        ((BaseActivity) context).checkInternetConnection();
                    }
                }
            });
        }

        /**
         * Every bind resets the holder to its idle look, with thumbnail and play icon visible and
         * progress hidden, so a recycled holder does not show the previous video's state.
         */
        private void bindSticker(HomeStickerDetails sticker) {
            videoId = sticker.getVideoId();
            // The same 16:9 sizing as the player view's minimum height, applied to the container.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth / 16 * 9);
            playerContainer.setLayoutParams(params);
            playerContainer.requestLayout();
            thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            thumbnail.setAdjustViewBounds(false);
            // The thumbnail address is built from the video id, with the placeholder shown until
            // it loads.
            String url = ImageLoader.getInstance().buildYoutubeThumbnailUrl(videoId);
            Picasso.with(context).load(url).placeholder(R.drawable.isticker_image_placeholder).into(thumbnail);
            thumbnail.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            playerContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBlack));

            if (sticker.getBasePrice() > 0) {
                priceLayout.setVisibility(View.VISIBLE);
                priceText.setText(AppPreferences.getPreferredCurrency(context) + " " + sticker.getBasePrice() + "/" + sticker.getPriceBasedOn());
                // As on the image card, a zero discount fills in "0 % Off" with an unchanged price.
                if (sticker.getDiscount() >= 0) {
                    discountText.setText(sticker.getDiscount() + " % Off");
                    int disPrice = sticker.getBasePrice() - (sticker.getBasePrice() * sticker.getDiscount() / 100);
                    discountedPriceText.setText(AppPreferences.getPreferredCurrency(context) + " " + disPrice + "/" + sticker.getPriceBasedOn());
                }
            } else {
                priceLayout.setVisibility(View.GONE);
            }

            switch (Integer.parseInt(sticker.getStickerCategoryId())) {
                case 15001:
                    String orderText = (sticker.getIsPartner() == 1 ? "Order" : "Enquire");
                    orderButton.setText(orderText);
                    break;
                case 15002:
                    orderButton.setText("Connect");
                    break;
                case 15003:
                    orderButton.setText("Connect");
                    break;
                case 15004:
                    orderButton.setText("Enquire");
                    break;
                default:
                    break;
            }
            countryName.setText(sticker.getBrand() + ", " + sticker.getCountry());
            if (Integer.parseInt(sticker.getLikes()) > 0) {
                likesText.setVisibility(View.VISIBLE);
                likesText.setText(sticker.getLikes() + ((Integer.parseInt(sticker.getLikes()) == 1) ? " Like" : " Likes"));
            } else {
                likesText.setVisibility(View.GONE);
            }
            // As on the image card, category id 15001 swaps which text goes on the name and
            // category lines.
            int cat = Integer.parseInt(sticker.getStickerCategoryId());
            if (cat != 15001) {
                stickCategory.setText(sticker.getProductCategoryId());
                stickName.setText(sticker.getStickerName());
            } else {
                stickName.setText(sticker.getProductCategoryId());
                stickCategory.setText(CategoryLabels.getCategoryName(Integer.parseInt(sticker.getStickerCategoryId())));
            }
            if (sticker.getIsliked() == 1) {
                likeButton.setImageResource(R.drawable.like_h);
            } else {
                likeButton.setImageResource(R.drawable.like);
            }
            if (sticker.getIsfavorite() == 1) {
                favButton.setImageResource(R.drawable.fav_h);
            } else {
                favButton.setImageResource(R.drawable.fav);
            }
            // Must follow the countryName assignment above, since it appends to the text already
            // shown.
            if (isEditMode) {
                String publisedDate = sticker.getPublishedDate();
                if (!TextUtils.isEmpty(publisedDate))
                    countryName.setText(countryName.getText().toString() + ", " + context.getString(R.string.published_date) + " : " + publisedDate);
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) clickListener.onItemClick(v, getLayoutPosition());
        }

        @Override
        public View a() {
            // Returns the player view that was given a generated id in the constructor.
            return playerView;
        }

        @Override
        public PlaybackInfo b() {
            // Returns a new empty PlaybackInfo when no playback has been created yet.
            return player != null ? player.getPlaybackInfo() : new PlaybackInfo();
        }

        @Override
        public void initialize(Container container, PlaybackInfo initialInfo) {
            try {
                if (videoId != null && !videoId.equals("")) {
                    if (player == null) {
                        player = playbackManager.createPlayback(container, this, videoId, thumbnail, progressBar, playIcon);
                    }
                    player.prepare(initialInfo);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void c() {
            // Plays only when a playback exists and this holder has not already asked it to play.
            if (player != null && !isPlaying) {
                isPlaying = true;
                player.play();
            }
        }

        @Override
        public void d() {
            // Pauses and clears the flag, so a later c() can start playback again.
            if (player != null) {
                isPlaying = false;
                player.pause();
            }
        }

        @Override
        public boolean e() {
            // Asks the playback itself rather than the isPlaying flag, so it reports the player's
            // actual state.
            return player != null && player.isPlaying();
        }

        @Override
        public void f() {
            thumbnail.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            isPlaying = false;
            try {
                playbackManager.release(this);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            } finally {
                player = null;
            }
        }

        @Override
        public boolean g() {
            // True only when at least 99.9% of the item is visible inside its parent.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.999;
        }

        @Override
        public int h() {
            // Returns the current adapter position of this holder.
            return getAdapterPosition();
        }

        @Override
        public void onSettled(Container container) {
            if (player != null) {
                player.onSettled();
            }
        }

    }
}
