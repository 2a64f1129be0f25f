/*
 * Shows stored notifications as rows with a large image, an optional secondary image, a small
 * icon, the message and the time, using Picasso for the remote images. Unread rows have a bold
 * message. Tapping an unread row marks it read through NotificationHelper, updates the in-memory
 * item and redraws that row. For any action other than empty or "general", the tap then opens
 * MainActivity with the action and related ids as extras. Creation and binding delegate to
 * createHolder and bindHolder, which use a single holder type.
 */
package com.prirozo.adapters;

import com.squareup.picasso.Picasso;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.activity.MainActivity;
import com.prirozo.models.MyNotification;
import com.prirozo.pushnotifications.NotificationHelper;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter {

	private Context context;
	private List<MyNotification> notifications;

	public NotificationsAdapter(Context context, List<MyNotification> notifications) {
		this.context = context;
		this.notifications = notifications;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((NotificationViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public NotificationViewHolder createHolder(ViewGroup parent, int viewType) {
		NotificationViewHolder vh = null;
		View view = LayoutInflater.from(context).inflate(
				R.layout.notification_list_item, parent, false);
		vh = new NotificationViewHolder(view);
		return vh;
	}

	public void bindHolder(final NotificationViewHolder holder, final int position) {
		final MyNotification notification = this.notifications.get(position);
		if (notification != null) {
			if (notification.getPrimary_image() != null && !TextUtils.isEmpty(notification.getPrimary_image())) {
				Picasso.with(context)
						.load(notification.getPrimary_image())
						.placeholder(R.mipmap.ic_launcher)
						.into(holder.largeIcon);
			} else {
				// The holder may be recycled from a row whose image is still downloading.
				// Cancelling that request stops the old image from replacing the launcher icon
				// after it is set.
				Picasso.with(context).cancelRequest(holder.largeIcon);
				holder.largeIcon.setImageResource(R.mipmap.ic_launcher);
			}
			if (notification.getSecondary_image() != null && !TextUtils.isEmpty(notification.getSecondary_image())) {
				holder.secondaryImage.setVisibility(View.VISIBLE);
				Picasso.with(context)
						.load(notification.getSecondary_image())
						.placeholder(R.mipmap.ic_launcher)
						.into(holder.secondaryImage);
			} else {
				// GONE removes the secondary image from the layout entirely, so a recycled row
				// does not show a stale image or keep empty space for one.
				holder.secondaryImage.setVisibility(View.GONE);
			}
			holder.smallIcon.setImageResource(NotificationHelper.getInstance().getNotificationIcon(notification.getSmall_icon()));
			holder.messageText.setText(notification.getMessage());
			holder.timeText.setText(notification.getDate());
			// Only an isRead value of 1 counts as read; any other value bolds the message. The
			// time text stays normal in both cases.
			if (notification.getIsRead() == 1) {
				holder.messageText.setTypeface(null, Typeface.NORMAL);
				holder.timeText.setTypeface(null, Typeface.NORMAL);
			} else {
				holder.messageText.setTypeface(null, Typeface.BOLD);
				holder.timeText.setTypeface(null, Typeface.NORMAL);
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The read flag is stored through the helper and also set on the local item,
					// so redrawing the row shows normal weight without reloading the list.
					if (notification.getIsRead() == 0) {
						NotificationHelper.getInstance().markNotificationRead(context, notification.getId());
						notifications.get(position).setIsRead(1);
						notifyItemChanged(position);
					}
					String action = notification.getAction();
					// Empty and "general" actions only mark the notification read and open
					// nothing.
					if (action != null && !action.equals("") && !action.equals("general")) {
						Intent intent = new Intent(context, MainActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("action", action);
						// noti_Id is always "0" for taps from this list.
						bundle.putString("noti_Id", "0");
						// Only "detail" actions carry the sticker id and its category, under the
						// keys "id" and "type".
						if (action.equals("detail")) {
							bundle.putString("id", notification.getStickerId());
							bundle.putString("type", notification.getStickerCategoryId());
						}
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return this.notifications.size();
	}

	class NotificationViewHolder extends RecyclerView.ViewHolder {

		ImageView largeIcon, smallIcon, secondaryImage;
		TextView messageText, timeText;
		LinearLayout itemLayout;

		public NotificationViewHolder(View itemView) {
			super(itemView);
			largeIcon = (ImageView) itemView.findViewById(R.id.img_large_icon);
			smallIcon = (ImageView) itemView.findViewById(R.id.img_samll_icon);
			secondaryImage = (ImageView) itemView.findViewById(R.id.imgSecondary);
			messageText = (TextView) itemView.findViewById(R.id.txt_msg);
			timeText = (TextView) itemView.findViewById(R.id.txt_time);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.linItem);
		}
	}
}
