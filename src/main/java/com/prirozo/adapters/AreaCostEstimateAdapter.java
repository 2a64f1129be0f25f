/*
 * Shows a cost estimate as one list that mixes area heading rows and sticker rows, and picks each
 * row's layout from that item's own view type. Sticker rows show name, approval state, quantity
 * with unit, line total and a thumbnail. Tapping a sticker row forwards approval to the listener,
 * opens a full-screen image, or opens an edit dialog. The edit dialog saves the row being edited
 * and its inflated view in selectedItem and editView, so a unit chosen later in another screen can
 * be written back through onPriceBasedOnSelected. The same list is returned as is by a() and read
 * for the fast-scroll bubble.
 */
package com.prirozo.adapters;

import com.squareup.picasso.Picasso;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.activity.AreaCostEstimationActivity;
import com.prirozo.activity.BaseActivity;
import com.prirozo.activity.FullScreenImageActivity;
import com.prirozo.activity.PriceBasedOnActivity;
import com.prirozo.models.PriceBasedOn;
import com.prirozo.models.costEstimateByArea.Sticker;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.CardType;
import com.viethoa.RecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.List;

public class AreaCostEstimateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements com.brandongogetap.stickyheaders.a.b_2, RecyclerViewFastScroller.BubbleTextGetter {

    /**
     * Holds the list the caller passed in, not a copy, so the caller's changes appear after a
     * notify call; the constructor always replaces this empty starting list.
     */
    private ArrayList<Sticker> items = new ArrayList<>();
    private OnStickerActionListener listener;
    /**
     * Row whose edit dialog was opened last. onPriceBasedOnSelected sets its unit, and the Update
     * button reports it to the listener.
     */
    Sticker selectedItem;
    /**
     * Content view of the most recent edit dialog. onPriceBasedOnSelected finds the unit label in
     * it, so showEditDialog must have run before that method is called.
     */
    View editView;

    public AreaCostEstimateAdapter(ArrayList<Sticker> items, OnStickerActionListener listener) {
        this.items = items;
        this.listener = listener;
    }


