/*
 * Lists sub-categories as selectable rows mixed with header rows. getItemViewType marks entries
 * whose id is "-1" as headers, which Data shows with just the name. Every other entry becomes a
 * City row whose check image and background depend on whether its id equals selectedId. Tapping a
 * City row moves selectedId to that entry, redraws the list and then passes the position to the
 * hosting ProfessionSubCategoryActivity.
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
import com.prirozo.activity.ProfessionSubCategoryActivity;
import com.prirozo.models.SubCategoryDetails;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<SubCategoryDetails> subCategories;
    /**
     * Starts from the constructor value and changes on each row click; null matches no row,
     * because String.equals(null) is false.
     */
    String selectedId;

    public SubCategoryAdapter(ArrayList<SubCategoryDetails> subCategories, String selectedId, Context context) {
        this.subCategories = subCategories;
        this.context = context;
        this.selectedId = selectedId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder;
        // -1 marks a header entry; every other entry uses the selectable layout.
        if (viewType == -1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_remark_layout, parent, false);
            mViewHolder = new Data(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.sel_profession_layout, parent, false);
            mViewHolder = new City(view);
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof City) {
            City city = (City) holder;
            String strCityId, strCityName;
            strCityId = subCategories.get(position).getSubCategoryId();
            strCityName = subCategories.get(position).getSubCategoryName();
            // Each entry's id must be non-null, since equals is called on it directly.
            if (strCityId.equals(selectedId)) {
                city.imgCheck.setImageResource(R.drawable.cat_check);
                city.relItem.setBackgroundResource(R.drawable.cat_selected);
            } else {
                city.imgCheck.setImageResource(R.drawable.cat_uncheck);
                city.relItem.setBackgroundResource(R.drawable.cat_unselected);
            }
            // Four specific ids get a description string appended after " - ". For example, id
            // "116" with name N shows as N, " - " and that string, while any other id shows the
            // bare name.
            String categoryName = null;
            if (strCityId.equals("117")) {
                categoryName = strCityName + " - " + context.getString(R.string.design_enth_description);
            }else if (strCityId.equals("116")) {
                categoryName = strCityName + " - " + context.getString(R.string.home_owner_sub_cat_description);
            }else if (strCityId.equals("113")) {
                categoryName = strCityName + " - " + context.getString(R.string.corporate_project_owner_description);
            }else if (strCityId.equals("114")) {
                categoryName = strCityName + " - " + context.getString(R.string.developer_sub_cat_description);
            } else {

                categoryName = strCityName;
            }
            city.txtName.setText(categoryName);

        } else if (holder instanceof Data) {
            Data data = (Data) holder;
            String strHeader = subCategories.get(position).getSubCategoryName();
            data.txtNote.setText(strHeader);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Ids are compared as exact strings, so only the text "-1" makes a header.
        String subCatId = subCategories.get(position).getSubCategoryId();
        if (subCatId.equals("-1")) {
            return -1;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    public class City extends RecyclerView.ViewHolder {

        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.imgCheck)
        ImageView imgCheck;
        @BindView(R.id.relItem)
        RelativeLayout relItem;

        public City(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // A holder with no adapter position gives -1 here; get then throws and the
                        // catch below absorbs it, so nothing changes.
                        int pos = getAdapterPosition();

                        selectedId = subCategories.get(pos).getSubCategoryId();
                        // Redrawing every row updates the old and new check marks together. The
                        // selection is stored before the activity call, and context must be a
                        // ProfessionSubCategoryActivity; otherwise the cast exception is caught
                        // after the selection has already moved.
                        notifyDataSetChanged();

                        ((ProfessionSubCategoryActivity) context).selectSubCategory(pos);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    public class Data extends RecyclerView.ViewHolder {
        @BindView(R.id.txtNote)
        TextView txtNote;

        public Data(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
