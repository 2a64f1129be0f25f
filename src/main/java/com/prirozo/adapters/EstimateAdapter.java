/*
 * Lists project cost estimate items in a single row layout, showing name, approval state, quantity
 * with unit, line total and a thumbnail. Tapping a row opens a full-screen image, forwards
 * approval to the listener, or opens an edit dialog for quantity, unit and price. For items pinned
 * in an area, the dialog keeps the quantity locked. The dialog saves the row and its inflated view
 * in selectedItem and editView, so onPriceBasedOnSelected can later apply a unit chosen in another
 * screen.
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
import com.prirozo.activity.BaseActivity;
import com.prirozo.activity.FullScreenImageActivity;
import com.prirozo.activity.PriceBasedOnActivity;
import com.prirozo.activity.ProjectCostEstimateActivity;
import com.prirozo.models.PriceBasedOn;
import com.prirozo.models.costEstimateByProject.Costestimate;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;

import java.util.ArrayList;

public class EstimateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list the caller passed in, not a copy; the constructor always replaces this empty
     * starting list.
     */
    private ArrayList<Costestimate> items = new ArrayList<>();
    private boolean isEditable = false;
    private OnEstimateActionListener listener;
    /**
     * Row whose edit dialog was opened last. A unit picked elsewhere is written to it, and Update
     * reports it.
     */
    Costestimate selectedItem;
    /**
     * Content view of the latest edit dialog. onPriceBasedOnSelected reads its unit label, so
     * showEditDialog must run first.
     */
    View editView;

    public EstimateAdapter(ArrayList<Costestimate> items, boolean editable, OnEstimateActionListener listener) {
        this.items = items;
        this.isEditable = editable;
        this.listener = listener;
    }


    /**
     * viewType is ignored here because getItemViewType returns positions, and every row uses the
     * same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View stickerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_cost_estimation_adapter, parent, false);
        return new ItemViewHolder(stickerView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemholder = (ItemViewHolder) holder;
            final Costestimate item = items.get(position);
            itemholder.nameText.setText("" + item.getName());
            // Approval is a string here: only exactly "1" shows the approved icon, while null, "0"
            // or any other text shows the icon that invites approval.
            if (item.getIsApproved() != null && item.getIsApproved().equals("1")) {
                itemholder.approveImage.setImageResource(R.drawable.approved);
            } else {
                itemholder.approveImage.setImageResource(R.drawable.approve);
            }

            // The line total is quantity times price with one decimal, e.g. 2 at 7.25 shows 14.5.
            // A price of zero or below shows the prompt instead.
            if (item.getPrice() > 0) {
                itemholder.priceText.setText(String.format("%.1f", (item.getQuantity() * item.getPrice())));
            } else {
                itemholder.priceText.setText("Add Price");
            }


            itemholder.qtyText.setText("" + item.getQuantity());

            // Adds the unit name when one is known, e.g. 6 with unit Bag shows 6 Bag; otherwise
            // the bare quantity set above stays.
            if (item.getPriceBasedOn() != null && item.getPriceBasedOn().getName() != null) {
                itemholder.qtyText.setText(item.getQuantity() + " " + item.getPriceBasedOn().getName());
            }
            // A null or empty thumbnail path loads the placeholder, so a reused row never shows
            // another item's image.
            if (item.getThumbImageUrl() != null && !item.getThumbImageUrl().equals("")) {
                Picasso.with(itemholder.itemView.getContext()).load("https://assets.example/" + item.getThumbImageUrl()).fit().centerCrop().into(itemholder.iconImage);
            } else {
                Picasso.with(itemholder.itemView.getContext()).load(R.drawable.place_holder_no_image).into(itemholder.iconImage);
            }


            itemholder.iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The full-screen view takes the full image URL and does nothing when it is
                    // null or empty.
                    if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
                        Intent i = new Intent(itemholder.itemView.getContext(), FullScreenImageActivity.class);
                        i.putExtra("image", item.getImageUrl());
                        itemholder.itemView.getContext().startActivity(i);
                    }
                }
            });

            // Price and quantity taps open the same dialog, which edits both values at once.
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

            // Approval is only reported; the icon changes once the item is updated and the row is
            // bound again.
            itemholder.approveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //approve click listener
                    listener.onApproveClicked(position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Since no two positions share a type, RecyclerView cannot hand a holder from one position to
     * another, so it creates holders per position.
     */
    @Override
    public int getItemViewType(int position) {
        // every row gets its own view type
        return position;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView qtyText, nameText, priceText;
        ImageView iconImage, approveImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            qtyText = (TextView) itemView.findViewById(R.id.txtQty);

            iconImage = (ImageView) itemView.findViewById(R.id.imgIcon);
            nameText = (TextView) itemView.findViewById(R.id.textName);
            priceText = (TextView) itemView.findViewById(R.id.txtPrice);

            approveImage = (ImageView) itemView.findViewById(R.id.imgApprove);
        }
    }


    /**
     * Builds and shows the edit dialog. The context must be a ProjectCostEstimateActivity for the
     * unit picker and a BaseActivity for snackbars. The row and the inflated view are saved to
     * shared fields first, so a later unit choice reaches this dialog.
     */
    public void showEditDialog(final Context context, final int position, final Costestimate item) {

        selectedItem = item;
        editView = LayoutInflater.from(context).inflate(R.layout.cost_estimate_edit_layout, null);
        final EditText qtyEdit = (EditText) editView.findViewById(R.id.edtQuantity);
        final EditText priceEdit = (EditText) editView.findViewById(R.id.edtPrice);
        final TextView priceText = (TextView) editView.findViewById(R.id.txtPrice);
        LinearLayout priceBasedOnLayout = (LinearLayout) editView.findViewById(R.id.item_price_based_on);
        final TextView priceBasedOnText = (TextView) editView.findViewById(R.id.txt_price_based_on);
        TextView non_editable_text = (TextView) editView.findViewById(R.id.non_editable_text);
        if (item.getPriceBasedOn() != null) {
            priceBasedOnText.setText(item.getPriceBasedOn().getName());
        }

        qtyEdit.setText(item.getQuantity() + "");
        // The price is cast to int for editing, so 9.8 shows as 9, and only whole-number prices
        // can be entered.
        priceEdit.setText((int) item.getPrice() + "");

        priceText.setText(context.getString(R.string.unit_price) + "(" +
                AppPreferences.getPreferredCurrency(context) + ")");

        // Only the string "1" locks the quantity field and shows the non-editable note; the locked
        // quantity is still validated and sent on Update.
        if (item.getPinned_in_area().equals("1")) {
            non_editable_text.setVisibility(View.VISIBLE);
            qtyEdit.setEnabled(false);
        } else {
            non_editable_text.setVisibility(View.GONE);
            qtyEdit.setEnabled(true);
        }


        // Both button listeners are null here. The real handlers are set in the show listener,
        // since getButton has nothing to return before the dialog is shown.
        AlertDialog.Builder aDialogBuilder = new AlertDialog.Builder(context)
                .setPositiveButton(context.getString(R.string.update), null)
                .setNegativeButton(context.getString(R.string.cancel), null).setView(editView);
        final AlertDialog dialog = aDialogBuilder.create();

        priceBasedOnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the unit picker with the current unit and request code 1002. The cast
                // throws ClassCastException unless the context is a ProjectCostEstimateActivity.
                Intent i = new Intent(context, PriceBasedOnActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("price_based_on", item.getPriceBasedOn());
                i.putExtras(bundle);
                ((ProjectCostEstimateActivity) context).startActivityForResult(i, 1002);
                ((ProjectCostEstimateActivity) context).overridePendingTransition(R.anim.enter_from_left, R.anim.stable);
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

                        // Quantity, then unit, then price are checked, and only the first failure
                        // is reported, e.g. a blank quantity hides a missing unit.
                        if ((qtyEdit.getText().toString().equals("")) || (AppUtils.parseIntOrZero(qtyEdit.getText().toString()) <= 0)) {
                            AppUtils.showSnackbar(((BaseActivity) context), context.getString(R.string.quantity_validation));
                        } else if (priceBasedOnText.getText().toString().equals("")) {
                            AppUtils.showSnackbar(((BaseActivity) context), context.getString(R.string.unit_validation));
                        } else if ((priceEdit.getText().toString().equals("")) || (AppUtils.parseIntOrZero(priceEdit.getText().toString()) <= 0)) {
                            AppUtils.showSnackbar(((BaseActivity) context), context.getString(R.string.price_validation));
                        } else {
                            // selectedItem is reported, so the listener gets the object that any
                            // unit picked while the dialog was open was written to.
                            listener.onEditConfirmed(position, Integer.parseInt(qtyEdit.getText().toString()), Integer.parseInt(priceEdit.getText().toString().trim()), selectedItem);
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
     * Callbacks the host implements. The adapter never changes items itself on edit or approval;
     * it only reports them.
     */
    public interface OnEstimateActionListener {
        public void onEditConfirmed(int position, int qty, int price, Costestimate item);

        public void onApproveClicked(int position);
    }


    /**
     * Puts a unit chosen elsewhere into the latest dialog's label and its row. This fails unless
     * showEditDialog has run, because both fields start null. The row changes at once, while the
     * listener hears of it only through Update.
     */
    public void onPriceBasedOnSelected(PriceBasedOn priceBasedOn) {
        TextView priceBasedOnText = (TextView) editView.findViewById(R.id.txt_price_based_on);
        priceBasedOnText.setText(priceBasedOn.getName());
        selectedItem.setPriceBasedOn(priceBasedOn);
    }


}
