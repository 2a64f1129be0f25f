/*
 * Shows a dialog listing sticker types read from the local database and reports the user's single
 * choice to the hosting activity. onAttach requires the host to implement the listener interface,
 * and onCreate opens the shared database and loads the list before onCreateDialog builds the list
 * view, so the list exists when the adapter first counts its items. The inner adapter reads the
 * outer stickerTypes and selectedType fields directly and rewrites selectedType when a row is
 * tapped. The database opened in onCreate is released in onDestroy through the same helper.
 */
package com.prirozo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.dao.StickerTypeDao;
import com.prirozo.database.StickerDatabaseHelper;
import com.prirozo.models.StickerType;
import com.prirozo.util.CategoryLabels;

import java.util.ArrayList;
import java.util.List;

public class ChooseStickerTypeDialog extends DialogFragment {
    /**
     * Set only by a row tap, so it stays null until the user taps a row; the positive button
     * passes it on even when null.
     */
    private StickerType selectedType;
    private List<StickerType> stickerTypes;
    private SQLiteDatabase database;
    /**
     * Taken from the host context in onAttach; the button handlers check it for null before use.
     */
    private ChooseStickerTypeDialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast throws ClassCastException when the host lacks the interface, and it is
            // rethrown with a message naming the host.
            listener = (ChooseStickerTypeDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ChooseStickerTypeDialogListener");
        }
    }

    public static ChooseStickerTypeDialog newInstance() {
        // The arguments bundle is empty, but setting it keeps getArguments non-null for this
        // fragment.
        Bundle args = new Bundle();
        ChooseStickerTypeDialog fragment = new ChooseStickerTypeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the closeDatabase call in onDestroy on the same helper instance.
        database = StickerDatabaseHelper.getInstance(getActivity()).openDatabase();
        // Must run before onCreateDialog, which calls stickerTypes.size() and would fail on a null
        // list.
        stickerTypes = loadStickerTypes();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.choose_sticker_choce_dialog, null);
        TextView messageTextView = (TextView) rootView.findViewById(R.id.text_sticker_type_info);
        builder.setView(rootView);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        StickerTypeAdapter adapter = new StickerTypeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Tests the already filtered list, so the firm message appears only when at least three of
        // the four codes kept by loadStickerTypes were present.
        if (stickerTypes.size() > 2) {
            messageTextView.setText(R.string.isticker_type_message_firm);
        } else {
            messageTextView.setText(R.string.isticker_type_message);
        }
        builder.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // selectedType is passed without a check, so a tap on the button before any
                    // row is chosen reports null.
                    listener.onTypeChosen(ChooseStickerTypeDialog.this, selectedType);
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancelled(ChooseStickerTypeDialog.this);
                    dismiss();
                }
            }
        });
        return builder.create();
    }

    /**
     * Reads every type through the DAO; on any exception the empty list stays and is returned.
     * When more than two types come back, the result is cut down to the types with codes 15001,
     * 15003, 15004 and 15002, in that order, and codes not found are skipped. Example: types with
     * codes 15001 through 15005 give [15001, 15003, 15004, 15002]. Two or fewer types are returned
     * unfiltered.
     */
    private List<StickerType> loadStickerTypes() {
        StickerTypeDao dao = new StickerTypeDao(database);
        List<StickerType> stickerTypes = new ArrayList<StickerType>();
        try {
            stickerTypes = dao.getTypes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stickerTypes.size() > 2) {
            List<StickerType> itemsToShow = new ArrayList<StickerType>();
            // Each of the four loops stops at its first match, so a repeated code is added only
            // once.
            for (StickerType type: stickerTypes) {
                if (type.getCode() == 15001) {
                    itemsToShow.add(type);
                    break;
                }
            }
            for (StickerType type: stickerTypes) {
                if (type.getCode() == 15003) {
                    itemsToShow.add(type);
                    break;
                }
            }
            for (StickerType type: stickerTypes) {
                if (type.getCode() == 15004) {
                    itemsToShow.add(type);
                    break;
                }
            }
            for (StickerType type: stickerTypes) {
                if (type.getCode() == 15002) {
                    itemsToShow.add(type);
                    break;
                }
            }
            stickerTypes = itemsToShow;
        }
        return stickerTypes;
    }

    @Override
    public void onDestroy() {
        StickerDatabaseHelper.getInstance(getActivity()).closeDatabase();
        super.onDestroy();
    }

    /**
     * Raw adapter over the outer stickerTypes list, so the two overridden callbacks cast to
     * StickerTypeViewHolder.
     */
    class StickerTypeAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((StickerTypeViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public StickerTypeViewHolder createHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.choose_sticker_type_list_item, parent, false);
            return new StickerTypeViewHolder(v);
        }

        public void bindHolder(StickerTypeViewHolder holder, final int position) {
            final StickerType stickerType = stickerTypes.get(position);
            // The label comes from CategoryLabels by the type's code, not from a name field.
            holder.nameView.setText(CategoryLabels.getCategoryName(stickerType.getCode()));
            // With nothing selected, the radio button keeps whatever state the inflated or
            // recycled view already has.
            if (selectedType != null) {
                holder.radioButton.setChecked(selectedType.equals(stickerType));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; notifyDataSetChanged rebinds every
                    // row, which also replaces these listeners with fresh positions.
                    selectedType = stickerTypes.get(position);
                    // required since multiple itemViews most be refreshed to remove last checked
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return stickerTypes != null ? stickerTypes.size() : 0;
        }

        class StickerTypeViewHolder extends RecyclerView.ViewHolder {
            RadioButton radioButton;
            ImageView typeImage;
            TextView nameView;

            public StickerTypeViewHolder(View itemView) {
                super(itemView);
                radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
                typeImage = (ImageView) itemView.findViewById(R.id.imgType);
                nameView = (TextView) itemView.findViewById(R.id.txtName);
            }
        }
    }

    /**
     * onTypeChosen may receive a null type when the user presses the positive button without
     * tapping a row.
     */
    public interface ChooseStickerTypeDialogListener {
        void onTypeChosen(DialogFragment fragment, StickerType selectedType);
        void onCancelled(DialogFragment fragment);
    }

}
