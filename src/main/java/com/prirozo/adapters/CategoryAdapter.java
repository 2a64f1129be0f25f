/*
 * Shows categories as selectable rows and keeps one of them marked as selected. The adapter holds
 * the selected category id, and each bind compares a row's id with it to pick the selected or
 * unselected background and check icon. A tap on a row replaces the id, redraws every row and then
 * reports the tapped position to the hosting ProfessionChooseActivity, so the context must be that
 * activity.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.activity.ProfessionChooseActivity;
import com.prirozo.models.CategoryDetails;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Professions> {

    private Context context;
    private ArrayList<CategoryDetails> categories;
    /**
     * Id of the highlighted category; if it matches no row, every row draws as unselected.
     */
    private String selectedCategoryId;

    public CategoryAdapter(ArrayList<CategoryDetails> categories, String selectedCategoryId, Context context){
        this.categories = categories;
        this.context = context;
        this.selectedCategoryId = selectedCategoryId;
    }

    @Override
    public Professions onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sel_profession_layout, parent, false);
        Professions professions = new Professions(view);
        return professions;
    }

    @Override
    public void onBindViewHolder(Professions professions, int i) {
        CategoryDetails details = categories.get(i);
        // Both branches set the background and the icon, so a recycled holder never keeps the look
        // of the row it showed before.
        if (details.getCategoryId().equals(selectedCategoryId)) {
            professions.relItem.setBackgroundResource(R.drawable.cat_selected);
            professions.imgCheck.setImageResource(R.drawable.cat_check);
        } else {
            professions.relItem.setBackgroundResource(R.drawable.cat_unselected);
            professions.imgCheck.setImageResource(R.drawable.cat_uncheck);
        }
        professions.txtName.setText(details.getCategoryName());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class Professions extends RecyclerView.ViewHolder {

        @BindView(R.id.relItem)
        RelativeLayout relItem;

        @BindView(R.id.txtName)
        TextView txtName;

        @BindView(R.id.imgCheck)
        ImageView imgCheck;

        public Professions(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A holder no longer tied to a data position reports NO_POSITION, and indexing
                    // the list with it would fail, so the tap is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectedCategoryId = categories.get(position).getCategoryId();
                    // All rows are rebound because the previously selected row, wherever it is,
                    // must switch back to unselected.
                    notifyDataSetChanged();
                    ((ProfessionChooseActivity)context).selectCategory(position);
                }
            });
        }
    }
}
