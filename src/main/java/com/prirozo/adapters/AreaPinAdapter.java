/*
 * Lists area pins with a checkbox each, and edits one pin's quantity, customization flag and notes
 * in a dialog. The adapter shares two lists with its caller. Pins in lockedItems show checked and
 * disabled. Pins in selected are emptied by the constructor and then changed in place by checkbox
 * toggles and dialog saves. A null or empty pin list gives a single no-data row. Checking a pin
 * and saving the dialog both report through AreaPinListener; a save first replaces the whole
 * selection with the saved pin.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.activity.BaseActivity;
import com.prirozo.models.areaListModel.Datum;
import com.prirozo.util.AppUtils;

import java.util.ArrayList;

public class AreaPinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Datum> areaPins = new ArrayList<>();
    private AreaPinAdapter.AreaPinListener listener;
    private int selectedPosition=-1;
    /**
     * Held by reference, so the caller sees every addition and removal in the list itself, even
     * though an uncheck sends no callback.
     */
    public ArrayList<Datum> selected=null;
    /**
     * Pins shown checked and not changeable by the user; this adapter only reads it, on every
     * bind.
     */
    public ArrayList<Datum> lockedItems=null;
    /**
     * Constructor
     *
     * @param areaPins
     */
    public AreaPinAdapter(ArrayList<Datum> areaPins,
                          ArrayList<Datum> lockedPins,
                          ArrayList<Datum> selectedPins,
                          AreaPinListener listener) {
        super();
        this.areaPins = areaPins;
        this.selected=selectedPins;
        this.lockedItems=lockedPins;
        // Empties the caller's own list, since it is stored rather than copied, so the adapter
        // starts with nothing selected; a null selectedPins fails here.
        this.selected.clear();
        this.listener=listener;
    }

    public class AreaEmptyViewHolder extends RecyclerView.ViewHolder {
        TextView messageText;

        public AreaEmptyViewHolder(View view) {
            super(view);
            // The root of no_data_layout is itself the TextView, so the view is cast directly
            // instead of being searched.
            messageText=(TextView) view;
        }
    }

    public class AreaPinViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        ImageView notesIcon;
        TextView areaNameText;

        public AreaPinViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.chkBox);
            notesIcon = (ImageView) itemView.findViewById(R.id.imgNotes);
            areaNameText = (TextView) itemView.findViewById(R.id.txtAreaName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // getItemViewType returns -1 only when there are no pins; every other view type is a real
        // position.
        if(viewType == -1) {
            TextView itemView = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.no_data_layout, parent, false);
            holder = new AreaEmptyViewHolder(itemView);
        }else{
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.area_pin_adapter, parent, false);
            holder = new AreaPinAdapter.AreaPinViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof AreaPinAdapter.AreaPinViewHolder){
            final AreaPinAdapter.AreaPinViewHolder pinHolder = (AreaPinAdapter.AreaPinViewHolder)holder;
            Datum pin=areaPins.get(position);
            pinHolder.areaNameText.setText(pin.getName());
            // Detaches the earlier listener first, because this holder can be bound again and the
            // setChecked calls below would otherwise run the toggle logic and change selected.
            pinHolder.checkBox.setOnCheckedChangeListener(null);

            // Locked pins show checked and disabled. A pin that is also in selected is re-enabled
            // just below, so selection wins over locking for the enabled state.
            if(lockedItems.contains(pin)){
                pinHolder.checkBox.setChecked(true);
                pinHolder.checkBox.setEnabled(false);
            }else{
                pinHolder.checkBox.setChecked(false);
                pinHolder.checkBox.setEnabled(true);
            }
            if(selected.contains(areaPins.get(pinHolder.getAdapterPosition()))){
                pinHolder.checkBox.setChecked(true);
                pinHolder.checkBox.setEnabled(true);
            }

            pinHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Toggles list membership instead of reading b, so the list follows the box.
                    // Only an addition reaches the listener; an uncheck is silent.
                    if(selected.contains(areaPins.get(pinHolder.getAdapterPosition()))){
                        selected.remove(areaPins.get(pinHolder.getAdapterPosition()));
                    }else{
                        selected.add(areaPins.get(pinHolder.getAdapterPosition()));
                        listener.onItemChecked(pinHolder.getAdapterPosition());
                    }
                }
            });

            pinHolder.notesIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, so the dialog edits the pin that is at
                    // this row now.
                    showCustomizationDialog(pinHolder.itemView.getContext(),pin.getName(),holder.getAdapterPosition());
                }
            });

        }else if(holder instanceof AreaEmptyViewHolder){
            AreaEmptyViewHolder areaEmptyViewHolder=(AreaEmptyViewHolder) holder;
            areaEmptyViewHolder.messageText.setText(holder.itemView.
                    getContext().getString(R.string.alert_msg_no_sticker_found));
            areaEmptyViewHolder.messageText.setPadding(0,0,15,0);
            areaEmptyViewHolder.messageText.setGravity(Gravity.LEFT);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // In a non-empty list each row gets its own view type, equal to its position, so
        // RecyclerView reuses a holder only for the same position; -1 marks the no-data row.
        return (areaPins == null || areaPins.size() < 1) ? -1 : position;
    }

    @Override
    public int getItemCount() {

        // Returns 1 for a null or empty list so the no-data row has a slot; for example, 0 pins
        // gives a count of 1 and view type -1.
        return (areaPins != null && areaPins.size()>=1) ? areaPins.size() : 1;
    }


    /**
     * Shows the customization dialog for the area pin at the given index
     */
    public void showCustomizationDialog(Context context, String areaName, final int index) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.area_customization_layout, null);
        TextView txtTitle = layoutView.findViewById(R.id.txtTitle);
        txtTitle.setText(areaName);
        final EditText edtQuantity = layoutView.findViewById(R.id.edtQuantity);
        final Switch switchCR = layoutView.findViewById(R.id.switchCR);
        final EditText edtNotes = layoutView.findViewById(R.id.edtNotes);
        // Prefills the dialog from the pin: a quantity of 0 leaves the box empty, a customization
        // of 1 turns the switch on, and notes that are null or equal to "0" are treated as absent.
        if(areaPins.get(index).getQuantity()!=0){
            edtQuantity.setText(""+areaPins.get(index).getQuantity());
        }
        if(areaPins.get(index).getCustomization()==1){
            switchCR.setChecked(true);
        }else{
            switchCR.setChecked(false);
        }
        if(areaPins.get(index).getNotes()!=null && !areaPins.get(index).getNotes().equals("0")){
            edtNotes.setText(areaPins.get(index).getNotes());
        }

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setPositiveButton(context.getString(R.string.save), null) //Set to null. We override the onclick
                .setNegativeButton(context.getString(R.string.cancel), null)
                .setView(layoutView)
                .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                // Setting the positive button's listener after the dialog is shown stops
                // AlertDialog from dismissing on every tap, so a bad quantity leaves the dialog
                // open.
                Button button = ((AlertDialog) dialogInterface)
                        .getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An empty quantity, or one beyond int range, is rejected here. The context
                        // must be a BaseActivity for the alert.
                        int quantity;
                        try {
                            // Only parsing is checked, so a leading minus is accepted and "-3" is
                            // passed on as -3.
                            quantity = Integer.parseInt(edtQuantity.getText().toString());
                        } catch (NumberFormatException e) {
                            AppUtils.showAlertDialog((BaseActivity)context,context.getString(R.string.quantity_validation));
                            return;
                        }
                        AppUtils.hideKeyboard(v.getContext(), v);
                        // Saving narrows the shared selection to just this pin, dropping earlier
                        // checkbox choices, before the listener is told.
                        selected.clear();
                        selected.add(areaPins.get(index));
                        listener.onCustomizationSaved(
                                index,
                                quantity,
                                switchCR.isChecked(),
                                edtNotes.getText().toString(),
                                areaPins.get(index).getAreaPinId());
                        dialog.dismiss();
                    }
                });

                button = ((AlertDialog) dialogInterface)
                        .getButton(AlertDialog.BUTTON_NEGATIVE);
                // The cancel button is wired the same way and only dismisses; selected is left
                // unchanged.
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        dialog.show();
    }

    /*----------------------------------------------------------------------------------------------
                                            Interface Listeners
    ----------------------------------------------------------------------------------------------*/
    public interface AreaPinListener {
        void onItemChecked(int position);
        void onCustomizationSaved(int position, int quantity, boolean customizationRequired, String notes, String areaPinId);

    }
}