    /**
     * Only the exact TEXTHEADING ordinal gets the heading layout; every other view type value,
     * unknown ones included, gets the sticker row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == CardType.TEXTHEADING.ordinal()) {
            View textView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cost_estimation_for_area_layout, parent, false);
            holder = new TextHeaderViewHolder(textView);
        } else {

            View stickerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_cost_estimation_adapter, parent, false);
            holder = new StickerViewHolder(stickerView);

        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The branch follows the holder class, and it matches the item because onCreateViewHolder
        // built the holder from this same item's view type.
        if (holder instanceof StickerViewHolder) {
            final StickerViewHolder itemholder = (StickerViewHolder) holder;
            final Sticker item = items.get(position);
            itemholder.nameText.setText("" + item.getName());
            // Only an approval value of 1 shows the approved icon; 0 or any other number shows the
            // icon that invites approval.
            if (item.getIsApproved() == 1) {
                itemholder.approveImage.setImageResource(R.drawable.approved);
            } else {
                itemholder.approveImage.setImageResource(R.drawable.approve);
            }

            // The line total is quantity times unit price with one decimal in the default locale,
            // e.g. quantity 3 at 12.5 shows 37.5. A price of zero or below shows the prompt text
            // instead.
            if (item.getPrice() > 0) {
                itemholder.priceText.setText(String.format("%.1f", (item.getQuantity() * item.getPrice())));
            } else {
                itemholder.priceText.setText("Add Price");
            }


            itemholder.qtyText.setText("" + item.getQuantity());
            // When a unit name exists it replaces the bare quantity set above, e.g. quantity 4
            // with unit name Box shows 4 Box.
            if (item.getPriceBasedOn() != null && item.getPriceBasedOn().getName() != null) {
                itemholder.qtyText.setText(item.getQuantity() + " " + item.getPriceBasedOn().getName());
            }
            // The thumbnail path is appended to a fixed host prefix and cropped to fill the icon.
            // A null or empty path loads the bundled placeholder, so a reused row does not keep
            // the previous item's image.
            if (item.getThumbImageUrl() != null && !item.getThumbImageUrl().equals("")) {
                Picasso.with(itemholder.itemView.getContext()).load("https://assets.example/" + item.getThumbImageUrl()).fit().centerCrop().into(itemholder.iconImage);
            } else {
                Picasso.with(itemholder.itemView.getContext()).load(R.drawable.place_holder_no_image).into(itemholder.iconImage);
            }


            itemholder.iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Full-screen viewing uses the full image URL, not the thumbnail, and the tap
                    // does nothing when that URL is null or empty.
                    if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
                        Intent i = new Intent(itemholder.itemView.getContext(), FullScreenImageActivity.class);
                        i.putExtra("image", item.getImageUrl());
                        itemholder.itemView.getContext().startActivity(i);
                    }
                }
            });

            // Price and quantity taps open the same dialog, which edits both values together.
            itemholder.priceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //open dialog for editing the price
                    showEditDialog(itemholder.itemView.getContext(), position, item);
                }
            });

            itemholder.qtyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //open dialog for editing the price
                    showEditDialog(itemholder.itemView.getContext(), position, item);
                }
            });

            // The adapter changes no state here; the icon only changes after the item is updated
            // and the row is bound again.
            itemholder.approveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //approve click listener
                    listener.onApproveClicked(position);
                }
            });
        }


        else if (holder instanceof TextHeaderViewHolder) {
            TextHeaderViewHolder headerholder = (TextHeaderViewHolder) holder;
            // Heading rows read the area name and area total from the same Sticker type that
            // sticker rows use.
            Sticker item = items.get(position);
            headerholder.titleText.setText(item.getAreaName() + " Cost Estimate:");

            // The area total gets the preferred currency in front and one decimal, e.g. 250 shows
            // the currency, then 250.0. A total of zero or below shows NA.
            if (item.getAreaPrice() > 0) {
                headerholder.totalText.setText(AppPreferences.getPreferredCurrency(headerholder.itemView.getContext()) + " " +
                        String.format("%.1f", item.getAreaPrice()));
            } else {
                headerholder.totalText.setText("NA");
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Each item carries its own view type, which is how heading rows and sticker rows share one
     * list.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }


    public class StickerViewHolder extends RecyclerView.ViewHolder {
        TextView qtyText, nameText, priceText;
        ImageView iconImage, approveImage;

        public StickerViewHolder(View itemView) {
            super(itemView);
            qtyText = (TextView) itemView.findViewById(R.id.txtQty);
            iconImage = (ImageView) itemView.findViewById(R.id.imgIcon);
            nameText = (TextView) itemView.findViewById(R.id.textName);
            priceText = (TextView) itemView.findViewById(R.id.txtPrice);
            approveImage = (ImageView) itemView.findViewById(R.id.imgApprove);
        }
    }

    public class TextHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, totalText;

        public TextHeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.txtProjectCost);
            totalText = (TextView) itemView.findViewById(R.id.txtTotalPrice);
        }
    }


    /**
     * Callbacks the host implements. On edit or approval the adapter only reports and never
     * changes the list itself.
     */
    public interface OnStickerActionListener {
        /**
         * Gets the validated quantity and price as whole numbers, both above zero, plus the row
         * object whose unit may have changed while the dialog was open.
         */
        public void onEditConfirmed(int position, int qty, int price, Sticker item);

        public void onApproveClicked(int position);
    }


