/*
 * Lists stickers as cards with a thumbnail, a title and an approval mark, using one layout and one
 * holder type. For a sticker with a video id, the card loads the video's YouTube thumbnail and
 * shows a play icon; otherwise the sticker image is loaded through ImageLoader. Tapping a card
 * opens either the product sticker screen or the general sticker screen, depending on the category
 * id, and passes the sticker id and category as extras. The more button reports action 4 and the
 * row position to the OnStickerActionListener given to the constructor.
 */
package com.prirozo.adapters;

import com.squareup.picasso.Picasso;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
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

public class ProjectDetailAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final String TAG = "ProjectDetailTabAdapter";
	private ArrayList<Sticker> stickers = new ArrayList<Sticker>();
	private Context context;
	int screenWidth;
	int screenHeight;
	private int viewMode;
	
	public ProjectDetailAdapter(Context context, ArrayList<Sticker> stickers, int viewMode, OnStickerActionListener listener) {
		this.context = context;
		this.stickers = stickers;
		this.viewMode = viewMode;
		this.listener = listener;
		
		// The context must be an AppCompatActivity, since it is cast here to read the display
		// size.
		AppCompatActivity activity = (AppCompatActivity) context;
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_module_detail, parent, false);
		holder = new StickerViewHolder(itemView);
		return holder;
	}

	@Override
	public void onBindViewHolder(
            RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof StickerViewHolder) {
			final Sticker sticker = stickers.get(position);
			((StickerViewHolder) viewHolder).bind(sticker);			
		}		
	}

	@Override
	public int getItemViewType(int position) {
			// Every row reports the IMAGE card type, so RecyclerView keeps a single pool of
			// interchangeable holders.
			return CardType.IMAGE.ordinal();
	}

	@Override
	public int getItemCount() {
		return stickers.size();
	}

	@SuppressWarnings("deprecation")
	public class StickerViewHolder extends
			RecyclerView.ViewHolder {

		private TextView categoryText;
		private ProgressBar progressBar;
		private ImageView playButton;
		private ImageView approvedIcon;
		FrameLayout playerView;
		AspectRatioFrameLayout playerContainer;
		ImageView thumbnail;
		private ImageView moreButton;

		public StickerViewHolder(View itemView) {
			super(itemView);
			categoryText = (TextView) itemView.findViewById(R.id.txtCategory);
			playerContainer = (AspectRatioFrameLayout) itemView.findViewById(R.id.player_container);
			thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
			progressBar = (ProgressBar) itemView.findViewById(R.id.pgBar);
			playButton = (ImageView) itemView.findViewById(R.id.imgPlay);
			approvedIcon = (ImageView) itemView.findViewById(R.id.imgApprove);
			playerView = (FrameLayout) itemView.findViewById(R.id.player_view);
			moreButton = (ImageView) itemView.findViewById(R.id.imgMore);
			// Hide youtube player
			progressBar.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			playerView.setVisibility(View.GONE);
			thumbnail.setVisibility(View.VISIBLE);
		}

		public void bind(final Sticker sticker) {
			thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
			thumbnail.setAdjustViewBounds(true);
			// The layout params are reset on every bind. A match-parent width with a wrap-content
			// height lets the container follow the height of the fit-centered thumbnail, whose
			// view bounds adjust to the image.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			playerContainer.setLayoutParams(params);
			playerContainer.requestLayout();
			playerContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
			
			// A null or empty video id falls through to the plain image branch.
			if (sticker.getVideoId() != null && !sticker.getVideoId().equals("")) {
				// Show the video's thumbnail image
				Picasso.with(context).load(ImageLoader.getInstance().buildYoutubeThumbnailUrl(sticker.getVideoId())).placeholder(R.drawable.isticker_image_placeholder).into(thumbnail);
				playButton.setVisibility(View.VISIBLE);
			} else {
				// The play icon is hidden explicitly because a recycled holder may come from a
				// video card.
				playButton.setVisibility(View.GONE);
				ImageLoader.getInstance().loadImageDirect(context, thumbnail, sticker.getImage_url());
			}

			// For category 15001 the title shows the product category id; every other category
			// shows the sticker name.
			if (sticker.getStickerCategoryId() != 15001)
				categoryText.setText(""+sticker.getStickerName() );
			else
				categoryText.setText(sticker.getProductCategoryId());

			if (sticker.getIsApproved() == 1) {
				approvedIcon.setImageResource(R.drawable.approved);
			} else {
				// Clearing the bitmap blanks the icon, so a recycled card from an approved sticker
				// does not keep the mark.
				approvedIcon.setImageBitmap(null);
			}
			
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent;
					int stickerCategoryId = sticker.getStickerCategoryId();
					// These category ids open the product sticker screen
					if (stickerCategoryId == 15001 || stickerCategoryId == 15005)
										intent = new Intent(itemView.getContext(), ProductStickerInformationActivity.class);
					else
										intent = new Intent(itemView.getContext(), StickerInformationActivity.class);

					// The target screen receives the sticker id and its category under the keys
					// iStickerId and iStickerType.
					Bundle bundle = new Bundle();
					bundle.putInt("iStickerId", sticker.getId());
					bundle.putInt("iStickerType", sticker.getStickerCategoryId());				
							intent.putExtras(bundle);
					itemView.getContext().startActivity(intent);
				}
			});

			moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener from the constructor is called without a null check, so callers
					// must pass one. The position is read at click time, not captured at bind.
					listener.onStickerAction(4, getAdapterPosition());
				}
			});
		}
	}

	public interface OnStickerActionListener {
		public void onStickerAction(int action, int position);
	}

	private OnStickerActionListener listener;
}