    /**
     * Builds and shows the edit dialog for one row, after first saving the row and the inflated
     * view in shared fields so a unit picked in another screen can reach this dialog. The context
     * must be an AreaCostEstimationActivity, to launch the unit picker, and also a BaseActivity,
     * for the validation snackbars.
     */
    public void showEditDialog(final Context context, final int position, final Sticker item) {


        selectedItem = item;
        editView = LayoutInflater.from(context).inflate(R.layout.cost_estimate_edit_layout, null);
        final EditText qtyEdit = (EditText) editView.findViewById(R.id.edtQuantity);
        final EditText priceEdit = (EditText) editView.findViewById(R.id.edtPrice);
        final TextView priceText = (TextView) editView.findViewById(R.id.txtPrice);
        LinearLayout priceBasedOnLayout = (LinearLayout) editView.findViewById(R.id.item_price_based_on);
        final TextView priceBasedOnText = (TextView) editView.findViewById(R.id.txt_price_based_on);
        TextView non_editable_text = (TextView) editView.findViewById(R.id.non_editable_text);
        // Update checks this label, not the item, so a unit only counts as chosen once its name is
        // shown here.
        if (item.getPriceBasedOn() != null) {
            priceBasedOnText.setText(item.getPriceBasedOn().getName());
        }

        qtyEdit.setText(item.getQuantity() + "");
        // The price is cast to int for editing, so 12.9 appears as 12; the dialog only accepts
        // whole-number prices.
        priceEdit.setText((int) item.getPrice() + "");
        priceText.setText(context.getString(R.string.unit_price) + "(" +
                AppPreferences.getPreferredCurrency(context) + ")");


        // Both button listeners are null here. The real handlers are attached in the show
        // listener, because getButton has no button to return until the dialog is shown.
        AlertDialog.Builder aDialogBuilder = new AlertDialog.Builder(context)
                .setPositiveButton(context.getString(R.string.update), null)
                .setNegativeButton(context.getString(R.string.cancel), null).setView(editView);
        final AlertDialog dialog = aDialogBuilder.create();

        priceBasedOnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the unit picker with the current unit and request code 1002. The cast
                // throws ClassCastException unless the context is an AreaCostEstimationActivity.
                Intent i = new Intent(context, PriceBasedOnActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("price_based_on", item.getPriceBasedOn());
                i.putExtras(bundle);
                ((AreaCostEstimationActivity) context).startActivityForResult(i, 1002);
                ((AreaCostEstimationActivity) context).overridePendingTransition(R.anim.enter_from_left, R.anim.stable);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // buttons are handled here so an invalid input keeps the dialog open
                Button button = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Checks run in the order quantity, unit, price, and only the first
                        // failure is shown, e.g. quantity 0 gives the quantity message even when
                        // the price is also blank.
                        if ((qtyEdit.getText().toString().equals("")) || (AppUtils.parseIntOrZero(qtyEdit.getText().toString()) <= 0)) {
                            AppUtils.showSnackbar(((BaseActivity) context), context.getString(R.string.quantity_validation));
                        } else if (priceBasedOnText.getText().toString().equals("")) {
                            AppUtils.showSnackbar(((BaseActivity) context), context.getString(R.string.unit_validation));
                        } else if ((priceEdit.getText().toString().equals("")) || (AppUtils.parseIntOrZero(priceEdit.getText().toString()) <= 0)) {
                            AppUtils.showSnackbar(((BaseActivity) context), context.getString(R.string.price_validation));
                        } else {
                            // selectedItem is passed rather than item, so the listener gets the
                            // object that onPriceBasedOnSelected updated.
                            listener.onEditConfirmed(position, Integer.parseInt(qtyEdit.getText().toString().trim()), Integer.parseInt(priceEdit.getText().toString().trim()), selectedItem);
                            dialog.dismiss();
                        }
                    }
                });

                button = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();


    }


    /**
     * Returns the backing list itself, with heading and sticker rows in display order.
     */
    @Override
    public List<?> a() {

        return items;
    }

    /**
     * The bubble shows the area name of the row at index i. An index outside the list, or a null
     * or empty area name, gives null.
     */
    @Override
    public String getTextToShowInBubble(int i) {
        if (i >= 0 && i < items.size()) {
            String area = items.get(i).getAreaName();
            if (area != null && area.length() >= 1) {
                return area;
            }
        }
        return null;
    }

    /**
     * Writes a unit chosen elsewhere into the label of the most recent edit dialog and into its
     * row. editView and selectedItem start null, so this needs showEditDialog to have run first.
     * The row object changes at once, but the listener only hears of it through Update.
     */
    public void onPriceBasedOnSelected(PriceBasedOn priceBasedOn) {
        TextView priceBasedOnText = (TextView) editView.findViewById(R.id.txt_price_based_on);
        priceBasedOnText.setText(priceBasedOn.getName());
        selectedItem.setPriceBasedOn(priceBasedOn);
    }

}
